/*
 * Gson model of one page of a room's messages: the raw message entries under "data" and the link
 * to the following page. A field missing from the JSON stays null.
 */
package com.telretix.app.liveChat.Interface;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of chat messages; next_page_url is null on the last page.
 */
public class LoadPageResponse {

    @SerializedName("data")
    private List<RoomModelResponse> data;

    @SerializedName("next_page_url")
    private String nextPageUrl;

    public List<RoomModelResponse> getData() {
        return data;
    }

    public String getNextPageUrl() {
        return nextPageUrl;
    }
}
