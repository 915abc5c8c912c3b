/*
 * Set once through the constructor and serialized by Gson under the analytics, type and platform
 * keys. The map is held by reference, so entries added to it after construction are still sent.
 */
package com.telretix.app.Analytics.Model;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * Body of POST student/timespent: time spent per date ("yyyy-MM-dd" to total).
 */
public class AnalyticsRequestModel {

    @SerializedName("analytics")
    private Map<String, Long> analytics;

    @SerializedName("type")
    private String type;

    @SerializedName("platform")
    private String platform;

    public AnalyticsRequestModel(Map<String, Long> analytics, String type, String platform) {
        this.analytics = analytics;
        this.type = type;
        this.platform = platform;
    }

    public Map<String, Long> getAnalytics() {
        return analytics;
    }

    public String getType() {
        return type;
    }

    public String getPlatform() {
        return platform;
    }
}
