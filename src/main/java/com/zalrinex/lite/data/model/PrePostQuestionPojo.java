/*
 * Models a reply read by Gson that carries a status, an error code and message, a type, one
 * article and a list of questions, each question with a numeric correct_answer.
 */
package com.zalrinex.lite.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable, as are both inner classes, so a whole reply with its article and list can go
 * through Java serialization; ArrayList is itself Serializable.
 */
public class PrePostQuestionPojo implements Serializable {

    @Expose
    @SerializedName("status")
    public String status;
    @Expose
    @SerializedName("error_code")
    public int error_code;
    @Expose
    @SerializedName("error_message")
    public String error_message;
    @Expose
    @SerializedName("type")
    public String type;

    @Expose
    @SerializedName("article")
    public Article article;

    /**
     * Null, not empty, when the key is absent, so check it before iterating; order follows the
     * JSON array.
     */
    @Expose
    @SerializedName("data")
    public ArrayList<PrePostQuestionResponse> data;

    /**
     * A non-static inner class, so each instance holds a reference to an enclosing
     * PrePostQuestionPojo, and Java serialization writes that outer object along with it.
     */
    public class Article implements Serializable{

        @Expose
        @SerializedName("id")
        public int id;
        @Expose
        @SerializedName("tag_id")
        public int tag_id;
        @Expose
        @SerializedName("body")
        public String body;
        @Expose
        @SerializedName("created_at")
        public String created_at;
        @Expose
        @SerializedName("updated_at")
        public String updated_at;

    }

    public class PrePostQuestionResponse implements Serializable{

        @Expose
        @SerializedName("id")
        public int id;
        @Expose
        @SerializedName("tag_id")
        public int tag_id;
        @Expose
        @SerializedName("question")
        public String question;
        /**
         * An int, so a missing key reads as 0 and cannot be told apart from an answer of 0.
         */
        @Expose
        @SerializedName("correct_answer")
        public int correct_answer;
        @Expose
        @SerializedName("type")
        public String type;
        @Expose
        @SerializedName("created_at")
        public String created_at;
        @Expose
        @SerializedName("updated_at")
        public String updated_at;

    }

}
