/*
 * Holds one bookmark record as eight string fields: ids for the record, question, answer, mock
 * test, section and attempt, plus a bookmarked marker and a time spent. It has the same id fields
 * as MockTestBookmarkData but lacks the nested question and package details. Only getters, setters
 * and toString are defined.
 */
package com.telretix.app.mocktest.model.mock_bookmark;

public class MTBookmarkingData {

    private String mocktest_section_id;
    /**
     * The bookmarked state is a String, not a boolean, so checks must compare against the exact
     * string values the rest of the app writes.
     */
    private String bookmarked;
    private String id;
    private String question_id;
    private String answer_id;
    private String mocktest_id;
    private String mocktest_attempt_id;
    private String time_spent;

    public String getMocktest_section_id() {
        return mocktest_section_id;
    }

    /**
     * The parameter is named mocktest_id, yet it is stored in mocktest_section_id. The mocktest_id
     * field changes only through setMocktest_id.
     */
    public void setMocktest_section_id(String mocktest_id) {
        this.mocktest_section_id = mocktest_id;
    }

    public String getBookmarked() {
        return bookmarked;
    }

    public void setBookmarked(String bookmarked) {
        this.bookmarked = bookmarked;
    }

    public String getId() {
        return id;
    }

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

    public String getMocktest_id() {
        return mocktest_id;
    }

    public void setMocktest_id(String mocktest_id) {
        this.mocktest_id = mocktest_id;
    }

    public String getMocktest_attempt_id() {
        return mocktest_attempt_id;
    }

    public void setMocktest_attempt_id(String mocktest_attempt_id) {
        this.mocktest_attempt_id = mocktest_attempt_id;
    }

    public String getTime_spent() {
        return time_spent;
    }

    public void setTime_spent(String time_spent) {
        this.time_spent = time_spent;
    }

    @Override
    public String toString() {
        return "MTBookmarkingData{" +
                "mocktest_section_id='" + mocktest_section_id + '\'' +
                ", bookmarked='" + bookmarked + '\'' +
                ", id='" + id + '\'' +
                ", question_id='" + question_id + '\'' +
                ", answer_id='" + answer_id + '\'' +
                ", mocktest_id='" + mocktest_id + '\'' +
                ", mocktest_attempt_id='" + mocktest_attempt_id + '\'' +
                ", time_spent='" + time_spent + '\'' +
                '}';
    }
}
