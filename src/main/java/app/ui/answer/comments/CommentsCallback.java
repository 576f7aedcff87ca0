/*
 * Fills the answer screen's comment list from a comments response and updates the activity's
 * loading views. Every outcome hides the comment progress bar. Only a "success" status with a
 * positive comment count shows the list, appends the entries to the shared comments list and then
 * calls activity.loadMoreComments. The caller's analytics list gains the request URL and the
 * response on every response, and HTTP or transport failures send an error event.
 */
package app.ui.answer.comments;

import android.graphics.Color;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import common.util.AppUtils;

import com.zalrinex.lite.data.model.AnalyticsModel;
import com.zalrinex.lite.data.model.CommentsList;
import com.zalrinex.lite.ui.answer.AnswerActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;

public class CommentsCallback implements Callback<CommentsList> {

    public final AnswerActivity activity;

    public final ArrayList<AnalyticsModel> analyticsList;

    /**
     * Shared with the caller and holds comments and replies mixed; this class only appends to it
     * and never clears it.
     */
    public final ArrayList comments;

    public final RecyclerView recyclerView;

    public CommentsCallback(AnswerActivity activity, ArrayList<AnalyticsModel> analyticsList, RecyclerView recyclerView, ArrayList comments) {
        this.activity = activity;
        this.analyticsList = analyticsList;
        this.recyclerView = recyclerView;
        this.comments = comments;
    }

    @Override
    public void onResponse(Call<CommentsList> call, Response<CommentsList> response) {
        // Recorded before any status check, so the URL and response are present in the error event
        // sent below.
        analyticsList.add(new AnalyticsModel("url", "" + call.request().url()));
        analyticsList.add(new AnalyticsModel("response", "" + response));
        if (response.isSuccessful()) {
            if (response.body() != null) {
                if (response.body().status.equalsIgnoreCase("success")) {
                    // With a zero count the background becomes transparent and the list's
                    // visibility is left unchanged.
                    if (response.body().commentCount > 0) {

                        activity.parentColorLayout.setBackgroundColor(Color.parseColor("#f2f3f4"));
                        activity.commentProgressBar.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        // Each comment is followed by its replies in the flat list.
                        for (int i = 0; i < response.body().comments.size(); i++) {
                            // For comment A with replies r1 and r2, followed by comment B with
                            // none, the list becomes A, r1, r2, B.
                            comments.add(response.body().comments.get(i));
                            comments.addAll(response.body().comments.get(i).reply);
                        }
                        Log.d("AnswerActivity", "onResponse: " + comments.size());
                        // Runs only after the whole response has been appended.
                        activity.loadMoreComments();
                    } else {
                        activity.parentColorLayout.setBackgroundColor(Color.parseColor("#00000000"));
                        activity.commentProgressBar.setVisibility(View.GONE);
                    }
                } else {
                    activity.commentProgressBar.setVisibility(View.GONE);
                }
            } else {
                activity.commentProgressBar.setVisibility(View.GONE);
            }

        } else {
            activity.commentProgressBar.setVisibility(View.GONE);
            // The error body's string form is recorded together with the URL and response entries
            // added above.
            analyticsList.add(new AnalyticsModel("exception", "" + response.errorBody().toString()));
            AppUtils.logEvent(activity.getApplicationContext(), "Answer Page", "Api Call", "Error Handling", "Comment From QuestionAnswer", "ApiError", analyticsList);
        }
    }

    @Override
    public void onFailure(Call<CommentsList> call, Throwable t) {
        // The throwable's text joins the analytics list; the URL is not recorded on this path.
        analyticsList.add(new AnalyticsModel("volleyError", "" + t.toString()));
        AppUtils.logEvent(activity.getApplicationContext(), "Answer Page", "Api Call", "Error Handling", "Comment From QuestionAnswer", "ApiError", analyticsList);
        Log.d("AnswerActivity", "" + t.toString());
        activity.commentProgressBar.setVisibility(View.GONE);
    }
}
