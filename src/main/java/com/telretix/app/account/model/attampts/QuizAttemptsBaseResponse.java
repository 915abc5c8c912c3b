/*
 * Wraps a status string and the started attempt under "response"; the attempt is null when the key
 * is missing.
 */
package com.telretix.app.account.model.attampts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of POST quiz/attempts.
 */
public class QuizAttemptsBaseResponse {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("response")
    @Expose
    private QuizAttemptsResponse response;

    public String getStatus() {
        return status;
    }

    public QuizAttemptsResponse getResponse() {
        return response;
    }
}
