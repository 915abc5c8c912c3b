/*
 * Gson envelope for the time-spent reply: a success flag and one page of records, read through
 * getResponse. A reply without the response key leaves that page null.
 */
package com.telretix.app.Analytics.Model;

import com.google.gson.annotations.SerializedName;

/**
 * GET student/timespent.
 */
public class AnalyticsBaseResponse {

    @SerializedName("success")
    private boolean success;

    @SerializedName("response")
    private AnalyticsPaginatedResponse response;

    public boolean isSuccess() {
        return success;
    }

    public AnalyticsPaginatedResponse getResponse() {
        return response;
    }
}
