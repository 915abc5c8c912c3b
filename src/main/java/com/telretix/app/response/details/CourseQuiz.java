/*
 * A quiz row in the content tree at RecyclerViewItem level 2. It carries the quiz card data from
 * Gson and a transient quizNumber filled in on the client side.
 */
package com.telretix.app.response.details;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.multilevelview.models.RecyclerViewItem;

/**
 * A quiz of a course topic, also used in a tutor's quiz list.
 */
public class CourseQuiz extends RecyclerViewItem {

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
     * A boxed Integer, so it is null when the key is absent; check it before unboxing.
     */
    @SerializedName("duration")
    @Expose
    private Integer duration;
    /**
     * The upper bound on questions as sent; null when absent.
     */
    @SerializedName("max_number_questions")
    @Expose
    private Integer maxNumberQuestions;
    /**
     * Position of the quiz in its topic, set when the list is built.
     */
    private transient int quizNumber;

    /**
     * Passes level 2, like ChapterVideo and Assignment. Gson runs this constructor, so decoded
     * quizzes keep the level.
     */
    public CourseQuiz() {
        super(2);
    }

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public Integer getDuration() {
        return duration;
    }

    public Integer getMaxNumberQuestions() {
        return maxNumberQuestions;
    }

    /**
     * Returns 0 until setQuizNumber runs, because Gson skips transient fields.
     */
    public int getQuizNumber() {
        return quizNumber;
    }

    public void setQuizNumber(int quizNumber) {
        this.quizNumber = quizNumber;
    }
}
