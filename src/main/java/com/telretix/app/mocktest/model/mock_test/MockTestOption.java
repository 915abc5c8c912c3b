/*
 * Holds an option's id with its main and regional texts, with no correctness flag, unlike the
 * graded option type.
 */
package com.telretix.app.mocktest.model.mock_test;

import com.google.gson.annotations.SerializedName;

/**
 * An option of a question while the test is taken.
 */
public class MockTestOption {
    @SerializedName("id")
    private String id;

    @SerializedName("option")
    private String option;

    @SerializedName("option_regional")
    private String option_regional;

    public String getId() {
        return id;
    }

    public String getOption() {
        return option;
    }

    public String getOption_regional() {
        return option_regional;
    }

    /**
     * Leaves out option_regional.
     */
    @Override
    public String toString() {
        return "MockTestOption{" +
                "id='" + id + '\'' +
                ", option='" + option + '\'' +
                '}';
    }
}
