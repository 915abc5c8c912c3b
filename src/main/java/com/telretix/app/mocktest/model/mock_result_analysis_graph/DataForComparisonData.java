/*
 * Holds one score and time pair as doubles; Gson leaves either at 0.0 when its key is missing.
 */
package com.telretix.app.mocktest.model.mock_result_analysis_graph;

import com.google.gson.annotations.SerializedName;

/**
 * Score and time (seconds) of one performer.
 */
public class DataForComparisonData {
    @SerializedName("score")
    private double score;

    @SerializedName("time")
    private double time;

    public double getScore() {
        return score;
    }

    public double getTime() {
        return time;
    }
}
