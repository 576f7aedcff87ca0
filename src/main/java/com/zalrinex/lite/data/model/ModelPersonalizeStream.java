/*
 * Holds one entry of a personalized feed as Gson reads it from JSON. Each field is bound to its
 * wire key by @SerializedName, and is included by @Expose when Gson is built to honor that
 * annotation. One flat class carries two sets of data: card fields such as title, action_text,
 * card_type, priority and page_url, and question and answer fields such as specialist_name,
 * answer, likes and comments. Any given entry may therefore leave one set at 0 or null. Gson can
 * build it through the empty constructor, and each long constructor fills one set for entries
 * built in code. Like state is changed in place through updateLike and setIs_liked.
 */
package com.zalrinex.lite.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Every field is public as well as having a getter and setter, so it can be read or written either
 * way, and the accessors add no checks.
 */
public class ModelPersonalizeStream {

    /**
     * An int, so a missing key or a JSON null leaves it at 0 rather than null, and callers cannot
     * tell an absent value from a real 0.
     */
    @Expose
    @SerializedName("specialist_id")
    public int specialist_id;
    /**
     * question_id, tag_id and article_id are taken by both long constructors, unlike most fields,
     * so entries built either way carry them; 0 means the value was not given.
     */
    @Expose
    @SerializedName("question_id")
    public int question_id;
    @Expose
    @SerializedName("tag_id")
    public int tag_id;
    @Expose
    @SerializedName("designation")
    public String designation;
    /**
     * Timestamps here and below are kept as the raw strings sent. Nothing in this class parses
     * them, so any date format passes through unchanged to whatever displays or compares them.
     */
    @Expose
    @SerializedName("q_created_at")
    public String q_created_at;
    @Expose
    @SerializedName("tag_name_en")
    public String tag_name_en;
    @Expose
    @SerializedName("a_created_at")
    public String a_created_at;
    @Expose
    @SerializedName("tag_name_bn")
    public String tag_name_bn;
    /**
     * Filled from JSON and then adjusted locally by updateLike; nothing here keeps it in step with
     * is_liked.
     */
    @Expose
    @SerializedName("likes")
    public int likes;
    /**
     * An int rather than a boolean, so the JSON holds a number here and any test on it compares
     * ints.
     */
    @Expose
    @SerializedName("is_liked")
    public int is_liked;
    @Expose
    @SerializedName("answer")
    public String answer;
    @Expose
    @SerializedName("question_body")
    public String question_body;
    @Expose
    @SerializedName("response_type")
    public String response_type;
    @Expose
    @SerializedName("qualification")
    public String qualification;
    @Expose
    @SerializedName("location_id")
    public int location_id;
    @Expose
    @SerializedName("speciality")
    public String speciality;
    @Expose
    @SerializedName("city")
    public String city;
    @Expose
    @SerializedName("specialist_name")
    public String specialist_name;
    /**
     * A count only; the comment bodies themselves are not part of this model.
     */
    @Expose
    @SerializedName("comments")
    public int comments;
    @Expose
    @SerializedName("specialist_profile_picture")
    public String specialist_profile_picture;
    @Expose
    @SerializedName("activity_name")
    public String activity_name;
    @Expose
    @SerializedName("time")
    public String time;
    @Expose
    @SerializedName("deleted_at")
    public String deleted_at;
    @Expose
    @SerializedName("article_id")
    public int article_id;
    @Expose
    @SerializedName("updated_at")
    public String updated_at;
    /**
     * URLs here and below are plain strings with no validation, so an empty or malformed value is
     * passed on as it came.
     */
    @Expose
    @SerializedName("image_url")
    public String image_url;
    @Expose
    @SerializedName("fragment_name")
    public String fragment_name;
    /**
     * Bound to the JSON key for_, underscore included. A bare for could not be a Java field name,
     * and since the annotation names the key, renaming the field would not change what is read.
     */
    @Expose
    @SerializedName("for_")
    public int for_;
    @Expose
    @SerializedName("page_url")
    public String page_url;
    @Expose
    @SerializedName("open_page")
    public int open_page;
    @Expose
    @SerializedName("created_at")
    public String created_at;
    @Expose
    @SerializedName("title")
    public String title;
    @Expose
    @SerializedName("update_type")
    public String update_type;
    @Expose
    @SerializedName("card_type")
    public String card_type;
    @Expose
    @SerializedName("action_text")
    public String action_text;
    @Expose
    @SerializedName("subtitle")
    public String subtitle;
    @Expose
    @SerializedName("type")
    public String type;
    @Expose
    @SerializedName("video_url")
    public String video_url;
    /**
     * Kept as the server sends it; nothing in this class sorts or compares by it.
     */
    @Expose
    @SerializedName("priority")
    public int priority;
    @Expose
    @SerializedName("card_id")
    public int card_id;

    /**
     * Neither long constructor assigns it and toString leaves it out, so only Gson or
     * setQuestion_theme_type give it a value; entries built in code keep 0 unless that setter is
     * called.
     */
    @Expose
    @SerializedName("question_theme_type")
    public int question_theme_type;

    /**
     * id, user_id and active are Strings even though card_id and question_id are ints. Gson reads
     * a JSON number into a String field as its text, so a numeric id still arrives; for example 17
     * becomes "17".
     */
    @Expose
    @SerializedName("id")
    public String id;
    @Expose
    @SerializedName("user_id")
    public String user_id;
    @Expose
    @SerializedName("active")
    public String active;

    /**
     * Fills the card fields plus id, user_id and active. Every specialist, question-body and like
     * field (specialist_id, answer, likes, is_liked, comments and the rest) stays 0 or null, as
     * does question_theme_type. Arguments are stored as given, with no null or range checks.
     */
    public ModelPersonalizeStream(String id, String user_id, int card_id, String title, String subtitle, String action_text, String type, String card_type, String active, int priority, int question_id, int article_id, String activity_name, String fragment_name, String image_url, String page_url, String video_url, int open_page, int for_, String update_type, String time, int tag_id, String response_type, String created_at, String updated_at, String deleted_at) {
        this.id = id;
        this.user_id = user_id;
        this.card_id = card_id;
        this.title = title;
        this.subtitle = subtitle;
        this.action_text = action_text;
        this.type = type;
        this.card_type = card_type;
        this.active = active;
        this.priority = priority;
        this.question_id = question_id;
        this.article_id = article_id;
        this.activity_name = activity_name;
        this.fragment_name = fragment_name;
        this.image_url = image_url;
        this.page_url = page_url;
        this.video_url = video_url;
        this.open_page = open_page;
        this.for_ = for_;
        this.update_type = update_type;
        this.time = time;
        this.tag_id = tag_id;
        this.response_type = response_type;
        this.created_at = created_at;
        this.updated_at = updated_at;
        this.deleted_at = deleted_at;
    }

    /**
     * Leaves every field at its default, 0 or null. Gson can use it and then set only the keys
     * present in the JSON, so absent keys keep those defaults.
     */
    public ModelPersonalizeStream() {

    }

    /**
     * Getters and setters below only read and write the public fields, so they share state with
     * direct field access and with Gson. A value set through them is what toString and later
     * serialization see.
     */
    public int getSpecialist_id() {
        return specialist_id;
    }

    public int getQuestion_id() {
        return question_id;
    }

    public int getTag_id() {
        return tag_id;
    }

    public String getDesignation() {
        return designation;
    }

    public String getQ_created_at() {
        return q_created_at;
    }

    public String getTag_name_en() {
        return tag_name_en;
    }

    public String getA_created_at() {
        return a_created_at;
    }

    public String getTag_name_bn() {
        return tag_name_bn;
    }

    public int getLikes() {
        return likes;
    }

    public int getIs_liked() {
        return is_liked;
    }

    public String getAnswer() {
        return answer;
    }

    public String getQuestion_body() {
        return question_body;
    }

    public String getResponse_type() {
        return response_type;
    }

    public String getQualification() {
        return qualification;
    }

    public int getLocation_id() {
        return location_id;
    }

    public String getSpeciality() {
        return speciality;
    }

    public String getCity() {
        return city;
    }

    public String getSpecialist_name() {
        return specialist_name;
    }

    public int getComments() {
        return comments;
    }

    public String getSpecialist_profile_picture() {
        return specialist_profile_picture;
    }

    public String getActivity_name() {
        return activity_name;
    }

    public String getTime() {
        return time;
    }

    public String getDeleted_at() {
        return deleted_at;
    }

    public int getArticle_id() {
        return article_id;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getFragment_name() {
        return fragment_name;
    }

    public int getFor_() {
        return for_;
    }

    public String getPage_url() {
        return page_url;
    }

    public int getOpen_page() {
        return open_page;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getTitle() {
        return title;
    }

    public String getUpdate_type() {
        return update_type;
    }

    public String getCard_type() {
        return card_type;
    }

    public String getAction_text() {
        return action_text;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getType() {
        return type;
    }

    public String getVideo_url() {
        return video_url;
    }

    public int getPriority() {
        return priority;
    }

    public int getCard_id() {
        return card_id;
    }

    public String getId() {
        return id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getActive() {
        return active;
    }

    public int getQuestion_theme_type() {
        return question_theme_type;
    }

    public void setSpecialist_id(int specialist_id) {
        this.specialist_id = specialist_id;
    }

    public void setQuestion_theme_type(int question_theme_type) {
        this.question_theme_type = question_theme_type;
    }

    public void setQuestion_id(int question_id) {
        this.question_id = question_id;
    }

    public void setTag_id(int tag_id) {
        this.tag_id = tag_id;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public void setQ_created_at(String q_created_at) {
        this.q_created_at = q_created_at;
    }

    public void setTag_name_en(String tag_name_en) {
        this.tag_name_en = tag_name_en;
    }

    public void setA_created_at(String a_created_at) {
        this.a_created_at = a_created_at;
    }

    public void setTag_name_bn(String tag_name_bn) {
        this.tag_name_bn = tag_name_bn;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    /**
     * Steps likes by exactly one: true adds and false subtracts. For example, 4 becomes 5 on
     * updateLike(true) and goes back to 4 on updateLike(false). Nothing clamps the value, so from
     * 0 a call with false gives -1. It neither reads nor sets is_liked.
     */
    public void updateLike(boolean isLike) {
        if (isLike) {
            this.likes++;
        } else {
            this.likes--;
        }
    }

    /**
     * Sets the flag without touching likes; pair it with updateLike so the count and the flag
     * change together.
     */
    public void setIs_liked(int is_liked) {
        this.is_liked = is_liked;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setQuestion_body(String question_body) {
        this.question_body = question_body;
    }

    public void setResponse_type(String response_type) {
        this.response_type = response_type;
    }

    public void setQualification(String qualification) {
        this.qualification = qualification;
    }

    public void setLocation_id(int location_id) {
        this.location_id = location_id;
    }

    public void setSpeciality(String speciality) {
        this.speciality = speciality;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setSpecialist_name(String specialist_name) {
        this.specialist_name = specialist_name;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }

    public void setSpecialist_profile_picture(String specialist_profile_picture) {
        this.specialist_profile_picture = specialist_profile_picture;
    }

    public void setActivity_name(String activity_name) {
        this.activity_name = activity_name;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setDeleted_at(String deleted_at) {
        this.deleted_at = deleted_at;
    }

    public void setArticle_id(int article_id) {
        this.article_id = article_id;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public void setFragment_name(String fragment_name) {
        this.fragment_name = fragment_name;
    }

    public void setFor_(int for_) {
        this.for_ = for_;
    }

    public void setPage_url(String page_url) {
        this.page_url = page_url;
    }

    public void setOpen_page(int open_page) {
        this.open_page = open_page;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdate_type(String update_type) {
        this.update_type = update_type;
    }

    public void setCard_type(String card_type) {
        this.card_type = card_type;
    }

    public void setAction_text(String action_text) {
        this.action_text = action_text;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setCard_id(int card_id) {
        this.card_id = card_id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setActive(String active) {
        this.active = active;
    }

    /**
     * Fills the question and answer fields together with the card fields, but not id, user_id,
     * active or question_theme_type, which stay null or 0. Its parameter order differs from the
     * other long constructor, and many neighbouring arguments share a type. Swapping two int or
     * two String arguments therefore compiles without complaint.
     */
    public ModelPersonalizeStream(int specialist_id, int question_id, int tag_id, String designation, String q_created_at, String tag_name_en, String a_created_at, String tag_name_bn, int likes, int is_liked, String answer, String question_body, String response_type, String qualification, int location_id, String speciality, String city, String specialist_name, int comments, String specialist_profile_picture, String activity_name, String time, String deleted_at, int article_id, String updated_at, String image_url, String fragment_name, int for_, String page_url, int open_page, String created_at, String title, String update_type, String card_type, String action_text, String subtitle, String type, String video_url, int priority, int card_id) {
        this.specialist_id = specialist_id;
        this.question_id = question_id;
        this.tag_id = tag_id;
        this.designation = designation;
        this.q_created_at = q_created_at;
        this.tag_name_en = tag_name_en;
        this.a_created_at = a_created_at;
        this.tag_name_bn = tag_name_bn;
        this.likes = likes;
        this.is_liked = is_liked;
        this.answer = answer;
        this.question_body = question_body;
        this.response_type = response_type;
        this.qualification = qualification;
        this.location_id = location_id;
        this.speciality = speciality;
        this.city = city;
        this.specialist_name = specialist_name;
        this.comments = comments;
        this.specialist_profile_picture = specialist_profile_picture;
        this.activity_name = activity_name;
        this.time = time;
        this.deleted_at = deleted_at;
        this.article_id = article_id;
        this.updated_at = updated_at;
        this.image_url = image_url;
        this.fragment_name = fragment_name;
        this.for_ = for_;
        this.page_url = page_url;
        this.open_page = open_page;
        this.created_at = created_at;
        this.title = title;
        this.update_type = update_type;
        this.card_type = card_type;
        this.action_text = action_text;
        this.subtitle = subtitle;
        this.type = type;
        this.video_url = video_url;
        this.priority = priority;
        this.card_id = card_id;
    }

    /**
     * Prints exactly the fields the first long constructor sets. Specialist details, answer,
     * likes, is_liked, comments and question_theme_type are left out, so two entries with
     * different answers can print alike. A null string prints as 'null' inside its quotes.
     */
    @Override
    public String toString() {
        return "ModelPersonalizeStream{" +
                "id='" + id + '\'' +
                ", user_id='" + user_id + '\'' +
                ", card_id=" + card_id +
                ", title='" + title + '\'' +
                ", subtitle='" + subtitle + '\'' +
                ", action_text='" + action_text + '\'' +
                ", type='" + type + '\'' +
                ", card_type='" + card_type + '\'' +
                ", active='" + active + '\'' +
                ", priority=" + priority +
                ", question_id=" + question_id +
                ", article_id=" + article_id +
                ", activity_name='" + activity_name + '\'' +
                ", fragment_name='" + fragment_name + '\'' +
                ", image_url='" + image_url + '\'' +
                ", page_url='" + page_url + '\'' +
                ", video_url='" + video_url + '\'' +
                ", open_page=" + open_page +
                ", for_=" + for_ +
                ", update_type='" + update_type + '\'' +
                ", time='" + time + '\'' +
                ", tag_id=" + tag_id +
                ", response_type='" + response_type + '\'' +
                ", created_at='" + created_at + '\'' +
                ", updated_at='" + updated_at + '\'' +
                ", deleted_at='" + deleted_at + '\'' +
                '}';
    }
}
