/*
 * Wraps a list of Reply objects with a status and error code. The comment count is read from the
 * camelCase key "commentCount" and kept as text.
 */
package com.zalrinex.lite.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReplyList
{

    @SerializedName("status")
    @Expose
    public  String       status;
    @SerializedName("error_code")
    @Expose
    public  int          error_code;
    @SerializedName("data")
    @Expose
    public  List<Reply> data;
    @SerializedName("commentCount")
    @Expose
    public  String       commentCount;



}
