/*
 * Mutable holder of a video id and an update type, filled through setters. Its field names match
 * the server's keys, video_id and type.
 */
package com.telretix.app.mycourse.model;

/**
 * A view-count or like update for one video: type is "count" or "like".
 */
public class VideoViewRequest {

    private String type;
    private String video_id;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }
}
