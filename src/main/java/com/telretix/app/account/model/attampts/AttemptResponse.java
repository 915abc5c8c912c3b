/*
 * Holds the status, message and score that Gson reads from a submit reply.
 */
package com.telretix.app.account.model.attampts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of PUT quiz/attempts/{quizId}: the submitted attempt and its score.
 */
public class AttemptResponse {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * An Integer, so a reply without a score gives null rather than 0.
     */
    @SerializedName("score")
    @Expose
    private Integer score;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Integer getScore() {
        return score;
    }
}
