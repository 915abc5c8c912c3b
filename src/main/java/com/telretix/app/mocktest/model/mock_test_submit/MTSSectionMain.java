/*
 * Holds one section of the submitted attempt as a plain bean: MockTestSubmitWorker fills id and
 * answers through the setters, and Jackson writes them under the keys id and answers.
 */
package com.telretix.app.mocktest.model.mock_test_submit;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.telretix.app.mocktest.model.mock_test.MockTestAnswer;

import java.util.List;

/**
 * One section of the submit payload: the section id and the answers stored for it. Jackson writes
 * each answer through its getters (question_id, answer_id, bookmarked, time_spent, ...).
 */
public class MTSSectionMain {
    @JsonProperty("id")
    private String id;

    /**
     * setAnswers keeps the caller's list itself, not a copy, so later changes to that list are
     * seen here.
     */
    @JsonProperty("answers")
    private List<MockTestAnswer> answers;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<MockTestAnswer> getAnswers() {
        return answers;
    }

    public void setAnswers(List<MockTestAnswer> answers) {
        this.answers = answers;
    }

    @Override
    public String toString() {
        return "MTSSectionMain{" +
                "id='" + id + '\'' +
                ", answers=" + answers +
                '}';
    }
}
