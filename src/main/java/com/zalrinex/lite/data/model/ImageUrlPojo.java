/*
 * Gson shape of an image list response: status, numeric error code and entries with id, title,
 * artist and URL.
 */
package com.zalrinex.lite.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ImageUrlPojo {

    @SerializedName("status")
    @Expose
    public String status;
    /**
     * Left at 0 when the JSON omits "error_code", since it is a primitive int.
     */
    @SerializedName("error_code")
    @Expose
    public int error_code;
    @SerializedName("data")
    @Expose
    public List<ImageUrls> data;


    public class ImageUrls
    {
        @SerializedName("id")
        @Expose
        public String id;
        @SerializedName("title")
        @Expose
        public String title;
        @SerializedName("artist")
        @Expose
        public String artist;
        @SerializedName("url")
        @Expose
        public String url;
    }
}
