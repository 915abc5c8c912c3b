/*
 * Holds one bookmarked question record with the same string ids, bookmarked marker and time spent
 * as MTBookmarkingData. It also nests the full MockTestQuestion and an MTBPackageDetails object.
 * Only getters, setters and toString are defined, so no field is checked or defaulted and each
 * starts as null until set.
 */
package com.telretix.app.mocktest.model.mock_bookmark;

import com.telretix.app.mocktest.model.mock_test.MockTestQuestion;

public class MockTestBookmarkData {

    private String mocktest_section_id;
    /**
     * Unlike the id fields, this holds a whole MockTestQuestion. question_id is a separate field,
     * and nothing here keeps the two consistent.
     */
    private MockTestQuestion question;
    private String bookmarked;
    /**
     * Nested MTBPackageDetails object; it stays null unless set, and toString then prints null for
     * it.
     */
    private MTBPackageDetails package_details;
    private String id;
    private String question_id;
    private String answer_id;
    private String mocktest_id;
    private String mocktest_attempt_id;
    /**
     * Time spent is a String, not a number, so any arithmetic on it needs parsing first.
     */
    private String time_spent;

    public String getMocktest_section_id() {
        return mocktest_section_id;
    }

    public void setMocktest_section_id(String mocktest_section_id) {
        this.mocktest_section_id = mocktest_section_id;
    }

    public MockTestQuestion getQuestion() {
        return question;
    }

    public void setQuestion(MockTestQuestion question) {
        this.question = question;
    }

    public String getBookmarked() {
        return bookmarked;
    }

    public void setBookmarked(String bookmarked) {
        this.bookmarked = bookmarked;
    }

    public MTBPackageDetails getPackage_details() {
        return package_details;
    }

    public void setPackage_details(MTBPackageDetails package_details) {
        this.package_details = package_details;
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
        // The nested question and package_details print through their own toString without quotes,
        // while the string fields are quoted.
        return "MockTestBookmarkData{" +
                "mocktest_section_id='" + mocktest_section_id + '\'' +
                ", question=" + question +
                ", bookmarked='" + bookmarked + '\'' +
                ", package_details=" + package_details +
                ", id='" + id + '\'' +
                ", question_id='" + question_id + '\'' +
                ", answer_id='" + answer_id + '\'' +
                ", mocktest_id='" + mocktest_id + '\'' +
                ", mocktest_attempt_id='" + mocktest_attempt_id + '\'' +
                ", time_spent='" + time_spent + '\'' +
                '}';
    }
}
