/*
 * Pairs the others' score and time rows with the user's row; the user getter has no get prefix,
 * and both values are null when their keys are missing.
 */
package com.telretix.app.mocktest.model.mock_result_analysis_graph;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Scores and times of the toppers and of the user.
 */
public class DataForComparison {
    @SerializedName("others")
    private List<DataForComparisonData> dataForComparisonOthersList;

    @SerializedName("user")
    private DataForComparisonData dataForComparisonUser;

    public List<DataForComparisonData> getDataForComparisonOthersList() {
        return dataForComparisonOthersList;
    }

    public DataForComparisonData dataForComparisonUser() {
        return dataForComparisonUser;
    }
}
