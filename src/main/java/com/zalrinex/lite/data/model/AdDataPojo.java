/*
 * Gson shape of an ad list response: a status string plus a list of entries, each with an id, link
 * and image URL.
 */
package com.zalrinex.lite.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AdDataPojo {
    @SerializedName("status")
    @Expose
    public String status;
    @SerializedName("data")
    @Expose
    public ArrayList<responseData> data;

    public class responseData {
        /**
         * Maps the JSON key "data" inside each entry to add_id.
         */
        @SerializedName("data")
        @Expose
        public String add_id;
        @SerializedName("url")
        @Expose
        public String url;
        @SerializedName("img_url")
        @Expose
        public String img_url;
    }
}
