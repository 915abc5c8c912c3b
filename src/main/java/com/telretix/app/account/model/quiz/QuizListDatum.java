/*
 * Gson fills the quiz's id, title, image, question count, timing, scoring and author. The Integer
 * fields are null when their keys are missing, not 0.
 */
package com.telretix.app.account.model.quiz;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.telretix.app.ebook.Model.User;

/**
 * One quiz: its settings and author. Also the "quiz" of a my-quiz attempt.
 */
public class QuizListDatum {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("max_number_questions")
    @Expose
    private Integer maxNumberQuestions;
    /**
     * Minutes.
     */
    @SerializedName("duration")
    @Expose
    private Integer duration;
    @SerializedName("question_score")
    @Expose
    private Integer questionScore;
    @SerializedName("min_score")
    @Expose
    private Integer minScore;
    @SerializedName("user")
    @Expose
    private User user;

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public Integer getMaxNumberQuestions() {
        return maxNumberQuestions;
    }

    public Integer getDuration() {
        return duration;
    }

    public Integer getQuestionScore() {
        return questionScore;
    }

    public Integer getMinScore() {
        return minScore;
    }

    public User getUser() {
        return user;
    }
}
