/*
 * Confirms that Robolectric builds the manifest's Application as MayaApp, and that its startup
 * registers the context with AppContextProvider and creates a high-importance notification
 * channel. It also checks that getTracker gives back one instance for the global type on repeated
 * calls.
 */
package com.zalrinex.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sdk.core.AppContextProvider;

@RunWith(RobolectricTestRunner.class)
public class MayaAppTest {

    @Test
    public void startsFromTheManifestWithItsChannel() {
        Context app = RuntimeEnvironment.getApplication();
        assertEquals(MayaApp.class, app.getClass());
        assertSame(app, AppContextProvider.getContext());
        NotificationChannel channel = ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotificationChannel("Maya Lite");
        assertNotNull(channel);
        assertEquals(NotificationManager.IMPORTANCE_HIGH, channel.getImportance());
        // assertSame, not assertEquals: the second call must return the very same tracker object.
        assertSame(((MayaApp) app).getTracker(MayaApp.TrackerType.GLOBAL_TRACKER),
                ((MayaApp) app).getTracker(MayaApp.TrackerType.GLOBAL_TRACKER));
    }
}
