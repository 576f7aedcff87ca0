package com.zalrinex.lite.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.WindowManager;

import androidx.core.app.NotificationCompat;
import common.util.AppUtils;

import com.zalrinex.lite.R;
import com.zalrinex.lite.ui.pending.Pending;

import app.chat.hover.ChatHoverMenu;
import app.utils.session.SessionUtils;

import f.c.tabs.SideDock;
import f.c.a.g0.WindowViewController;
import f.c.tabs.HoverView;
import f.c.tabs.OnExitListener;

/**
 * Foreground service that hosts the floating hover menu for one question. menuShowing ensures only
 * one menu is built across repeated start requests.
 */
public class ChatHeadService extends Service {

    /**
     * Class level declaration of hover menu
     */
    public HoverView hoverView;

    public boolean menuShowing;

    /**
     * Invoked when a component calls Context.startService()
     * @param intent The Intent supplied in Context.startService, as given.
     * @param flags Additional data about this start request. Either 0, START_FLAG_REDELIVERY,
     *          or START_FLAG_RETRY.
     * @param startId A unique integer representing this specific request to start. Use with
     *          stopSelfResult(int).
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // Keep the service in the foreground with a notification that opens the pending questions
        Intent notificationIntent = new Intent(this, Pending.class);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = null;

        // Update the answered notification counter, a number kept as text ("" before the first)
        String answeredNotiCount = SessionUtils.getString(getApplicationContext(), "keyAnsweredNotiCounter");
        SessionUtils.saveValue(getApplicationContext(), "keyAnsweredNotiCounter", "" + ((answeredNotiCount.isEmpty() ? 0 : Integer.parseInt(answeredNotiCount)) + 1));


        Bundle bundle = new Bundle();
        bundle.putBoolean("keyIsFromNotification", true);
        bundle.putString("PageIndicator", "NotificationS");
        bundle.putString("keyQuestionId", intent.getStringExtra("EXTRA_QUESTION_ID"));
        notificationIntent.putExtras(bundle);
        // PendingIntents that differ only in their extras are the same one: the action makes each
        // question's own.
        notificationIntent.setAction("Nova:" + intent.getStringExtra("EXTRA_QUESTION_ID"));
        pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);

        // From Android 8 the foreground notification needs its channel to exist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel("Helpdesk App", "Helpdesk App", NotificationManager.IMPORTANCE_LOW));
        }
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, "Helpdesk App");
        mBuilder.setContentTitle("Helpdesk chat head active");
        mBuilder.setContentText("View your questions");
        mBuilder.setSmallIcon(R.drawable.launcher_icon2);
        mBuilder.setContentIntent(pendingIntent);
        Notification notification = mBuilder.build();

        // This runs before the AppUtils.canShowChatHead check, so notification 1 is posted on every start, including
        // one that stops itself right after.
        startForeground(1, notification);

        // On failure the service stops before any menu is built. menuShowing stays false, so
        // onDestroy does not touch hoverView.
        if (!AppUtils.canShowChatHead(getApplicationContext()))
        {
            Log.e("ChatHeadService", "Cannot display a Hover menu in a Window without the draw overlay permission.");
            stopSelf();
            return START_NOT_STICKY;
        }

        // Later starts while the menu is up skip this block, so their EXTRA_QUESTION_ID is not
        // shown. Only the first start's question is loaded.
        if(!menuShowing)
        {

            Log.d("ChatHeadService", "onStartCommand() - showing Hover menu.");
            menuShowing = true;
            hoverView = HoverView.createForWindow(this,
                    new WindowViewController((WindowManager) getSystemService(Context.WINDOW_SERVICE)),
                    new SideDock.SidePosition(SideDock.SidePosition.RIGHT, 0.5f));
            hoverView.setOnExitListener(menuExitListener);
            hoverView.addToWindow();
            showHoverMenu(intent,hoverView);
            AppUtils.logEvent(ChatHeadService.this, "turn_on_chat_head", "explore", "show", "chat_head_show", "chat_head_show", null);
        }

        /**
         * If we get killed, we do not need to be recreated.
         */
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }


    public void stopHoverService()
    {
        stopSelf();
    }


    /**
     * Sets the chat menu for the given question on the hover view and expands it.
     *
     * @param hoverIntent
     * @param hoverView
     */
    public void showHoverMenu(Intent hoverIntent, HoverView hoverView) {
        // question_id is null when the start intent has no EXTRA_QUESTION_ID, and it is passed to
        // ChatHoverMenu as is.
        String question_id = hoverIntent.getStringExtra("EXTRA_QUESTION_ID");
        hoverView.setMenu(new ChatHoverMenu(getApplicationContext(),"nonfullscreen", question_id));
        hoverView.expand();
        Log.d("ChatHeadService", "Answered Notification Hover launched Question Id: " + hoverIntent.getStringExtra("EXTRA_QUESTION_ID"));
    }

    @Override
    public void onDestroy()
    {
        Log.d("ChatHeadService", "onDestroy()");
        // Teardown only happens when a menu was built. This keeps hoverView.removeFromWindow() from running on a
        // null hoverView after a start that failed the AppUtils.canShowChatHead check.
        if(menuShowing)
        {
            hoverView.removeFromWindow();
            menuShowing = false;
        }
    }

    /**
     * Method which responds to the menu exiting listener.
     */
    public OnExitListener menuExitListener = new OnExitListener() {
        // Runs when the user exits the hover menu: the menu is closed first, then the service
        // stops.
        @Override
        public void onExit() {
            Log.d("ChatHeadService", "Menu exit requested. Exiting.");
            hoverView.removeFromWindow();
            stopHoverService();
            stopSelf();
        }
    };

}
