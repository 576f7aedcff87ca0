/*
 * An immutable key/value pair. logEvent in AppUtils copies each one into the Facebook event's
 * Bundle as a string parameter.
 */
package com.zalrinex.lite.data.model;

/** One key/value parameter of an analytics event. */
public class AnalyticsModel {

    private final String key;
    private final String value;

    public AnalyticsModel(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
