/*
 * Collects solution pages that a caller fills by appending to the lists the getters return, since
 * those getters hand out the live lists. The four page lists must grow together so that index i
 * refers to the same page in each; adding to one without the others shifts every later page. The
 * bookmark list is kept in step through setToBookMarkToList.
 */
package com.telretix.app.mocktest.model.mock_result_analysis;

import java.util.ArrayList;
import java.util.List;

/**
 * The solution pages of one section, built by the solution screen: the questions, the user's
 * answers, the group of each page ("correct", "incorrect", "unattempted") and the question's index
 * in its section are parallel lists.
 */
public class MTRSolution {
    private List<String> questionType = new ArrayList<>();

    private List<MTRQuestion> questionList = new ArrayList<>();

    private List<MTRUserAnswer> answerList = new ArrayList<>();

    private List<Integer> actualIndexList = new ArrayList<>();

    private List<String> bookmarkedList = new ArrayList<>();

    private String packageId;

    private String mockTestAttemptId;

    public List<String> getQuestionType() {
        return questionType;
    }

    public List<MTRQuestion> getQuestionList() {
        return questionList;
    }

    public List<MTRUserAnswer> getAnswerList() {
        return answerList;
    }

    public List<Integer> getActualIndexList() {
        return actualIndexList;
    }

    public List<String> getBookmarkedList() {
        return bookmarkedList;
    }

    /**
     * Replaces the list wholesale; a null argument makes later setToBookMarkToList calls throw.
     */
    public void setBookmarkedList(List<String> bookmarkedList) {
        this.bookmarkedList = bookmarkedList;
    }

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public String getMockTestAttemptId() {
        return mockTestAttemptId;
    }

    public void setMockTestAttemptId(String mockTestAttemptId) {
        this.mockTestAttemptId = mockTestAttemptId;
    }

    /**
     * Adds the question id to the bookmarked ids, or removes it, after the server stored the
     * change.
     */
    public void setToBookMarkToList(String questionId, boolean isBookmarked) {
        if (isBookmarked) {
            // The contains check keeps each id at most once, so bookmarking twice leaves one entry
            // and a single remove then clears it.
            if (!bookmarkedList.contains(questionId)) bookmarkedList.add(questionId);
        } else {
            bookmarkedList.remove(questionId);
        }
    }
}
