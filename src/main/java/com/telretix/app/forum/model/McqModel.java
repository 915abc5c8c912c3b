/*
 * Gson-mapped answer option of a multiple-choice question: option id, the id of the question it
 * belongs to, option text and a correct flag, plus a selection flag with no JSON annotations that
 * callers set through setSelectedAnswer.
 */
package com.telretix.app.forum.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class McqModel {
    @SerializedName("id")
    @Expose
    private Long id;
    @SerializedName("post_question_id")
    @Expose
    private Long postQuestionId;

    public Long getId() {
        return id;
    }

    public Long getPostQuestionId() {
        return postQuestionId;
    }

    public Boolean getSelectedAnswer() {
        return isSelectedAnswer;
    }

    public void setSelectedAnswer(Boolean selectedAnswer) {
        isSelectedAnswer = selectedAnswer;
    }

    public Boolean getCorrectAnswer() {
        // Only a stored value of 1 counts as correct; 0 or any other number gives false.
        return correct == 1;
    }

    public String getAnswer() {
        return option;
    }

    @SerializedName("correct")
    @Expose
    private Integer correct;
    @SerializedName("option")
    @Expose
    private String option;

    private boolean isSelectedAnswer;



}
