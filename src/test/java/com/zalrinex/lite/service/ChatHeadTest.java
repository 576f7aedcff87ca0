/*
 * Checks what an Answered push does when the app may draw overlays: it starts a foreground
 * chat-head service in place of the usual notification. Without that permission the push posts an
 * ordinary notification, and a service started anyway stops itself. Each test sets the overlay
 * permission through ShadowSettings before delivering, because the choice is made at delivery
 * time. The answered() helper delivers through PushRig and takes the explicit start intent from
 * the application's started-service queue. It then drives the service through create and
 * startCommand, so the test holds a live service whose hover view and foreground notification it
 * can inspect.
 */
package com.zalrinex.lite.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.zalrinex.lite.ui.chatbot.ChatbotActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSettings;

import app.utils.session.SessionUtils;

/** An answered question with the overlay permission: the floating chat head. */
@RunWith(RobolectricTestRunner.class)
public class ChatHeadTest {
    @Rule
    public final PushRig rig = new PushRig();

    /** Delivers an Answered push and starts the chat-head service it asks for. */
    private ServiceController<ChatHeadService> answered(String questionId) throws Exception {
        // The arguments are key/value pairs. They form the push's data map, with question_id
        // carried through to the service.
        rig.deliver("type", "Answered", "subject", "Answered", "message", "Tap", "question_id", questionId);
        // The SDKs ask once a run for the advertising-id service (an implicit intent); skip it.
        Intent start;
        // Entries whose component is null are implicit intents and are skipped. The loop ends at
        // the first explicit intent or when the queue runs out, and in that case start is null and
        // the next line throws.
        do {
            start = shadowOf(rig.app).getNextStartedService();
        } while (start != null && start.getComponent() == null);
        assertEquals(ChatHeadService.class.getName(), start.getComponent().getClassName());
        assertEquals(questionId, start.getStringExtra("EXTRA_QUESTION_ID"));
        // Flags 0 and start id 1. The controller is returned so each caller picks .get() or
        // further lifecycle steps itself.
        return Robolectric.buildService(ChatHeadService.class, start).create().startCommand(0, 1);
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time and event time are the same instant, and meta state is 0, so each call is one
        // isolated event at the given view coordinates.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void chatHeadShowsOpensTheChatbotAndExitsWhenDraggedOut() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        ChatHeadService service = answered("44").get();
        // No notification titled Answered is posted; the foreground notification on the chat-head
        // channel is shown instead.
        assertNull(rig.find("Answered"));
        assertNotNull(rig.notifications.getNotificationChannel("Helpdesk App"));
        Notification foreground = shadowOf(service).getLastForegroundNotification();
        assertEquals("Helpdesk App", foreground.getChannelId());
        // The hover view is attached to the window and starts expanded.
        assertTrue(service.hoverView.isAttachedToWindow());
        assertTrue(service.hoverView.expanded);

        // Tapping the foreground notification stops the service and starts the chatbot for
        // question 44.
        Intent started = rig.tap(foreground);
        assertEquals(ChatHeadService.class.getName(), shadowOf(rig.app).getNextStoppedService().getComponent().getClassName());
        assertEquals(ChatbotActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("44", started.getStringExtra("keyQuestionId"));

        View tab = service.hoverView.tabs.get(0);
        // A down and an up at the same point count as a tap, which collapses the hover view.
        touch(tab, MotionEvent.ACTION_DOWN, 10, 10);
        touch(tab, MotionEvent.ACTION_UP, 10, 10);
        assertFalse(service.hoverView.expanded);
        DisplayMetrics screen = rig.app.getResources().getDisplayMetrics();
        // The drop target's y position is the screen height less the overlay's margin and radius.
        // For example, a height of 800, a margin of 40 and a radius of 60 give 700.
        float exitY = screen.heightPixels - service.hoverView.screen.overlay.margin - service.hoverView.screen.overlay.radius;
        // The drag starts at the right edge, halfway down, passes 60 px above the target and is
        // released on it. That release makes the service stop itself and detach its view.
        touch(tab, MotionEvent.ACTION_DOWN, screen.widthPixels - 10, screen.heightPixels / 2f);
        touch(tab, MotionEvent.ACTION_MOVE, screen.widthPixels / 2f, exitY - 60);
        touch(tab, MotionEvent.ACTION_UP, screen.widthPixels / 2f, exitY);
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertFalse(service.hoverView.isAttachedToWindow());
    }

    @Test
    public void withoutTheOverlayPermissionTheServiceStops() throws Exception {
        ShadowSettings.setCanDrawOverlays(false);
        rig.deliver("type", "Answered", "subject", "Answered", "message", "Tap", "question_id", "44");
        // Without the permission no service is started, and the push posts its own notification.
        assertNull(shadowOf(rig.app).getNextStartedService());
        assertNotNull(rig.posted("Answered"));

        // Starting the service directly still ends with stopSelf before any hover view is built.
        ChatHeadService service = Robolectric.buildService(ChatHeadService.class,
                new Intent().putExtra("EXTRA_QUESTION_ID", "44")).create().startCommand(0, 1).get();
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertNull(service.hoverView);
    }

    @Test
    public void eachQuestionsChatHeadOpensItsOwnQuestionAndCountsUp() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        // Each answered() call starts a separate service. Each foreground content intent keeps its
        // own question id, and the session counter, stored as a string, reaches "2" after two
        // pushes.
        Notification first = shadowOf(answered("1").get()).getLastForegroundNotification();
        Notification second = shadowOf(answered("2").get()).getLastForegroundNotification();
        assertEquals("1", shadowOf(first.contentIntent).getSavedIntent().getStringExtra("keyQuestionId"));
        assertEquals("2", shadowOf(second.contentIntent).getSavedIntent().getStringExtra("keyQuestionId"));
        assertEquals("2", SessionUtils.getString(rig.app, "keyAnsweredNotiCounter"));
    }
}
