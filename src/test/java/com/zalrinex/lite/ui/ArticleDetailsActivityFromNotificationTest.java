/*
 * Drives ArticleDetailsActivityFromNotification, the screen a saved card or push opens, against
 * the QuestionServer rule. That server serves article 201 and has no article 999. The first test
 * covers loading, sharing, recreating and leaving the screen. The second covers the retry layout,
 * reached through no network, an unknown id or a server from QuestionServer.failing whose address
 * replaces the session's server URL. Network results arrive asynchronously, so awaitVisible polls
 * the main looper until the expected layout appears.
 */
package com.zalrinex.lite.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.zalrinex.lite.R;
import com.zalrinex.lite.data.network.ApiClient;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.utils.session.SessionUtils;

@RunWith(RobolectricTestRunner.class)
public class ArticleDetailsActivityFromNotificationTest {

    @Rule
    public final QuestionServer server = new QuestionServer();
    /**
     * Field initializers run in declaration order, so the rule already exists when its context is
     * read here.
     */
    private final Context context = server.context;

    /** Opened as a saved card or push opens it. */
    private ActivityController<ArticleDetailsActivityFromNotification> open(String articleId) {
        Intent intent = new Intent(context, ArticleDetailsActivityFromNotification.class).putExtra("article_id", articleId);
        // setup() runs create, start and resume, so the article request has already been sent when
        // this returns.
        return Robolectric.buildActivity(ArticleDetailsActivityFromNotification.class, intent).setup();
    }

    private static void awaitVisible(View view) throws InterruptedException {
        // The loop gives up after about 5 s (500 tries of 10 ms) without failing; the caller's
        // assertions decide the outcome.
        for (int i = 0; i < 500 && view.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void showsTheFetchedArticleSharesItAndReturnsToTheMainScreen() throws Exception {
        ActivityController<ArticleDetailsActivityFromNotification> controller = open("201");
        ArticleDetailsActivityFromNotification activity = controller.get();
        awaitVisible(activity.fullLayout);
        assertEquals("Eating well in the first trimester", activity.titleView.getText().toString());
        assertTrue(activity.descriptionView.getText().toString().startsWith("Small, frequent meals"));

        activity.findViewById(R.id.relShare).performClick();
        // Share starts a chooser. Its EXTRA_INTENT holds the send intent, whose text ends with the
        // article's path.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("/article/201"));

        // The static flag is cleared before the screen is rebuilt and left.
        MainActivity.isStarted = false;
        controller.recreate();
        // Recreating the activity starts nothing by itself.
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity = controller.get();
        awaitVisible(activity.fullLayout);
        activity.findViewById(R.id.backIcon).performClick();
        controller.pause().stop().destroy();
        // With the flag cleared, going back and destroying the screen ends with MainActivity being
        // started.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offlineOrAnErrorShowsTheRetryWhichReloads() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network makes the screen show the retry layout and the connection toast
        // straight away.
        shadowOf(cm).setActiveNetworkInfo(null);
        ArticleDetailsActivityFromNotification activity = open("201").get();
        assertEquals(View.VISIBLE, activity.tryAgainLayout.getVisibility());
        assertEquals(context.getString(R.string.check_internet_connection), ShadowToast.getTextOfLatestToast());

        // The saved network info is put back, so the retry can reach the server.
        shadowOf(cm).setActiveNetworkInfo(online);
        activity.tryAgainView.performClick();
        awaitVisible(activity.fullLayout);
        assertEquals(View.GONE, activity.tryAgainLayout.getVisibility());

        // An id the server does not have takes the error path: retry layout and the generic error
        // toast.
        ArticleDetailsActivityFromNotification missing = open("999").get();
        awaitVisible(missing.tryAgainLayout);
        assertEquals(context.getString(R.string.something_went_wrong_please_try_again), ShadowToast.getTextOfLatestToast());

        HttpServer failing = QuestionServer.failing(0);
        try {
            SessionUtils.putString(context, ApiClient.KEY_SERVER_URL, "http://127.0.0.1:" + failing.getAddress().getPort());
            // Toasts are cleared so that the toast read next is the one from this screen.
            ShadowToast.reset();
            ArticleDetailsActivityFromNotification failed = open("201").get();
            awaitVisible(failed.tryAgainLayout);
            assertEquals(View.VISIBLE, failed.tryAgainLayout.getVisibility());
            assertEquals(context.getString(R.string.something_went_wrong_please_try_again), ShadowToast.getTextOfLatestToast());
        } finally {
            // The failing server is stopped even when an assertion above throws.
            failing.stop(0);
        }
    }
}
