/*
 * Pairs a section id (text) with a time read as a double; a missing time reads 0.0 and a missing
 * id reads null.
 */
package com.telretix.app.mocktest.model.mock_result_analysis_graph;

import com.google.gson.annotations.SerializedName;

/**
 * Seconds one performer spent in one section.
 */
public class SectionalTimeData {
    @SerializedName("section_id")
    private String section_id;

    @SerializedName("time")
    private double time;

    public String getSection_id() {
        return section_id;
    }

    public double getTime() {
        return time;
    }
}
