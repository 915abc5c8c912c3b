/*
 * Pairs the others' tag count rows with the user's, both as PerformanceData; dataUser has no get
 * prefix, and toString prints both sides through PerformanceData's own toString.
 */
package com.telretix.app.mocktest.model.mock_result_analysis_graph;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of GET analytics/compare/tagwise: tag counts of the toppers and of the user.
 */
public class PerformanceResponse {
    @SerializedName("others")
    private List<PerformanceData> dataOthersList;

    /**
     * Null when the key is missing, which toString then prints as null.
     */
    @SerializedName("user")
    private PerformanceData dataUser;

    public List<PerformanceData> getDataOthersList() {
        return dataOthersList;
    }

    public PerformanceData dataUser() {
        return dataUser;
    }

    @Override
    public String toString() {
        return "PerformanceResponse{" +
                "dataOthersList=" + dataOthersList +
                ", dataUser=" + dataUser +
                '}';
    }
}
