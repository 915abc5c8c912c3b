/*
 * Gson model of one item in a home section. Every field is a boxed number or a String, so any key
 * missing from an item stays null rather than taking a default. Readers must check id before
 * unboxing it.
 */
package com.telretix.app.home.Model;

import com.google.gson.annotations.SerializedName;

/**
 * An item of a home section: a course, a quiz, or a YouTube class (with its channel and video).
 * image is a file name under the media host's folder for the type, or a full URL.
 */
public class HomeSectionItem {

    @SerializedName("id")
    private Integer id;

    @SerializedName("title")
    private String title;

    @SerializedName("image")
    private String image;

    @SerializedName("channel_id")
    private String channelId;

    @SerializedName("video_id")
    private String videoId;

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getVideoId() {
        return videoId;
    }
}
