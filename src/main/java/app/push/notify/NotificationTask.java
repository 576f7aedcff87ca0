/*
 * Builds and posts one notification on whatever thread runs it, once CardPreparer has prepared an
 * intent from the push extras. run gives the thread a Looper, hands CardPreparer a callback, and
 * then blocks in Looper.loop. Both callback paths quit that looper, so run returns whether
 * preparation succeeds or fails. customizer, if set before the callback fires, may replace the
 * builder just before posting.
 */
package app.push.notify;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;

import com.zalrinex.lite.R;

import org.json.JSONObject;

import app.push.cards.CardPreparer;

public final class NotificationTask implements Runnable {

    public final Context context;

    public final Bundle extras;

    public final Intent intent;

    public final JSONObject payload;

    /**
     * Serves as both the PendingIntent request code and the notification id, so reusing an id
     * replaces the earlier notification and its tap intent.
     */
    public final int notificationId;

    public CardPreparer.NotificationCustomizer customizer;


    public NotificationTask(Context context, Bundle extras, Intent intent, JSONObject payload, int notificationId) {
        this.context = context;
        this.extras = extras;
        this.intent = intent;
        this.payload = payload;
        this.notificationId = notificationId;
    }

    @Override
    public void run() {
        // The looper keeps this thread alive until the preparation callback has run.
        Looper.prepare();
        // Both callbacks call Looper.myLooper().quit(), which ends the loop below only when they
        // run on this same thread.
        CardPreparer.prepare(context, extras,
                new CardPreparer.PrepareCallback() {

                    @Override
                    public void onPrepared(Intent intent) {

                        // The stored intent is copied, so each run adds its extra without changing
                        // the shared field.
                        Intent notifyIntent = new Intent(NotificationTask.this.intent);
                        // If the target activity is already on the stack, the activities above it
                        // are cleared and the existing instance receives this intent.
                        notifyIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        notifyIntent.putExtra("notification_push_payload_intent", intent);

                        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                        Notification.Builder notificationBuilder = new Notification.Builder(context)
                                .setSmallIcon(R.mipmap.ic_launcher)
                                .setContentTitle(payload.optString("title"))
                                .setContentText(payload.optString("body"))
                                .setAutoCancel(true)
                                .setContentIntent(
                                        PendingIntent.getActivity(context.getApplicationContext(), notificationId,
                                                notifyIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE));
                        // From Android 8 a notification without a channel is dropped.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            // The channel id must match a channel created elsewhere, or the system
                            // will not show the notification.
                            notificationBuilder.setChannelId("Maya Lite");
                        }

                        if (customizer != null) {
                            // The builder returned by the customizer replaces the current one and
                            // is what gets posted.
                            notificationBuilder = customizer.customize(notificationBuilder);
                        }

                        // The tag and id pair identifies the notification; posting again with the
                        // same pair updates it.
                        notificationManager.notify("fb_notification_tag", notificationId, notificationBuilder.getNotification());
                        Looper.myLooper().quit();
                    }

                    @Override
                    public void onError(Exception exception) {
                        // On error nothing is posted; quitting only lets run return.
                        Looper.myLooper().quit();
                    }
                });
        // Blocks here until one of the callbacks quits the looper.
        Looper.loop();
    }
}
