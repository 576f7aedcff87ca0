/*
 * Gson shape of invite content: header, subheader, subtitle and title each come in a _bn and an
 * _en variant, plus a status, all as strings; choosing which variant to show is left to callers.
 */
package com.zalrinex.lite.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InviteContentPOJO {
    @SerializedName("header_bn")
    @Expose
    public String header_bn;
    @SerializedName("header_en")
    @Expose
    public String header_en;
    @SerializedName("subheader_bn")
    @Expose
    public String subheader_bn;
    @SerializedName("subheader_en")
    @Expose
    public String subheader_en;
    @SerializedName("subtitle_bn")
    @Expose
    public String subtitle_bn;
    @SerializedName("subtitle_en")
    @Expose
    public String subtitle_en;
    @SerializedName("title_bn")
    @Expose
    public String title_bn;
    @SerializedName("title_en")
    @Expose
    public String title_en;
    @SerializedName("status")
    @Expose
    public String status;

}
