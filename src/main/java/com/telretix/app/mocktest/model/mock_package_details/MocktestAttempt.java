/*
 * Gson maps an attempt's ids, outcome and status. The boxed types keep a missing key as null,
 * distinct from zero or false.
 */
package com.telretix.app.mocktest.model.mock_package_details;

import com.google.gson.annotations.SerializedName;

/**
 * One attempt of the student at a mock test of the package.
 */
public class MocktestAttempt {
    @SerializedName("id")
    private Long id;

    @SerializedName("mocktest_id")
    private Long mocktestId;

    /**
     * Null means the reply carried no pass value, which is not the same as a fail. Unboxing a null
     * throws NullPointerException.
     */
    @SerializedName("pass")
    private Boolean pass;

    /**
     * Also boxed, so it must be checked for null before arithmetic.
     */
    @SerializedName("percentage")
    private Double percentage;

    /**
     * Kept as text, unlike percentage, so it must be parsed before any numeric use.
     */
    @SerializedName("score")
    private String score;

    @SerializedName("status")
    private String status;

    @SerializedName("type")
    private String type;

    public Long getId() {
        return id;
    }

    public Long getMocktestId() {
        return mocktestId;
    }

    public Boolean getPass() {
        return pass;
    }

    public Double getPercentage() {
        return percentage;
    }

    public String getScore() {
        return score;
    }

    public String getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }
}
