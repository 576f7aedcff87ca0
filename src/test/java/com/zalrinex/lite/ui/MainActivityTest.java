/*
 * Drives MainActivity through Robolectric against a local DevServer fed an edited copy of the seed
 * file. It checks tab and back navigation, push-token upload, offline starts, paging, and what
 * each home row and dynamic card does when tapped. Each test first calls serve, which writes the
 * seed to a temp file, starts the server and points ApiClient's saved server URL at it. Then
 * launch builds the manifest's launcher activity and waits for the home page's first load. Helpers
 * reach into the pager adapter's fragments and the RecyclerView to find bound rows, and they pump
 * the main looper while polling, because server replies are handled there.
 */
package com.zalrinex.lite.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;
import com.zalrinex.lite.R;
import com.zalrinex.lite.data.network.ApiClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import app.personalized.HomeFragment;
import app.profile.ui.ProfileFragment;
import app.storage.DatabaseHelper;
import app.utils.session.SessionUtils;
import devserver.DevServer;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** MainActivity as the manifest starts it, against the replacement server on loopback. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The Robolectric application context, shared by session writes, string lookups and shadow
     * lookups.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Set by every serve call, so after a restart tearDown stops whichever server is current.
     */
    private int port;
    /**
     * Assigned only by launch, so home() and profile() need launch to have run first.
     */
    private MainActivity activity;

    @After
    public void tearDown() {
        // Glide.tearDown drops Glide's singleton, so image loads and caches from one test don't
        // reach the next.
        DevServer.stop(port);
        Glide.tearDown();
    }

    /** The server on a free loopback port with the seed data, changed by change; the app points at it. */
    private void serve(Consumer<JsonObject> change) throws Exception {
        serve(0, change);
    }

    /**
     * Passing the previous port as at brings the server back where it was after DevServer.stop, as
     * the retry and failed-page tests do.
     */
    private void serve(int at, Consumer<JsonObject> change) throws Exception {
        // The path is relative, so the tests need the project root as the working directory.
        JsonObject seed = JsonParser.parseString(Files.readString(Paths.get("stubs/devserver/seed.json"))).getAsJsonObject();
        // change edits the parsed tree in place before it is written, so serve(seed -> { }) serves
        // the seed unchanged.
        change.accept(seed);
        // DevServer.start takes a file path, so the edited tree goes to a fresh temp file and the
        // shared seed on disk is never modified.
        Path data = Files.createTempFile("seed", ".json");
        Files.writeString(data, seed.toString());
        port = DevServer.start(at, data.toString());
        // Saving KEY_SERVER_URL in the session is how the app is pointed at the loopback server,
        // so it must happen before launch for the first fetch to land here.
        SessionUtils.putString(app, ApiClient.KEY_SERVER_URL, "http://127.0.0.1:" + port);
    }

    /** Seed user 1 signs in on the server (a verified phone sign-in) and the session keeps it. */
    private void signIn() throws Exception {
        // The user id that QuestionServer.signIn returns is dropped here.
        QuestionServer.signIn(app, "1711000001");
    }

    /** The manifest's launcher activity, through its whole start, once the first page has landed. */
    private ActivityController<MainActivity> launch() throws Exception {
        // Resets the Facebook SDK's static init flag and starts the manifest's providers, because
        // each test gets a new application while static state lingers.
        QuestionServer.newInstall(app);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Failing here means the manifest's launcher entry no longer names MainActivity.
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        // setup() runs create, start, postCreate, resume and visible, so the home fragment's first
        // fetch is already under way.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        activity = controller.get();
        // The progress bar going GONE counts as the first page having landed, whether it loaded or
        // failed; the offline and empty-stream tests rely on that.
        waitFor(() -> home().progressBar.getVisibility() == View.GONE);
        return controller;
    }

    /**
     * Polls for up to 5000 ms. Each pass idles the main looper so posted callbacks run, checks
     * done, then sleeps 10 ms so network threads can progress. The do-while checks at least once,
     * and an interrupt becomes an AssertionError, so callers need no throws clause.
     */
    private static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 5000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("timed out");
    }

    /**
     * Idles the looper for about 300 ms with no condition, so late callbacks can run before a test
     * asserts that the state held, for example that no second page was appended after a refresh.
     */
    private static void settle() {
        long end = System.currentTimeMillis() + 300;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    private HomeFragment home() {
        // Index 0 of the adapter's fragments is the home page; the cast fails if that order
        // changes.
        return (HomeFragment) ((MainActivity.MainPagerAdapter) activity.viewPager.getAdapter()).fragments.get(0);
    }

    private ProfileFragment profile() {
        // Index 1 is the profile page, matching the pager item that bottom_nav_profile selects.
        return (ProfileFragment) ((MainActivity.MainPagerAdapter) activity.viewPager.getAdapter()).fragments.get(1);
    }

    /** The bound row at position, scrolled into view. */
    private View row(int position) {
        RecyclerView list = home().getView().findViewById(R.id.question_recycler_view);
        list.scrollToPosition(position);
        // Without this idle the scroll isn't laid out, findViewHolderForAdapterPosition returns
        // null and the itemView read throws.
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private Intent nextStarted() {
        // Each call consumes one recorded start and returns null when none is left, so calls must
        // follow the order in which clicks started activities.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Builds a text dynamic card whose title equals its type, so a row's title shows which card it
     * is. kv is read as alternating keys and values and must have even length. A pair can override
     * a default, as response_type does in the unknown-type test.
     */
    private static JsonObject card(int id, String type, Object... kv) {
        JsonObject card = new JsonObject();
        card.addProperty("response_type", "dynamic_card");
        card.addProperty("card_id", id);
        card.addProperty("card_type", "text");
        card.addProperty("type", type);
        card.addProperty("title", type);
        card.addProperty("subtitle", "");
        card.addProperty("action_text", "Open");
        // String.valueOf stores every value as a JSON string, so card(1, "see_question",
        // "question_id", 104) adds question_id "104".
        for (int i = 0; i < kv.length; i += 2) card.addProperty((String) kv[i], String.valueOf(kv[i + 1]));
        return card;
    }

    /** In the stopped server's place, one that answers every request with HTTP 500. */
    private static void cards(JsonObject seed, JsonObject... cards) {
        // Replaces the seed's dynamic_cards with exactly these cards in order; called with none,
        // the stream has no cards at all.
        JsonArray list = new JsonArray();
        for (JsonObject c : cards) list.add(c);
        seed.add("dynamic_cards", list);
    }

    @Test
    public void pagesFollowTheBottomNavigationAndBack() throws Exception {
        serve(seed -> { });
        launch();
        BottomNavigationView navigation = activity.findViewById(R.id.bottom_navigation);
        // Selecting the profile tab moves the pager to item 1, and moving the pager back reselects
        // the home tab, so the two stay in sync both ways.
        navigation.setSelectedItemId(R.id.bottom_nav_profile);
        assertEquals(1, activity.viewPager.getCurrentItem());
        activity.viewPager.setCurrentItem(0);
        assertEquals(R.id.bottom_nav_home, navigation.getSelectedItemId());

        activity.viewPager.setCurrentItem(1);
        // Back from page 1 returns to page 0 instead of finishing.
        activity.onBackPressed();
        assertEquals(0, activity.viewPager.getCurrentItem());
        assertEquals(R.id.bottom_nav_home, navigation.getSelectedItemId());
        assertFalse(activity.isFinishing());

        // The first back on home only shows the press-again toast. Idling 4 s lets that window
        // lapse, so the next back only re-arms it and the one after finishes.
        activity.onBackPressed();
        assertEquals(app.getString(R.string.press_again_to_exit), ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(4, TimeUnit.SECONDS);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void startUploadsThePushTokenAndListensForPushesUntilDestroyed() throws Exception {
        serve(seed -> { });
        signIn();
        // Cleared before launch and found true after destroy, so destroy is what sets
        // keyNewSession.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("keyNewSession", false).apply();
        ActivityController<MainActivity> controller = launch();
        // Launching as a signed-in user leaves 5 in keyPremiumChatNotiCount.
        assertEquals(5, SessionUtils.getInt(app, "keyPremiumChatNotiCount"));

        // Signs in again over raw HTTP and checks that the returned user carries this device's
        // Firebase token as gcm_id, which shows that start uploaded it.
        String token = FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken();
        Request relogin = new Request.Builder().url("http://127.0.0.1:" + port + "/login/phone?phone=1711000001")
                .header("access-token", "fbauth:1711000001").post(RequestBody.create(new byte[0])).build();
        String user = new OkHttpClient().newCall(relogin).execute().body().string();
        assertTrue(user, user.contains("\"gcm_id\":\"" + token + "\""));

        // Pause and stop without destroy: the broadcast below shows the receiver stays registered
        // while the activity is stopped.
        controller.pause().stop();
        SessionUtils.setString(app, "keyAnsweredNotiCounter", "2");
        // With keyAnsweredNotiCounter at "2", this broadcast makes the profile's answered badge
        // visible once the looper delivers it.
        app.sendBroadcast(new Intent("android.intent.action.MAIN").putExtra("call_noti_answered", "call_noti_answered"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, profile().answeredBadge.getVisibility());

        controller.destroy();
        // After destroy no receiver matches the MAIN action, so destroy unregisters it.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("android.intent.action.MAIN")).isEmpty());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("keyNewSession", false));
    }

    @Test
    public void offlineStartShowsTheToastAndTheNoInternetState() throws Exception {
        serve(seed -> { });
        // The server still runs; only the connectivity check reports offline, so the toast and
        // empty state come from that check.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        launch();
        assertEquals(app.getString(R.string.check_internet_connection), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, home().emptyStateLayout.getVisibility());
        assertEquals(app.getString(R.string.no_internet_connected), home().titleTextView.getText().toString());
    }

    @Test
    public void firstPageShowsQuestionAndDynamicCards() throws Exception {
        serve(seed -> { });
        launch();
        // The seed's first page gives 8 items: item 0 is a dynamic card and item 2 is question
        // 106.
        assertEquals(8, home().adapter.items.size());
        assertEquals("dynamic_card", home().adapter.items.get(0).getResponse_type());
        assertEquals(106, home().adapter.items.get(2).getQuestion_id());
        assertEquals("Invite your friends", ((TextView) row(0).findViewById(R.id.tvTitle)).getText().toString());
        // Glide loads the card image asynchronously, so this polls until row 1's image has a
        // drawable.
        waitFor(() -> ((ImageView) row(1).findViewById(R.id.imgDynamic)).getDrawable() != null);
        assertEquals(View.GONE, home().emptyStateLayout.getVisibility());
    }

    @Test
    public void emptyStreamOffersAskingAndAFailedOneARetry() throws Exception {
        serve(seed -> {
            // No cards and no questions: the empty state reads "no question found", and its button
            // sends a guest to LoginActivity tagged keyChatBot.
            cards(seed);
            seed.add("questions", new JsonArray());
        });
        launch();
        assertEquals(app.getString(R.string.no_question_found), home().titleTextView.getText().toString());
        home().actionButton.performClick();
        Intent login = nextStarted();
        assertEquals("com.zalrinex.lite.ui.login.LoginActivity", login.getComponent().getClassName());
        assertEquals("keyChatBot", login.getStringExtra("keyLastOpenPage"));

        // Stopping the server and forcing a fetch makes the load fail, which turns the empty-state
        // button into "try again".
        DevServer.stop(port);
        home().fetchData(true);
        waitFor(() -> home().actionButton.getText().toString().equals(app.getString(R.string.try_again)));
        // Back on the old port, a click on the retry button reloads the full 8 items and hides the
        // empty state.
        serve(port, seed -> { });
        home().actionButton.performClick();
        waitFor(() -> home().adapter.items.size() == 8);
        assertEquals(View.GONE, home().emptyStateLayout.getVisibility());
    }

    @Test
    public void refreshReplacesTheFirstPageAndScrollingLoadsTheNext() throws Exception {
        // With page_size 4 the first page holds 6 items and the second brings the list to 8, with
        // question 102 at index 6.
        serve(seed -> seed.getAsJsonObject("settings").addProperty("page_size", 4));
        launch();
        assertEquals(6, home().adapter.items.size());
        // Binding the last row triggers the next page. A null item is the loading footer, so the
        // wait needs size 8 with no null left.
        row(5);
        waitFor(() -> home().adapter.items.size() == 8 && !home().adapter.items.contains(null));
        assertEquals(102, home().adapter.items.get(6).getQuestion_id());

        // A pull replaces the list with the first page again, so the size falls back to 6; settle
        // then confirms no next page was appended and index 2 is again 106.
        QuestionServer.pull(home().swipeRefreshLayout);
        waitFor(() -> home().adapter.items.size() == 6);
        settle();
        assertEquals(6, home().adapter.items.size());
        assertEquals(106, home().adapter.items.get(2).getQuestion_id());
    }

    @Test
    public void questionCardOpensTheAnswerTheDoctorAndTheShareSheet() throws Exception {
        serve(seed -> { });
        launch();
        // A tap on the question row opens AnswerActivity with the id passed as the string "106".
        row(2).performClick();
        Intent answer = nextStarted();
        assertEquals("com.zalrinex.lite.ui.answer.AnswerActivity", answer.getComponent().getClassName());
        assertEquals("106", answer.getStringExtra("keyQuestionId"));

        row(2).findViewById(R.id.imgDoctorIcon).performClick();
        Intent doctor = nextStarted();
        assertEquals("com.zalrinex.lite.ui.webview.WebviewActivity", doctor.getComponent().getClassName());
        assertEquals("https://service.example/expert/profile/2", doctor.getStringExtra("url"));

        // Share opens a chooser; the id is checked in the wrapped intent's EXTRA_TEXT.
        row(2).findViewById(R.id.linShareLayout).performClick();
        Intent share = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains("106"));
    }

    @Test
    public void savingAQuestionNeedsSignInAndReachesTheServer() throws Exception {
        serve(seed -> { });
        launch();
        // As a guest the more-options icon only toasts and opens no popup; after sign-in the
        // popup's save button posts to the server and the success toast arrives asynchronously.
        row(2).findViewById(R.id.imgMoreOptions).performClick();
        assertEquals(app.getString(R.string.please_sign_in), ShadowToast.getTextOfLatestToast());

        signIn();
        row(2).findViewById(R.id.imgMoreOptions).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.linBtnSave).performClick();
        waitFor(() -> app.getString(R.string.question_saved_successfully).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void dynamicCardsCloseHideAndSaveToTheProfile() throws Exception {
        serve(seed -> cards(seed, card(401, "invite"), card(402, "others_no_action"), card(403, "open_webview")));
        signIn();
        launch();
        // imgCancel removes card 401 and imgCancel1 removes 402. After settle and a forced fetch,
        // 403 is still first, so both dismissals outlast a reload.
        row(0).findViewById(R.id.imgCancel).performClick();
        assertEquals(402, home().adapter.items.get(0).getCard_id());
        row(0).findViewById(R.id.imgCancel1).performClick();
        assertEquals(403, home().adapter.items.get(0).getCard_id());
        settle();
        home().fetchData(true);
        waitFor(() -> home().adapter.items.get(0).getCard_id() == 403);

        // The save icon stores card 403 in the local database, sets keyContentSavedCounter to "1",
        // moves the pager to the profile page and shows its saved-tips badge.
        row(0).findViewById(R.id.imgSaveCard).performClick();
        assertTrue(DatabaseHelper.getInstance(app).isCardSaved("403"));
        assertEquals("1", SessionUtils.getString(app, "keyContentSavedCounter"));
        assertEquals(1, activity.viewPager.getCurrentItem());
        assertEquals(View.VISIBLE, profile().savedTipsBadge.getVisibility());
    }

    @Test
    public void tappedDynamicCardsFollowTheirRoutes() throws Exception {
        serve(seed -> cards(seed, card(1, "see_question", "question_id", 104),
                card(2, "article_details", "article_id", 201),
                card(3, "ask"),
                card(4, "video", "page_url", "https://video.example/v"),
                card(5, "tips_of_the_day", "open_page", 0, "page_url", "https://tips.example/t"),
                card(6, "open_activity", "activity_name", MainActivity.class.getName())));
        launch();
        // Row i is routes[i]: class name, extra key, expected value. A null class compares the
        // started intent's data string, and a null key checks the class only.
        String[][] routes = {{"com.zalrinex.lite.ui.answer.AnswerActivity", "keyQuestionId", "104"},
                {"com.zalrinex.lite.ui.ArticleDetailsActivityFromNotification", "article_id", "201"},
                {"com.zalrinex.lite.ui.login.LoginActivity", "keyLastOpenPage", "keyAsqQuestion"},
                {null, null, "https://video.example/v"},
                {"com.zalrinex.lite.ui.webview.WebviewActivity", "url", "https://tips.example/t"},
                {MainActivity.class.getName(), null, null}};
        for (int i = 0; i < routes.length; i++) {
            // Each click's start is popped before the next, so the routes can't be checked out of
            // order.
            row(i).findViewById(R.id.tvAction).performClick();
            Intent started = nextStarted();
            if (routes[i][0] == null) {
                assertEquals(routes[i][2], started.getDataString());
            } else {
                assertEquals(routes[i][0], started.getComponent().getClassName());
                if (routes[i][1] != null) assertEquals(routes[i][2], started.getStringExtra(routes[i][1]));
            }
        }
    }

    @Test
    public void updateCardsOpenTheUpdateDialogsWhoseUpdateOpensTheStore() throws Exception {
        serve(seed -> cards(seed, card(1, "update", "update_type", "optional"), card(2, "update", "update_type", "must")));
        launch();
        row(0).findViewById(R.id.tvAction).performClick();
        // Declining the optional update closes its dialog and starts nothing; a second tap opens a
        // fresh dialog, whose positive button opens the store listing.
        Dialog optional = ShadowDialog.getLatestDialog();
        optional.findViewById(R.id.linBtnNegative).performClick();
        assertFalse(optional.isShowing());
        assertNull(nextStarted());
        row(0).findViewById(R.id.tvAction).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.linBtnPositive).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.zalrinex.lite", nextStarted().getDataString());

        // The must-update dialog's positive button opens the store in a new task and finishes the
        // activity.
        row(1).findViewById(R.id.tvAction).performClick();
        Dialog must = ShadowDialog.getLatestDialog();
        assertNotNull(must.findViewById(R.id.linBtnPositive));
        must.findViewById(R.id.linBtnPositive).performClick();
        Intent store = nextStarted();
        assertEquals("https://play.google.com/store/apps/details?id=com.zalrinex.lite", store.getDataString());
        assertTrue((store.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void scrollingToTheEndOfflineLetsTheNextPageLoadOnceOnlineAndAnEmptyLastPageKeepsTheRows() throws Exception {
        serve(seed -> seed.getAsJsonObject("settings").addProperty("page_size", 4));
        launch();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The real NetworkInfo is kept so the test can go back online later.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        // Reaching the end offline only toasts. Going back online and scrolling up then down again
        // makes the end reachable anew, and the second page arrives.
        row(5);
        assertEquals(app.getString(R.string.check_internet_connection), ShadowToast.getTextOfLatestToast());
        shadowOf(cm).setActiveNetworkInfo(online);
        row(0);
        row(5);
        waitFor(() -> home().adapter.items.size() == 8 && !home().adapter.items.contains(null));

        // Offline at the true end, position 7, nothing is requested and the size stays 8.
        shadowOf(cm).setActiveNetworkInfo(null);
        row(0);
        ((RecyclerView) home().getView().findViewById(R.id.question_recycler_view)).scrollToPosition(7);
        settle();
        assertEquals(8, home().adapter.items.size());
        // Back online, the end requests a page the server has empty; once the footer goes, the
        // rows stay at 8 and the empty state stays hidden.
        shadowOf(cm).setActiveNetworkInfo(online);
        row(0);
        row(7);
        waitFor(() -> !home().adapter.items.contains(null));
        settle();
        assertEquals(8, home().adapter.items.size());
        assertEquals(View.GONE, home().emptyStateLayout.getVisibility());
    }

    @Test
    public void aNextPageTheServerFailsDropsItsFooterAndTheNextScrollAsksAgain() throws Exception {
        serve(seed -> seed.getAsJsonObject("settings").addProperty("page_size", 4));
        launch();
        // The 500-only server binds the same port, so the saved URL reaches it. The finally block
        // frees the port even if the wait times out, so serve can bind it again.
        DevServer.stop(port);
        HttpServer failing = QuestionServer.failing(port);
        try {
            row(5);
            waitFor(() -> !home().adapter.items.contains(null));
        } finally {
            failing.stop(0);
        }
        // The failed page adds no rows and its footer is removed, leaving 6.
        assertEquals(6, home().adapter.items.size());

        // With the real server back, scrolling up and down again sends a new request that now
        // succeeds.
        serve(port, seed -> seed.getAsJsonObject("settings").addProperty("page_size", 4));
        row(0);
        row(5);
        waitFor(() -> home().adapter.items.size() > 6 && !home().adapter.items.contains(null));
    }

    @Test
    public void anItemOfAnUnknownTypeTakesNoRoomAndTheRestShows() throws Exception {
        // Card 401 has response_type poll. Its row takes zero height, while card 402 shows as row
        // 1 and the count is still 8.
        serve(seed -> cards(seed, card(401, "invite", "response_type", "poll"), card(402, "invite")));
        launch();
        assertEquals(8, home().adapter.items.size());
        assertEquals(0, row(0).getHeight());
        assertEquals("invite", ((TextView) row(1).findViewById(R.id.tvTitle)).getText().toString());
    }

    @Test
    public void offlineUpdateKeepsTheMustUpdateDialog() throws Exception {
        serve(seed -> cards(seed, card(1, "update", "update_type", "must")));
        launch();
        row(0).findViewById(R.id.tvAction).performClick();
        Dialog must = ShadowDialog.getLatestDialog();
        // Going offline after the must-update dialog is up: the positive button only toasts, the
        // dialog stays, nothing starts and the activity keeps running.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        must.findViewById(R.id.linBtnPositive).performClick();
        assertEquals(app.getString(R.string.check_internet_connection), ShadowToast.getTextOfLatestToast());
        assertTrue(must.isShowing());
        assertNull(nextStarted());
        assertFalse(activity.isFinishing());
    }
}
