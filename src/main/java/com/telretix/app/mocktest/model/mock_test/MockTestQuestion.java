/*
 * Holds one question as Gson reads it, both while a test is taken and when bookmarks are listed.
 * The nested section holder is filled only when the reply carries mocktest_section and is null
 * otherwise. The texts are kept exactly as received.
 */
package com.telretix.app.mocktest.model.mock_test;

import com.google.gson.annotations.SerializedName;
import com.telretix.app.mocktest.model.mock_bookmark.MTBSectionHolder;

import java.util.List;

/**
 * A question of a mock test section: its number in the test, the text and solution (HTML, with
 * optional regional versions), the options and, for a bookmarked question, the section and mock
 * test it came from.
 */
public class MockTestQuestion {
    @SerializedName("id")
    private String id;

    /**
     * Read as an int, so a missing key gives 0; it is a stored field, not the question's position
     * in its section list.
     */
    @SerializedName("index")
    private int index;

    @SerializedName("question")
    private String question;

    @SerializedName("question_regional")
    private String question_regional;

    @SerializedName("solution")
    private String solution;

    @SerializedName("solution_regional")
    private String solution_regional;

    /**
     * Null when the key is missing, since no default list is set.
     */
    @SerializedName("options")
    private List<MockTestOption> optionList;

    @SerializedName("mocktest_section")
    private MTBSectionHolder mocktest_section;

    public String getId() {
        return id;
    }

    public int getIndex() {
        return index;
    }

    public String getQuestion() {
        return question;
    }

    public String getQuestion_regional() {
        return question_regional;
    }

    public String getSolution() {
        return solution;
    }

    public String getSolution_regional() {
        return solution_regional;
    }

    public List<MockTestOption> getOptionList() {
        return optionList;
    }

    public MTBSectionHolder getMocktest_section() {
        return mocktest_section;
    }

    /**
     * Leaves out the regional texts, the solution and the section holder.
     */
    @Override
    public String toString() {
        return "MockTestQuestion{" +
                "id='" + id + '\'' +
                ", index=" + index +
                ", question='" + question + '\'' +
                ", optionList=" + optionList +
                '}';
    }
}
