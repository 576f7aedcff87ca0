/*
 * Maps a JSON response made of a status, an error message and code, and a nested data object onto
 * three Gson-annotated classes: the outer envelope, its inner Data record, and the Tag entries
 * listed under data.tags. Gson fills each level by matching the @SerializedName keys, so the
 * camelCase Java names differ freely from the snake_case keys. A key missing at any level leaves
 * its field null, or false for the one boolean, and a missing "data" object leaves getData() null,
 * so callers must check each level before going deeper. Nothing here interprets status or error
 * values; every accessor only reads or writes a field.
 */
package com.zalrinex.lite.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The status and error fields sit beside data rather than inside it, so a response carrying only
 * an error still parses, with data left null.
 */
public class QuestionDetailsModel {

    /**
     * All three envelope values are Strings, so a numeric error_code in the JSON is read as its
     * text, e.g. 12 becomes "12".
     */
    @SerializedName("status")
    @Expose
    public String status;
    @SerializedName("error_message")
    @Expose
    public String errorMessage;
    @SerializedName("error_code")
    @Expose
    public String errorCode;
    @SerializedName("data")
    @Expose
    public Data data;

    /**
     * Returns null when the response had no data object or sent it as JSON null; check before
     * calling any Data getter.
     */
    public Data getData() {
        return data;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Replaces the whole nested record; passing null makes getData() return null afterwards.
     */
    public void setData(Data data) {
        this.data = data;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Declared as an inner, not static nested, class, so code outside this class must create one
     * through an enclosing instance, as in model.new Data().
     */
    public class Data {

        @SerializedName("id")
        @Expose
        public String id;
        @SerializedName("user_id")
        @Expose
        public String userId;
        @SerializedName("specialist_id")
        @Expose
        public String specialistId;
        @SerializedName("body")
        @Expose
        public String body;
        @SerializedName("type")
        @Expose
        public String type;
        /**
         * answer_body, answer_body_en and answer_body_bn are three independent fields; nothing
         * here chooses or falls back between them, so the caller decides which to show and must
         * handle any of them being null.
         */
        @SerializedName("answer_body")
        @Expose
        public String answerBody;

        @SerializedName("answer_body_en")
        @Expose
        public String answerBodyEn;
        @SerializedName("answer_body_bn")
        @Expose
        public String answerBodyBn;
        /**
         * The spam reason comes as the same kind of two-language pair, each null when its key is
         * absent.
         */
        @SerializedName("spam_reason_en")
        @Expose
        public String spamReasonEn;
        @SerializedName("spam_reason_bn")
        @Expose
        public String spamReasonBn;
        @SerializedName("answer_created_at")
        @Expose
        public String answerCreatedAt;
        @SerializedName("question_created_at")
        @Expose
        public String questionCreatedAt;
        /**
         * isPrescription is text while hasPrescription below is a boolean; they map separate JSON
         * keys and nothing keeps them in step.
         */
        @SerializedName("is_prescription")
        @Expose
        public String isPrescription;
        @SerializedName("rating")
        @Expose
        public String rating;
        /**
         * Maps the "status" key inside data, a separate value from the envelope's own status
         * despite the same key name.
         */
        @SerializedName("status")
        @Expose
        public String status;
        @SerializedName("media_id")
        @Expose
        public String mediaId;
        /**
         * Counts and rating are kept as Strings; to use one as a number the caller must parse it,
         * and Integer.parseInt throws NumberFormatException on null as well as on empty or
         * non-numeric text.
         */
        @SerializedName("comment_count")
        @Expose
        public String commentCount;
        @SerializedName("like_count")
        @Expose
        public String likeCount;
        @SerializedName("specialist_name")
        @Expose
        public String specialistName;
        @SerializedName("answered_by")
        @Expose
        public String answeredBy;
        @SerializedName("qualification")
        @Expose
        public String qualification;
        @SerializedName("specialist_profile_picture")
        @Expose
        public String specialistProfilePicture;

        public String getSpecialistProfilePicture() {
            return specialistProfilePicture;
        }

        /**
         * Java resolves members regardless of declaration order, so these accessors work even
         * though the source field is declared after them.
         */
        public String getSource() {
            return source;
        }

        public void setSpecialistProfilePicture(String specialistProfilePicture) {
            this.specialistProfilePicture = specialistProfilePicture;
        }

        public void setSource(String source) {
            this.source = source;
        }

        @SerializedName("source")
        @Expose
        public String source;

        /**
         * Another flag stored as text; a JSON true arrives as "true" and a missing key as null.
         */
        @SerializedName("is_liked")
        @Expose
        public String isLiked;
        /**
         * A primitive boolean, so a missing key or JSON null leaves false, and absence cannot be
         * told apart from an explicit false.
         */
        @SerializedName("has_prescription")
        @Expose
        public boolean hasPrescription;
        @SerializedName("city")
        @Expose
        public String city;
        @SerializedName("country")
        @Expose
        public String country;
        /**
         * Starts as null, not an empty list, and stays null when the response has no tags key;
         * check before iterating. When present, each array element becomes one Tag.
         */
        @SerializedName("tags")
        @Expose
        public List<Tag> tags = null;

        public String getAnswerBody() {
            return answerBody;
        }

        public String getAnswerBodyBn() {
            return answerBodyBn;
        }

        public String getAnswerBodyEn() {
            return answerBodyEn;
        }

        public String getAnswerCreatedAt() {
            return answerCreatedAt;
        }

        public String getAnsweredBy() {
            return answeredBy;
        }

        public String getBody() {
            return body;
        }

        public String getCity() {
            return city;
        }

        public String getCommentCount() {
            return commentCount;
        }

        public String getCountry() {
            return country;
        }

        public String getId() {
            return id;
        }

        public String getIsLiked() {
            return isLiked;
        }

        public String getIsPrescription() {
            return isPrescription;
        }

        public String getLikeCount() {
            return likeCount;
        }

        public String getMediaId() {
            return mediaId;
        }

        public String getQualification() {
            return qualification;
        }

        public String getQuestionCreatedAt() {
            return questionCreatedAt;
        }

        public String getRating() {
            return rating;
        }

        public String getSpamReasonBn() {
            return spamReasonBn;
        }

        public String getSpamReasonEn() {
            return spamReasonEn;
        }

        public String getSpecialistId() {
            return specialistId;
        }

        public String getSpecialistName() {
            return specialistName;
        }

        public String getStatus() {
            return status;
        }

        /**
         * Returns the stored list itself, so changes a caller makes to it are seen through this
         * Data object.
         */
        public List<Tag> getTags() {
            return tags;
        }

        public String getType() {
            return type;
        }

        public String getUserId() {
            return userId;
        }

        /**
         * Follows the is- prefix used for boolean getters, giving isHasPrescription; the JSON key
         * remains has_prescription.
         */
        public boolean isHasPrescription() {
            return hasPrescription;
        }

        public void setAnswerBody(String answerBody) {
            this.answerBody = answerBody;
        }

        public void setAnswerBodyBn(String answerBodyBn) {
            this.answerBodyBn = answerBodyBn;
        }

        public void setAnswerBodyEn(String answerBodyEn) {
            this.answerBodyEn = answerBodyEn;
        }

        public void setAnswerCreatedAt(String answerCreatedAt) {
            this.answerCreatedAt = answerCreatedAt;
        }

        public void setAnsweredBy(String answeredBy) {
            this.answeredBy = answeredBy;
        }

        public void setBody(String body) {
            this.body = body;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setCommentCount(String commentCount) {
            this.commentCount = commentCount;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public void setHasPrescription(boolean hasPrescription) {
            this.hasPrescription = hasPrescription;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIsLiked(String isLiked) {
            this.isLiked = isLiked;
        }

        public void setIsPrescription(String isPrescription) {
            this.isPrescription = isPrescription;
        }

        public void setLikeCount(String likeCount) {
            this.likeCount = likeCount;
        }

        public void setMediaId(String mediaId) {
            this.mediaId = mediaId;
        }

        public void setQualification(String qualification) {
            this.qualification = qualification;
        }

        public void setQuestionCreatedAt(String questionCreatedAt) {
            this.questionCreatedAt = questionCreatedAt;
        }

        public void setRating(String rating) {
            this.rating = rating;
        }

        public void setSpamReasonBn(String spamReasonBn) {
            this.spamReasonBn = spamReasonBn;
        }

        public void setSpamReasonEn(String spamReasonEn) {
            this.spamReasonEn = spamReasonEn;
        }

        public void setSpecialistId(String specialistId) {
            this.specialistId = specialistId;
        }

        public void setSpecialistName(String specialistName) {
            this.specialistName = specialistName;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setTags(List<Tag> tags) {
            this.tags = tags;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }

    /**
     * Another inner class, one instance per element of the data.tags array, with every value held
     * as a String.
     */
    public class Tag {

        @SerializedName("id")
        @Expose
        public String id;
        @SerializedName("slug")
        @Expose
        public String slug;
        @SerializedName("type")
        @Expose
        public String type;
        /**
         * nameEn and nameBn are separate; a tag may have one set and the other null, and nothing
         * here falls back between them.
         */
        @SerializedName("name_en")
        @Expose
        public String nameEn;
        @SerializedName("name_bn")
        @Expose
        public String nameBn;
        @SerializedName("comment")
        @Expose
        public String comment;
        /**
         * Kept as a String like every id in this file, so compare it with equals, not ==.
         */
        @SerializedName("layer_two_id")
        @Expose
        public String layerTwoId;
        @SerializedName("created_at")
        @Expose
        public String createdAt;
        @SerializedName("updated_at")
        @Expose
        public String updatedAt;
        /**
         * Null whenever the key is absent or JSON null; nothing here filters out tags that carry a
         * value.
         */
        @SerializedName("deleted_at")
        @Expose
        public String deletedAt;

        public String getComment() {
            return comment;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public String getDeletedAt() {
            return deletedAt;
        }

        public String getId() {
            return id;
        }

        public String getLayerTwoId() {
            return layerTwoId;
        }

        public String getNameBn() {
            return nameBn;
        }

        public String getNameEn() {
            return nameEn;
        }

        public String getSlug() {
            return slug;
        }

        public String getType() {
            return type;
        }

        public String getUpdatedAt() {
            return updatedAt;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public void setDeletedAt(String deletedAt) {
            this.deletedAt = deletedAt;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLayerTwoId(String layerTwoId) {
            this.layerTwoId = layerTwoId;
        }

        public void setNameBn(String nameBn) {
            this.nameBn = nameBn;
        }

        public void setNameEn(String nameEn) {
            this.nameEn = nameEn;
        }

        public void setSlug(String slug) {
            this.slug = slug;
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * Like every Tag setter, a direct field write with no check, so null is stored as given.
         */
        public void setUpdatedAt(String updatedAt) {
            this.updatedAt = updatedAt;
        }
    }

}
