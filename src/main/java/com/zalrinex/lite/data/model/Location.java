/*
 * Both coordinates arrive as strings and stay null when absent. The JSON key "long" is mapped to
 * the field longitude because a Java field cannot be named long.
 */
package com.zalrinex.lite.data.model;

import com.google.gson.annotations.SerializedName;

/** The user's coordinates as the server sends them ("location": {"lat": .., "long": ..}). */
public class Location {

    @SerializedName("lat")
    private String lat;

    @SerializedName("long")
    private String longitude;

    public String getLat() {
        return lat;
    }

    public String getLong() {
        return longitude;
    }
}
