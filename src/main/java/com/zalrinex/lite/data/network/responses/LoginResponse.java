/*
 * Gson-mapped body of the login reply, holding the result status, the user under the JSON key
 * "data", a location, a premium value of any JSON shape, an access token, and an error code and
 * message. Every field is public and also has a getter and setter, so callers may use either. The
 * @Expose marks only matter when the Gson instance is built to skip fields without them. Nothing
 * here checks the reply: a missing key leaves its field null.
 */
package com.zalrinex.lite.data.network.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zalrinex.lite.data.model.Location;
import com.zalrinex.lite.data.model.User;

public class LoginResponse {

    @SerializedName("status")
    @Expose
    public String status;
    @SerializedName("data")
    @Expose
    public User user;
    @SerializedName("location")
    @Expose
    public Location location;
    /**
     * Typed as Object, so Gson fills it with whatever JSON arrives: a String, a Double for any
     * number, a Boolean, a map for an object or a list for an array.
     */
    @SerializedName("premium_user")
    @Expose
    public Object premiumUser;
    @SerializedName("access_token")
    @Expose
    public String accessToken;
    /**
     * A boxed Long, so it stays null when the reply has no "error_code" key rather than reading as
     * 0.
     */
    @SerializedName("error_code")
    @Expose
    public Long errorCode;
    @SerializedName("error_message")
    @Expose
    public String errorMessage;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public Object getPremiumUser() {
        return premiumUser;
    }

    public void setPremiumUser(Object premiumUser) {
        this.premiumUser = premiumUser;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public Long getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(Long errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        // Only status and errorMessage are wrapped in quotes; the other values use their own
        // toString, and a null prints as "null".
        return "LoginResponse{" +
                "status='" + status + '\'' +
                ", user=" + user +
                ", location=" + location +
                ", premiumUser=" + premiumUser +
                ", accessToken=" + accessToken +
                ", errorCode=" + errorCode +
                ", errorMessage='" + errorMessage + '\'' +
                '}';
    }
}
