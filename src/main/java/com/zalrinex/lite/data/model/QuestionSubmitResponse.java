/*
 * Models the JSON reply to a question submission: a status, two response-time strings, an error
 * code and a reason. toString renders every field.
 */
package com.zalrinex.lite.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QuestionSubmitResponse {

    @SerializedName("status")
    @Expose
    public String status;
    @SerializedName("response_time_en")
    @Expose
    public String response_time_en;
    @SerializedName("response_time_bn")
    @Expose
    public String response_time_bn;
    @SerializedName("error_code")
    @Expose
    public int error_code;
    @SerializedName("reason")
    @Expose
    public String reason;

    /**
     * String fields are wrapped in single quotes, and a null one prints as 'null'. error_code is
     * appended unquoted, as in error_code=0.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("QuestionSubmitResponse{");
        sb.append("status='").append(status).append('\'');
        sb.append(", response_time_en='").append(response_time_en).append('\'');
        sb.append(", response_time_bn='").append(response_time_bn).append('\'');
        sb.append(", error_code=").append(error_code);
        sb.append(", reason='").append(reason).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
