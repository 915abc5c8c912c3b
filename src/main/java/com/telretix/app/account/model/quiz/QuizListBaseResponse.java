/*
 * Holds a status string and one PageModel of QuizListDatum items that Gson reads from the reply.
 */
package com.telretix.app.account.model.quiz;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.telretix.app.response.PageModel;

/**
 * Reply of GET quizlist: one page of quizzes.
 */
public class QuizListBaseResponse {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("response")
    @Expose
    private PageModel<QuizListDatum> response;

    public String getStatus() {
        return status;
    }

    public PageModel<QuizListDatum> getResponse() {
        return response;
    }
}
