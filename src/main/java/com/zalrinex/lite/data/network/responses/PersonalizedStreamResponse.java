/*
 * Gson-mapped reply that carries a status string and a list of ModelPersonalizeStream items read
 * from the JSON key "data".
 */
package com.zalrinex.lite.data.network.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zalrinex.lite.data.model.ModelPersonalizeStream;

import java.util.List;

public class PersonalizedStreamResponse {

    @SerializedName("status")
    @Expose
    public String status;
    @SerializedName("data")
    @Expose
    public List<ModelPersonalizeStream> data = null;

    public List<ModelPersonalizeStream> getData() {
        return data;
    }

    public void setData(List<ModelPersonalizeStream> data) {
        this.data = data;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
