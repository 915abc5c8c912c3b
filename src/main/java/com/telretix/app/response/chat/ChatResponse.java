/*
 * Wraps one page of chat messages. Gson fills PageModel<ChatData> from the field's generic type,
 * so getResponse().getData() gives the messages of this page.
 */
package com.telretix.app.response.chat;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.telretix.app.response.PageModel;

/**
 * Reply of GET chat.
 */
public class ChatResponse {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("response")
    @Expose
    private PageModel<ChatData> response;

    public String getStatus() {
        return status;
    }

    public PageModel<ChatData> getResponse() {
        return response;
    }
}
