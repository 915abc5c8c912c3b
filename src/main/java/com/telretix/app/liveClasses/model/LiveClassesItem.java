package com.telretix.app.liveClasses.model;

import com.google.gson.annotations.SerializedName;

/**
 * One live class of the student's live courses (GET students/live/courses).
 */
public class LiveClassesItem {

    @SerializedName("id")
    private Integer id;

    @SerializedName("title")
    private String title;

    @SerializedName("scheduled_for")
    private String scheduledFor;

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getScheduledFor() {
        return scheduledFor;
    }
}
