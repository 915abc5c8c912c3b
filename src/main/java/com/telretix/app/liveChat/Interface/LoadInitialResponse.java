/*
 * Gson wrapper whose only field, under the JSON key "response", holds the page itself.
 */
package com.telretix.app.liveChat.Interface;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of GET live/chat/load/{channel}: one page of a room's earlier messages.
 */
public class LoadInitialResponse {

    @SerializedName("response")
    private LoadPageResponse loadPageResponse;

    public LoadPageResponse getLoadPageResponse() {
        return loadPageResponse;
    }
}
