/*
 * Gson fills the attempt's id, quiz, user and creation time as they arrive. created_at stays a
 * plain string and is not parsed.
 */
package com.telretix.app.account.model.attampts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A quiz attempt the server started.
 */
public class QuizAttemptsResponse {

    /**
     * QuizQuesAnswerFragment keeps this id and sends it with every answer. Submit is shown only
     * after it is set.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("quiz_id")
    @Expose
    private Integer quizId;
    @SerializedName("user_id")
    @Expose
    private Integer userId;
    @SerializedName("created_at")
    @Expose
    private String createdAt;

    public Integer getId() {
        return id;
    }

    public Integer getQuizId() {
        return quizId;
    }

    public Integer getUserId() {
        return userId;
    }

    public String getCreatedAt() {
        return createdAt;
    }
}
