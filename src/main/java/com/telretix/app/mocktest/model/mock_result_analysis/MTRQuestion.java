/*
 * Holds one graded question with its options and the user's answers, mostly as Gson fills it.
 * getQuestionIdsFromUserAnswer walks the answers and copies out each answer's question id, so
 * callers can match answers to questions without opening the nested objects.
 */
package com.telretix.app.mocktest.model.mock_result_analysis;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A question with its options, solution and the user's answers. positiveMark and negativeMark are
 * not read from JSON: the solution screen fills them per section.
 */
public class MTRQuestion {
    @SerializedName("id")
    private String id;

    @SerializedName("question")
    private String question;

    @SerializedName("question_regional")
    private String question_regional;

    @SerializedName("solution")
    private String solution;

    @SerializedName("solution_regional")
    private String solution_regional;

    @SerializedName("options")
    private List<MTROption> options;

    @SerializedName("user_answer")
    private List<MTRUserAnswer> user_answer;

    private String positiveMark;

    private String negativeMark;

    public String getId() {
        return id;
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

    public List<MTROption> getOptions() {
        return options;
    }

    public List<MTRUserAnswer> getUser_answer() {
        return user_answer;
    }

    public String getPositiveMark() {
        return positiveMark;
    }

    public void setPositiveMark(String positiveMark) {
        this.positiveMark = positiveMark;
    }

    public String getNegativeMark() {
        return negativeMark;
    }

    public void setNegativeMark(String negativeMark) {
        this.negativeMark = negativeMark;
    }

    /**
     * The question ids of this question's user answers; empty when there are none.
     */
    public Collection<String> getQuestionIdsFromUserAnswer() {
        // A new list on each call, so callers may change it without touching user_answer; null ids
        // are copied as they are and duplicates are kept, e.g. two answers to question "7" give
        // ["7", "7"].
        List<String> questionIds = new ArrayList<>();
        if (user_answer != null) {
            for (MTRUserAnswer answer : user_answer) {
                questionIds.add(answer.getQuestion_id());
            }
        }
        return questionIds;
    }
}
