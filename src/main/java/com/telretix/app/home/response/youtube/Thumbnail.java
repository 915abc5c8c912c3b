/*
 * Gson model of one thumbnail image, holding only its URL.
 */
package com.telretix.app.home.response.youtube;

import com.google.gson.annotations.SerializedName;

public class Thumbnail {

    @SerializedName("url")
    private String url;

    public String getUrl() {
        return url;
    }
}
