/*
 * Gson model of a quiz about to be started. Gson fills the private fields from the JSON names in
 * @SerializedName, and nothing sets them after parsing, so callers only read them through getters.
 * The int fields read 0 when their key is absent. The Integer fields id and minScore stay null
 * instead, so callers must check them before unboxing.
 */
package com.telretix.app.account.model.quiz;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.telretix.app.ebook.Model.User;
import java.util.List;

/**
 * A quiz as GET quizzes/{id} sends it to start it: settings, author and questions.
 */
public class StartQuizResponse {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("image")
    @Expose
    private String image;
    /**
     * Minutes.
     */
    @SerializedName("duration")
    @Expose
    private int duration;
    @SerializedName("max_number_questions")
    @Expose
    private int maxNumberQuestions;
    @SerializedName("question_score")
    @Expose
    private int questionScore;
    @SerializedName("min_score")
    @Expose
    private Integer minScore;
    @SerializedName("user")
    @Expose
    private User user;
    @SerializedName("questions")
    @Expose
    private List<QuizQuestion> questions;

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public int getDuration() {
        return duration;
    }

    public int getMaxNumberQuestions() {
        return maxNumberQuestions;
    }

    public int getQuestionScore() {
        return questionScore;
    }

    public Integer getMinScore() {
        return minScore;
    }

    public User getUser() {
        return user;
    }

    public List<QuizQuestion> getQuestions() {
        return questions;
    }
}
