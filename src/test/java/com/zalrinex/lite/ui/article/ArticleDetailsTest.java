/*
 * Drives the article detail screen under Robolectric. The screen is built from the same intent
 * extras a suggested article carries, and the test checks that the title, body and update time
 * render with their HTML tags removed. Tapping share starts a chooser that wraps a send intent
 * ending in the article's path, and tapping back finishes the screen. With no active network,
 * share shows a toast and starts nothing; each test builds its own activity through open().
 */
package com.zalrinex.lite.ui.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.facebook.internal.FacebookInitProvider;
import com.zalrinex.lite.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ArticleDetailsTest {

    /** The platform starts the manifest's providers with the app; Robolectric only on request. */
    @Before
    public void startProviders() {
        // Runs before every test, so the provider exists before open() builds the activity.
        Robolectric.setupContentProvider(FacebookInitProvider.class, "com.zalrinex.lite.FacebookInitProvider");
    }

    /** Opened as AnswerActivity opens a suggested article. */
    private ArticleDetails open() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(context, ArticleDetails.class)
                .putExtra("keyArticleId", "201")
                .putExtra("extraImage", "")
                .putExtra("extraTitle", "Eating <b>well</b>")
                .putExtra("extraBody", "<p>Small, frequent meals.</p>")
                .putExtra("updated", "2024-04-20 10:00:00")
                .putExtra("extraCategory", "");
        // setup() takes the activity through create, start and resume, so its views are bound and
        // their click listeners set before the tests tap them.
        return Robolectric.buildActivity(ArticleDetails.class, intent).setup().get();
    }

    @Test
    public void showsTheArticleFromTheExtrasSharesItAndGoesBack() {
        ArticleDetails activity = open();
        // The title extra holds markup, so matching the plain "Eating well" shows it is rendered
        // as HTML rather than shown raw.
        assertEquals("Eating well", ((TextView) activity.findViewById(R.id.head)).getText().toString());
        // trim() lets the check ignore whitespace that rendering the paragraph tag may add around
        // the text.
        assertEquals("Small, frequent meals.", ((TextView) activity.findViewById(R.id.description)).getText().toString().trim());
        assertEquals("2024-04-20 10:00:00", ((TextView) activity.findViewById(R.id.updated)).getText().toString());

        activity.findViewById(R.id.relShare).performClick();
        // The started intent is the chooser; the send intent it offers sits in its EXTRA_INTENT
        // extra.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Only the suffix is checked: "201" is the article id put in the extras.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("/article/201"));

        activity.findViewById(R.id.backIcon).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sharingOfflineShowsTheMessageInstead() {
        ArticleDetails activity = open();
        // A null active network makes the screen treat the device as offline; it is set after
        // open() and before the share tap.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity.findViewById(R.id.relShare).performClick();
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.check_internet_connection), ShadowToast.getTextOfLatestToast());
    }
}
