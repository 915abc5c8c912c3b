/*
 * Gson model of a class's title and thumbnail set; either is null when the JSON lacks it.
 */
package com.telretix.app.home.response.youtube;

import com.google.gson.annotations.SerializedName;

/**
 * The YouTube snippet part of a class: its title and thumbnails.
 */
public class Snippet {

    @SerializedName("title")
    private String title;

    /**
     * Reach the image through getThumbnails().getHighImage().getUrl(), checking each step for
     * null.
     */
    @SerializedName("thumbnails")
    private Thumbnails thumbnails;

    public String getTitle() {
        return title;
    }

    public Thumbnails getThumbnails() {
        return thumbnails;
    }
}
