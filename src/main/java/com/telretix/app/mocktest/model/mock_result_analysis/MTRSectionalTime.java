/*
 * Links one section of an attempt, by its mocktest_sections_id, to the time spent in it; both
 * values stay text as Gson reads them.
 */
package com.telretix.app.mocktest.model.mock_result_analysis;

import com.google.gson.annotations.SerializedName;

/**
 * Seconds (as text) the user spent in one section of the attempt.
 */
public class MTRSectionalTime {
    @SerializedName("mocktest_sections_id")
    private String mocktest_sections_id;

    @SerializedName("time")
    private String time;

    public String getMocktest_sections_id() {
        return mocktest_sections_id;
    }

    public String getTime() {
        return time;
    }
}
