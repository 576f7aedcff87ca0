/*
 * Models a status response whose "data" key is bound to the userStatus field. That field holds a
 * nested UserStatus with pending, follow-up, total, type, badge-name and point values. The outer
 * object carries a status, a boxed Long error code and an error message, each with a getter and
 * setter. Every UserStatus value is a String, so counts and points must be parsed by whoever reads
 * them.
 */
package com.zalrinex.lite.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserStatusResponse {
    @SerializedName("status")
    @Expose
    public  String     status;
    /**
     * Boxed Long, unlike the int error codes in the other responses, so an absent key gives null
     * rather than 0.
     */
    @SerializedName("error_code")
    @Expose
    public  Long       errorCode;
    @SerializedName("error_message")
    @Expose
    public  String     errorMessage;
    /**
     * The annotation, not the field name, ties this field to the JSON key "data".
     */
    @SerializedName("data")
    @Expose
    public UserStatus userStatus;


    public Long getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getStatus() {
        return this.status;
    }

    public UserStatus getUserStatus() {
        return this.userStatus;
    }

    public void setErrorCode(Long errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUserStatus(UserStatus userStatus) {
        this.userStatus = userStatus;
    }

    /**
     * A non-static inner class, so each instance is bound to an enclosing UserStatusResponse. Its
     * accessors sit between field declarations, which Java allows anywhere in a class body.
     */
    public class UserStatus {
        @SerializedName("pending")
        @Expose
        public String pending;
        @SerializedName("follow_ups")
        @Expose
        public String followUps;
        @SerializedName("type")
        @Expose
        public String type;

        public String getPending() {
            return this.pending;
        }

        public String getFollowUps() {
            return this.followUps;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setPending(String pending) {
            this.pending = pending;
        }

        public void setFollowUps(String followUps) {
            this.followUps = followUps;
        }

        /**
         * Declared after the methods that read it; where a field sits in the class body does not
         * change its binding.
         */
        @SerializedName("total")
        @Expose
        public String total;
        @SerializedName("user_current_badge_name")
        @Expose
        public String userCurrentBadgeName;
        /**
         * Kept as text like total; parse it before any arithmetic.
         */
        @SerializedName("total_points")
        @Expose
        public String totalPoints;

        public String getTotal() {
            return this.total;
        }

        public String getType() {
            return this.type;
        }

        public String getUserCurrentBadgeName() {
            return this.userCurrentBadgeName;
        }

        public String getTotalPoints() {
            return this.totalPoints;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        public void setUserCurrentBadgeName(String userCurrentBadgeName) {
            this.userCurrentBadgeName = userCurrentBadgeName;
        }

        public void setTotalPoints(String totalPoints) {
            this.totalPoints = totalPoints;
        }
    }
}
