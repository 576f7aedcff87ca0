/*
 * Gson shape of a comments response: status, total count and the list of comments with their
 * replies.
 */
package com.zalrinex.lite.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CommentsList {

    @SerializedName("status")
    @Expose
    public String status;
    @SerializedName("commentCount")
    @Expose
    public int commentCount;

    @SerializedName("comments")
    @Expose
    public List<CommentWithReply> comments;
}
