/*
 * Tests the question-row adapter inside real activities backed by the QuestionServer rule. Each
 * test signs in as a seeded user and waits with idleUntil until the list loads. It then clicks row
 * views and checks both the adapter's QuestionList items and the server's own copy. A like changes
 * the item at once and is rolled back when the server is stopped or failing. Other tests cover
 * rebinding a recycled holder, the save/hide popup, the share and navigation intents, and guest
 * behaviour on the unanswered list.
 */
package app.question.adapter;

import static com.zalrinex.lite.ui.QuestionServer.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalrinex.lite.R;
import com.zalrinex.lite.data.model.ModelPersonalizeStream;
import com.zalrinex.lite.data.model.QuestionList;
import com.zalrinex.lite.data.model.QuestionStreamPojo;
import com.zalrinex.lite.ui.QuestionServer;
import com.zalrinex.lite.ui.answer.AnswerActivity;
import com.zalrinex.lite.ui.help.UnAnsweredQuestionsActivity;
import com.zalrinex.lite.ui.login.LoginActivity;
import com.zalrinex.lite.ui.myquestion.MyQuestionActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;

import devserver.DevServer;

/** The question row as the lists show it: My questions and Help others. */
@RunWith(RobolectricTestRunner.class)
public class QuestionStreamAdapterTest {

    @Rule
    public QuestionServer server = new QuestionServer();

    /**
     * Opens MyQuestionActivity with status "1" for whoever is signed in, and blocks until the
     * adapter holds the two rows the tests index into. Each test signs in before calling this, so
     * the list belongs to that user.
     */
    private MyQuestionActivity answered() throws InterruptedException {
        Intent intent = new Intent(server.context, MyQuestionActivity.class).putExtra("status", "1");
        MyQuestionActivity activity = Robolectric.buildActivity(MyQuestionActivity.class, intent).setup().get();
        idleUntil(() -> activity.adapter.getItemCount() == 2);
        return activity;
    }

    /**
     * findViewHolderForAdapterPosition returns null for a row that isn't laid out, so only
     * on-screen positions can be used here.
     */
    private static View row(RecyclerView list, int position, int id) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** Question 101 as the server lists it for its asker, user 1. */
    private QuestionStreamPojo.QuestionStreamData serverCopy() {
        try {
            // A synchronous call that takes the second entry of the list. The IOException is
            // rethrown as an AssertionError so that lambdas passed to idleUntil need no checked
            // exceptions.
            return server.api().fetchUserQuestion("1", "0", "50", 1, "1", "").execute().body().data.get(1);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** In the stopped server's place, one that answers every request with HTTP 500. */
    private static void tip(int button) {
        // Clicks a button in the most recently shown PopupWindow, which is the menu that the row's
        // save/hide button opens.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(button).performClick();
    }

    @Test
    public void rowShowsThemeAndStatusAndLikesRevertWhenTheServerFails() throws Exception {
        server.signIn("1711000002");
        MyQuestionActivity theirs = answered();
        assertEquals("105", theirs.adapter.getItem(0).getId());
        assertEquals(R.drawable.rounded_question_item_back_3,
                shadowOf(row(theirs.recyclerView, 0, R.id.relItemSection).getBackground()).getCreatedFromResId());
        assertEquals(theirs.getString(R.string.see_answer), ((TextView) row(theirs.recyclerView, 0, R.id.tvSeemore)).getText().toString());

        server.signIn("1711000001");
        MyQuestionActivity activity = answered();
        QuestionList q101 = activity.adapter.getItem(1);
        // The like changes the local item before any response arrives: the count is 3 at once. The
        // server's is_liked is then polled until the request has landed.
        row(activity.recyclerView, 1, R.id.likeLayout).performClick();
        assertEquals("3", q101.getLike_count());
        idleUntil(() -> serverCopy().is_liked.equals("1"));
        assertEquals("3", serverCopy().like_count);
        assertTrue(row(activity.recyclerView, 1, R.id.likeButton).isPressed());

        // With the server stopped the request fails. The optimistic unlike (is_liked "0") must go
        // back to "1", with the count back at 3.
        DevServer.stop(server.port);
        row(activity.recyclerView, 1, R.id.likeLayout).performClick();
        assertEquals("0", q101.getIs_liked());
        idleUntil(() -> q101.getIs_liked().equals("1"));
        assertEquals("3", q101.getLike_count());

        // QuestionStreamAdapterTest.failing puts a different listener on the same port. A new like
        // on 104 and an unlike on 101 must each roll back. The finally block stops the listener so
        // the port is released even when an assertion fails.
        HttpServer failing = QuestionServer.failing(server.port);
        try {
            QuestionList q104 = activity.adapter.getItem(0);
            row(activity.recyclerView, 0, R.id.likeLayout).performClick();
            assertEquals("1", q104.getIs_liked());
            idleUntil(() -> q104.getIs_liked().equals("0"));
            assertEquals("0", q104.getLike_count());
            row(activity.recyclerView, 1, R.id.likeLayout).performClick();
            assertEquals("0", q101.getIs_liked());
            idleUntil(() -> q101.getIs_liked().equals("1"));
            assertEquals("3", q101.getLike_count());
        } finally {
            failing.stop(0);
        }
    }

    @Test
    public void aRecycledAudioRowShowsTheTextOfAQuestionWithoutAType() throws Exception {
        server.signIn("1711000001");
        MyQuestionActivity activity = answered();
        RecyclerView.ViewHolder recycled = activity.recyclerView.findViewHolderForAdapterPosition(0);
        // Forcing the first item to audio and rebinding the same holder shows the player, which
        // leaves the holder in its audio state.
        activity.adapter.getItem(0).setType("audio");
        activity.adapter.onBindViewHolder(recycled, 0);
        assertEquals(View.VISIBLE, recycled.itemView.findViewById(R.id.play_details).getVisibility());

        // Binding a question with a null type into that holder must reset it: the text detail
        // shows and the player is gone, so no audio state carries over.
        activity.adapter.getItem(1).setType(null);
        activity.adapter.onBindViewHolder(recycled, 1);
        assertEquals(View.VISIBLE, recycled.itemView.findViewById(R.id.detail).getVisibility());
        assertEquals(View.GONE, recycled.itemView.findViewById(R.id.play_details).getVisibility());
    }

    @Test
    public void saveHideShareAndTheRowButtons() throws Exception {
        String userId = server.signIn("1711000001");
        MyQuestionActivity activity = answered();
        // Save is confirmed only by a toast, which is polled until it appears.
        row(activity.recyclerView, 0, R.id.linBtnSaveHide).performClick();
        tip(R.id.linBtnSave);
        idleUntil(() -> activity.getString(R.string.question_saved_successfully).equals(ShadowToast.getTextOfLatestToast()));

        row(activity.recyclerView, 0, R.id.linBtnSaveHide).performClick();
        // Hide removes the row from the adapter at once, taking the count from 2 to 1. The
        // server's personalized stream is polled until question 104 leaves it, and a copy fetched
        // right after hiding must still contain 101.
        tip(R.id.linBtnHide);
        assertEquals(1, activity.adapter.getItemCount());
        List<ModelPersonalizeStream> stream = server.api().getPersonalizedQuestion(userId, "1").execute().body().data;
        idleUntil(() -> {
            try {
                return server.api().getPersonalizedQuestion(userId, "1").execute().body().data.stream().noneMatch(s -> s.question_id == 104);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        });
        assertTrue(stream.stream().anyMatch(s -> s.question_id == 101));

        // After the hide, position 0 is question 101. The shared text ends with its id, and the
        // comment click passes "101" as keyQuestionId.
        row(activity.recyclerView, 0, R.id.linBtnShare).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertTrue(share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT).endsWith("/101"));
        row(activity.recyclerView, 0, R.id.comLayout).performClick();
        assertEquals("101", shadowOf(activity).getNextStartedActivityForResult().intent.getStringExtra("keyQuestionId"));
        row(activity.recyclerView, 0, R.id.reLayout).performClick();
        assertEquals(AnswerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void guestsLikeGoesToLoginAndTheCloseUpShareShowsForItsTag() throws Exception {
        // There is no sign-in here, so the list loads as a guest. The wait also requires that no
        // null placeholder is left in questions.
        UnAnsweredQuestionsActivity activity = Robolectric.buildActivity(UnAnsweredQuestionsActivity.class).setup().get();
        idleUntil(() -> activity.adapter.getItemCount() == 4 && !activity.adapter.questions.contains(null));
        assertEquals("111", activity.adapter.getItem(0).getId());
        assertEquals(View.VISIBLE, row(activity.recyclerView, 0, R.id.linCloseUp).getVisibility());
        assertEquals(View.GONE, row(activity.recyclerView, 1, R.id.linCloseUp).getVisibility());
        row(activity.recyclerView, 0, R.id.linCloseUp).performClick();
        Intent closeUp = shadowOf((Activity) activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, closeUp.getAction());

        // A guest's like opens LoginActivity and leaves is_liked unset.
        row(activity.recyclerView, 0, R.id.likeLayout).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf((Activity) activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(activity.adapter.getItem(0).getIs_liked().equals("1"));
    }
}
