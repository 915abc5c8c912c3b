/*
 * Holds one performer's tag counts as a list of maps, each map read from one JSON object; a count
 * that is not a number makes Gson fail the whole parse.
 */
package com.telretix.app.mocktest.model.mock_result_analysis_graph;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

/**
 * Correct answers by tag of one performer: a list of {tag: count} maps.
 */
public class PerformanceData {
    @SerializedName("tag_data")
    private List<Map<String,Integer>> tag_data;

    public List<Map<String,Integer>> getTag_data() {
        return tag_data;
    }

    @Override
    public String toString() {
        return "PerformanceData{" +
                "tag_data=" + tag_data +
                '}';
    }
}
