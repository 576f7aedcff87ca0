/*
 * Models a search response: status, error code and a list of article entries. Each entry stores
 * title, content, category and subcategory twice, under a _bn key and an _en key, alongside url,
 * image and updated strings.
 */
package com.zalrinex.lite.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchedArticles {

    @SerializedName("status")
    @Expose
    public String status;
    /**
     * As a primitive int, this is 0 when the key is missing.
     */
    @SerializedName("error_code")
    @Expose
    public int error_code;
    @SerializedName("data")
    @Expose
    public List<NewSearchArticles> data;

    /**
     * A non-static inner class whose fields are all Strings, so updated is not parsed as a date
     * here.
     */
    public class NewSearchArticles {
        @SerializedName("id")
        @Expose
        public String id;
        @SerializedName("title_bn")
        @Expose
        public String title_bn;
        @SerializedName("title_en")
        @Expose
        public String title_en;
        @SerializedName("content_bn")
        @Expose
        public String content_bn;
        @SerializedName("content_en")
        @Expose
        public String content_en;
        @SerializedName("url")
        @Expose
        public String url;
        @SerializedName("image")
        @Expose
        public String image;
        @SerializedName("updated")
        @Expose
        public String updated;
        @SerializedName("category_bn")
        @Expose
        public String category_bn;
        @SerializedName("category_en")
        @Expose
        public String category_en;
        @SerializedName("subcategory_bn")
        @Expose
        public String subcategory_bn;
        @SerializedName("subcategory_en")
        @Expose
        public String subcategory_en;
    }

}
