/*
 * Carries one flat record of 39 JSON-mapped values, read and written by Gson through the
 * @SerializedName key on each public field. No constructor takes zero arguments, so unless an
 * InstanceCreator is registered Gson allocates an instance without running any of the three
 * constructors, and a key missing from the JSON leaves a String field null and an int field 0. The
 * constructors are for code that builds a record by hand: one fills every field, one fills the
 * first 26, and one fills the 13 trailing fields plus a few ids and URLs. Getters, setters and
 * toString only read or write the fields, and nothing validates or converts a value.
 */
package com.zalrinex.lite.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Fields are public and each also has a getter and setter, so a value can change through either
 * path; searching only for setter calls will miss direct assignments.
 */
public class PushAndCardModel {

    /**
     * Kept as a String, so a JSON number under "id" is read as its text, e.g. 42 becomes "42".
     */
    @SerializedName("id")
    @Expose
    public String id;
    /**
     * user_id is one of only five fields, with question_id, article_id, image_url and page_url,
     * that all three constructors assign.
     */
    @SerializedName("user_id")
    @Expose
    public String user_id;
    /**
     * An int: a quoted number such as "7" still parses, but a non-numeric string makes Gson fail
     * the whole record with a JsonSyntaxException, and JSON null or a missing key leaves 0, so 0
     * cannot be told apart from absent.
     */
    @SerializedName("card_id")
    @Expose
    public int card_id;
    @SerializedName("title")
    @Expose
    public String title;
    @SerializedName("subtitle")
    @Expose
    public String subtitle;
    @SerializedName("action_text")
    @Expose
    public String action_text;
    @SerializedName("type")
    @Expose
    public String type;
    @SerializedName("card_type")
    @Expose
    public String card_type;
    /**
     * Stored as text, not boolean, so any check on it must compare strings; a JSON true here is
     * read by Gson as the String "true".
     */
    @SerializedName("active")
    @Expose
    public String active;
    /**
     * An int like card_id, so the same parsing rules hold; nothing in this class sorts or compares
     * records by it.
     */
    @SerializedName("priority")
    @Expose
    public int priority;
    @SerializedName("question_id")
    @Expose
    public int question_id;
    @SerializedName("article_id")
    @Expose
    public int article_id;
    @SerializedName("activity_name")
    @Expose
    public String activity_name;
    @SerializedName("fragment_name")
    @Expose
    public String fragment_name;
    @SerializedName("image_url")
    @Expose
    public String image_url;
    /**
     * URLs are kept as plain strings; nothing here checks their form or resolves a relative one.
     */
    @SerializedName("page_url")
    @Expose
    public String page_url;
    @SerializedName("video_url")
    @Expose
    public String video_url;
    @SerializedName("open_page")
    @Expose
    public int open_page;
    /**
     * The JSON key is literally "for_", trailing underscore included, so the annotation string
     * must keep it or the value is no longer read.
     */
    @SerializedName("for_")
    @Expose
    public int for_;
    @SerializedName("update_type")
    @Expose
    public String update_type;
    /**
     * Kept as raw text, like the three timestamps below; nothing here parses it, so any format
     * check belongs to the caller.
     */
    @SerializedName("time")
    @Expose
    public String time;
    @SerializedName("tag_id")
    @Expose
    public int tag_id;
    @SerializedName("response_type")
    @Expose
    public String response_type;
    @SerializedName("created_at")
    @Expose
    public String created_at;
    @SerializedName("updated_at")
    @Expose
    public String updated_at;
    /**
     * Null whenever the key is absent or sent as JSON null, the same as for every other String
     * field here.
     */
    @SerializedName("deleted_at")
    @Expose
    public String deleted_at;
    /**
     * From here to action_data are the 13 fields that only the first and second constructors set;
     * the third constructor leaves all of them null.
     */
    @SerializedName("noti_type")
    @Expose
    public String noti_type;
    @SerializedName("noti_task")
    @Expose
    public String noti_task;
    @SerializedName("pnm_id")
    @Expose
    public String pnm_id;
    @SerializedName("emergency_label")
    @Expose
    public String emergency_label;
    @SerializedName("class_type")
    @Expose
    public String class_type;
    @SerializedName("class_name")
    @Expose
    public String class_name;
    @SerializedName("promo_code")
    @Expose
    public String promo_code;
    /**
     * The key "header_Text" is matched case-sensitively, so "header_text" in the JSON would not
     * reach this field; renaming the Java field is harmless as long as the annotation string
     * stays.
     */
    @SerializedName("header_Text")
    @Expose
    public String header_Text;
    @SerializedName("details_text")
    @Expose
    public String details_text;
    @SerializedName("btn_text")
    @Expose
    public String btn_text;
    /**
     * Text, not boolean, like active; callers must compare the string and handle null when the key
     * is missing.
     */
    @SerializedName("log_in_needed")
    @Expose
    public String log_in_needed;
    @SerializedName("action_type")
    @Expose
    public String action_type;
    /**
     * A plain String; if the JSON holds an object or array under this key, Gson cannot read it as
     * a string and the whole parse fails with a JsonSyntaxException.
     */
    @SerializedName("action_data")
    @Expose
    public String action_data;

    /**
     * Assigns all 39 fields in declaration order; with this many positional parameters of repeated
     * types, swapping two adjacent String or int arguments still compiles, so callers must match
     * the order exactly.
     */
    public PushAndCardModel(String id, String user_id, int card_id, String title, String subtitle, String action_text, String type, String card_type, String active, int priority, int question_id, int article_id, String activity_name, String fragment_name, String image_url, String page_url, String video_url, int open_page, int for_, String update_type, String time, int tag_id, String response_type, String created_at, String updated_at, String deleted_at, String noti_type, String noti_task, String pnm_id, String emergency_label, String class_type, String class_name, String promo_code, String header_Text, String details_text, String btn_text, String log_in_needed, String action_type, String action_data) {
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
        this.noti_type = noti_type;
        this.noti_task = noti_task;
        this.pnm_id = pnm_id;
        this.emergency_label = emergency_label;
        this.class_type = class_type;
        this.class_name = class_name;
        this.promo_code = promo_code;
        this.header_Text = header_Text;
        this.details_text = details_text;
        this.btn_text = btn_text;
        this.log_in_needed = log_in_needed;
        this.action_type = action_type;
        this.action_data = action_data;
    }

    /**
     * Sets only user_id, the question and article ids, the two URLs and the 13 fields from
     * noti_type on; id, card_id, title and the other card fields stay null or 0. Parameters are
     * positional and mostly Strings, so their order must be kept exactly as declared.
     */
    public PushAndCardModel(String user_id, int question_id, int article_id, String image_url, String page_url, String noti_type, String noti_task, String pnm_id, String emergency_label, String class_type, String class_name, String promo_code, String spare, String header_Text, String details_text, String btn_text, String log_in_needed, String action_type, String action_data) {
        this.user_id = user_id;
        this.question_id = question_id;
        this.article_id = article_id;
        this.image_url = image_url;
        this.page_url = page_url;
        this.noti_type = noti_type;
        this.noti_task = noti_task;
        this.pnm_id = pnm_id;
        this.emergency_label = emergency_label;
        this.class_type = class_type;
        this.class_name = class_name;
        this.promo_code = promo_code;
        this.header_Text = header_Text;
        this.details_text = details_text;
        this.btn_text = btn_text;
        this.log_in_needed = log_in_needed;
        this.action_type = action_type;
        this.action_data = action_data;
    }

    /**
     * Sets the first 26 fields, id through deleted_at, in declaration order; the 13 fields from
     * noti_type onward stay null, so code reading them from such a record must expect null.
     */
    public PushAndCardModel(String id, String user_id, int card_id, String title, String subtitle, String action_text, String type, String card_type, String active, int priority, int question_id, int article_id, String activity_name, String fragment_name, String image_url, String page_url, String video_url, int open_page, int for_, String update_type, String time, int tag_id, String response_type, String created_at, String updated_at, String deleted_at) {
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
     * Getters return the public fields as they are, with no defaulting; a field Gson found no key
     * for comes back null, or 0 from the int getters.
     */
    public String getAction_data() {
        return action_data;
    }

    public String getAction_text() {
        return action_text;
    }

    public String getAction_type() {
        return action_type;
    }

    public String getActive() {
        return active;
    }

    public String getActivity_name() {
        return activity_name;
    }

    public int getArticle_id() {
        return article_id;
    }

    public String getBtn_text() {
        return btn_text;
    }

    public int getCard_id() {
        return card_id;
    }

    public String getCard_type() {
        return card_type;
    }

    public String getClass_name() {
        return class_name;
    }

    public String getClass_type() {
        return class_type;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getDeleted_at() {
        return deleted_at;
    }

    public String getDetails_text() {
        return details_text;
    }

    public String getEmergency_label() {
        return emergency_label;
    }

    public int getFor_() {
        return for_;
    }

    public String getFragment_name() {
        return fragment_name;
    }

    public String getHeader_Text() {
        return header_Text;
    }

    public String getId() {
        return id;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getLog_in_needed() {
        return log_in_needed;
    }

    public String getNoti_task() {
        return noti_task;
    }

    public String getNoti_type() {
        return noti_type;
    }

    public int getOpen_page() {
        return open_page;
    }

    public String getPage_url() {
        return page_url;
    }

    public String getPnm_id() {
        return pnm_id;
    }

    public int getPriority() {
        return priority;
    }

    public String getPromo_code() {
        return promo_code;
    }

    public int getQuestion_id() {
        return question_id;
    }

    public String getResponse_type() {
        return response_type;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getTag_id() {
        return tag_id;
    }

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUpdate_type() {
        return update_type;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getVideo_url() {
        return video_url;
    }

    /**
     * Setters assign with no checks, so null and empty strings are stored as given, and each one
     * changes only its own field.
     */
    public void setAction_data(String action_data) {
        this.action_data = action_data;
    }

    public void setAction_text(String action_text) {
        this.action_text = action_text;
    }

    public void setAction_type(String action_type) {
        this.action_type = action_type;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public void setActivity_name(String activity_name) {
        this.activity_name = activity_name;
    }

    public void setArticle_id(int article_id) {
        this.article_id = article_id;
    }

    public void setBtn_text(String btn_text) {
        this.btn_text = btn_text;
    }

    public void setCard_id(int card_id) {
        this.card_id = card_id;
    }

    public void setCard_type(String card_type) {
        this.card_type = card_type;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public void setClass_type(String class_type) {
        this.class_type = class_type;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setDeleted_at(String deleted_at) {
        this.deleted_at = deleted_at;
    }

    public void setDetails_text(String details_text) {
        this.details_text = details_text;
    }

    public void setEmergency_label(String emergency_label) {
        this.emergency_label = emergency_label;
    }

    public void setFor_(int for_) {
        this.for_ = for_;
    }

    public void setFragment_name(String fragment_name) {
        this.fragment_name = fragment_name;
    }

    public void setHeader_Text(String header_Text) {
        this.header_Text = header_Text;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public void setLog_in_needed(String log_in_needed) {
        this.log_in_needed = log_in_needed;
    }

    public void setNoti_task(String noti_task) {
        this.noti_task = noti_task;
    }

    public void setNoti_type(String noti_type) {
        this.noti_type = noti_type;
    }

    public void setOpen_page(int open_page) {
        this.open_page = open_page;
    }

    public void setPage_url(String page_url) {
        this.page_url = page_url;
    }

    public void setPnm_id(String pnm_id) {
        this.pnm_id = pnm_id;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setPromo_code(String promo_code) {
        this.promo_code = promo_code;
    }

    public void setQuestion_id(int question_id) {
        this.question_id = question_id;
    }

    public void setResponse_type(String response_type) {
        this.response_type = response_type;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTag_id(int tag_id) {
        this.tag_id = tag_id;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpdate_type(String update_type) {
        this.update_type = update_type;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    /**
     * Builds one line listing all 39 fields in declaration order; Strings are wrapped in single
     * quotes and ints are not. A null String prints as 'null', the same as the text "null", e.g.
     * title == null gives title='null'.
     */
    @Override
    public String toString() {
        return "PushAndCardModel{" +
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
                ", noti_type='" + noti_type + '\'' +
                ", noti_task='" + noti_task + '\'' +
                ", pnm_id='" + pnm_id + '\'' +
                ", emergency_label='" + emergency_label + '\'' +
                ", class_type='" + class_type + '\'' +
                ", class_name='" + class_name + '\'' +
                ", promo_code='" + promo_code + '\'' +
                ", header_Text='" + header_Text + '\'' +
                ", details_text='" + details_text + '\'' +
                ", btn_text='" + btn_text + '\'' +
                ", log_in_needed='" + log_in_needed + '\'' +
                ", action_type='" + action_type + '\'' +
                ", action_data='" + action_data + '\'' +
                '}';
    }
}
