/*
 * Gson shape of an invited-user total, sent as two strings with _bn and _en suffixes, plus a
 * status.
 */
package com.zalrinex.lite.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InvitedUserNumberPojo {

    @SerializedName("total_invited_bn")
    @Expose
    public String total_invited_bn;
    @SerializedName("total_invited_en")
    @Expose
    public String total_invited_en;
    @SerializedName("status")
    @Expose
    public String status;
}
