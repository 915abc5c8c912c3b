/*
 * Holds one recorded answer as Gson reads it; time_spent stays text, and the picked option comes
 * nested as a full option object under answer_status.
 */
package com.telretix.app.mocktest.model.mock_result_analysis;

import com.google.gson.annotations.SerializedName;

/**
 * The user's answer to one question: the option picked, the seconds spent (as text) and whether it
 * was correct.
 */
public class MTRUserAnswer {
    @SerializedName("question_id")
    private String question_id;

    @SerializedName("answer_id")
    private String answer_id;

    @SerializedName("time_spent")
    private String time_spent;

    /**
     * Null when the reply has no answer_status, so check it before calling isCorrect.
     */
    @SerializedName("answer_status")
    private MTROption answer_status;

    public String getQuestion_id() {
        return question_id;
    }

    public String getAnswer_id() {
        return answer_id;
    }

    public String getTime_spent() {
        return time_spent;
    }

    public MTROption getAnswer_status() {
        return answer_status;
    }
}
