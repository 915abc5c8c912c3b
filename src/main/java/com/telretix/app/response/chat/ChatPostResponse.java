/*
 * Wraps one stored ChatData under "response" alongside the status text. response is null when the
 * reply carries no message object.
 */
package com.telretix.app.response.chat;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of POST chat: the stored message.
 */
public class ChatPostResponse {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("response")
    @Expose
    private ChatData response;

    public String getStatus() {
        return status;
    }

    public ChatData getResponse() {
        return response;
    }
}
