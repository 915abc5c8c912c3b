/*
 * Gson fills the record list and the link to the following page.
 */
package com.telretix.app.Analytics.Model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of time-spent records.
 */
public class AnalyticsPaginatedResponse {

    @SerializedName("data")
    private List<AnalyticsGetModel> analyticsGetModelList;

    @SerializedName("next_page_url")
    private String nextPageUrl;

    public List<AnalyticsGetModel> getAnalyticsGetModelList() {
        // A missing data key yields a new empty list rather than null, so callers can loop over it
        // at once. Items added to that returned empty list are not kept.
        return analyticsGetModelList == null ? new ArrayList<>() : analyticsGetModelList;
    }

    public String getNextPageUrl() {
        return nextPageUrl;
    }
}
