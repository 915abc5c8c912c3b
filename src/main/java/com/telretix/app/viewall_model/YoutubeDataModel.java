package com.telretix.app.viewall_model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One live class of a view-all list. It is a course-shaped entry (the list adapter and the row
 * click treat every non-quiz item as a CourseDataModel) with the live-class keys on top.
 */
public class YoutubeDataModel extends CourseDataModel {

    @SerializedName("channel_id")
    @Expose
    private String channelId;
    @SerializedName("video_id")
    @Expose
    private String videoId;
    @SerializedName("scheduled_for")
    @Expose
    private String scheduledFor;
    @SerializedName("live_status")
    @Expose
    private String liveStatus;

    public String getChannelId() {
        return channelId;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getScheduledFor() {
        return scheduledFor;
    }

    public String getLiveStatus() {
        return liveStatus;
    }
}
