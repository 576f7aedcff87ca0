/*
 * Holds one question record read from JSON through Gson, with each key bound by @SerializedName.
 * Most values, including counts and flags, are kept as strings. Callers can also build a record
 * through the full constructor, then read or change any field directly or through its getter and
 * setter. updateLike rewrites the stored like count in place. The two static helpers turn raw
 * string values into a boolean and a location label without touching any instance.
 */
package com.zalrinex.lite.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QuestionList {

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
    /**
     * Kept as the raw string; isLikedInBoolean reads only "1" as liked.
     */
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
    /**
     * A decimal number stored as text, so updateLike can parse it and write it back.
     */
    @SerializedName("like_count")
    @Expose
    public String like_count;
    @SerializedName("comment_count")
    @Expose
    public        String  comment_count;
    /**
     * Unlike the String fields, a missing key leaves this int at 0 and hasRomanticTag at false.
     */
    @SerializedName("question_theme_type")
    @Expose
    public        int     question_theme_type;
    @SerializedName("hasRomanticTag")
    @Expose
    public        boolean hasRomanticTag;

    /**
     * Assigns all sixteen fields in declaration order. Many neighbouring parameters are Strings,
     * so two swapped arguments still compile and land in the wrong fields.
     */
    public QuestionList(String id, String body, String source, String status,String user_id,
                        String type, String city, String country, String is_liked,
                        String is_premium, String media_id, String question_created_at, String like_count,
                        String comment_count, int question_theme_type, boolean hasRomanticTag) {
        this.id                   = id;
        this.body                 = body;
        this.source               = source;
        this.status               = status;
        this.user_id              = user_id;
        this.type                 = type;
        this.city                 = city;
        this.country              = country;
        this.is_liked             = is_liked;
        this.is_premium           = is_premium;
        this.media_id             = media_id;
        this.question_created_at  = question_created_at;
        this.like_count           = like_count;
        this.comment_count        = comment_count;
        this.question_theme_type  = question_theme_type;
        this.hasRomanticTag       = hasRomanticTag;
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getIs_liked() {
        return is_liked;
    }

    public void setIs_liked(String is_liked) {
        this.is_liked = is_liked;
    }

    public String getIs_premium() {
        return is_premium;
    }

    public void setIs_premium(String is_premium) {
        this.is_premium = is_premium;
    }

    public String getMedia_id() {
        return media_id;
    }

    public void setMedia_id(String media_id) {
        this.media_id = media_id;
    }

    public String getQuestion_created_at() {
        return question_created_at;
    }

    public void setQuestion_created_at(String question_created_at) {
        this.question_created_at = question_created_at;
    }

    public String getLike_count() {
        return like_count;
    }

    public void setLike_count(String like_count) {
        this.like_count = like_count;
    }

    public String getComment_count() {
        return comment_count;
    }

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }

    public int getQuestion_theme_type() {
        return question_theme_type;
    }

    public void setQuestion_theme_type(int question_theme_type) {
        this.question_theme_type = question_theme_type;
    }

    public boolean isHasRomanticTag() {
        return hasRomanticTag;
    }

    public void setHasRomanticTag(boolean hasRomanticTag) {
        this.hasRomanticTag = hasRomanticTag;
    }

    /**
     * Parses like_count, adds or subtracts one, and stores the result back as text. For example,
     * "5" becomes "6" when isLiked is true and "4" when it is false. like_count must hold a
     * decimal integer; null or other text makes Integer.parseInt throw NumberFormatException. "0"
     * with false gives "-1".
     */
    public void updateLike(boolean isLiked) {
        if(isLiked) {
            like_count = Integer.toString(Integer.parseInt(like_count) + 1);
        } else {
            like_count = Integer.toString(Integer.parseInt(like_count) - 1);
        }
    }

    /**
     * Only the exact string "1" yields true; "0", "true" and every other value yield false. A null
     * argument throws NullPointerException from equals.
     */
    public static boolean isLikedInBoolean(String is_liked) {
        boolean result;
        if(is_liked.equals("1")) {
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Returns "" when either argument is null. With both non-empty it joins them with a comma, so
     * "Paris" and "France" give "Paris, France". When one is empty, plain concatenation returns
     * the other alone, and two empty strings give "".
     */
    public static String getCityCountryLocation(String city, String country) {
        String result = "";
        if(city != null  && country != null) {
            if(!city.equals("") && !country.equals("")) {
                result = city + ", " + country;
            } else {
                result = city + country;
            }
        }
        return result;
    }
}
