/*
 * Pairs the status text with the author profile from the response key; the profile is null when
 * the reply carries none.
 */
package com.telretix.app.response.tutor;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of GET author/{id}.
 */
public class TutorBaseResponse {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("response")
    @Expose
    private TutorResponse response;

    public String getStatus() {
        return status;
    }

    public TutorResponse getResponse() {
        return response;
    }
}
