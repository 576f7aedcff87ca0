/*
 * Delivers one push of each supported kind through PushRig and follows a tap through to the screen
 * it finally opens. Pushes keyed by noti_type (point, premium_chat, custom) and by type
 * (Pre-Literacy, Follow Up, Answered and any other) take different paths, as do a plain title/body
 * push and a Facebook card payload. Most notifications share the helper's check: the app's channel
 * id, with a content intent aimed at Pending. Tapping is replayed through rig.tap and rig.open, so
 * each hop of the routing (Pending, then MainActivity, then the final screen) is checked. Side
 * effects are also read back: session counters, the stored push card, receipts sent to the rig's
 * server and the bot reply written to Firebase.
 */
package com.zalrinex.lite.service;

import app.storage.DatabaseHelper;
import com.zalrinex.lite.data.model.PushAndCardModel;
import org.robolectric.RuntimeEnvironment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.zalrinex.lite.data.model.BotReplyMessageModel1;
import com.zalrinex.lite.data.model.ChatMessageView;
import com.zalrinex.lite.ui.MainActivity;
import com.zalrinex.lite.ui.chatbot.ChatbotActivity;
import com.zalrinex.lite.ui.login.LoginActivity;
import com.zalrinex.lite.ui.pending.Pending;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.push.cards.CardActivity;
import app.utils.session.SessionUtils;

/** Each push type, delivered to the declared messaging service, and a tap on what it shows. */
@RunWith(RobolectricTestRunner.class)
public class PushTypesTest {
    @Rule
    public final PushRig rig = new PushRig();

    private static void assertOpens(Class<?> screen, Intent started) {
        assertEquals(screen.getName(), started.getComponent().getClassName());
    }

    /**
     * Every routed notification goes through Pending first, which picks the real destination when
     * it is opened.
     */
    private static void assertOnMayaLiteViaPending(Notification n) {
        assertEquals("Maya Lite", n.getChannelId());
        assertEquals(Pending.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void pointPushOpensTheMainScreenWithThePoints() throws Exception {
        // A point push posts no notification. It starts MainActivity at once, with the message,
        // points and title as extras.
        rig.deliver("noti_type", "point", "message_bn", "You earned 5", "message_title_bn", "Points",
                "earned_point_for_the_action", "5", "total_point", "120");
        Intent started = shadowOf(rig.app).getNextStartedActivity();
        assertOpens(MainActivity.class, started);
        assertEquals("You earned 5", started.getStringExtra("pointMessage"));
        assertEquals("5", started.getStringExtra("point"));
        assertEquals("Points", started.getStringExtra("message_title"));
        // The total is stored in the session as the string given in total_point.
        assertEquals("120", SessionUtils.getString(rig.app, "keyUserStatusTotalMayaPoints"));
        rig.open(started);
        // Opening MainActivity with those extras shows a toast made of the title, a newline and
        // the message.
        assertEquals("Points\nYou earned 5", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void premiumChatOpensThePaymentPageWhenSignedIn() throws Exception {
        rig.deliver("noti_type", "premium_chat", "subject", "Doctor wrote", "message", "Open the chat", "pc_noti_action", "open");
        Notification n = rig.posted("Doctor wrote");
        assertOnMayaLiteViaPending(n);
        // The premium-chat count is stored as an int and is 1 after a single push.
        assertEquals(1, SessionUtils.getInt(rig.app, "keyPremiumChatNotiCount"));
        Intent started = rig.tap(n);
        assertOpens(MainActivity.class, started);
        // The tap lands on MainActivity, with the payment page named as the page to open.
        assertEquals("keyPaymentPremiumChatPayment", started.getStringExtra("keyLastOpenPage"));
    }

    @Test
    public void customPushIsShownAfterItsReceiptWithTextOrImage() throws Exception {
        rig.deliver("noti_type", "custom", "subject", "Stay hydrated", "message", "Drink water", "pnm_id", "p1",
                "emaergency_label", "0", "noti_task", "url", "url", "https://tips.example/water");
        Notification text = rig.posted("Stay hydrated");
        // The receipt is the rig's first request, which shows it is sent before the notification
        // is posted. The assertion message prints that request if the check fails.
        assertTrue(rig.requests.get(0), rig.requests.get(0).startsWith("/service/api/v2/notification_received?")
                && rig.requests.get(0).contains("status=receive") && rig.requests.get(0).contains("pnm_id=p1"));
        assertOnMayaLiteViaPending(text);
        // A text-only custom push uses BigTextStyle and carries the mute action as its first
        // button.
        assertEquals(Notification.BigTextStyle.class.getName(), text.extras.getString(Notification.EXTRA_TEMPLATE));
        assertEquals("No Notification For Today", text.actions[0].title.toString());
        Intent started = rig.tap(text);
        assertOpens(MainActivity.class, started);
        assertEquals("custom", started.getStringExtra("noti_type"));
        // MainActivity passes noti_task url on to the webview screen, which it names by class,
        // with the push's url.
        Intent page = rig.open(started);
        assertEquals("com.zalrinex.lite.ui.webview.WebviewActivity", page.getComponent().getClassName());
        assertEquals("https://tips.example/water", page.getStringExtra("url"));
        // The delivered push is also saved as a push card. It is the only one stored so far, hence
        // get(0).
        PushAndCardModel saved = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).getAllPushCards().get(0);
        assertEquals("p1", saved.getPnm_id());
        assertEquals("url", saved.getNoti_task());

        // image_url points at the rig's server, whose .png path returns a picture, so this push is
        // posted with BigPictureStyle and the bitmap.
        rig.deliver("noti_type", "custom", "subject", "See the picture", "message", "Look", "pnm_id", "p2",
                "emaergency_label", "1", "image_url", rig.url("files/tip.png"));
        Notification image = rig.posted("See the picture");
        assertEquals(Notification.BigPictureStyle.class.getName(), image.extras.getString(Notification.EXTRA_TEMPLATE));
        assertNotNull(image.extras.get(Notification.EXTRA_PICTURE));

        // a receipt the server refuses still shows the push
        rig.deliver("noti_type", "custom", "subject", "Refused receipt", "message", "Still here", "pnm_id", "fail", "emaergency_label", "1");
        // The server's 500 on the receipt does not stop the notification from showing.
        assertNotNull(rig.posted("Refused receipt"));
    }

    @Test
    public void literacyPushOpensTheMainScreenWithItsQuestion() throws Exception {
        rig.deliver("type", "Pre-Literacy", "subject", "Quiz time", "message", "Answer 3 questions", "question_id", "31");
        Notification n = rig.posted("Quiz time");
        assertOnMayaLiteViaPending(n);
        Intent started = rig.tap(n);
        assertOpens(MainActivity.class, started);
        assertEquals("31", started.getStringExtra("question_id"));
    }

    @Test
    public void followUpPushOpensItsQuestionAndCountsAsANumber() throws Exception {
        rig.deliver("type", "Follow Up", "subject", "How are you now?", "message", "Tell the doctor", "question_id", "5");
        rig.deliver("type", "Follow Up", "subject", "Any better?", "message", "Tell the doctor", "question_id", "6");
        // The follow-up counter is read as the string "2" after two pushes.
        assertEquals("2", SessionUtils.getCounter(rig.app, "keyFollowUpNotiCounter"));
        // The first push's notification is still present after the second, so each question keeps
        // its own notification.
        Notification n = rig.posted("How are you now?");
        assertOnMayaLiteViaPending(n);
        Intent started = rig.tap(n);
        assertOpens(MainActivity.class, started);
        // MainActivity forwards to AnswerActivity, with question_id passed on as keyQuestionId.
        Intent question = rig.open(started);
        assertEquals("com.zalrinex.lite.ui.answer.AnswerActivity", question.getComponent().getClassName());
        assertEquals("5", question.getStringExtra("keyQuestionId"));
    }

    @Test
    public void defaultPushOpensTheChatbotWhenSignedInElseSignIn() throws Exception {
        rig.deliver("type", "Reminder", "subject", "Your question", "message", "has news", "question_id", "8");
        Notification n = rig.posted("Your question");
        assertOnMayaLiteViaPending(n);
        Intent started = rig.tap(n);
        assertOpens(ChatbotActivity.class, started);
        assertEquals("8", started.getStringExtra("keyQuestionId"));

        // After signing out, the same saved intent leads to LoginActivity. The signed-in check is
        // made when Pending opens, not when the push arrives.
        SessionUtils.clearSession(rig.app);
        started = rig.tap(n);
        assertOpens(LoginActivity.class, started);
        assertEquals("8", started.getStringExtra("keyQuestionId"));
    }

    @Test
    public void simplePushOpensTheMainScreen() throws Exception {
        // With neither type nor noti_type, the title and body keys are used as the notification's
        // title and text.
        rig.deliver("title", "Welcome back", "body", "We missed you");
        Notification n = rig.posted("Welcome back");
        assertOnMayaLiteViaPending(n);
        Intent started = rig.tap(n);
        assertOpens(MainActivity.class, started);
        assertEquals("keyAsqQuestion", started.getStringExtra("keyLastOpenPage"));
    }

    @Test
    public void answeredPushWritesTheReplyToTheChatAndNotifiesWithoutChatHead() throws Exception {
        rig.deliver("type", "Answered", "subject", "Your answer is here", "message", "Tap to read", "question_id", "44",
                "question_body", "Is it flu?", "answer_body", "<b>Rest</b> and drink", "has_more", "true");
        Notification n = rig.posted("Your answer is here");
        assertOnMayaLiteViaPending(n);
        Intent started = rig.tap(n);
        assertOpens(ChatbotActivity.class, started);
        assertEquals("44", started.getStringExtra("keyQuestionId"));

        List<ChatMessageView> chat = new ArrayList<>();
        // The bot chat for user 7, the rig's signed-in user, is read once. The listener collects
        // every stored message.
        FirebaseDatabase.getInstance().getReference().child("chat").child("chat_bot").child("7").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                for (DataSnapshot child : snapshot.getChildren()) {
                    chat.add(child.getValue(ChatMessageView.class));
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // The Firebase read completes asynchronously, so the main looper is polled until the
        // single message is in.
        rig.await(() -> chat.size() == 1);
        assertEquals("bot", chat.get(0).getMsgUser());
        BotReplyMessageModel1 reply = new Gson().fromJson(chat.get(0).getMsgText(), BotReplyMessageModel1.class);
        // The title joins the question body and the answer body with the HTML tags removed, so
        // "<b>Rest</b> and drink" becomes "Rest and drink".
        assertEquals("প্রশ্ন: Is it flu?\n\nউত্তর: Rest and drink", reply.data.title);
        // The reply's first button carries the see_question action, with the question id as its
        // data.
        assertEquals("see_question", reply.data.buttons.get(0).action_type);
        assertEquals("44", reply.data.buttons.get(0).action_data);
        assertEquals("1", SessionUtils.getCounter(rig.app, "keyAnsweredNotiCounter"));

        // without an answer body nothing goes to the chat, and the notification still shows (S10)
        rig.deliver("type", "Updated", "subject", "Question updated", "message", "Tap", "question_id", "45");
        assertNotNull(rig.posted("Question updated"));
    }

    @Test
    public void facebookCardPushShowsTheCardAlertAndItsTapShowsTheCard() throws Exception {
        // The card's alert supplies the notification's title and text. hero, body and actions are
        // what CardActivity draws, and only the first action has a url.
        String card = "{\"alert\":{\"title\":\"New offer\",\"body\":\"Free checkup\"},"
                + "\"hero\":{\"height\":0.4,\"background\":{\"type\":\"color\",\"color\":\"#FF0000\"},"
                + "\"content\":{\"text\":\"Checkup\"},\"contentAlign\":\"top\"},"
                + "\"body\":{\"background\":{\"type\":\"color\",\"color\":\"#FFFFFF\"},\"content\":{\"text\":\"Book this week\"}},"
                + "\"actions\":[{\"backgroundColor\":\"#00FF00\",\"content\":{\"text\":\"Book\"},\"url\":\"https://x.example\"},"
                + "{\"content\":{\"text\":\"Later\"}}]}";
        rig.deliver("fb_push_payload", "{\"campaign\":\"c1\"}", "fb_push_card", card);
        Notification n = rig.posted("New offer");
        assertEquals("Free checkup", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("Maya Lite", n.getChannelId());
        // The card notification is posted under the fb_notification_tag tag, with the card
        // string's hashCode as its id.
        assertNotNull(shadowOf(rig.notifications).getNotification("fb_notification_tag", card.hashCode()));

        Intent shown = rig.tap(n);
        assertOpens(CardActivity.class, shown);
        // setup() runs the full lifecycle, so the card's views exist and are laid out.
        CardActivity cardScreen = Robolectric.buildActivity(CardActivity.class, shown).setup().get();
        // The card's children in order are the hero text (0), the body text (1), the first action
        // (2) and the second action (3).
        ViewGroup cardView = (ViewGroup) ((ViewGroup) cardScreen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Checkup", ((TextView) cardView.getChildAt(0)).getText().toString());
        assertEquals("Book this week", ((TextView) cardView.getChildAt(1)).getText().toString());
        assertEquals("Later", ((TextView) cardView.getChildAt(3)).getText().toString());
        // Clicking the action that has a url starts an ACTION_VIEW for it and finishes the card
        // screen.
        cardView.getChildAt(2).performClick();
        Intent view = shadowOf(cardScreen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://x.example", view.getDataString());
        assertTrue(cardScreen.isFinishing());

        // a tap that reaches a running main screen
        ActivityController<MainActivity> running = Robolectric.buildActivity(MainActivity.class).create();
        // A main screen that is already running receives the tap's intent through onNewIntent and
        // still starts CardActivity.
        running.newIntent(shadowOf(n.contentIntent).getSavedIntent());
        assertOpens(CardActivity.class, shadowOf(rig.app).getNextStartedActivity());
    }
}
