// Stand-in for Google Analytics' Tracker (see GoogleAnalytics): keeps every hit it is given to send.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

    private final String trackingId;
    private final List<Map<String, String>> sentHits = new ArrayList<>();
    private String screenName;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    /**
     * This stub ignores the flag. Google Analytics would start or stop collecting the advertising
     * id for hits.
     */
    public void enableAdvertisingIdCollection(boolean enabled) {
    }

    public void send(Map<String, String> hit) {
        Map<String, String> copy = new HashMap<>(hit);
        if (screenName != null) {
            copy.put("&cd", screenName);
        }
        copy.put("&tid", trackingId);
        sentHits.add(copy);
    }

    public List<Map<String, String>> getSentHits() {
        return sentHits;
    }
}
