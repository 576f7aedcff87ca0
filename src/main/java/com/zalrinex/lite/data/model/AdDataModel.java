/*
 * Holds one ad entry as Gson maps it from JSON: each field is exposed under the key of the same
 * name and kept as a String, including priority, version, dates and load status, so any numeric or
 * date handling is left to callers. The full constructor and the getter/setter pairs only read and
 * write these fields, with no checks or conversion.
 */
package com.zalrinex.lite.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AdDataModel {
    @SerializedName("id")
    @Expose
    public String id ;
    @SerializedName("page")
    @Expose
    public String page ;
    @SerializedName("url")
    @Expose
    public String url ;
    @SerializedName("type")
    @Expose
    public String type ;
    /**
     * Priority arrives as text, so ordering ads by it needs a numeric parse first; sorting the
     * strings directly puts "10" before "9".
     */
    @SerializedName("priority")
    @Expose
    public String priority ;
    @SerializedName("version")
    @Expose
    public String version ;
    /**
     * Expiry date is kept as the raw JSON string and is not parsed here, so comparing it with the
     * current time is up to the caller.
     */
    @SerializedName("exp_date")
    @Expose
    public String exp_date ;
    @SerializedName("created_at")
    @Expose
    public String created_at ;
    @SerializedName("updated_at")
    @Expose
    public String updated_at ;
    @SerializedName("load_status")
    @Expose
    public String load_status ;
    @SerializedName("destination")
    @Expose
    public String destination ;
    @SerializedName("party")
    @Expose
    public String party ;

    /**
     * Gson can build this class from JSON without calling this constructor, as it has no no-arg
     * one; fields absent from the JSON then stay null. Arguments go in field order and are all
     * Strings, so two swapped arguments still compile.
     */
    public AdDataModel(String id, String page, String url, String type, String priority, String version, String exp_date, String created_at, String updated_at, String load_status, String destination, String party) {
        this.id = id;
        this.page = page;
        this.url = url;
        this.type = type;
        this.priority = priority;
        this.version = version;
        this.exp_date = exp_date;
        this.created_at = created_at;
        this.updated_at = updated_at;
        this.load_status = load_status;
        this.destination = destination;
        this.party = party;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getDestination() {
        return destination;
    }

    public String getExp_date() {
        return exp_date;
    }

    public String getId() {
        return id;
    }

    public String getLoad_status() {
        return load_status;
    }

    public String getPage() {
        return page;
    }

    public String getParty() {
        return party;
    }

    public String getPriority() {
        return priority;
    }

    public String getType() {
        return type;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public String getUrl() {
        return url;
    }

    public String getVersion() {
        return version;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public void setExp_date(String exp_date) {
        this.exp_date = exp_date;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLoad_status(String load_status) {
        this.load_status = load_status;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setParty(String party) {
        this.party = party;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
