/*
 * Wraps one performer's section time rows read from the sections key; null when that key is
 * missing.
 */
package com.telretix.app.mocktest.model.mock_result_analysis_graph;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Section times of one topper.
 */
public class SectionalTimeDataHolder {
    @SerializedName("sections")
    private List<SectionalTimeData> sectionalTimeDataList;

    public List<SectionalTimeData> getSectionalTimeDataList() {
        return sectionalTimeDataList;
    }
}
