/*
 * Exercises InviteActivity against the QuestionServer rule, both signed in as seeded user 1 and as
 * a guest. When signed in, the screen loads heading text, an invited count and a promo code. The
 * code is kept in the promoFile preferences so it still shows with the server stopped. A guest
 * sees the Bangla default text, and the invite button sends them to login. Other tests cover copy,
 * the promo tracker event, back, the offline retry path and rotating ad banners read from the
 * local database. The screen fills in asynchronously, so until() polls the main looper for up to
 * about 5 s.
 */
package com.zalrinex.lite.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import com.google.android.gms.analytics.Tracker;
import com.zalrinex.lite.MayaApp;
import com.zalrinex.lite.R;
import com.zalrinex.lite.ui.login.LoginActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.storage.DatabaseHelper;
import app.utils.session.SessionUtils;
import devserver.DevServer;

@RunWith(RobolectricTestRunner.class)
public class InviteActivityTest {

    @Rule
    public final QuestionServer server = new QuestionServer();
    private final Context context = RuntimeEnvironment.getApplication();

    /** Signs in the seeded user 1, whose invite code two other users signed up with. */
    private void signIn() throws Exception {
        // The rule signs in through the server with the phone number of the seeded user.
        server.signIn("1711000001");
    }

    private static void until(BooleanSupplier done) throws InterruptedException {
        // The loop stops at the first success or after 500 tries of 10 ms, without failing on a
        // timeout.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    @Test
    public void signedInUserSeesContentCountAndCodeAndSharesTheLink() throws Exception {
        signIn();
        // the header reads the default preferences' language, the counter the session's
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("language", "en").apply();
        SessionUtils.putString(context, SessionUtils.KEY_LANGUAGE, "en");
        InviteActivity invite = Robolectric.buildActivity(InviteActivity.class).setup().get();
        // Header, counter and code arrive separately, so all three are awaited before anything is
        // asserted.
        until(() -> invite.promoCodeText.length() > 0 && shown(invite.invitedCounterSection) && shown(invite.headerContentSection));

        assertEquals("Invite your friends", invite.heading1.getText().toString());
        assertEquals("When a friend signs up with your code, you both get 50 points.", invite.heading4.getText().toString());
        // The counter shows the two users who signed up with this code.
        assertEquals("2", invite.invitedCounterText.getText().toString());
        assertEquals("RINA42", invite.promoCodeText.getText().toString());
        // The loaded code is also written to the promoFile preferences under promoCode.
        assertEquals("RINA42", context.getSharedPreferences("promoFile", Context.MODE_PRIVATE).getString("promoCode", ""));

        invite.inviteButton.performClick();
        // Invite with a signed-in user opens a chooser around a plain-text share.
        Intent chooser = shadowOf(invite).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        // The expected text includes the trailing space, so the link must be followed by a space
        // inside the message.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://app.example/invite/RINA42 "));

        // the kept code is shown without the server
        DevServer.stop(server.port);
        InviteActivity again = Robolectric.buildActivity(InviteActivity.class).setup().get();
        // Right after setup, with no polling and no server, the kept code is already shown.
        assertEquals("RINA42", again.promoCodeText.getText().toString());
        assertTrue(shown(again.promoCodeSection));
    }

    @Test
    public void guestSeesBanglaContentAndInviteOpensLogin() throws Exception {
        // No sign-in and no language set: the screen shows its Bangla header text.
        InviteActivity invite = Robolectric.buildActivity(InviteActivity.class).setup().get();
        until(() -> shown(invite.headerContentSection));
        assertEquals("বন্ধুদের আমন্ত্রণ জানান", invite.heading1.getText().toString());
        // A guest has no invited counter.
        assertEquals(View.GONE, invite.invitedCounterSection.getVisibility());

        invite.inviteButton.performClick();
        Intent login = shadowOf(invite).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login intent names this screen in lastActivity.
        assertEquals("InviteActivity", login.getStringExtra("lastActivity"));
    }

    @Test
    public void copyApplyPromoAndBack() throws Exception {
        signIn();
        InviteActivity invite = Robolectric.buildActivity(InviteActivity.class).setup().get();
        until(() -> invite.promoCodeText.length() > 0);

        invite.copyButton.performClick();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts the promo code on the clipboard and confirms with a toast.
        assertEquals("RINA42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(context.getString(R.string.invite_code_copied), ShadowToast.getTextOfLatestToast());

        invite.applyPromoButton.performClick();
        Tracker tracker = ((MayaApp) context).getTracker(MayaApp.TrackerType.APP_TRACKER);
        List<Map<String, String>> hits = tracker.getSentHits();
        // The latest hit sent through the app tracker carries Promo Button as its &el event label.
        assertEquals("Promo Button", hits.get(hits.size() - 1).get("&el"));

        invite.backButton.performClick();
        // Back finishes the screen.
        assertTrue(invite.isFinishing());
    }

    @Test
    public void offlineStartOffersRetryWhichLoadsTheContent() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network the retry section shows at start, and the header stays hidden.
        shadowOf(cm).setActiveNetworkInfo(null);
        InviteActivity invite = Robolectric.buildActivity(InviteActivity.class).setup().get();
        assertTrue(shown(invite.tryAgainSection));
        assertEquals(View.GONE, invite.headerContentSection.getVisibility());

        shadowOf(cm).setActiveNetworkInfo(online);
        invite.tryAgainButton.performClick();
        // After the network is restored, a retry loads the header and hides the retry section.
        until(() -> shown(invite.headerContentSection));
        assertEquals(View.GONE, invite.tryAgainSection.getVisibility());
        assertTrue(invite.heading1.length() > 0);
    }

    @Test
    public void storedBannerShowsUnlessAdFreeAndOpensItsDestination() throws Exception {
        // Two rows for the all_banner page with priorities 1 and 2, so the screen has two banners
        // to rotate.
        ContentValues ad = new ContentValues();
        ad.put("AD_PAGE", "all_banner");
        ad.put("AD_URL", "ad1.png");
        ad.put("AD_PRIORITY", "1");
        ad.put("AD_LOAD_STATUS", "1");
        ad.put("AD_DESTINATION", "https://ads.example/landing");
        ad.put("AD_PARTY", "partner");
        // Each insert opens the database through a new helper on the app's context.
        new DatabaseHelper(context).getWritableDatabase().insert("TABLE_ALL_AD_BANNER", null, ad);
        ad.put("AD_URL", "ad2.png");
        ad.put("AD_PRIORITY", "2");
        new DatabaseHelper(context).getWritableDatabase().insert("TABLE_ALL_AD_BANNER", null, ad);

        InviteActivity invite = Robolectric.buildActivity(InviteActivity.class).setup().get();
        // Advancing the main looper by 1 s lets the first stored banner be shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(shown(invite.adImage));
        invite.adImage.performClick();
        // Clicking the banner opens its AD_DESTINATION with ACTION_VIEW.
        Intent open = shadowOf(invite).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://ads.example/landing", open.getDataString());
        // the second banner takes its turn 5 s later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // After the 5 s rotation, adIndex reads 2.
        assertEquals(2, invite.adIndex);

        // KEY_IS_PREMIUM set to 1 makes a new screen keep its banner hidden.
        SessionUtils.putInt(context, SessionUtils.KEY_IS_PREMIUM, 1);
        InviteActivity adFree = Robolectric.buildActivity(InviteActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, adFree.adImage.getVisibility());
    }
}
