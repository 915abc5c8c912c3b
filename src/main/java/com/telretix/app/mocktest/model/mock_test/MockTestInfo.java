/*
 * Holds two settings read by Gson; total_duration is a plain array returned as the same array, so
 * changing its elements changes this object too, and it is null when the key is missing.
 */
package com.telretix.app.mocktest.model.mock_test;

import com.google.gson.annotations.SerializedName;
import com.telretix.app.mocktest.model.mock_package_details.TotalDuration;

/**
 * The mock test an attempt belongs to: whether its sections have their own time, and its total
 * duration rows (minutes).
 */
public class MockTestInfo {
    @SerializedName("enforce_sectional_time")
    private boolean enforce_sectional_time;

    @SerializedName("total_duration")
    private TotalDuration[] total_duration;

    public boolean isEnforce_sectional_time() {
        return enforce_sectional_time;
    }

    public TotalDuration[] getTotal_duration() {
        return total_duration;
    }
}
