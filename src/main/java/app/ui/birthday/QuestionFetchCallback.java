/*
 * Receives the result of the user-question request that SuggestAnswerDialog.fetchQuestions starts,
 * and drives that dialog's public fields directly. It stops the loading indicators, turns each
 * returned item into a QuestionList appended to the dialog's questions, and hands that list to the
 * adapter. It then picks the data, empty or error view. Analytics events from the caller are
 * appended here and logged through AppUtils only when the request fails. The dialog must have run
 * onCreate, since its views and adapter are read here.
 */
package app.ui.birthday;

import android.util.Log;
import android.view.View;

import app.utils.DialogUtils;

import common.util.AppUtils;

import com.zalrinex.lite.R;
import com.zalrinex.lite.data.model.AnalyticsModel;
import com.zalrinex.lite.data.model.QuestionList;
import com.zalrinex.lite.data.model.QuestionStreamPojo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;

public class QuestionFetchCallback implements Callback<QuestionStreamPojo> {
    /**
     * Owned by the dialog that created this callback; every view change goes through its fields
     * and show methods.
     */
    public final SuggestAnswerDialog dialog;
    public final ArrayList<AnalyticsModel> events;

    public QuestionFetchCallback(SuggestAnswerDialog dialog, ArrayList<AnalyticsModel> events) {
        this.dialog = dialog;
        this.events = events;
    }

    @Override
    public void onFailure(Call<QuestionStreamPojo> call, Throwable t) {
        // The throwable text is added before AppUtils.logEvent receives the list, so the reported events include
        // it.
        this.events.add(new AnalyticsModel("volleyError", "" + t.toString()));
        AppUtils.logEvent(this.dialog.context, "Profile Page", "Api Call", "Error Handling", "MyQuestion", "ApiError", this.events);
        this.dialog.finishLoading();
        this.dialog.progressBar.setVisibility(View.GONE);
        // A failed request keeps any questions already listed; only an empty adapter gets the
        // error panel.
        if (this.dialog.adapter.questions.size() > 0) {
            this.dialog.showDataView();
        } else {
            this.dialog.showErrorState();
        }

        // showDataView hides the warning panel and showErrorState shows it, so this toast appears
        // only when earlier questions are still listed.
        if (this.dialog.loginWarning.getVisibility() != View.VISIBLE) {
            DialogUtils.errorToast(this.dialog.context, this.dialog.getContext().getResources().getString(R.string.something_went_wrong_please_try_again)).show();
        }

    }

    @Override
    public void onResponse(Call<QuestionStreamPojo> call, Response<QuestionStreamPojo> response) {
        this.events.add(new AnalyticsModel("response", "" + response));
        this.dialog.progressBar.setVisibility(View.GONE);
        this.dialog.finishLoading();
        // A non-successful HTTP code or a null body reaches no branch below, so no state view is
        // chosen once the loaders stop.
        if (response.isSuccessful()) {
            QuestionStreamPojo pojo = response.body();
            if (pojo != null) {
                // An error_code other than 0 gives the error panel. A status other than "success"
                // keeps listed questions or shows the empty panel. Success with no items shows the
                // empty panel.
                if (pojo.error_code == 0) {
                    if (pojo.status.equals("success")) {
                        if (pojo.data.size() > 0) {
                            for (int i = 0; i < pojo.data.size(); ++i) {
                                // The AppUtils.normalizeThemeType result is replaced only for theme types 2, 3 and 4. For
                                // example, type 3 is used as is, while types 1 and 5 keep the AppUtils.normalizeThemeType
                                // value.
                                int themeId = AppUtils.normalizeThemeType(pojo.data.get(i).question_theme_type);
                                Log.d("sdujknma", "thmeid in my question:" + themeId);
                                if (pojo.data.get(i).question_theme_type > 1 && pojo.data.get(i).question_theme_type < 5) {
                                    themeId = pojo.data.get(i).question_theme_type;
                                }

                                // Set when any tag of the item has id "144"; the loop checks every
                                // tag rather than stopping at the first match.
                                boolean hasTag144 = false;

                                try {
                                    if (pojo.data.get(i).tags != null && pojo.data.get(i).tags.size() > 0) {
                                        for (int tagIndex = 0; tagIndex < pojo.data.get(i).tags.size(); ++tagIndex) {
                                            if (pojo.data.get(i).tags.get(tagIndex).id.equals("144")) {
                                                hasTag144 = true;
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    // keeps whatever was found before the failure
                                }

                                // Appended to dialog.questions, which fetchQuestions replaced with
                                // a new list, so a refresh does not stack on earlier results.
                                this.dialog.questions.add(new QuestionList(pojo.data.get(i).id, pojo.data.get(i).body, pojo.data.get(i).source, pojo.data.get(i).status, pojo.data.get(i).user_id, pojo.data.get(i).type, pojo.data.get(i).city, pojo.data.get(i).country, pojo.data.get(i).is_liked, pojo.data.get(i).is_premium, pojo.data.get(i).media_id, pojo.data.get(i).question_created_at, pojo.data.get(i).like_count, pojo.data.get(i).comment_count, themeId, hasTag144));
                            }

                            this.dialog.adapter.replaceQuestions(this.dialog.questions);
                            this.dialog.adapter.notifyDataSetChanged();
                            this.dialog.adapter.loadRequested = false;
                            // Decided by the adapter's list after replaceQuestions, not by how
                            // many items the response held.
                            if (this.dialog.adapter.questions.size() > 0) {
                                this.dialog.showDataView();
                            } else {
                                this.dialog.showEmptyState();
                            }
                        } else {
                            this.dialog.showEmptyState();
                        }
                    } else {
                        if (this.dialog.adapter.questions.size() > 0) {
                            this.dialog.showDataView();
                        } else {
                            this.dialog.showEmptyState();
                        }
                    }
                } else {
                    this.dialog.showErrorState();
                }
            }
        }

    }
}
