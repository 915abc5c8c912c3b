/*
 * Gson maps each dynamic/youtube_live item into this class. Extending ViewAllBaseModel lets these
 * items share the view-all list with the other item kinds. All fields are null when their keys are
 * absent.
 */
package com.telretix.app.viewall_model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One YouTube live class of the view-all list (dynamic/youtube_live): its title and image, and the
 * channel and video that the live class screen plays.
 */
public class YoutubeDataModel extends ViewAllBaseModel {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("image")
    @Expose
    private String image;
    /**
     * channelId and videoId are the values the player needs; either one is null if missing.
     */
    @SerializedName("channel_id")
    @Expose
    private String channelId;
    @SerializedName("video_id")
    @Expose
    private String videoId;
    /**
     * Kept as the server's raw string; formatting, if any, happens where it is shown.
     */
    @SerializedName("scheduled_for")
    @Expose
    private String scheduledFor;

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

    public String getScheduledFor() {
        return scheduledFor;
    }
}
