/*
 * Tests the screen that lists the signed-in user's own questions, driving it against the
 * QuestionServer rule's dev server. Each test signs in as a seeded account, opens the activity the
 * way the profile page does, and waits with idleUntil until the asynchronous load shows up in the
 * adapter or the warning panel. The tests cover the answered list and its offline cache,
 * pull-to-refresh picking up a new question, and the empty, error and guest states of the shared
 * warning panel.
 */
package com.zalrinex.lite.ui.myquestion;

import static com.zalrinex.lite.ui.QuestionServer.idleUntil;
import static com.zalrinex.lite.ui.QuestionServer.pull;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.zalrinex.lite.R;
import com.zalrinex.lite.ui.QuestionServer;
import com.zalrinex.lite.ui.answer.AnswerActivity;
import com.zalrinex.lite.ui.login.LoginActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import app.utils.session.SessionUtils;
import devserver.DevServer;

@RunWith(RobolectricTestRunner.class)
public class MyQuestionActivityTest {

    /**
     * The rule supplies the context, sign-in, API client and port that every test here uses, so
     * activities must be built through it after signIn.
     */
    @Rule
    public QuestionServer server = new QuestionServer();

    /** As the profile page opens it: "1" answered, "0" pending. */
    private MyQuestionActivity open(String status) {
        Intent intent = new Intent(server.context, MyQuestionActivity.class).putExtra("status", status);
        // setup() runs the activity through create, start and resume, so any load started in
        // onCreate has already been requested when this returns.
        return Robolectric.buildActivity(MyQuestionActivity.class, intent).setup().get();
    }

    private static View row(MyQuestionActivity activity, int position, int id) {
        // Works only for positions the RecyclerView has already laid out; for any other position
        // the view holder lookup is null and the call throws.
        return activity.recyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void listsOwnAnsweredQuestionsOpensOneAndShowsTheCacheOffline() throws Exception {
        server.signIn("1711000001");
        MyQuestionActivity activity = open("1");
        // The answered list for this account is expected to hold two questions, and the newest,
        // 104, sits at position 0 ahead of 101 at position 1.
        idleUntil(() -> activity.adapter.getItemCount() == 2);
        assertEquals(View.VISIBLE, activity.dataLayout.getVisibility());
        assertEquals("104", activity.adapter.getItem(0).getId());
        assertEquals("2", ((TextView) row(activity, 1, R.id.commentcountView)).getText().toString());

        row(activity, 1, R.id.detail).performClick();
        ShadowActivity.IntentForResult answer = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AnswerActivity.class.getName(), answer.intent.getComponent().getClassName());
        assertEquals("101", answer.intent.getStringExtra("keyQuestionId"));
        // Both the target and the request code are pinned, because the activity waits for that
        // result when AnswerActivity comes back.
        assertEquals(181, answer.requestCode);

        ConnectivityManager cm = (ConnectivityManager) server.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the app's network check reports offline, so the second open must
        // fall back to stored rows. It asserts straight after setup without idleUntil, so the
        // cached list has to be in the adapter by the end of setup.
        shadowOf(cm).setActiveNetworkInfo(null);
        MyQuestionActivity offline = open("1");
        assertEquals(2, offline.adapter.getItemCount());
        assertEquals("2", ((TextView) row(offline, 1, R.id.commentcountView)).getText().toString());
    }

    @Test
    public void pullToRefreshShowsAQuestionAskedMeanwhile() throws Exception {
        String userId = server.signIn("1711000001");
        MyQuestionActivity activity = open("0");
        assertEquals(activity.getString(R.string.profile_pending_question), ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        idleUntil(() -> activity.adapter.getItemCount() == 1);
        // The question is posted through the API behind the screen's back, so only a refresh can
        // bring it into the list of one pending row.
        server.api().askQuestion(userId, "Is a daily walk enough exercise?", "YOUR_APP_KEY", 1, "app", "text", "", "", "maya_lite").execute();

        pull(activity.swipeRefreshLayout);
        idleUntil(() -> activity.adapter.getItemCount() == 2);
        // The new question is expected at position 0 with status "pending", which shows the
        // refreshed list keeps newest first.
        assertEquals("Is a daily walk enough exercise?", activity.adapter.getItem(0).getBody());
        assertEquals("pending", activity.adapter.getItem(0).getStatus());
    }

    @Test
    public void emptyThenErrorStatesAndTheGuestLoginPanel() throws Exception {
        server.signIn("1711000004");
        MyQuestionActivity activity = open("1");
        // This account has no answered questions, so the warning panel takes the empty text and
        // its button stays hidden.
        idleUntil(() -> activity.loginWarningLayout.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.no_question_asked_title), activity.loginWarningTitle.getText().toString());
        assertEquals(View.GONE, activity.loginButton.getVisibility());

        // Once the server is stopped the refresh fails, and the same panel switches to the error
        // text with a visible retry button.
        DevServer.stop(server.port);
        pull(activity.swipeRefreshLayout);
        idleUntil(() -> activity.loginButton.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.some_error_occurred), activity.loginWarningSubtitle.getText().toString());
        assertEquals(activity.getString(R.string.try_again), activity.loginButton.getText().toString());

        SessionUtils.clearSession(server.context);
        // After the session is cleared the guest panel is visible straight after setup with no
        // wait, and its button leads to LoginActivity while the list stays empty.
        MyQuestionActivity guest = open("0");
        assertEquals(View.VISIBLE, guest.loginWarningLayout.getVisibility());
        assertEquals(guest.getString(R.string.login), guest.loginButton.getText().toString());
        guest.loginButton.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guest.adapter.questions.isEmpty());
    }
}
