/*
 * Pairs a list of accuracy rows with one row for the user; the user getter is named
 * accuracyDataUser without a get prefix, and either value is null when its key is missing.
 */
package com.telretix.app.mocktest.model.mock_result_analysis_graph;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Accuracy of the toppers and of the user.
 */
public class Accuracy {
    @SerializedName("others")
    private List<AccuracyData> accuracyOthersList;

    @SerializedName("user")
    private AccuracyData accuracyDataUser;

    public List<AccuracyData> getAccuracyOthersList() {
        return accuracyOthersList;
    }

    public AccuracyData accuracyDataUser() {
        return accuracyDataUser;
    }
}
