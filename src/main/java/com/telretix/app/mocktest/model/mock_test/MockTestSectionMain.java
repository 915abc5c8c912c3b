/*
 * Holds one section of an attempt as Gson reads it, and getBookQuestions joins its questions to
 * its answers by question id. Both lists start empty, so a missing key gives an empty list. The
 * getters hand out the live lists, so callers that add answers change this object.
 */
package com.telretix.app.mocktest.model.mock_test;

import com.google.gson.annotations.SerializedName;
import com.telretix.app.mocktest.model.mock_result_analysis.MTRSection;

import java.util.ArrayList;
import java.util.List;

/**
 * One section of an attempt: its questions, the answers stored so far and its own duration in
 * minutes (as text). getBookQuestions gives the questions marked for review.
 */
public class MockTestSectionMain {
    @SerializedName("id")
    private String id;

    @SerializedName("section_id")
    private String section_id;

    @SerializedName("duration")
    private String duration;

    @SerializedName("section")
    private MTRSection section;

    @SerializedName("questions")
    private List<MockTestQuestion> questions = new ArrayList<>();

    @SerializedName("answers")
    private List<MockTestAnswer> answers = new ArrayList<>();

    public String getId() {
        return id;
    }

    public String getSection_id() {
        return section_id;
    }

    public String getDuration() {
        return duration;
    }

    public MTRSection getSection() {
        return section;
    }

    public List<MockTestQuestion> getQuestions() {
        return questions;
    }

    public List<MockTestAnswer> getAnswers() {
        return answers;
    }

    /**
     * The questions whose stored answer is marked for review, in question order.
     */
    public List<MockTestQuestion> getBookQuestions() {
        // Cost is questions times answers, since each question scans the answer list until it
        // finds a match.
        List<MockTestQuestion> bookQuestions = new ArrayList<>();
        for (MockTestQuestion question : questions) {
            for (MockTestAnswer answer : answers) {
                // A question with a null id never matches, and a null or false bookmarked flag is
                // skipped without unboxing.
                if (question.getId() != null && question.getId().equals(answer.getQuestion_id())
                        && Boolean.TRUE.equals(answer.getBookmarked())) {
                    bookQuestions.add(question);
                    // Stops at the first matching answer, so several bookmarked answers for one
                    // question add it only once.
                    break;
                }
            }
        }
        return bookQuestions;
    }

    @Override
    public String toString() {
        return "MockTestSectionMain{" +
                "id='" + id + '\'' +
                ", section_id='" + section_id + '\'' +
                ", duration='" + duration + '\'' +
                ", section=" + section +
                '}';
    }
}
