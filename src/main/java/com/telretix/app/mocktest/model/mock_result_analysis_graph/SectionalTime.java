/*
 * Keeps two shapes: the others' key gives one holder per performer with its own section list,
 * while the user's key gives a flat section list, so the others' times sit one level deeper.
 */
package com.telretix.app.mocktest.model.mock_result_analysis_graph;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Section times of the toppers and of the user.
 */
public class SectionalTime {
    @SerializedName("others")
    private List<SectionalTimeDataHolder> sectionalTimeOthersList;

    @SerializedName("user")
    private List<SectionalTimeData> sectionalTimeUserList;

    public List<SectionalTimeDataHolder> getSectionalTimeOthersList() {
        return sectionalTimeOthersList;
    }

    public List<SectionalTimeData> getSectionalTimeUserList() {
        return sectionalTimeUserList;
    }
}
