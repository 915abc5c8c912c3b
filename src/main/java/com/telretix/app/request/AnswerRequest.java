/*
 * Carries the four ids that tie one chosen option to its question, quiz and attempt. Gson writes
 * each field under the snake_case name in its annotation. @Expose matters only when the Gson
 * instance filters on that annotation.
 */
package com.telretix.app.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of POST question/user/answers: the option picked for one quiz question.
 */
public class AnswerRequest {

    /**
     * The fields are boxed Integer, so an unset id stays null. Default Gson leaves null fields out
     * of the JSON unless serializeNulls is enabled.
     */
    @SerializedName("attempt_id")
    @Expose
    private Integer attemptId;
    @SerializedName("quiz_id")
    @Expose
    private Integer quizId;
    @SerializedName("question_id")
    @Expose
    private Integer questionId;
    @SerializedName("answer_id")
    @Expose
    private Integer answerId;

    public Integer getAttemptId() {
        return attemptId;
    }

    public void setAttemptId(Integer attemptId) {
        this.attemptId = attemptId;
    }

    public Integer getQuizId() {
        return quizId;
    }

    public void setQuizId(Integer quizId) {
        this.quizId = quizId;
    }

    public Integer getQuestionId() {
        return questionId;
    }

    public void setQuestionId(Integer questionId) {
        this.questionId = questionId;
    }

    public Integer getAnswerId() {
        return answerId;
    }

    public void setAnswerId(Integer answerId) {
        this.answerId = answerId;
    }
}
