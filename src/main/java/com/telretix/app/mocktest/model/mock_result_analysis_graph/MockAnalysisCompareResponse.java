/*
 * Groups three comparison blocks that Gson fills from separate keys; each getter returns null when
 * its key is absent, so a caller drawing one chart needs to check only the block it uses.
 */
package com.telretix.app.mocktest.model.mock_result_analysis_graph;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of GET analytics/compare: the user against the toppers by score, accuracy and section
 * time.
 */
public class MockAnalysisCompareResponse {
    @SerializedName("data_for_comparison")
    private DataForComparison dataForComparison;

    @SerializedName("accuracy")
    private Accuracy accuracy;

    @SerializedName("sectional_time")
    private SectionalTime sectionalTime;

    public DataForComparison getDataForComparison() {
        return dataForComparison;
    }

    public Accuracy getAccuracy() {
        return accuracy;
    }

    public SectionalTime getSectionalTime() {
        return sectionalTime;
    }
}
