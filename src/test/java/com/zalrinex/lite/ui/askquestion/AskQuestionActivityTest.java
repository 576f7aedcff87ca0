/*
 * Exercises the ask-question screen with the QuestionServer rule supplying the context and the
 * signed-in user. Each test opens the screen the way the chatbot's ask button does, types or
 * posts, and reads the results from shared preferences, SessionUtils and the posting dialog's last
 * status line. The first test also checks the pending list in MyQuestionActivity. The second walks
 * the checks a send tap makes in order: the cap flag, blank text, a repeat of the last question,
 * then the missing profile. The third covers a blocked account and an expired access token, which
 * leaves the user signed out.
 */
package com.zalrinex.lite.ui.askquestion;

import static com.zalrinex.lite.ui.QuestionServer.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zalrinex.lite.R;
import com.zalrinex.lite.ui.QuestionServer;
import com.zalrinex.lite.ui.myquestion.MyQuestionActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.ui.birthday.BirthdayGenderDialog;
import app.ui.birthday.QuestionPostingDialog;
import app.ui.birthday.YesNoDialog;
import app.utils.session.SessionUtils;

@RunWith(RobolectricTestRunner.class)
public class AskQuestionActivityTest {

    @Rule
    public QuestionServer server = new QuestionServer();

    private SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE; the file name must match the one the activity writes its draft
        // and counters to.
        return server.context.getSharedPreferences("MayaLiteUserSharedInfo", 0);
    }

    /** As the chatbot's "ask" button opens it. */
    private AskQuestionActivity open(String chatbotQuestion) {
        Intent intent = new Intent(server.context, AskQuestionActivity.class).putExtra("keyChatBotQuestion", chatbotQuestion);
        return Robolectric.buildActivity(AskQuestionActivity.class, intent).setup().get();
    }

    /** Lets the posting dialog's steps play out until it closes; returns the last status it showed. */
    private static String postingOutcome(AskQuestionActivity activity) throws InterruptedException {
        // Kept in a local so its status text can still be read after the dialog has closed and the
        // activity is finishing.
        QuestionPostingDialog dialog = activity.postingDialog;
        // Each round advances the main looper by 200 ms and sleeps briefly so background work can
        // post back. The loop stops after 100 rounds, about 20 s of looper time, so a post that
        // never ends fails the assertion below instead of hanging.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(5);
        }
        assertTrue(activity.isFinishing());
        assertFalse(dialog.isShowing());
        return ((TextView) dialog.findViewById(R.id.tvStatus)).getText().toString();
    }

    @Test
    public void aChatbotQuestionIsPostedAndThenListedAsPending() throws Exception {
        server.signIn("1711000001");
        AskQuestionActivity activity = open("Why do I get headaches after lunch?");
        // append keeps the chatbot question that arrived in the extra. The draft pref matches
        // right after, so the draft is saved as the text changes, and "&" and the dash are stored
        // as plain text.
        activity.questionEditText.append(" Often — & badly.");
        assertEquals("Why do I get headaches after lunch? Often — & badly.", prefs().getString("keyDraftQuestion", null));

        activity.colorPickerView.performClick();
        assertEquals(View.VISIBLE, activity.colorListLayout.getVisibility());
        activity.color3View.performClick();
        // The third swatch stores 3 under the background-colour key and repaints the parent layout
        // with question_item_color3.
        assertEquals(3, SessionUtils.getInt(server.context, "keyAskPageBackgroundColor"));
        assertEquals(ContextCompat.getColor(activity, R.color.question_item_color3), ((ColorDrawable) activity.parentLayout.getBackground()).getColor());

        activity.sendImage.performClick();
        String status = postingOutcome(activity);
        assertEquals("A doctor will answer within 24 hours", status);
        // After a successful post the draft becomes "" and the asked-question count goes from 0 to
        // 1.
        assertEquals("", prefs().getString("keyDraftQuestion", null));
        assertEquals(1, prefs().getInt("keyTotalAskedQuestion", 0));

        Intent pending = new Intent(server.context, MyQuestionActivity.class).putExtra("status", "0");
        MyQuestionActivity mine = Robolectric.buildActivity(MyQuestionActivity.class, pending).setup().get();
        // Waits until the pending list holds two items; item 0 is the question just posted.
        idleUntil(() -> mine.adapter.getItemCount() == 2);
        assertEquals("Why do I get headaches after lunch? Often — & badly.", mine.adapter.getItem(0).getBody());
        assertEquals("pending", mine.adapter.getItem(0).getStatus());
        // The stored theme type is the 3 chosen from the colour list.
        assertEquals(3, mine.adapter.getItem(0).getQuestion_theme_type());
    }

    @Test
    public void aDraftIsRestoredAndSendChecksTheCapTheTextARepeatAndTheProfileInThatOrder() throws Exception {
        server.signIn("1711000099"); // a new user: no age on the profile
        prefs().edit().putString("keyDraftQuestion", "Is coffee bad for my heart?").apply();
        AskQuestionActivity activity = open(null);
        assertEquals("Is coffee bad for my heart?", activity.questionEditText.getText().toString());
        // With the cap flag set, the tap opens no dialog at all.
        prefs().edit().putBoolean("KeyIs_question_cap_finished", true).apply();
        activity.sendImage.performClick();
        assertNull(ShadowDialog.getLatestDialog());

        prefs().edit().putBoolean("KeyIs_question_cap_finished", false).apply();
        // Text of only spaces counts as empty and gets the "write something" toast.
        activity.questionEditText.setText("  ");
        activity.sendImage.performClick();
        assertEquals(activity.getString(R.string.please_write_something), ShadowToast.getTextOfLatestToast());

        activity.questionEditText.setText("Is coffee bad for my heart?");
        // The last question is stored as the HTML form of the same text, so the tap sees a repeat.
        prefs().edit().putString("keyLastQuestion", Html.toHtml(activity.questionEditText.getText())).apply();
        activity.sendImage.performClick();
        YesNoDialog repeat = (YesNoDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.already_asked_this_question), repeat.headingView.getText().toString());
        // Declining closes the dialog without ever creating a posting dialog.
        repeat.negativeButton.performClick();
        assertFalse(repeat.isShowing());
        assertNull(activity.postingDialog);

        activity.questionEditText.setText("Is tea better than coffee?");
        // With one question already counted and no age on this profile, the tap opens the birthday
        // and gender dialog instead of posting.
        prefs().edit().putInt("keyTotalAskedQuestion", 1).apply();
        activity.sendImage.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof BirthdayGenderDialog);
        assertNull(activity.postingDialog);
        // the profile is asked for once: the next tap posts
        activity.sendImage.performClick();
        assertEquals("A doctor will answer within 24 hours", postingOutcome(activity));
    }

    @Test
    public void aBlockedUserSeesTheReasonAndAnErrorShowsInTheDialog() throws Exception {
        server.signIn("1711000004");
        AskQuestionActivity blocked = open("Where can I buy medicine?");
        blocked.sendImage.performClick();
        // startsWith, since the blocked message goes on after this opening phrase.
        assertTrue(postingOutcome(blocked).startsWith("Your account is blocked from asking questions"));

        server.signIn("1711000001");
        // An access token the server rejects makes the post fail. The dialog then shows the
        // generic error, and the session is signed out.
        SessionUtils.putString(server.context, "keyAccessToken", "expired");
        AskQuestionActivity expired = open("Why is my throat sore?");
        expired.sendImage.performClick();
        assertEquals(expired.getString(R.string.something_went_wrong_please_try_again), postingOutcome(expired));
        assertFalse(SessionUtils.isLoggedIn(server.context));
    }
}
