package com.telretix.app.account.model.quiz;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of GET quiz/attempts: one page of the user's quiz attempts.
 */
public class MyQuizListBaseResponse {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("response")
    @Expose
    private MyQuizListPage response;

    public String getStatus() {
        return status;
    }

    public MyQuizListPage getResponse() {
        return response;
    }
}
