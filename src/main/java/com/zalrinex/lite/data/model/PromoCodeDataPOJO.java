/*
 * Carries a promo code string and an int error code read from JSON by Gson.
 */
package com.zalrinex.lite.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PromoCodeDataPOJO {

    @Expose
    @SerializedName("code")
    public String code;
    @Expose
    @SerializedName("error_code")
    public int error_code;
}
