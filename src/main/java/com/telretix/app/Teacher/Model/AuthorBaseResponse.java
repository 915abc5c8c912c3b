/*
 * Gson envelope for the author profile call: a success flag plus the author's details under
 * "response".
 */
package com.telretix.app.Teacher.Model;

import com.google.gson.annotations.SerializedName;

/**
 * GET author/{author}: the teacher's profile.
 */
public class AuthorBaseResponse {

    /**
     * A primitive, so a missing key reads as false.
     */
    @SerializedName("success")
    private boolean success;

    @SerializedName("response")
    private AuthorDetailModel response;

    public boolean isSuccess() {
        return success;
    }

    public AuthorDetailModel getResponse() {
        return response;
    }
}
