/*
 * Holds one accuracy number, read as a double and 0.0 when the key is missing.
 */
package com.telretix.app.mocktest.model.mock_result_analysis_graph;

import com.google.gson.annotations.SerializedName;

/**
 * Accuracy (percent) of one performer.
 */
public class AccuracyData {
    @SerializedName("accuracy")
    private double accuracy;

    public double getAccuracy() {
        return accuracy;
    }
}
