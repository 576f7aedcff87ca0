/*
 * Gson shape of an audio list response: status, numeric error code and a list of items with id,
 * media, creation time and URL.
 */
package com.zalrinex.lite.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AudioDataModel {

    @SerializedName("status")
    @Expose
    public String status;

    /**
     * A primitive int, so a response without "error_code" leaves it at 0 rather than null.
     */
    @SerializedName("error_code")
    @Expose
    public int error_code;

    @SerializedName("data")
    @Expose
    public List<ResponseData> data;


    public class ResponseData
    {
        @SerializedName("id")
        @Expose
        public String id;

        @SerializedName("media")
        @Expose
        public String media;

        @SerializedName("created_at")
        @Expose
        public String created_at;


        @SerializedName("url")
        @Expose
        public String url;


    }

}
