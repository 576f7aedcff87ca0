/*
 * Holds a user profile bound from JSON through Gson, with snake_case keys mapped to camelCase
 * fields, such as "f_name" to fName. Numeric values are boxed Long rather than long, including
 * flags such as blocked, active, isVerified and isPremium. A key that is absent or JSON null
 * therefore leaves its field null instead of 0. Every field has a getter and a setter that pass
 * the reference straight through with no checks or conversion. The "location" key holds a nested
 * Location object.
 */
package com.zalrinex.lite.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class User {
    /**
     * Boxed Long: code that unboxes it into a long must first rule out null, or it gets a
     * NullPointerException.
     */
    @SerializedName("id")
    @Expose
    public Long id;
    @SerializedName("f_name")
    @Expose
    public String fName;
    @SerializedName("l_name")
    @Expose
    public String lName;
    /**
     * The blank line between the annotations has no effect; both still apply to email.
     */
    @SerializedName("email")

    @Expose
    public String email;
    @SerializedName("phone")
    @Expose
    public String phone;
    @SerializedName("type")
    @Expose
    public String type;
    @SerializedName("session")
    @Expose
    public Long session;
    @SerializedName("warnings")
    @Expose
    public Long warnings;
    @SerializedName("active")
    @Expose
    public Long active;
    @SerializedName("location_id")
    @Expose
    public Long locationId;
    @SerializedName("registered")
    @Expose
    public Long registered;
    /**
     * Timestamps stay as the raw strings from JSON; this class does no date parsing.
     */
    @SerializedName("created_at")
    @Expose
    public String createdAt;
    @SerializedName("updated_at")
    @Expose
    public String updatedAt;
    /**
     * Declared as Object, so Gson picks the runtime type from the JSON value. Null stays null, a
     * string becomes String, a number becomes Double and an object becomes a map.
     */
    @SerializedName("deleted_at")
    @Expose
    public Object deletedAt;
    @SerializedName("blocked")
    @Expose
    public Long blocked;
    @SerializedName("track_download_id")
    @Expose
    public Long trackDownloadId;
    /**
     * The key is camelCase "isVerified", unlike the snake_case keys around it.
     */
    @SerializedName("isVerified")
    @Expose
    public Long isVerified;
    @SerializedName("gender")
    @Expose
    public String gender;
    /**
     * A Long here, while QuestionList.is_premium is a String.
     */
    @SerializedName("is_premium")
    @Expose
    public Long isPremium;
    /**
     * Unlike the numeric-looking fields held as Long, age is a String and arrives unparsed.
     */
    @SerializedName("age")
    @Expose
    public String age;
    @SerializedName("marital_status")
    @Expose
    public String maritalStatus;
    @SerializedName("partner_id")
    @Expose
    public Long partnerId;
    @SerializedName("birthday")
    @Expose
    public String birthday;
    @SerializedName("reset_code")
    @Expose
    public String resetCode;
    @SerializedName("google_id")
    @Expose
    public String googleId;
    @SerializedName("fb_id")
    @Expose
    public String fbId;
    @SerializedName("twitter_id")
    @Expose
    public String twitterId;
    @SerializedName("source")
    @Expose
    public String source;
    @SerializedName("subscription")
    @Expose
    public String subscription;
    /**
     * Deserialized as its own object and null when the key is missing. It is stored independently
     * of locationId, and nothing here checks that the two agree.
     */
    @SerializedName("location")
    @Expose
    public Location location;

    /**
     * Returns the boxed value, which may be null. Comparing two Long results with == compares
     * references, so use equals for value checks.
     */
    public Long getActive() {
        return active;
    }

    public String getAge() {
        return age;
    }

    public String getBirthday() {
        return birthday;
    }

    public Long getBlocked() {
        return blocked;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    /**
     * The runtime type depends on the JSON, so callers must check it before casting.
     */
    public Object getDeletedAt() {
        return deletedAt;
    }

    public String getEmail() {
        return email;
    }

    public String getFName() {
        return fName;
    }

    public String getFbId() {
        return fbId;
    }

    public String getGender() {
        return gender;
    }

    public String getGoogleId() {
        return googleId;
    }

    public Long getId() {
        return id;
    }

    public Long getIsPremium() {
        return isPremium;
    }

    public Long getIsVerified() {
        return isVerified;
    }

    public String getLName() {
        return lName;
    }

    public Location getLocation() {
        return location;
    }

    public Long getLocationId() {
        return locationId;
    }

    public String getMaritalStatus() {
        return maritalStatus;
    }

    public Long getPartnerId() {
        return partnerId;
    }

    public String getPhone() {
        return phone;
    }

    public Long getRegistered() {
        return registered;
    }

    public String getResetCode() {
        return resetCode;
    }

    public Long getSession() {
        return session;
    }

    public String getSource() {
        return source;
    }

    public String getSubscription() {
        return subscription;
    }

    public Long getTrackDownloadId() {
        return trackDownloadId;
    }

    public String getTwitterId() {
        return twitterId;
    }

    public String getType() {
        return type;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public Long getWarnings() {
        return warnings;
    }

    /**
     * Setters store the given reference as is, including null, with no validation.
     */
    public void setActive(Long active) {
        this.active = active;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setBlocked(Long blocked) {
        this.blocked = blocked;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * Accepts any object; a later getDeletedAt returns that same reference.
     */
    public void setDeletedAt(Object deletedAt) {
        this.deletedAt = deletedAt;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFName(String fName) {
        this.fName = fName;
    }

    public void setFbId(String fbId) {
        this.fbId = fbId;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setGoogleId(String googleId) {
        this.googleId = googleId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIsPremium(Long isPremium) {
        this.isPremium = isPremium;
    }

    public void setIsVerified(Long isVerified) {
        this.isVerified = isVerified;
    }

    public void setLName(String lName) {
        this.lName = lName;
    }

    /**
     * Replaces the nested object without touching locationId.
     */
    public void setLocation(Location location) {
        this.location = location;
    }

    public void setLocationId(Long locationId) {
        this.locationId = locationId;
    }

    public void setMaritalStatus(String maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    public void setPartnerId(Long partnerId) {
        this.partnerId = partnerId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRegistered(Long registered) {
        this.registered = registered;
    }

    public void setResetCode(String resetCode) {
        this.resetCode = resetCode;
    }

    public void setSession(Long session) {
        this.session = session;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSubscription(String subscription) {
        this.subscription = subscription;
    }

    public void setTrackDownloadId(Long trackDownloadId) {
        this.trackDownloadId = trackDownloadId;
    }

    public void setTwitterId(String twitterId) {
        this.twitterId = twitterId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     * Like the other Long setters, this accepts null, which callers that unbox the getter result
     * must then handle.
     */
    public void setWarnings(Long warnings) {
        this.warnings = warnings;
    }

}
