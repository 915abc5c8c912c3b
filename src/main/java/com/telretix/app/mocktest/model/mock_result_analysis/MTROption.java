/*
 * Holds one answer option as Gson reads it, with a regional text kept beside the main one.
 */
package com.telretix.app.mocktest.model.mock_result_analysis;

import com.google.gson.annotations.SerializedName;

/**
 * An option of a solved question; correct marks the right answer. As a user answer's answer_status
 * it is the option the user picked.
 */
public class MTROption {
    @SerializedName("id")
    private String id;

    @SerializedName("option")
    private String option;

    @SerializedName("option_regional")
    private String option_regional;

    /**
     * False when the key is missing, so an option that lacks the flag counts as not correct.
     */
    @SerializedName("correct")
    private boolean correct;

    public String getId() {
        return id;
    }

    public String getOption() {
        return option;
    }

    public String getOption_regional() {
        return option_regional;
    }

    public boolean isCorrect() {
        return correct;
    }
}
