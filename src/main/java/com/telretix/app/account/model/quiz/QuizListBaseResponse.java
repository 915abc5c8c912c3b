package com.telretix.app.account.model.quiz;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of GET quizlist: one page of quizzes.
 */
public class QuizListBaseResponse {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("response")
    @Expose
    private QuizListPage response;

    public String getStatus() {
        return status;
    }

    public QuizListPage getResponse() {
        return response;
    }
}
