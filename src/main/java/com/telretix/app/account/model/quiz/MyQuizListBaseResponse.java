/*
 * Holds a status string and one PageModel of MyQuizListDatum items that Gson reads from the reply.
 */
package com.telretix.app.account.model.quiz;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.telretix.app.response.PageModel;

/**
 * Reply of GET quiz/attempts: one page of the user's quiz attempts.
 */
public class MyQuizListBaseResponse {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("response")
    @Expose
    private PageModel<MyQuizListDatum> response;

    public String getStatus() {
        return status;
    }

    public PageModel<MyQuizListDatum> getResponse() {
        return response;
    }
}
