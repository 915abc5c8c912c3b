/*
 * Gson model of one option. getCorrect returns the primitive flag, so an option whose "correct"
 * key is absent reads as false, not as unknown, and its id reads 0.
 */
package com.telretix.app.account.model.review;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One option of a reviewed question; "correct" marks the right one.
 */
public class ReviewQuizOption {

    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("option")
    @Expose
    private String option;
    @SerializedName("correct")
    @Expose
    private boolean correct;

    public int getId() {
        return id;
    }

    public String getOption() {
        return option;
    }

    public boolean getCorrect() {
        return correct;
    }
}
