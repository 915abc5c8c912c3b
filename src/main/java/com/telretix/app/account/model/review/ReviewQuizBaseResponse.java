/*
 * Envelope Gson fills from the review reply: a status string and the review itself. The response
 * is null when the reply lacks it, so check it before reading.
 */
package com.telretix.app.account.model.review;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of GET quizzes/{id}?type=review.
 */
public class ReviewQuizBaseResponse {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("response")
    @Expose
    private ReviewQuizResponse response;

    public String getStatus() {
        return status;
    }

    public ReviewQuizResponse getResponse() {
        return response;
    }
}
