/*
 * Models a JSON response that carries a status, a numeric error code and a list of question
 * entries, each with its own list of tags. Entries use the same keys as QuestionList, except that
 * tags arrive as a nested array where QuestionList has the hasRomanticTag flag.
 */
package com.zalrinex.lite.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class QuestionStreamPojo {

    @SerializedName("data")
    @Expose
    public List<QuestionStreamData> data;
    @SerializedName("status")
    @Expose
    public String status;
    /**
     * As a primitive int, this stays 0 when the key is absent.
     */
    @SerializedName("error_code")
    @Expose
    public int error_code;

    /**
     * A non-static inner class, so each instance is tied to an enclosing QuestionStreamPojo.
     */
    public class QuestionStreamData {
        @SerializedName("id")
        @Expose
        public String id;
        @SerializedName("body")
        @Expose
        public String body;
        @SerializedName("source")
        @Expose
        public String source;
        @SerializedName("status")
        @Expose
        public String status;
        @SerializedName("user_id")
        @Expose
        public String user_id;
        @SerializedName("type")
        @Expose
        public String type;
        @SerializedName("city")
        @Expose
        public String city;
        @SerializedName("country")
        @Expose
        public String country;
        @SerializedName("is_liked")
        @Expose
        public String is_liked;
        @SerializedName("is_premium")
        @Expose
        public String is_premium;
        @SerializedName("media_id")
        @Expose
        public String media_id;
        @SerializedName("question_created_at")
        @Expose
        public String question_created_at;
        @SerializedName("like_count")
        @Expose
        public String like_count;
        @SerializedName("comment_count")
        @Expose
        public String comment_count;
        /**
         * A missing key leaves this at 0, while the String fields above stay null.
         */
        @SerializedName("question_theme_type")
        @Expose
        public int question_theme_type;
        /**
         * Each element holds an id plus name_bn and name_en strings. The list is null when the key
         * is absent and empty when the JSON array is empty, so callers must handle both.
         */
        @SerializedName("tags")
        @Expose
        public ArrayList<TagsList> tags;

        public class TagsList {
            @SerializedName("id")
            @Expose
            public String id;
            @SerializedName("name_bn")
            @Expose
            public String name_bn;
            @SerializedName("name_en")
            @Expose
            public String name_en;
        }
    }
}
