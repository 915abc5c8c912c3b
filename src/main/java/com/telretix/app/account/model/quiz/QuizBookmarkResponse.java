/*
 * Holds a success flag as a string and the bookmark page under "data".
 */
package com.telretix.app.account.model.quiz;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of GET quizquestion/bookmark/list: one page of bookmarked quiz questions.
 */
public class QuizBookmarkResponse {

    /**
     * "true" on success.
     */
    @SerializedName("success")
    @Expose
    private String success;
    /**
     * Null when the reply has no "data" key.
     */
    @SerializedName("data")
    @Expose
    private QuizBookmarkPage data;

    public String getSuccess() {
        return success;
    }

    public QuizBookmarkPage getData() {
        return data;
    }
}
