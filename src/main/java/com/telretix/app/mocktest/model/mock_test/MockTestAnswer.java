/*
 * Holds one answer row that Gson reads from a reply and callers then change through the setters
 * while the attempt is taken. The ids tie it to its attempt, mock test, section and question,
 * while answer_id, bookmarked and time_spent carry what changes. The setters do no checks, so any
 * value, null ids included, is stored as given.
 */
package com.telretix.app.mocktest.model.mock_test;

import com.google.gson.annotations.SerializedName;

/**
 * The stored state of one question in an attempt: the chosen option (null while unanswered), the
 * review mark and the seconds spent on it.
 */
public class MockTestAnswer {
    @SerializedName("id")
    private String id;

    @SerializedName("question_id")
    private String question_id;

    @SerializedName("answer_id")
    private String answer_id;

    /**
     * A boxed Boolean, so a missing key reads null rather than false; compare it with
     * Boolean.TRUE.equals, as getBookQuestions does, to avoid unboxing null.
     */
    @SerializedName("bookmarked")
    private Boolean bookmarked;

    /**
     * An int, so a missing key reads 0; setTime_spent replaces the count rather than adding to it.
     */
    @SerializedName("time_spent")
    private int time_spent;

    @SerializedName("mocktest_attempt_id")
    private String mocktest_attempt_id;

    @SerializedName("mocktest_id")
    private String mocktest_id;

    @SerializedName("mocktest_section_id")
    private String mocktest_section_id;

    public void setId(String id) {
        this.id = id;
    }

    public String getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }

    public String getAnswer_id() {
        return answer_id;
    }

    public void setAnswer_id(String answer_id) {
        this.answer_id = answer_id;
    }

    public Boolean getBookmarked() {
        return bookmarked;
    }

    public int getTime_spent() {
        return time_spent;
    }

    public void setTime_spent(int time_spent) {
        this.time_spent = time_spent;
    }

    public String getMocktest_attempt_id() {
        return mocktest_attempt_id;
    }

    public void setMocktest_attempt_id(String mocktest_attempt_id) {
        this.mocktest_attempt_id = mocktest_attempt_id;
    }

    public String getMocktest_id() {
        return mocktest_id;
    }

    public void setMocktest_id(String mocktest_id) {
        this.mocktest_id = mocktest_id;
    }

    public String getMocktest_section_id() {
        return mocktest_section_id;
    }

    public void setMocktest_section_id(String mocktest_section_id) {
        this.mocktest_section_id = mocktest_section_id;
    }

    public String getId() {
        return id;
    }

    /**
     * Takes a primitive, so this setter can store true or false but never null.
     */
    public void setBookmarked(boolean bookmarked) {
        this.bookmarked = bookmarked;
    }

    /**
     * Leaves out the attempt, mock test and section ids.
     */
    @Override
    public String toString() {
        return "MockTestAnswer{" +
                "id='" + id + '\'' +
                ", question_id='" + question_id + '\'' +
                ", answer_id='" + answer_id + '\'' +
                ", bookmarked=" + bookmarked +
                ", time_spent=" + time_spent +
                '}';
    }
}
