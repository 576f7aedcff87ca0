/*
 * Gson fills the three fields by their @SerializedName keys. A missing error_code reads as 0, the
 * same value as success, so error_code alone cannot tell success from a missing field.
 */
package com.zalrinex.lite.data.network.responses;

import com.google.gson.annotations.SerializedName;

/** The status part every server answer carries: "success" and error_code 0 when it went through. */
public class BaseResponse {

    @SerializedName("status")
    private String status;

    @SerializedName("error_code")
    private int errorCode;

    @SerializedName("message")
    private String message;

    public String getStatus() {
        return status;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
