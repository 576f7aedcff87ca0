/*
 * Application subclass that sets up process-wide services at each start: it installs multidex,
 * initialises the app context and event logging helpers, registers a round-robin gRPC load
 * balancer, and on Android 8.0+ creates the notification channel. It also hands out Google
 * Analytics trackers through getTracker, which builds each kind on first request and caches it in
 * mTrackers for later calls.
 */
package com.zalrinex.lite;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import f.b.s1.RoundRobinLoadBalancerProvider;
import io.grpc.LoadBalancerRegistry;

import sdk.core.events.EventLogger;
import sdk.core.AppContextProvider;

import java.util.HashMap;

public class MayaApp  extends MultiDexApplication {

    public MayaApp()
    {
        super();
    }


    public enum TrackerType {
        APP_TRACKER,
        GLOBAL_TRACKER,
    }

    /**
     * getTracker fills this lazily; a kind already present is returned as stored, not rebuilt.
     */
    public HashMap<TrackerType, Tracker> mTrackers = new HashMap<TrackerType, Tracker>();

    /**
     * synchronized so two threads asking for the same kind at once cannot both miss the cache and
     * build two trackers.
     */
    synchronized public Tracker getTracker(TrackerType trackerId) {
        if (!mTrackers.containsKey(trackerId)) {

            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            analytics.getLogger().setLogLevel(0);

            Tracker t = null;
            // Only a null id reaches the last branch, since the enum has two constants; that
            // tracker is then cached under the null key, which HashMap permits.
            if (trackerId == TrackerType.APP_TRACKER)
            {
                t = analytics.newTracker("UA-XXXXX-Y");
            }
            else if (trackerId == TrackerType.GLOBAL_TRACKER)
            {
                t = analytics.newTracker(R.xml.global_tracker);
            }
            else
            {
                t = analytics.newTracker(R.xml.ecommerce_tracker);
            }

            t.enableAdvertisingIdCollection(true);


            mTrackers.put(trackerId, t);
        }
        return mTrackers.get(trackerId);
    }


    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs after super so the base context is attached before classes from secondary dex files
        // are loaded.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        Log.d("dsjmadsad", "inApplication1");
        super.onCreate();
        Log.d("dsjmadsad", "inApplication4");

        AppContextProvider.init(getApplicationContext());
        EventLogger.init(this);
        // gRPC on Android loads only its built-in balancers and skips META-INF/services.
        LoadBalancerRegistry.getDefaultRegistry().register(new RoundRobinLoadBalancerProvider());

        // Notification channels exist only from API 26, so older versions skip this block.
        // Re-creating a channel whose id already exists does not reset settings the user changed,
        // so running this on every start keeps them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {

            CharSequence name = "Maya Lite Notification";
            String description = "Maya Lite notification channel is use for sending notification from maya lite app";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel("Maya Lite", name, importance);
            mChannel.setDescription(description);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            if (notificationManager != null)
            {
                notificationManager.createNotificationChannel(mChannel);
            }
        }

    }
}
