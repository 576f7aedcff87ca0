/*
 * Wraps an untyped key/value map read by Gson under "mapDynamicData"; Gson turns JSON numbers in
 * an Object slot into Double, so 5 reads back as 5.0.
 */
package com.zalrinex.lite.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class ModelDynamicData {

@SerializedName("mapDynamicData")
    @Expose
    public Map<String, Object> mapDynamicData;

    public ModelDynamicData(Map<String, Object> mapDynamicData) {
        // Keeps the caller's map itself rather than a copy, so later changes to that map show
        // here.
        this.mapDynamicData = mapDynamicData;
    }

    public Map<String, Object> getMapDynamicData() {
        return mapDynamicData;
    }

    public void setMapDynamicData(Map<String, Object> mapDynamicData) {
        this.mapDynamicData = mapDynamicData;
    }
}
