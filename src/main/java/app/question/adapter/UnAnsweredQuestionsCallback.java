/*
 * Receives one page of questions for the unanswered-questions screen and writes it into the
 * activity's shared state. On a successful reply each question is converted to a QuestionList with
 * a normalised theme type and a tag flag, appended to activity.questions, and the whole list is
 * handed to the adapter with the activity's requestMode. Both callbacks first clear the loading
 * state, then pick the content, empty or error state, with failures going through showFailure.
 */
package app.question.adapter;

import android.view.View;

import common.util.AppUtils;

import com.zalrinex.lite.R;
import com.zalrinex.lite.data.model.QuestionList;
import com.zalrinex.lite.data.model.QuestionStreamPojo;
import com.zalrinex.lite.ui.help.UnAnsweredQuestionsActivity;

import app.utils.DialogUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UnAnsweredQuestionsCallback implements Callback<QuestionStreamPojo> {
    public final UnAnsweredQuestionsActivity activity;

    public UnAnsweredQuestionsCallback(UnAnsweredQuestionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<QuestionStreamPojo> call, Response<QuestionStreamPojo> response) {
        // Cleared before any check so the loading state ends on every response path, including the
        // failure ones.
        activity.resetLoadingState();

        // An HTTP error, a null body or a status other than "success" is handled as a failure.
        if (response.isSuccessful()) {
            if (response.body() != null && response.body().status.equalsIgnoreCase("success")) {
                QuestionStreamPojo questionPojo = response.body();
                // An empty page shows the empty state only when no earlier page is on screen.
                if (questionPojo.data.size() > 0) {
                    int themeType = -1;
                    boolean hasRomanticTag = false;
                    for (int i = 0; i < questionPojo.data.size(); i++) {
                        themeType = AppUtils.normalizeThemeType(questionPojo.data.get(i).question_theme_type);
                        // Reset per question so a flag set by an earlier question does not carry
                        // over.
                        hasRomanticTag = false;

                        // questions tagged with id "144" set hasRomanticTag
                        try {
                            // Null or empty tags leave the flag false. Ids are compared as exact
                            // strings: tags with ids 12 and 144 set it, an id of 1440 does not. If
                            // reading a tag throws, the trace is printed and the question is still
                            // added with the flag as found so far.
                            if (questionPojo.data.get(i).tags != null && questionPojo.data.get(i).tags.size() > 0) {
                                for (int j = 0; j < questionPojo.data.get(i).tags.size(); j++) {
                                    if (questionPojo.data.get(i).tags.get(j).id.equals("144"))
                                        hasRomanticTag = true;
                                }
                            } else
                                hasRomanticTag = false;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Arguments are positional, so their order must follow the QuestionList
                        // constructor's parameters.
                        QuestionList question = new QuestionList(questionPojo.data.get(i).id, questionPojo.data.get(i).body, questionPojo.data.get(i).source, questionPojo.data.get(i).status,
                                questionPojo.data.get(i).user_id, questionPojo.data.get(i).type, questionPojo.data.get(i).city, questionPojo.data.get(i).country, questionPojo.data.get(i).is_liked,
                                questionPojo.data.get(i).is_premium, questionPojo.data.get(i).media_id, questionPojo.data.get(i).question_created_at, questionPojo.data.get(i).like_count, questionPojo.data.get(i).comment_count, themeType, hasRomanticTag);
                        activity.questions.add(question);

                    }
                    // The adapter receives the whole accumulated list, not just this page,
                    // together with the request mode; loadRequested is cleared only after the rows
                    // are refreshed.
                    activity.adapter.addQuestions(activity.questions, activity.requestMode);
                    activity.adapter.notifyDataSetChanged();
                    activity.adapter.loadRequested = false;

                    // Checks the adapter's list rather than activity.questions, so the state shown
                    // follows what addQuestions kept.
                    if (activity.adapter.questions.size() > 0)
                        activity.showContentState();
                    else
                        activity.showErrorState();
                } else if (activity.adapter.questions.isEmpty())
                    activity.showEmptyState();

            } else
                showFailure();
        } else
            showFailure();
    }

    /**
     * Network or parsing failure. The loading state is cleared, and the error state is shown when
     * no question is on screen; otherwise the rows stay and a message says the load failed.
     */
    @Override
    public void onFailure(Call<QuestionStreamPojo> call, Throwable t) {
        activity.resetLoadingState();
        showFailure();
    }

    /**
     * Exceptions while touching the activity's views are swallowed. The error state appears only
     * with no rows on screen, while the message dialog is shown whenever the login warning is not
     * visible, rows or not.
     */
    public void showFailure() {
        try {
            if (activity.adapter.questions.isEmpty())
                activity.showErrorState();
            if (activity.loginWarningLayout.getVisibility() != View.VISIBLE)
                DialogUtils.createMessage(activity, activity.getString(R.string.something_went_wrong_please_try_again)).show();
        } catch (Exception ignored) {

        }
    }
}
