/*
 * Gson model of a reviewed question, and the only review model with a setter. Its bookmark flag
 * can change after parsing, so a screen can flip it locally and redraw. options is null, not
 * empty, when the key is missing.
 */
package com.telretix.app.account.model.review;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * One question of a quiz review, with its solution and bookmark state.
 */
public class ReviewQuizQuestion {

    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("question")
    @Expose
    private String question;
    @SerializedName("solution")
    @Expose
    private String solution;
    @SerializedName("bookmarked")
    @Expose
    private boolean bookmarked;
    @SerializedName("options")
    @Expose
    private List<ReviewQuizOption> options;

    public int getId() {
        return id;
    }

    public String getQuestion() {
        return question;
    }

    public String getSolution() {
        return solution;
    }

    public boolean isBookmarked() {
        return bookmarked;
    }

    /**
     * Changes only this parsed object; nothing here sends the change on, so the flag holds until
     * the next load replaces the object.
     */
    public void setBookmarked(boolean bookmarked) {
        this.bookmarked = bookmarked;
    }

    public List<ReviewQuizOption> getOptions() {
        return options;
    }
}
