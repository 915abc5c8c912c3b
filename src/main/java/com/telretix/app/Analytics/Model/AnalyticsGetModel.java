/*
 * Gson fills the three fields from the date, time_spent and platform keys. There are no setters,
 * and timeSpent stays null when its key is absent, which AnalyticsAdopter shows as zero.
 */
package com.telretix.app.Analytics.Model;

import com.google.gson.annotations.SerializedName;

/**
 * Time spent in the app on one date, in milliseconds.
 */
public class AnalyticsGetModel {

    @SerializedName("date")
    private String date;

    @SerializedName("time_spent")
    private Long timeSpent;

    @SerializedName("platform")
    private String platform;

    public String getDate() {
        return date;
    }

    public Long getTimeSpent() {
        return timeSpent;
    }

    public String getPlatform() {
        return platform;
    }
}
