/*
 * Models a response that returns two separate lists beside a status string: suggested questions
 * under "data" and articles under "article". Question entries use the same four keys as
 * QuestionSuggestionModel. Either list is null when its key is absent.
 */
package com.zalrinex.lite.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SuggestionPojo {

    @SerializedName("status")
    @Expose
    public String status;
    @SerializedName("data")
    @Expose
    public List<SuggestionData> data;
    @SerializedName("article")
    @Expose
    public List<SuggestionArticle> article;

    /**
     * A static nested class, so it can be created without a SuggestionPojo instance, unlike
     * SuggestionData.
     */
    public static class SuggestionArticle {

        @SerializedName("id")
        @Expose
        public String id;
        @SerializedName("post_title")
        @Expose
        public String post_title;
        @SerializedName("post_content")
        @Expose
        public String post_content;
        @SerializedName("image_source")
        @Expose
        public String image_source;
        @SerializedName("created_at")
        @Expose
        public String created_at;

        /**
         * Each field is printed inside single quotes, and null fields print as 'null'. The full
         * post_content is included with no shortening.
         */
        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("SuggestionArticle{");
            sb.append("id='").append(id).append('\'');
            sb.append(", post_title='").append(post_title).append('\'');
            sb.append(", post_content='").append(post_content).append('\'');
            sb.append(", image_source='").append(image_source).append('\'');
            sb.append(", created_at='").append(created_at).append('\'');
            sb.append('}');
            return sb.toString();
        }
    }

    /**
     * A non-static inner class, so every instance belongs to an enclosing SuggestionPojo.
     */
    public class SuggestionData {

        @SerializedName("id")
        @Expose
        public String id;
        @SerializedName("body")
        @Expose
        public String body;
        @SerializedName("question_created_at")
        @Expose
        public String question_created_at;
        @SerializedName("source")
        @Expose
        public String source;

    }
}
