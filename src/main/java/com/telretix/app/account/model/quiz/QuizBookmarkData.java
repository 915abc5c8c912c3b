/*
 * Holds one bookmark row: its own id, the question id as a string, a bookmarked flag string and
 * the full question.
 */
package com.telretix.app.account.model.quiz;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One bookmarked quiz question.
 */
public class QuizBookmarkData {

    @SerializedName("id")
    @Expose
    private Integer id;
    /**
     * Kept as a string here, while QuizQuestion's id is an int, so comparing the two needs a
     * conversion.
     */
    @SerializedName("question_id")
    @Expose
    private String question_id;
    /**
     * "1" when bookmarked, "0" when not.
     */
    @SerializedName("bookmarked")
    @Expose
    private String bookmarked;
    @SerializedName("question")
    @Expose
    private QuizQuestion question;

    public Integer getId() {
        return id;
    }

    public String getQuestion_id() {
        return question_id;
    }

    public String getBookmarked() {
        return bookmarked;
    }

    /**
     * Lets a toggle on screen update the row in place without reloading the page.
     */
    public void setBookmarked(String bookmarked) {
        this.bookmarked = bookmarked;
    }

    public QuizQuestion getQuestion() {
        return question;
    }
}
