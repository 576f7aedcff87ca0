/*
 * One reply under a comment, bound from JSON; getWho relabels one poster role.
 */
package com.zalrinex.lite.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Reply
{

    @SerializedName("id")
    @Expose
    public String id;
    @SerializedName("comment_id")
    @Expose
    public String comment_id;
    @SerializedName("user_id")
    @Expose
    public String user_id;
    @SerializedName("who")
    @Expose
    public String who;
    @SerializedName("body")
    @Expose
    public String body;

    @SerializedName("created_at")
    @Expose
    public String created_at;

    /**
     * Case-insensitively maps "Asker" to "Questioner" and returns any other value unchanged. A
     * null who throws NullPointerException.
     */
    public String getWho() {
        if (who.equalsIgnoreCase("Asker")) {
            return "Questioner";
        }
        return who;
    }
}
