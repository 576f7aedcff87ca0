/*
 * Tests the list of other users' unanswered questions in UnAnsweredQuestionsActivity, and
 * answering one through HelpTheUserActivity, against the QuestionServer rule and its DevServer.
 * Helpers ask questions as one phone, then sign in as another before opening the list, because the
 * list shows questions from others. Each step waits with idleUntil until the adapter has a given
 * row count and no null entries, which marks a finished load. The swipe-refresh pull adds newer
 * questions at the top, and scrolling to the last row asks for the next page at the bottom.
 */
package com.zalrinex.lite.ui.help;

import static com.zalrinex.lite.ui.QuestionServer.idleUntil;
import static com.zalrinex.lite.ui.QuestionServer.pull;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalrinex.lite.R;
import com.zalrinex.lite.data.model.CommentWithReply;
import com.zalrinex.lite.ui.QuestionServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import app.ui.birthday.SuggestAnswerDialog;
import devserver.DevServer;

@RunWith(RobolectricTestRunner.class)
public class UnAnsweredQuestionsActivityTest {

    @Rule
    public QuestionServer server = new QuestionServer();

    private UnAnsweredQuestionsActivity open() {
        // setup() runs the lifecycle up to resume, which starts the first page load.
        return Robolectric.buildActivity(UnAnsweredQuestionsActivity.class).setup().get();
    }

    private void ask(String phone, int count) throws IOException {
        // Signing in here switches the current user to the asker, so callers must sign in as the
        // viewer again afterwards.
        String userId = server.signIn(phone);
        for (int i = 1; i <= count; i++) {
            // Questions are numbered from 1, giving texts such as "Question 3 of 1711000002". Each
            // call runs synchronously and its response is not checked.
            server.api().askQuestion(userId, "Question " + i + " of " + phone, "YOUR_APP_KEY", 1, "app", "text", "", "", "maya_lite").execute();
        }
    }

    private static void scrollToEnd(UnAnsweredQuestionsActivity activity) {
        // Showing the last adapter position is what triggers the load-more request.
        activity.recyclerView.scrollToPosition(activity.adapter.getItemCount() - 1);
    }

    private static boolean loaded(UnAnsweredQuestionsActivity activity, int rows) {
        // A null entry in questions is counted by getItemCount, so the count alone could match
        // while such an entry is present; requiring none waits until loading has fully finished.
        return activity.adapter.getItemCount() == rows && !activity.adapter.questions.contains(null);
    }

    @Test
    public void pagesOthersPendingQuestionsRefreshPrependsLoadMoreAppends() throws Exception {
        ask("1711000002", 10);
        server.signIn("1711000001");
        UnAnsweredQuestionsActivity activity = open();
        idleUntil(() -> loaded(activity, 10));
        // Newest first: the tenth question from the other user is at the top.
        assertEquals("Question 10 of 1711000002", activity.adapter.getItem(0).getBody());

        ask("1711000003", 1);
        // Switches back to the viewer, since ask left the asker signed in.
        server.signIn("1711000001");
        pull(activity.swipeRefresh);
        idleUntil(() -> loaded(activity, 11));
        assertEquals("Question 1 of 1711000003", activity.adapter.getItem(0).getBody());
        // Refresh adds the newer question at the top and keeps the ten existing rows after it.
        assertEquals("Question 10 of 1711000002", activity.adapter.getItem(1).getBody());

        scrollToEnd(activity);
        idleUntil(() -> loaded(activity, 14));
        // The next page adds three rows, 11 to 14, with the last one coming from the server's seed
        // data.
        assertEquals("107", activity.adapter.getItem(13).getId());

        // the next page is empty: the rows stay
        scrollToEnd(activity);
        // loadRequested shows that a further page was asked for; an empty page leaves all 14 rows
        // in place.
        idleUntil(() -> activity.adapter.loadRequested && loaded(activity, 14));
        assertEquals(View.VISIBLE, activity.dataView.getVisibility());
    }

    @Test
    public void tryAgainAfterAFailedLoadAndAFailedPageKeepsTheRows() throws Exception {
        server.signIn("1711000001");
        // With the server stopped before opening, the first load fails and the login warning
        // offers "try again".
        DevServer.stop(server.port);
        UnAnsweredQuestionsActivity activity = open();
        idleUntil(() -> activity.loginWarningLayout.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.try_again), activity.loginButton.getText().toString());

        // Restarting on the same port with the seed file lets the retry reach a working server.
        DevServer.start(server.port, "stubs/devserver/seed.json");
        ask("1711000002", 10);
        server.signIn("1711000001");
        // The warning's button now retries the load.
        activity.loginButton.performClick();
        idleUntil(() -> loaded(activity, 10));
        assertEquals(View.VISIBLE, activity.dataView.getVisibility());

        // A failed next page keeps the loaded rows visible and does not bring back the warning.
        DevServer.stop(server.port);
        scrollToEnd(activity);
        idleUntil(() -> activity.adapter.loadRequested && loaded(activity, 10));
        assertEquals(View.VISIBLE, activity.dataView.getVisibility());
        assertEquals(View.GONE, activity.loginWarningLayout.getVisibility());
    }

    @Test
    public void helpButtonOpensHelpTheUserWhichPostsTheImportedAnswer() throws Exception {
        server.signIn("1711000001");
        UnAnsweredQuestionsActivity list = open();
        // No one has asked anything, so the three rows come from the server's seed data.
        idleUntil(() -> loaded(list, 3));
        RecyclerView.ViewHolder row = list.recyclerView.findViewHolderForAdapterPosition(0);
        row.itemView.findViewById(R.id.tvHelpUser).performClick();
        Intent help = shadowOf(list).getNextStartedActivity();
        assertEquals(HelpTheUserActivity.class.getName(), help.getComponent().getClassName());
        assertEquals("111", help.getStringExtra("q_id"));

        HelpTheUserActivity activity = Robolectric.buildActivity(HelpTheUserActivity.class, help).setup().get();
        assertEquals(list.adapter.getItem(0).getBody(), ((TextView) activity.findViewById(R.id.tvQuestionBody)).getText().toString());
        activity.findViewById(R.id.tvImportAnswer).performClick();
        SuggestAnswerDialog dialog = (SuggestAnswerDialog) ShadowDialog.getLatestDialog();
        // The import dialog loads its suggestions from the server, so the test waits until two are
        // present.
        idleUntil(() -> dialog.adapter.getItemCount() == 2);
        assertEquals("101", dialog.adapter.getItem(1).getId());
        dialog.recyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tvHelpUser).performClick();
        // Picking a suggestion closes the dialog.
        assertTrue(!dialog.isShowing());
        String text = ((EditText) activity.findViewById(R.id.edtHelp)).getText().toString();
        // The help text is share_question_text filled in with the chosen question's id, "101".
        assertEquals(activity.getString(R.string.share_question_text, "101"), text);

        activity.findViewById(R.id.tvSendHelp).performClick();
        // Sending posts the comment and then finishes the activity; the test waits for that before
        // reading back the question's comments.
        idleUntil(activity::isFinishing);
        CommentWithReply comment = server.api().getQuestionComments("111").execute().body().comments.get(0);
        assertEquals(text, comment.comment);
    }
}
