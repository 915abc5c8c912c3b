/*
 * Holds a question's id, its quiz, its HTML text and the list of options shown under it.
 */
package com.telretix.app.account.model.quiz;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * One quiz question (HTML text) with its options.
 */
public class QuizQuestion {

    /**
     * QuizQuesAnswerFragment uses this id as the key of its picks, so each question holds at most
     * one pick.
     */
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("quiz_id")
    @Expose
    private Integer quizId;
    @SerializedName("question")
    @Expose
    private String question;
    /**
     * Null when the reply has no "options" key.
     */
    @SerializedName("options")
    @Expose
    private List<QuizOption> options;

    public int getId() {
        return id;
    }

    public Integer getQuizId() {
        return quizId;
    }

    public String getQuestion() {
        return question;
    }

    public List<QuizOption> getOptions() {
        return options;
    }
}
