/*
 * Checks the overlay-permission prompt screen. "Go to settings" is expected to open this package's
 * overlay permission page for a result and close the screen once any result comes back, even a
 * cancelled one. "Not now" is expected to close the screen at once.
 */
package com.zalrinex.lite.ui.permissionchathead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.provider.Settings;

import com.zalrinex.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class TurnOnNotificationHeadActivityTest {

    @Test
    public void goToSettingsOpensThisAppsOverlaySettingAndClosesOnReturn_notNowCloses() {
        TurnOnNotificationHeadActivity activity = Robolectric.buildActivity(TurnOnNotificationHeadActivity.class).setup().get();
        activity.findViewById(R.id.goto_settings_btn).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, started.intent.getAction());
        // The data URI names this app's own package, so the settings page opens on this app's
        // overlay switch and not on the list of all apps.
        assertEquals("package:com.zalrinex.lite", started.intent.getDataString());
        assertFalse(activity.isFinishing());
        // The result is RESULT_CANCELED, so the screen has to finish whatever the user chose in
        // settings.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());

        TurnOnNotificationHeadActivity other = Robolectric.buildActivity(TurnOnNotificationHeadActivity.class).setup().get();
        other.findViewById(R.id.not_now_btn).performClick();
        assertTrue(other.isFinishing());
    }
}
