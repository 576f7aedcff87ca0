/*
 * Checks the "No Notification For Today" action on a custom push. Its intent names
 * NotificationActionService and carries the push's class_name and action_type. Handling it stores
 * today's date in the session, reports the pnm_id to the rig's server with status no_more and
 * removes the notification. For the rest of that day a custom push whose emaergency_label is "0"
 * is dropped, while one marked "1" still posts.
 */
package com.zalrinex.lite.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.service.notification.StatusBarNotification;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.utils.session.SessionUtils;

/** "No Notification For Today" on a custom push mutes the day's other custom pushes. */
@RunWith(RobolectricTestRunner.class)
public class NotificationActionTest {
    @Rule
    public final PushRig rig = new PushRig();

    @Test
    public void noNotificationForTodayMutesTheDayUnlessEmergency() throws Exception {
        rig.deliver("noti_type", "custom", "subject", "Tip of the day", "message", "Walk", "pnm_id", "p1",
                "emaergency_label", "0", "class_name", "Tips", "action_type", "open");
        Notification tip = rig.posted("Tip of the day");
        // The first action's PendingIntent keeps the intent it wraps, so its target and extras can
        // be read without firing it.
        Intent action = shadowOf(tip.actions[0].actionIntent).getSavedIntent();
        assertEquals(NotificationActionService.class.getName(), action.getComponent().getClassName());
        assertEquals("Tips", action.getStringExtra("class_name"));
        assertEquals("open", action.getStringExtra("action_type"));

        // The service is only created. onHandleIntent is then called on the test thread, so its
        // effects are visible as soon as it returns.
        NotificationActionService service = Robolectric.buildService(NotificationActionService.class, action).create().get();
        service.onHandleIntent(action);
        // The stored date uses the dd-MMM-yyyy pattern in the default locale.
        assertEquals(new SimpleDateFormat("dd-MMM-yyyy").format(new Date()), SessionUtils.getString(rig.app, "keyNoNotificationDate"));
        assertEquals("Tips", service.className);
        // The no_more report goes out asynchronously, so the main looper is polled until the rig
        // has recorded it.
        rig.await(() -> rig.requests.stream().anyMatch(r -> r.contains("status=no_more") && r.contains("pnm_id=p1")));
        // None of the active notifications is the tip that was acted on.
        for (StatusBarNotification shown : rig.notifications.getActiveNotifications()) {
            assertTrue(shown.getNotification() != tip);
        }

        // Only one request may follow: the receipt for the emergency push p3. The muted push p2
        // sends no receipt and posts nothing.
        int before = rig.requests.size();
        rig.deliver("noti_type", "custom", "subject", "Another tip", "message", "Sleep", "pnm_id", "p2", "emaergency_label", "0");
        rig.deliver("noti_type", "custom", "subject", "Outbreak alert", "message", "Boil water", "pnm_id", "p3", "emaergency_label", "1");
        assertNotNull(rig.posted("Outbreak alert"));
        assertNull(rig.find("Another tip"));
        assertEquals(before + 1, rig.requests.size());
    }
}
