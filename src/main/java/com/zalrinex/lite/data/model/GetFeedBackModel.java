/*
 * Gson fills the fields by their @SerializedName keys. The prompt comes in two text variants,
 * body_en and body_bn.
 */
package com.zalrinex.lite.data.model;

import com.google.gson.annotations.SerializedName;

/** Answer of get/feedback/message: the feedback prompt shown on the answer page. */
public class GetFeedBackModel {

    @SerializedName("error_code")
    public int error_code;

    @SerializedName("status")
    public String status;

    /**
     * This stays null when the answer has no "data" object, so anyone calling getData() must check
     * for null.
     */
    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        @SerializedName("body_en")
        public String body_en;

        @SerializedName("body_bn")
        public String body_bn;
    }
}
