/*
 * Carries the picked category ids as one JSON array. CategoryCardPreferenceActivity fills it in
 * tap order.
 */
package com.telretix.app.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Body of POST preference: the categories the user picked.
 */
public class PreferenceRequest {

    @SerializedName("category_ids")
    @Expose
    private List<Integer> categoryIds;

    public List<Integer> getCategoryIds() {
        return categoryIds;
    }

    /**
     * Stores the caller's list itself rather than a copy, so later changes to that list show up in
     * the body.
     */
    public void setCategoryIds(List<Integer> categoryIds) {
        this.categoryIds = categoryIds;
    }
}
