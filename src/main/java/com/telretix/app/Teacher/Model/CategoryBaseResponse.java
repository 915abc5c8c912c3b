/*
 * Gson envelope for the category filter call: a success flag and the list of categories.
 */
package com.telretix.app.Teacher.Model;

import com.google.gson.annotations.SerializedName;
import com.telretix.app.filter.FilterCategoryBaseModel;

import java.util.List;

/**
 * GET basecategoryfilter/?type=category: the categories, each with its sub categories.
 */
public class CategoryBaseResponse {

    @SerializedName("success")
    private boolean success;

    /**
     * The same element type that FilterDialog.showDialog accepts; a missing key leaves this null,
     * which that dialog treats as an empty list.
     */
    @SerializedName("response")
    private List<FilterCategoryBaseModel> response;

    public boolean isSuccess() {
        return success;
    }

    public List<FilterCategoryBaseModel> getResponse() {
        return response;
    }
}
