/*
 * Holds one attempt row: its ids, score and time, plus the whole quiz object nested under "quiz".
 * This lets a list show the quiz title and settings without a second request.
 */
package com.telretix.app.account.model.quiz;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.telretix.app.viewall_model.ViewAllBaseModel;

/**
 * One quiz attempt of the user, with the quiz it belongs to.
 */
public class MyQuizListDatum extends ViewAllBaseModel {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("quiz_id")
    @Expose
    private Integer quizId;
    @SerializedName("user_id")
    @Expose
    private Integer userId;
    /**
     * An Integer, so an attempt without a score gives null rather than 0.
     */
    @SerializedName("score")
    @Expose
    private Integer score;
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    /**
     * Read with the same QuizListDatum type used for the quiz list itself.
     */
    @SerializedName("quiz")
    @Expose
    private QuizListDatum quiz;

    public Integer getId() {
        return id;
    }

    public Integer getQuizId() {
        return quizId;
    }

    public Integer getUserId() {
        return userId;
    }

    public Integer getScore() {
        return score;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public QuizListDatum getQuiz() {
        return quiz;
    }
}
