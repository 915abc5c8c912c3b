/*
 * Gson model pairing a question id with the chosen option id. answerId matches a ReviewQuizOption
 * id of the question with the same id; both read 0 when absent.
 */
package com.telretix.app.account.model.review;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The option the user picked for one question.
 */
public class ReviewQuizAnswer {

    @SerializedName("question_id")
    @Expose
    private int questionId;
    @SerializedName("answer_id")
    @Expose
    private int answerId;

    public int getQuestionId() {
        return questionId;
    }

    public int getAnswerId() {
        return answerId;
    }
}
