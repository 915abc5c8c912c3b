/*
 * Holds the single quiz_id sent to start an attempt. QuizPresenterImpl.attemptQuiz sets it from
 * the quiz being opened.
 */
package com.telretix.app.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of POST quiz/attempts: starts an attempt of a quiz.
 */
public class AttemptRequest {

    @SerializedName("quiz_id")
    @Expose
    private Integer quizId;

    public Integer getQuizId() {
        return quizId;
    }

    public void setQuizId(Integer quizId) {
        this.quizId = quizId;
    }
}
