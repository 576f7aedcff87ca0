/*
 * Checks the screen listing saved home-stream cards and saved pushes, which shows both kinds in
 * one RecyclerView, newest first, under a count label. Each test starts from a new DatabaseHelper
 * and seeds rows straight through saveCard and savePush, in the form the feed and the push service
 * write them. It then builds the activity and idles the main looper so the load has run before
 * asserting. One test runs the whole path from the home feed's save button through the profile
 * entry against a dev server.
 */
package com.zalrinex.lite.ui.savedcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zalrinex.lite.R;
import com.zalrinex.lite.data.network.ApiClient;
import com.zalrinex.lite.ui.ArticleDetailsActivityFromNotification;
import com.zalrinex.lite.ui.MainActivity;
import com.zalrinex.lite.ui.QuestionServer;
import com.zalrinex.lite.ui.webview.WebviewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


import app.personalized.HomeFragment;
import app.profile.ui.ProfileFragment;
import app.storage.DatabaseHelper;
import app.utils.session.SessionUtils;
import devserver.DevServer;

@RunWith(RobolectricTestRunner.class)
public class ViewSavedCardAndPushActivityTest {

    private DatabaseHelper db;

    @Before
    public void freshStore() {
        // Clearing the static singleton forces getInstance to build a helper on this test's
        // application and not reuse one from an earlier test.
        DatabaseHelper.instance = null;
        db = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
    }

    /** A home-stream card as the feed's save button writes it. */
    private void saveCard(String cardId, String type, String cardType, String articleId) {
        // Only the card id, title, type, card type and article id vary. The type decides which
        // screen a tap opens, as the tapping test shows with "article_details".
        db.saveCard("7", cardId, "Tip " + cardId, "Read more", "Open", type, cardType, "1", "1", "55", articleId,
                null, null, "http://127.0.0.1/files/card.png", "http://127.0.0.1/page", null, "0", "0", null, null,
                "0", "dynamic_card", "2024-05-01", null, null);
    }

    /** A custom push as the push service stores it. */
    private void savePush(String notiTask, String pageUrl) {
        savePush(notiTask, pageUrl, null);
    }

    private void savePush(String notiTask, String pageUrl, String imageUrl) {
        // Every push saved here has the same title, "Weekly tip", and an HTML body. Only the task,
        // page URL and image URL vary.
        db.savePush("7", "55", "201", imageUrl, pageUrl, "custom", notiTask, "9", "0", "", "", "",
                "Weekly tip", "<b>Drink</b> water", "Details", "0", "", "");
    }

    private ViewSavedCardAndPushActivity open() {
        ViewSavedCardAndPushActivity activity = Robolectric.buildActivity(ViewSavedCardAndPushActivity.class).setup().get();
        // The saved rows reach the list through work posted to the main looper, so it is idled
        // before any row or count is read.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static View row(ViewSavedCardAndPushActivity a, int position, int id) {
        return a.savedCardRecyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static String count(ViewSavedCardAndPushActivity a) {
        return ((TextView) a.findViewById(R.id.saveCountTV)).getText().toString();
    }

    /** Saved from the home stream of MainActivity as the manifest starts it, then opened from the profile. */
    @Test
    public void showsTheSavedRowsNewestFirstWithTheirCount() throws Exception {
        // This saved push plus the card saved from the feed below should give a count of 2.
        savePush("url", "http://127.0.0.1/tips");
        Application app = RuntimeEnvironment.getApplication();
        // The server starts on the port it returns. That port is written as the app's server URL
        // before MainActivity is built, so the feed loads from it.
        int port = DevServer.start(0, "stubs/devserver/seed.json");
        try {
            SessionUtils.putString(app, ApiClient.KEY_SERVER_URL, "http://127.0.0.1:" + port);
            QuestionServer.newInstall(app);
            MainActivity main = Robolectric.buildActivity(MainActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
            MainActivity.MainPagerAdapter pages = (MainActivity.MainPagerAdapter) main.viewPager.getAdapter();
            HomeFragment home = (HomeFragment) pages.fragments.get(0);
            // Waits up to about 5 seconds (500 × 10 ms) for the home feed's progress bar to go,
            // then idles once more so the loaded cards are bound.
            for (int i = 0; i < 500 && home.progressBar.getVisibility() != View.GONE; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            shadowOf(Looper.getMainLooper()).idle();
            ((RecyclerView) home.getView().findViewById(R.id.question_recycler_view)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgSaveCard).performClick();
            ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.bottom_nav_profile);
            ((ProfileFragment) pages.fragments.get(1)).savedTipsLayout.performClick();
            // The profile's saved-tips entry is expected to start this screen. Its intent is
            // reused to build the activity as the app would.
            Intent saved = shadowOf(main).getNextStartedActivity();
            assertEquals(ViewSavedCardAndPushActivity.class.getName(), saved.getComponent().getClassName());
            ViewSavedCardAndPushActivity activity = Robolectric.buildActivity(ViewSavedCardAndPushActivity.class, saved).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            // The card saved from the feed comes after the push, so it is row 0 and the push is
            // row 1.
            assertEquals("2", count(activity));
            assertEquals(View.GONE, activity.findViewById(R.id.linWarning).getVisibility());
            assertEquals("Invite your friends", ((TextView) row(activity, 0, R.id.cardTitleTV)).getText().toString());
            assertEquals("Weekly tip", ((TextView) row(activity, 1, R.id.pushTitleTV)).getText().toString());
            // The stored body "<b>Drink</b> water" has to show as plain "Drink water", so the
            // markup is rendered and not shown raw.
            assertEquals("Drink water", ((TextView) row(activity, 1, R.id.pushSubTitleTV)).getText().toString());
        } finally {
            DevServer.stop(port);
            // Stopping the server and tearing down Glide keep its port and any image loads from
            // carrying into later tests.
            Glide.tearDown();
        }
    }

    @Test
    public void nothingSavedShowsTheWarning() {
        ViewSavedCardAndPushActivity activity = open();
        assertEquals("0", count(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linWarning).getVisibility());
        assertEquals(activity.getString(R.string.no_data_found), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deletingRemovesTheRowFromStoreListAndCount() {
        saveCard("31", "see_question", "text", "0");
        savePush("url", "http://127.0.0.1/tips");
        ViewSavedCardAndPushActivity activity = open();
        // The card was saved before the push, so it sits at row 1 under the newer push.
        assertEquals("Tip 31", ((TextView) row(activity, 1, R.id.cardTitleTV)).getText().toString());

        row(activity, 1, R.id.imgDeleteCard).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getAllPushCards counts both kinds here, 2 falling to 1, so the delete has to reach the
        // store and not only the adapter.
        assertEquals(1, db.getAllPushCards().size());
        assertEquals(1, activity.savedCardRecyclerView.getAdapter().getItemCount());
        assertEquals("1", count(activity));

        row(activity, 0, R.id.imgDeletePush).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, db.getAllPushCards().size());
        assertEquals("0", count(activity));
        // Removing the last row drops the count to "0" and brings back the empty warning.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linWarning).getVisibility());
    }

    @Test
    public void aRecycledPushRowShowsTheImageOfTheNextPush() {
        savePush("url", "http://127.0.0.1/tips", "http://127.0.0.1/files/card.png");
        // The second push has no image and is newer, so it binds to row 0 with its image hidden.
        savePush("url", "http://127.0.0.1/tips");
        ViewSavedCardAndPushActivity activity = open();
        assertEquals(View.GONE, row(activity, 0, R.id.pushImageIV).getVisibility());

        RecyclerView.ViewHolder holder = activity.savedCardRecyclerView.findViewHolderForAdapterPosition(0);
        // Rebinding that same holder to the push that has an image must show the view again, so
        // binding has to set the image visibility both ways.
        activity.savedCardRecyclerView.getAdapter().onBindViewHolder(holder, 1);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.pushImageIV).getVisibility());
    }

    @Test
    public void tappingASavedCardOpensItsScreenOrSaysOffline() {
        saveCard("31", "article_details", "image", "201");
        ViewSavedCardAndPushActivity activity = open();
        row(activity, 0, R.id.cardImageIV).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArticleDetailsActivityFromNotification.class.getName(), started.getComponent().getClassName());
        assertEquals("201", started.getStringExtra("article_id"));

        // Once offline, the same tap must start nothing and only show the no-internet toast.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        row(activity, 0, R.id.cardImageIV).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.no_internet_connected), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tappingASavedPushFollowsItsTask() {
        savePush("url", "http://127.0.0.1/tips");
        ViewSavedCardAndPushActivity activity = open();
        // The static flag is cleared so that, after the web page, the tap is also expected to
        // start MainActivity.
        MainActivity.isStarted = false;
        row(activity, 0, R.id.detailsBTN).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1/tips", web.getStringExtra("url"));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
