/*
 * Gson wrapper whose single "response" field holds one page of classes.
 */
package com.telretix.app.home.response.youtube;

import com.google.gson.annotations.SerializedName;

public class YoutubeResponse {

    @SerializedName("response")
    private YoutubeResponseData response;

    public YoutubeResponseData getResponse() {
        return response;
    }
}
