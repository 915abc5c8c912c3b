/*
 * Wraps one result; success reads false when the key is missing, and data may be null, so check
 * both before use.
 */
package com.telretix.app.mocktest.model.mock_result_analysis;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of the result and solution requests. success is a JSON boolean here.
 */
public class ResultAnalysisResponse {
    @SerializedName("success")
    private boolean success;

    @SerializedName("data")
    private ResultAnalysisData data;

    public boolean isSuccess() {
        return success;
    }

    public ResultAnalysisData getData() {
        return data;
    }
}
