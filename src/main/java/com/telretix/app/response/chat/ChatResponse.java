package com.telretix.app.response.chat;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of GET chat.
 */
public class ChatResponse {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("response")
    @Expose
    private ChatPage response;

    public String getStatus() {
        return status;
    }

    public ChatPage getResponse() {
        return response;
    }
}
