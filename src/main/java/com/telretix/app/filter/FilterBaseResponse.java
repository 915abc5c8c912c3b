/*
 * Gson maps the reply's "status" and "response" keys onto two fields. Callers read them only
 * through the getters, and either field stays null when its key is absent.
 */
package com.telretix.app.filter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Reply of GET basecategoryfilter/?type=category: the filter categories with their options
 * and subjects.
 */
public class FilterBaseResponse {

    @SerializedName("status")
    @Expose
    private String status;
    /**
     * Null, not empty, when the reply has no "response" key, so callers check it before iterating.
     */
    @SerializedName("response")
    @Expose
    private List<FilterCategoryBaseModel> response;

    public String getStatus() {
        return status;
    }

    public List<FilterCategoryBaseModel> getResponse() {
        return response;
    }
}
