/*
 * Holds the success flag and message that Gson reads from a follow or unfollow reply. Both stay
 * false and null when the reply leaves those keys out.
 */
package com.telretix.app.Teacher.Model;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to a follow or unfollow request; callers only look at the HTTP code.
 */
public class followBaseResponse {

    @SerializedName("success")
    private boolean success;

    @SerializedName("message")
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
