/*
 * Gson maps the marks as text and the test id as a Long. Only the marks have a getter, and
 * toString prints both.
 */
package com.telretix.app.mocktest.model.mock_package_details;

import com.google.gson.annotations.SerializedName;

/**
 * Total marks of a mock test.
 */
public class TotalMark {
    /**
     * Text, so a value such as "50" or "50.5" must be parsed before any arithmetic.
     */
    @SerializedName("total_marks")
    private String totalMarks;

    @SerializedName("mocktest_id")
    private Long mocktestId;

    public String getTotalMarks() {
        return totalMarks;
    }

    @Override
    public String toString() {
        return "TotalMark{" +
                "totalMarks='" + totalMarks + '\'' +
                ", mocktestId=" + mocktestId +
                '}';
    }
}
