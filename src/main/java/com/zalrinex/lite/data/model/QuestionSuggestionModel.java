/*
 * Holds a suggested question with id, body, source and creation time, bound to the same four JSON
 * keys as SuggestionPojo.SuggestionData. There is no no-argument constructor, so code that builds
 * one directly must pass all four values. Each value can be read or replaced through the public
 * field or its getter and setter.
 */
package com.zalrinex.lite.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QuestionSuggestionModel {

    @SerializedName("id")
    @Expose
    public String id;
    @SerializedName("body")
    @Expose
    public String body;
    @SerializedName("source")
    @Expose
    public String source;
    @SerializedName("question_created_at")
    @Expose
    public String question_created_at;


    /**
     * Arguments follow field order; all four are Strings, so swapped arguments still compile.
     */
    public QuestionSuggestionModel(String id, String body, String source, String question_created_at) {
        this.id = id;
        this.body = body;
        this.source = source;
        this.question_created_at = question_created_at;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getQuestion_created_at() {
        return question_created_at;
    }

    public void setQuestion_created_at(String question_created_at) {
        this.question_created_at = question_created_at;
    }
}
