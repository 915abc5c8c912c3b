/*
 * Holds a status string and the quiz content under "response"; the response is null when the key
 * is missing.
 */
package com.telretix.app.account.model.quiz;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of GET quizzes/{id} when a quiz is started.
 */
public class StartQuizBaseResponse {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("response")
    @Expose
    private StartQuizResponse response;

    public String getStatus() {
        return status;
    }

    public StartQuizResponse getResponse() {
        return response;
    }
}
