/*
 * Robolectric tests of ProfileFragment as the second page of MainActivity's pager. Each test seeds
 * the session through server.signIn and SessionUtils, launches the activity, and checks the
 * fragment's views, the session values it writes and the intents it starts. Posted main-thread
 * work runs when the test idles the main looper. Network replies arrive later, so waitFor polls,
 * idling the looper each time, until the expected text or intent appears.
 */
package app.profile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.zalrinex.lite.R;
import com.zalrinex.lite.data.network.ApiClient;
import com.zalrinex.lite.ui.MainActivity;
import com.zalrinex.lite.ui.QuestionServer;
import com.zalrinex.lite.ui.chatbot.ChatbotActivity;
import com.zalrinex.lite.ui.login.LoginActivity;
import com.zalrinex.lite.ui.savedcard.ViewSavedCardAndPushActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import app.utils.session.SessionUtils;

/** The profile page of MainActivity as the manifest starts it, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {

    @Rule
    public final QuestionServer server = new QuestionServer();
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity activity;

    @After
    public void tearDownGlide() {
        // Clears Glide's global instance so the next test does not reuse one built during this
        // test.
        Glide.tearDown();
    }

    private ProfileFragment launch() throws Exception {
        // setup() takes the activity through create, start, resume and visible; the package's
        // launch intent starts it the way the launcher would.
        activity = Robolectric.buildActivity(MainActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        // Runs fragment transactions and other posted work so the pager's fragments have views
        // before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        // Index 1 of the adapter's fragment list is the profile page.
        return (ProfileFragment) ((MainActivity.MainPagerAdapter) activity.viewPager.getAdapter()).fragments.get(1);
    }

    /**
     * Polls up to 500 times, 10 ms apart, about five seconds in all, idling the main looper each
     * round so results posted from network threads are delivered; the final assertion fails with
     * "timed out" if the condition never held.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private Intent clicked(View view) {
        view.performClick();
        // getNextStartedActivity removes the next queued intent and returns null when none is
        // queued, which is how a click that opens nothing is detected.
        return shadowOf(app).getNextStartedActivity();
    }

    private static String text(android.widget.TextView view) {
        return view.getText().toString();
    }

    @Test
    public void guestSeesTheLoginWarningAndIsSentToLogin() throws Exception {
        ProfileFragment profile = launch();
        // With no sign-in the guest warning shows, and both the login link and the ask button lead
        // to login, each naming the page to return to.
        assertEquals(View.VISIBLE, profile.getView().findViewById(R.id.layoutLoginWarning).getVisibility());
        Intent login = clicked(profile.getView().findViewById(R.id.tvLogin));
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("keyMyProfile", login.getStringExtra("keyLastOpenPage"));
        assertEquals("keyAsqQuestion", clicked(profile.fabAsk).getStringExtra("keyLastOpenPage"));
    }

    @Test
    public void signedInProfileShowsIdCountsAndPlanAndReloadsWhenShown() throws Exception {
        server.signIn("1711000001"); // seed user 1: 3 questions, 1 pending
        // A premium flag of 1 selects the paid-plan message checked below.
        SessionUtils.putInt(app, "KeyIsPremium", 1);
        ProfileFragment profile = launch();
        // The count comes from the server after launch, so the test waits for it instead of
        // reading it at once.
        waitFor(() -> text(profile.totalButton).equals("3"));
        assertEquals("User ID: 1", text(profile.userIdText));
        assertEquals("1", text(profile.pendingButton));
        assertEquals(app.getString(R.string.you_are_using_maya_apa_plus), text(profile.lastText));
        // The fetched total is also stored in the session, which is where the offline test's
        // counts come from.
        assertEquals("3", SessionUtils.getString(app, "keyUserStatusTotalAskedQuestion"));
        assertEquals(1, SessionUtils.getInt(app, "KeyIsPremium"));

        // Posting a question directly through the API raises the server's total to 4 and its
        // pending count to 2 without going through the fragment.
        ApiClient.getApiClient(app, "https://api.example/service/api/v3/").getApi()
                .askQuestion("1", "Is this rash serious?", "", 2, "app", "text", "", "", "maya_lite").execute();
        // Selecting page 1 must make the fragment fetch again; otherwise the counts stay at 3 and
        // 1 and waitFor times out.
        activity.viewPager.setCurrentItem(1);
        waitFor(() -> text(profile.totalButton).equals("4"));
        assertEquals("2", text(profile.pendingButton));
    }

    @Test
    public void offlineProfileShowsTheCachedCounts() throws Exception {
        server.signIn("1711000001");
        SessionUtils.setString(app, "keyUserStatusTotalAskedQuestion", "7");
        SessionUtils.setString(app, "keyUserStatusTotalPendingQuestion", "2");
        // A null active network makes the device look offline, so the fragment must show the
        // stored counts; no premium flag is set, hence the free-plan text.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ProfileFragment profile = launch();
        // There is no waitFor: the stored values are expected on screen as soon as launch returns.
        assertEquals("7", text(profile.totalButton));
        assertEquals("2", text(profile.pendingButton));
        assertEquals(app.getString(R.string.you_are_using_maya_apa_free), text(profile.lastText));
    }

    @Test
    public void badgesFollowTheCountersAndClearWhenOpened() throws Exception {
        server.signIn("1711000001");
        // Any counter above zero shows its badge: 2 answered shows both answered badges, and 11
        // saved shows the saved-tips badge.
        SessionUtils.setString(app, "keyAnsweredNotiCounter", "2");
        SessionUtils.setString(app, "keyContentSavedCounter", "11");
        ProfileFragment profile = launch();
        assertEquals(View.VISIBLE, profile.answeredBadge.getVisibility());
        assertEquals(View.VISIBLE, profile.answeredTopBadge.getVisibility());
        assertEquals(View.VISIBLE, profile.savedTipsBadge.getVisibility());

        // Opening the answered list resets the stored counter to "0", and updateAnsweredBadge then
        // hides the badge; the saved-tips pair below works the same way.
        profile.answeredLayout.performClick();
        profile.updateAnsweredBadge();
        assertEquals(View.GONE, profile.answeredBadge.getVisibility());
        assertEquals("0", SessionUtils.getString(app, "keyAnsweredNotiCounter"));
        profile.savedTipsLayout.performClick();
        profile.updateSavedBadge();
        assertEquals(View.GONE, profile.savedTipsBadge.getVisibility());
    }

    @Test
    public void buttonsOpenTheirScreens() throws Exception {
        server.signIn("1711000001");
        ProfileFragment profile = launch();
        assertEquals(ChatbotActivity.class.getName(), clicked(profile.fabAsk).getComponent().getClassName());
        Intent answered = clicked(profile.totalButton);
        assertEquals("com.zalrinex.lite.ui.myquestion.MyQuestionActivity", answered.getComponent().getClassName());
        // The status extra tells the lists apart: "1" for the total button, "0" for pending.
        assertEquals("1", answered.getStringExtra("status"));
        assertEquals("0", clicked(profile.pendingTopLayout).getStringExtra("status"));
        assertEquals(ViewSavedCardAndPushActivity.class.getName(), clicked(profile.savedTipsLayout).getComponent().getClassName());
        assertEquals("com.zalrinex.lite.ui.help.UnAnsweredQuestionsActivity", clicked(profile.helpUserLayout).getComponent().getClassName());

        // Once offline, the help-users click shows a toast and starts nothing, so clicked returns
        // null.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertNull(clicked(profile.helpUserLayout));
        assertEquals(app.getString(R.string.check_internet_connection), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoutSignsOutOnTheServerAndRestartsAsGuest() throws Exception {
        server.signIn("1711000001");
        String token = SessionUtils.getString(app, "keyAccessToken");
        ProfileFragment profile = launch();
        // Drops intents queued during launch, so the peek below waits only for the restart that
        // logout starts.
        shadowOf(app).clearNextStartedActivities();
        Toolbar toolbar = profile.getView().findViewById(R.id.toolbar);
        // The logout item is triggered through the toolbar's menu directly, without tapping a
        // view.
        toolbar.getMenu().performIdentifierAction(R.id.action_logout, 0);
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);

        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // NEW_TASK together with CLEAR_TASK replaces the whole task, so no signed-in screen stays
        // behind the restarted activity.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());
        assertFalse(SessionUtils.isLoggedIn(app));
        // the server dropped the token: a write with it is refused
        SessionUtils.putString(app, "keyAccessToken", token);
        assertEquals(401, ApiClient.getApiClient(app, "https://api.example/service/api/v3/").getApi()
                .askQuestion("1", "Still signed in?", "", 2, "app", "text", "", "", "maya_lite").execute().body().error_code);
    }

    @Test
    public void logoutStillSignsOutWhenTheScreenIsGoneBeforeTheReply() throws Exception {
        server.signIn("1711000001");
        // The controller is kept, unlike in launch, so the activity can be destroyed while the
        // request is in flight.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        ProfileFragment profile = (ProfileFragment) ((MainActivity.MainPagerAdapter) activity.viewPager.getAdapter()).fragments.get(1);
        shadowOf(app).clearNextStartedActivities();
        Toolbar toolbar = profile.getView().findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.action_logout, 0);
        // the screen goes before the reply lands
        controller.pause().stop().destroy();
        // Confirms the fragment is detached, so handling the logout reply cannot depend on its
        // activity.
        assertFalse(profile.isAdded());
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);

        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // The session is still cleared and the app restarted even though the reply reached a
        // destroyed screen.
        assertFalse(SessionUtils.isLoggedIn(app));
    }
}
