/*
 * Envelope of the followers reply. Its payload is the chat package's User, a different type from
 * the ebook Model.User that StartQuizResponse uses, despite the shared name.
 */
package com.telretix.app.account.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.telretix.app.response.chat.User;

/**
 * Reply of GET user/followers: the signed-in user with the follower counts.
 */
public class FollowBaseResponse {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("response")
    @Expose
    private User response;

    public String getStatus() {
        return status;
    }

    public User getResponse() {
        return response;
    }
}
