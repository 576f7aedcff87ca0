/*
 * Settles the server's reply to a like that LikeClickListener has already applied to the adapter's
 * row. It reaches all shared state through the listener's public adapter and position fields. On a
 * confirmed like it reads the engagement and like counters from the adapter's preferences, sends
 * first-time analytics events, and writes both counters back raised by one. A rejection, an error
 * reply or a transport failure calls the adapter's unlikeItem for the captured position instead.
 * The analytics list built by the click listener is extended and sent only when the call fails.
 */
package app.question.adapter;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import common.util.AppUtils;

import com.google.android.gms.analytics.HitBuilders;
import com.zalrinex.lite.data.model.AnalyticsModel;
import com.zalrinex.lite.data.network.responses.BaseResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;

/**
 * Handles the reply to a like already shown in the UI. Only the status "success" counts the like,
 * while other statuses, HTTP errors, an empty body and failures revert it. A non-zero error code calls AppUtils.handleSessionExpired and leaves the like
 * shown.
 */
public class LikeCallback implements Callback<BaseResponse> {

    /**
     * The click listener that started the request. Its adapter supplies prefs, trackers, the
     * question list and context, and its position names the row to revert or report on.
     */
    public final LikeClickListener clickListener;
    /**
     * Raw list of AnalyticsModel entries that LikeClickListener builds with action_type and type.
     * Only onFailure appends to it, adding an error entry before logging it.
     */
    public final ArrayList analyticsList;

    public LikeCallback(LikeClickListener clickListener, ArrayList analyticsList){
        this.clickListener = clickListener;
        this.analyticsList = analyticsList;

    }

    /**
     * Checks four things in order: HTTP success, a non-null body, a zero error code, then the
     * status. Each failed check leads to its own branch, and only the innermost success path
     * touches the stored counters.
     */
    @Override
    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {

        if(response.isSuccessful()){
            if(response.body()!=null) {
                // A non-zero error code goes to session handling rather than the revert, so the
                // row stays shown as liked.
                if (response.body().getErrorCode() == 0) {

                    // The comparison ignores case, so SUCCESS or Success also confirm the like.
                    // The body's status is dereferenced here, so the reply is expected to carry
                    // one.
                    if (response.body().getStatus().equalsIgnoreCase("success")) {

                        // Statistics
                        boolean isNewUser = clickListener.adapter.prefs.getBoolean("new_user", false);
                        // Both counters default to 0 when never stored, so the first confirmed
                        // like on a fresh install reads 0 for each.
                        int engagements = clickListener.adapter.prefs.getInt("engagements", 0);
                        int likes = clickListener.adapter.prefs.getInt("likes", 0);

                        engagements = engagements + 1;
                        // The test uses the incremented value, so these events fire only when the
                        // stored count was 0. A stored 0 becomes 1 and logs; a stored 1 becomes 2
                        // and does not.
                        if (engagements == 1) {
                            if (isNewUser == false) {
                                // The active-user branch is wrapped, so any exception from the
                                // trackers or the question lookup is dropped and the counters are
                                // still saved. The new-user branch and the like branches below
                                // have no such guard.
                                try {
                                    clickListener.adapter.mTracker.send(new HitBuilders.EventBuilder()
                                            .setCategory("User Engages")
                                            .setAction("Click")
                                            .setLabel("Active User Engagement")
                                            .build());
                                    clickListener.adapter.eventLogger.logEvent("Active User Likes");
                                    Bundle params = new Bundle();
                                    // The question id comes from the adapter's list at the
                                    // position captured when the row was bound.
                                    params.putString("question", clickListener.adapter.questions.get(clickListener.position).getId());
                                    params.putString("user_type", "active");
                                    clickListener.adapter.firebaseAnalytics.logEvent("like", params);
                                } catch (Exception E) {
                                }

                            } else {
                                clickListener.adapter.mTracker.send(new HitBuilders.EventBuilder()
                                        .setCategory("User Engages")
                                        .setAction("Click")
                                        .setLabel("New User Engagement")
                                        .build());
                                clickListener.adapter.eventLogger.logEvent("New User Likes");
                                Bundle params = new Bundle();
                                params.putString("question", clickListener.adapter.questions.get(clickListener.position).getId());
                                params.putString("user_type", "new");
                                clickListener.adapter.firebaseAnalytics.logEvent("like", params);
                            }
                        }
                        // likes is stored apart from engagements, but this path raises both
                        // together. When both start at 0, the first confirmed like sends the
                        // engagement events and these new-like events, each with its own Firebase
                        // like event.
                        likes = likes + 1;

                        if (likes == 1) {
                            if (isNewUser == false) {
                                clickListener.adapter.mTracker.send(new HitBuilders.EventBuilder()
                                        .setCategory("New Like")
                                        .setAction("Like")
                                        .setLabel("New Like From Existing User")
                                        .build());
                                clickListener.adapter.eventLogger.logEvent("New Like from Existing user");
                                Bundle params = new Bundle();
                                params.putString("question", clickListener.adapter.questions.get(clickListener.position).getId());
                                params.putString("user_type", "active");
                                clickListener.adapter.firebaseAnalytics.logEvent("like", params);
                            } else {
                                clickListener.adapter.mTracker.send(new HitBuilders.EventBuilder()
                                        .setCategory("New Like")
                                        .setAction("Like")
                                        .setLabel("New Like From New User")
                                        .build());
                                clickListener.adapter.eventLogger.logEvent("New Like from New user");
                                Bundle params = new Bundle();
                                params.putString("question", clickListener.adapter.questions.get(clickListener.position).getId());
                                params.putString("user_type", "new");
                                clickListener.adapter.firebaseAnalytics.logEvent("like", params);
                            }
                        }

                        // Both counters are written back only on this success path, and apply()
                        // saves them asynchronously. Reverted or failed likes leave the stored
                        // counts unchanged.
                        SharedPreferences.Editor editor = clickListener.adapter.prefs.edit();
                        editor.putInt("engagements", engagements);
                        editor.putInt("likes", likes);
                        editor.apply();

                    } else {
                        // Any status other than success undoes the optimistic like at the captured
                        // position.
                        clickListener.adapter.unlikeItem(clickListener.position);
                    }
                } else {
                    AppUtils.handleSessionExpired(clickListener.adapter.context);
                }
            } else {
                // A 2xx reply with no body is treated the same as a rejection.
                clickListener.adapter.unlikeItem(clickListener.position);
            }
        } else {
            // Non-2xx HTTP codes also revert the like, and no analytics are logged on this path.
            clickListener.adapter.unlikeItem(clickListener.position);
        }
    }

    /**
     * Retrofit calls this for transport problems such as no connection or a timeout. It reverts
     * the row, then records the throwable's text under the volleyError key and logs it as an API
     * error for the Streams Page.
     */
    @Override
    public void onFailure(Call<BaseResponse> call, Throwable t) {

        Log.d("QuestionStreamAdapter", "Like Failed: ", t);
        // undo the like already shown
        clickListener.adapter.unlikeItem(clickListener.position);

        // This appends to the list LikeClickListener passed in. That listener builds a new list on
        // each tap, so entries do not pile up across taps.
        analyticsList.add(new AnalyticsModel("volleyError",""+t.toString()));
        AppUtils.logEvent(clickListener.adapter.context,"Streams Page","Api Call",
                "Error Handling","ApiError","ApiError",analyticsList);



    }

}
