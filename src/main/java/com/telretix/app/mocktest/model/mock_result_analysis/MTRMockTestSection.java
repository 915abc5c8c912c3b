/*
 * Carries one section of a graded attempt as Gson reads it, with the section's questions nested
 * inside. Counts and scores arrive as text, so callers must parse them before doing arithmetic.
 * Only question_count and negative_marks are numbers, and they read as 0 when their keys are
 * missing.
 */
package com.telretix.app.mocktest.model.mock_result_analysis;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One section of an attempt's result: the section, its marks and score, the correct and wrong
 * counts (as text), its questions with the user's answers, and its negative marking ("1" when it
 * applies).
 */
public class MTRMockTestSection {
    /**
     * Read from a different JSON key than section_id, so the two ids are not interchangeable.
     */
    @SerializedName("id")
    private String id;

    @SerializedName("section_id")
    private String section_id;

    @SerializedName("section")
    private MTRSection section;

    @SerializedName("score")
    private String score;

    @SerializedName("marks")
    private String marks;

    @SerializedName("correct_count")
    private String correctCount;

    @SerializedName("wrong_count")
    private String wrongCount;

    @SerializedName("question_count")
    private int question_count;

    @SerializedName("duration")
    private String duration;

    /**
     * Null when the key is missing, because no default list is set, so check it before iterating.
     */
    @SerializedName("questions")
    private List<MTRQuestion> questions;

    /**
     * Kept as text, so callers compare it with "1" as a string rather than reading it as a
     * boolean.
     */
    @SerializedName("negative_marks_applicable")
    private String negative_marks_applicable;

    /**
     * Read as a number, unlike the other marks fields, and it stays 0.0 when the key is absent.
     */
    @SerializedName("negative_marks")
    private double negative_marks;

    public String getId() {
        return id;
    }

    public String getSection_id() {
        return section_id;
    }

    public MTRSection getSection() {
        return section;
    }

    public String getScore() {
        return score;
    }

    public String getMarks() {
        return marks;
    }

    public String getCorrectCount() {
        return correctCount;
    }

    public String getWrongCount() {
        return wrongCount;
    }

    public int getQuestion_count() {
        return question_count;
    }

    public String getDuration() {
        return duration;
    }

    public List<MTRQuestion> getQuestions() {
        return questions;
    }

    public String getNegative_marks_applicable() {
        return negative_marks_applicable;
    }

    public double getNegative_marks() {
        return negative_marks;
    }

    /**
     * Leaves out duration, questions and both negative marking fields, so logged output does not
     * show them.
     */
    @Override
    public String toString() {
        return "MTRMockTestSection{" +
                "id='" + id + '\'' +
                ", section_id='" + section_id + '\'' +
                ", section=" + section +
                ", score='" + score + '\'' +
                ", marks='" + marks + '\'' +
                ", correctCount='" + correctCount + '\'' +
                ", wrongCount='" + wrongCount + '\'' +
                ", question_count=" + question_count +
                '}';
    }
}
