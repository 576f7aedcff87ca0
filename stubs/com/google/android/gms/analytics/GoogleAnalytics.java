// Stand-in for Google Analytics (play-services-analytics cannot be had here: its -impl parts are not
// served). It sends nothing anywhere; each tracker keeps the hits it is given, so they can be read back.
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private final Logger logger = new Logger();

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Logger getLogger() {
        return logger;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }

    public Tracker newTracker(int configResId) {
        return new Tracker("xml:" + configResId);
    }

    /**
     * Both report methods are empty here. In Google Analytics they drive the screen reports of
     * trackers that have automatic activity tracking on.
     */
    public void reportActivityStart(Activity activity) {
    }

    public void reportActivityStop(Activity activity) {
    }

    /** Takes the log level the app sets; there is no log to keep. */
    public static class Logger {
        public void setLogLevel(int level) {
        }
    }
}
