/*
 * Wraps one attempt for taking; success stays text, so callers compare it as a string, and the
 * attempt is null when data is absent.
 */
package com.telretix.app.mocktest.model.mock_test;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of GET mocktest/attempts/{id}: success is the text "true"; data is the attempt to take.
 */
public class MockTestResponse {
    @SerializedName("success")
    private String success;

    /**
     * Read from the data key even though the field has a different name.
     */
    @SerializedName("data")
    private MockTestData mockTestData;

    public String getSuccess() {
        return success;
    }

    public MockTestData getMockTestData() {
        return mockTestData;
    }

    @Override
    public String toString() {
        return "MockTestResponse{" +
                "success='" + success + '\'' +
                ", mockTestData=" + mockTestData +
                '}';
    }
}
