/*
 * Gson shape of an article details response: a status and one nested object with web URL, title,
 * content, image URL and creation time, all strings.
 */
package com.zalrinex.lite.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ArticleDetailsPojo {

    @SerializedName("status")
    @Expose
    public String status;


    /**
     * Stays null when the response has no "data" object, so check it before reading the article
     * fields.
     */
    @SerializedName("data")
    @Expose
    public ArticleDetailData data;


    public class ArticleDetailData
    {
        @SerializedName("web_url")
        @Expose
        public String web_url;

        @SerializedName("title")
        @Expose
        public String title;

        @SerializedName("content")
        @Expose
        public String content;

        @SerializedName("image_url")
        @Expose
        public String image_url;

        @SerializedName("created_at")
        @Expose
        public String created_at;

    }

}
