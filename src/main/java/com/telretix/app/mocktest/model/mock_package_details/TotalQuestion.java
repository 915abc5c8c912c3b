/*
 * Gson maps the question count as an int and the test id as a Long. Only the count has a getter,
 * and toString prints both.
 */
package com.telretix.app.mocktest.model.mock_package_details;

import com.google.gson.annotations.SerializedName;

/**
 * Number of questions of a mock test.
 */
public class TotalQuestion {
    /**
     * A primitive int, so a reply without this key reads as 0 questions.
     */
    @SerializedName("total_question")
    private int totalQuestion;

    @SerializedName("mocktest_id")
    private Long mocktestId;

    public int getTotalQuestion() {
        return totalQuestion;
    }

    @Override
    public String toString() {
        return "TotalQuestion{" +
                "totalQuestion=" + totalQuestion +
                ", mocktestId=" + mocktestId +
                '}';
    }
}
