/*
 * Gson shape of one comment with its author role, reply count kept as a string, and list of
 * replies.
 */
package com.zalrinex.lite.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CommentWithReply {
    @SerializedName("id")
    @Expose
    public String id;
    @SerializedName("comment")
    @Expose
    public String comment;
    @SerializedName("created_at")
    @Expose
    public String created_at;
    @SerializedName("who")
    @Expose
    public String who;
    @SerializedName("replyCount")
    @Expose
    public String replyCount;
    @SerializedName("reply")
    @Expose
    public List<Reply> reply;

    public String getWho() {
        // who must be non-null or this call throws; "Asker" in any letter case, e.g. "ASKER",
        // comes back as "Questioner", and any other value passes through unchanged.
        if (who.equalsIgnoreCase("Asker"))
            return "Questioner";
        return who;

    }
}
