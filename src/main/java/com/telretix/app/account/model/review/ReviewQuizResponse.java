/*
 * Gson model of a full review, the payload of ReviewQuizBaseResponse. Questions carry their
 * options, while answers form a separate list keyed by question id. A screen therefore pairs each
 * answer to its question by id, because nothing here makes the two lists share an order or a
 * length. id, attempts and rank may be null, while the int score fields default to 0.
 */
package com.telretix.app.account.model.review;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * A quiz review: the user's score and rank, questions with solutions, and the user's answers.
 */
public class ReviewQuizResponse {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("score")
    @Expose
    private int score;
    @SerializedName("question_score")
    @Expose
    private int questionScore;
    @SerializedName("max_number_questions")
    @Expose
    private int maxNumberQuestions;
    @SerializedName("attempts")
    @Expose
    private Integer attempts;
    @SerializedName("rank")
    @Expose
    private ReviewQuizRank rank;
    @SerializedName("questions")
    @Expose
    private List<ReviewQuizQuestion> questions;
    @SerializedName("answers")
    @Expose
    private List<ReviewQuizAnswer> answers;

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getScore() {
        return score;
    }

    public int getQuestionScore() {
        return questionScore;
    }

    public int getMaxNumberQuestions() {
        return maxNumberQuestions;
    }

    public Integer getAttempts() {
        return attempts;
    }

    public ReviewQuizRank getRank() {
        return rank;
    }

    public List<ReviewQuizQuestion> getQuestions() {
        return questions;
    }

    public List<ReviewQuizAnswer> getAnswers() {
        return answers;
    }
}
