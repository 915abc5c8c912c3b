/*
 * Gson fills these fields from the JSON keys; a missing key leaves its field null.
 * LiveClassesActivity relies on those nulls to choose between the YouTube player, the course
 * screen, or nothing.
 */
package com.telretix.app.liveClasses.model;

import com.google.gson.annotations.SerializedName;

/**
 * One live class of the student's live courses (GET students/live/courses): its title and time,
 * and what plays it: the YouTube channel and video of the class, or else its course.
 */
public class LiveClassesItem {

    @SerializedName("id")
    private Integer id;

    @SerializedName("title")
    private String title;

    @SerializedName("scheduled_for")
    private String scheduledFor;

    @SerializedName("channel_id")
    private String channelId;

    @SerializedName("video_id")
    private String videoId;

    /**
     * An Integer, so an absent course shows as null instead of 0.
     */
    @SerializedName("course_id")
    private Integer courseId;

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getScheduledFor() {
        return scheduledFor;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getVideoId() {
        return videoId;
    }

    public Integer getCourseId() {
        return courseId;
    }
}
