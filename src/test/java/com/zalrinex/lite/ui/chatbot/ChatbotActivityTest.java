/*
 * Drives ChatbotActivity under Robolectric against a local ChatbotAgentServer and the Firebase
 * database behind the QuestionServer rule. It checks both what the screen shows and what ends up
 * in the signed-in user's chat history. Each test seeds that history with store, opens the
 * activity with open, then polls with await until the view tree (searched by shown) or the stored
 * messages (read back by stored) reach the expected state. Bot replies are kept as Gson JSON of
 * BotReplyMessageModel1 in the message text: reply decodes them and botJson builds them. The
 * @Before step must finish before open, because it points the activity's endpoint at the agent,
 * signs in and empties the database.
 */
package com.zalrinex.lite.ui.chatbot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.zalrinex.lite.R;
import com.zalrinex.lite.data.model.BotReplyMessageModel1;
import com.zalrinex.lite.data.model.ChatMessage;
import com.zalrinex.lite.data.model.ChatMessageView;
import com.zalrinex.lite.data.model.QuestionStreamPojo;
import com.zalrinex.lite.data.network.ApiClient;
import com.zalrinex.lite.ui.QuestionServer;
import com.zalrinex.lite.ui.permissionchathead.TurnOnNotificationHeadActivity;
import com.zalrinex.lite.utils.view.WrapHeightViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import agent.ChatbotAgentServer;
import app.utils.session.SessionUtils;

@RunWith(RobolectricTestRunner.class)
public class ChatbotActivityTest {

    /**
     * Title of the agent's main-menu reply; tests match both the stored reply's title and the
     * on-screen text against it.
     */
    private static final String MENU_TITLE = "Hello! I am your health assistant. What would you like to do?";

    @Rule
    public final QuestionServer server = new QuestionServer();
    /**
     * Field initializers run in declaration order, so server is already assigned here and its
     * context must be set when the rule is constructed.
     */
    private final Context context = server.context;
    private ChatbotAgentServer agent;
    /**
     * Points at chat/chat_bot/<user id> for the currently signed-in user; signIn replaces it.
     */
    private DatabaseReference history;
    private ActivityController<ChatbotActivity> controller;

    @Before
    public void startTheAgent() throws Exception {
        // Port 0 lets the agent bind any free port, which is then read back with getPort for the
        // endpoint below.
        agent = new ChatbotAgentServer(Paths.get("stubs/agent/agent.json")).start(0);
        // The endpoint is stored as host:port with no scheme.
        SessionUtils.putString(context, ChatbotActivity.KEY_CHAT_BOT_ENDPOINT, "127.0.0.1:" + agent.getPort());
        signIn("1711000001");
        // Clears the whole database, not just this user's node, so no messages from an earlier
        // test survive; idle lets the removal be applied.
        FirebaseDatabase.getInstance().getReference().removeValue();
        idle();
    }

    @After
    public void stopTheAgent() {
        if (controller != null) {
            // Runs the remaining lifecycle in order so the activity's listeners and requests are
            // released before the agent goes away.
            controller.pause().stop().destroy();
        }
        agent.stop();
    }

    private void signIn(String phone) throws Exception {
        // server.signIn returns the user id, which becomes the key of this user's history node.
        history = FirebaseDatabase.getInstance().getReference().child("chat").child("chat_bot").child(server.signIn(phone));
    }

    private static void idle() {
        // Advances the main looper by 20 ms of simulated time, running any callbacks posted within
        // that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 1000 rounds of 20 ms simulated idling plus 10 ms of real sleep, so roughly ten
        // real seconds. The real sleep gives network and database threads time to post their
        // results to the looper.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
        // Checks the condition once more so that running out of rounds fails with "timed out"
        // rather than passing silently.
        assertTrue("timed out", condition.getAsBoolean());
    }

    private List<ChatMessageView> stored() {
        List<ChatMessageView> messages = new ArrayList<>();
        // The single-value callback fills the list only when the looper runs it. If it has not
        // arrived by the idle below, the returned list is empty, and await callers simply retry.
        history.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Children come back in push-key order, which is creation order, so index 0 is the
                // oldest message.
                for (DataSnapshot child : dataSnapshot.getChildren()) {
                    messages.add(child.getValue(ChatMessageView.class));
                }
            }

            // A cancelled read leaves the list empty.
            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        idle();
        return messages;
    }

    private static BotReplyMessageModel1 reply(ChatMessageView message) {
        // Fails at once if the message was not written by the bot, before its text is parsed as
        // JSON.
        assertEquals("bot", message.getMsgUser());
        return new Gson().fromJson(message.getMsgText(), BotReplyMessageModel1.class);
    }

    private void store(String user, String text) {
        // push() creates a time-ordered key, and ServerValue.TIMESTAMP is replaced by the
        // database's own clock when written.
        history.push().setValue(new ChatMessage(text, user, SessionUtils.getUserId(context), ServerValue.TIMESTAMP));
    }

    /**
     * typeAndData is read in (action type, action data) pairs, and each pair becomes one button
     * whose text equals its type, so tests can click a button by its type name. For example,
     * botJson("Pick one", "invite", "") gives one button "invite" with empty data. An odd count
     * throws ArrayIndexOutOfBoundsException on the last pair.
     */
    private static String botJson(String title, String... typeAndData) {
        BotReplyMessageModel1 model = new BotReplyMessageModel1();
        model.status = "1";
        model.data = new BotReplyMessageModel1.ResponseData();
        model.data.title = title;
        // Every list is given an empty value so the JSON carries it, since Gson leaves out null
        // fields by default.
        model.data.quick_replies_title = "";
        model.data.quick_replies = new ArrayList<>();
        model.data.buttons = new ArrayList<>();
        for (int i = 0; i < typeAndData.length; i += 2) {
            BotReplyMessageModel1.Buttons button = new BotReplyMessageModel1.Buttons();
            button.action_type = typeAndData[i];
            button.action_data = typeAndData[i + 1];
            button.button_text = typeAndData[i];
            model.data.buttons.add(button);
        }
        return new Gson().toJson(model);
    }

    private ChatbotActivity open() {
        // setup() takes the activity through create, start and resume, so it has already begun
        // loading history when this returns.
        controller = Robolectric.buildActivity(ChatbotActivity.class, new Intent(context, ChatbotActivity.class)).setup();
        return controller.get();
    }

    /** The on-screen text view showing exactly this text, or null. */
    private static TextView shown(View view, String text) {
        // Requires isShown so that views which are hidden or inside hidden parents never match.
        // contentEquals compares the text's characters regardless of its CharSequence type.
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        // Depth-first search in child order: the first matching view found is returned.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = shown(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void send(ChatbotActivity activity, String text) {
        ((TextView) activity.findViewById(R.id.editText)).setText(text);
        // Clicking the send image is what stores and sends the text typed into editText just
        // above.
        activity.findViewById(R.id.imgSend).performClick();
    }

    @Test
    public void openingWithNoHistorySendsTheMainMenuQueryAndShowsTheGreeting() throws Exception {
        ChatbotActivity activity = open();
        // With an empty history the activity sends the main-menu query itself, and the greeting
        // appears without anything being typed.
        await(() -> shown(activity.recyclerView, MENU_TITLE) != null);
        List<ChatMessageView> messages = stored();
        // Exactly one entry, the bot reply, so the automatic query is not stored as a user
        // message.
        assertEquals(1, messages.size());
        assertEquals(MENU_TITLE, reply(messages.get(0)).data.title);
        assertNotNull(shown(activity.recyclerView, "Health tips"));
        assertEquals(View.GONE, activity.progressBar.getVisibility());
    }

    @Test
    public void typedMessageIsStoredAnsweredAndShown_aQuickReplyBringsCardsWithTheirOwnButtons() throws Exception {
        // With one stored message, a single send later leaves three entries (seeded, typed,
        // reply), so opening did not add a greeting of its own.
        store("user", "hello there");
        ChatbotActivity activity = open();
        await(() -> shown(activity.recyclerView, "hello there") != null);

        send(activity, "main menu");
        RecyclerView list = activity.recyclerView;
        // RecyclerView has no child views until it is measured and laid out; a 720x1280 pass makes
        // its rows exist so getChildAt can reach them.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        // Right after sending, before the reply arrives, the last row shows the typing indicator.
        assertEquals(View.VISIBLE, list.getChildAt(list.getChildCount() - 1).findViewById(R.id.typing_layout).getVisibility());

        await(() -> stored().size() == 3);
        List<ChatMessageView> messages = stored();
        assertEquals("main menu", messages.get(1).getMsgText());
        assertEquals("user", messages.get(1).getMsgUser());
        assertEquals(MENU_TITLE, reply(messages.get(2)).data.title);
        await(() -> shown(list, MENU_TITLE) != null);
        // Once the reply is shown, the first laid-out row no longer shows the typing indicator.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.typing_layout).getVisibility());

        // Tapping the quick reply stores the tap as a user message and then the bot's answer,
        // taking the count from 3 to 5.
        shown(list, "Health tips").performClick();
        await(() -> stored().size() == 5);
        BotReplyMessageModel1 tips = reply(stored().get(4));
        // This reply carries no top-level buttons; its two cards each have their own buttons
        // instead.
        assertEquals(0, tips.data.buttons.size());
        assertEquals(2, tips.data.dynamic_card.size());
        assertEquals("youtube", tips.data.dynamic_card.get(0).buttons.get(0).action_type);
        assertEquals("Read more", tips.data.dynamic_card.get(1).buttons.get(0).button_text);
        await(() -> shown(list, "Drink enough water") != null && shown(list, "Watch") != null);
        // One simulated second lets posted layout and pager work settle before heights are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View card = shown(list, "Sleep well"); // the card without an image
        // Climbs from the card's text to the view that is a direct child of WrapHeightViewPager,
        // which is the card page itself.
        while (!(card.getParent() instanceof WrapHeightViewPager)) {
            card = (View) card.getParent();
        }
        // The pager must be at least as tall as the card page, and that page must have a real
        // height, even though this card has no image.
        assertTrue(card.getHeight() > 0 && ((View) card.getParent()).getHeight() >= card.getHeight());
    }

    @Test
    public void botButtonsOpenTheirScreens() throws Exception {
        // Seeds one bot message whose buttons are labelled with their action types, one for each
        // type the activity handles; the data given with each type is what its screen should
        // receive.
        store("bot", botJson("Pick one", "see_question", "7", "invite", "", "article_details", "201", "ask", "",
                "url", "https://example.org/sleep", "youtube", "https://www.youtube.com/watch?v=abc",
                "open_activity", TurnOnNotificationHeadActivity.class.getName(), "call", "123"));
        ChatbotActivity activity = open();
        // "call" is the last button, so once it is shown the whole button list has been bound.
        await(() -> shown(activity.recyclerView, "call") != null);
        // Sending a question here makes the later "ask" button carry this text; the three stored
        // entries are the seeded message, the typed text and the reply.
        send(activity, "health tips");
        await(() -> stored().size() == 3);

        Intent intent = click(activity, "see_question");
        assertEquals("com.zalrinex.lite.ui.answer.AnswerActivity", intent.getComponent().getClassName());
        assertEquals("7", intent.getStringExtra("keyQuestionId"));
        assertEquals("com.zalrinex.lite.ui.InviteActivity", click(activity, "invite").getComponent().getClassName());
        intent = click(activity, "article_details");
        assertEquals("com.zalrinex.lite.ui.ArticleDetailsActivityFromNotification", intent.getComponent().getClassName());
        assertEquals("201", intent.getStringExtra("article_id"));
        intent = click(activity, "ask");
        assertEquals("com.zalrinex.lite.ui.askquestion.AskQuestionActivity", intent.getComponent().getClassName());
        // The ask screen receives the last question typed in the chat, not the button's data.
        assertEquals("health tips", intent.getStringExtra("keyChatBotQuestion"));
        intent = click(activity, "url");
        assertEquals("com.zalrinex.lite.ui.webview.WebviewActivity", intent.getComponent().getClassName());
        assertEquals("https://example.org/sleep", intent.getStringExtra("url"));
        intent = click(activity, "youtube");
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("com.google.android.youtube", intent.getPackage());
        assertEquals(TurnOnNotificationHeadActivity.class.getName(), click(activity, "open_activity").getComponent().getClassName());
        click(activity, "call");
        // For "call" with data "123" the test expects the error toast to appear.
        assertEquals(context.getString(R.string.some_error_occurred), ShadowToast.getTextOfLatestToast());

        // With the session cleared, "ask" leads to login instead, and the login screen is told
        // which page to return to.
        SessionUtils.clearSession(context);
        intent = click(activity, "ask");
        assertEquals("com.zalrinex.lite.ui.login.LoginActivity", intent.getComponent().getClassName());
        assertEquals("keyAsqQuestion", intent.getStringExtra("keyLastOpenPage"));
    }

    private Intent click(ChatbotActivity activity, String buttonText) {
        // Scrolls back to the seeded message, which holds the buttons, and idles so its row is
        // bound and visible before searching.
        activity.recyclerView.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        shown(activity.recyclerView, buttonText).performClick();
        // getNextStartedActivity removes the intent it returns, so each click reads only the
        // activity it started itself, or null if none.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void openingKeepsOnlyTheLast30Messages() throws Exception {
        // 35 messages, numbered 0 to 34.
        for (int i = 0; i < 35; i++) {
            store("user", "message " + i);
        }
        open();
        // Opening trims the history to its newest 30: messages 0 to 4 are removed, so message 5
        // becomes the first entry and message 34 the last.
        await(() -> stored().size() == 30);
        assertEquals("message 5", stored().get(0).getMsgText());
        assertEquals("message 34", stored().get(29).getMsgText());
    }

    @Test
    public void anUnknownQuestionGoesToAnExpertAndTheChatHeadIsAskedFor() throws Exception {
        // This stored value is expected to come back as the forwarded question's
        // question_theme_type (3 below).
        SessionUtils.putInt(context, "keyAskPageBackgroundColor", 3);
        store("user", "hello there");
        ChatbotActivity activity = open();
        send(activity, "Why do my knees hurt at night?");
        await(() -> stored().size() == 3);
        assertEquals("Why do my knees hurt at night?", stored().get(1).getMsgText());
        // The agent's answer to an unknown question has one quick reply and no buttons.
        assertEquals(1, reply(stored().get(2)).data.quick_replies.size());
        assertEquals(0, reply(stored().get(2)).data.buttons.size());

        // Reads this user's questions straight from the question server's API; the first entry is
        // the one the chatbot forwarded.
        List<QuestionStreamPojo.QuestionStreamData> pending = ApiClient.getApiClient(context, "https://api.example/api/v2/").getApi()
                .fetchUserQuestion("0", "0", "50", 1, SessionUtils.getUserId(context), "").execute().body().data;
        QuestionStreamPojo.QuestionStreamData asked = pending.get(0);
        assertEquals("Why do my knees hurt at night?", asked.body);
        assertEquals("pending", asked.status);
        assertEquals(3, asked.question_theme_type);
        // Besides forwarding the question, the activity starts the chat-head permission screen.
        assertEquals(TurnOnNotificationHeadActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aBlockedUserIsToldWhyAndNothingIsSent() throws Exception {
        // The test expects the question server to treat the user signed in with this phone as
        // blocked.
        signIn("1711000004");
        store("user", "hello there");
        ChatbotActivity activity = open();
        send(activity, "Why do my knees hurt at night?");
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Your account is blocked"));
        // Two entries, the seeded message and the typed question; no bot reply is stored.
        assertEquals(2, stored().size());
    }

    @Test
    public void aFailedBotRequestClearsTheTypingRowAndSaysSo() throws Exception {
        Path otherProject = Files.createTempFile("agent", ".json");
        // Copies the agent's config with its project id replaced, so the agent no longer serves
        // the project the app asks for.
        Files.write(otherProject, new String(Files.readAllBytes(Paths.get("stubs/agent/agent.json")), StandardCharsets.UTF_8)
                .replace("local-chatbot-agent", "another-agent").getBytes(StandardCharsets.UTF_8));
        agent.stop();
        agent = new ChatbotAgentServer(otherProject).start(0); // answers NOT_FOUND for the app's project
        // The new agent listens on a different port, so the endpoint has to be written again.
        SessionUtils.putString(context, ChatbotActivity.KEY_CHAT_BOT_ENDPOINT, "127.0.0.1:" + agent.getPort());
        store("user", "hello there");
        ChatbotActivity activity = open();
        await(() -> shown(activity.recyclerView, "hello there") != null);

        send(activity, "main menu");
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(context.getString(R.string.something_went_wrong_please_try_again), ShadowToast.getTextOfLatestToast());
        RecyclerView list = activity.recyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        // After the failed request, the last row's typing indicator is hidden again.
        assertEquals(View.GONE, list.getChildAt(list.getChildCount() - 1).findViewById(R.id.typing_layout).getVisibility());
        // Only the seeded and typed messages are stored; the failure adds no reply.
        assertEquals(2, stored().size());
        Files.delete(otherProject);
    }

    @Test
    public void aBotReplyWithItsDataCanBeSerialized() throws Exception {
        BotReplyMessageModel1 model = new Gson().fromJson(botJson("Pick one", "invite", ""), BotReplyMessageModel1.class);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // ObjectOutputStream throws NotSerializableException if the model, its data or its buttons
        // are not Serializable, so this round trip covers the nested types as well.
        new ObjectOutputStream(bytes).writeObject(model);
        BotReplyMessageModel1 copy = (BotReplyMessageModel1) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals("Pick one", copy.data.title);
        assertEquals("invite", copy.data.buttons.get(0).action_type);
    }
}
