/*
 * A plain holder of one row's five values with a no-arg constructor; VideoDAO fills it through the
 * setters, and only the URL can be read back.
 */
package com.telretix.app.room_model;

/**
 * A signed (playable) URL kept for one course video, a row of the "video_key_store" table of
 * TelreTixRoomDB. A row is valid for the video's course, topic and update time.
 */
public class VideoKeyStore {

    /**
     * The two ids are Integers here while the table stores them as TEXT; VideoDAO converts them
     * with String.valueOf when it queries.
     */
    private Integer course_id;
    private Integer topic_id;
    private String update_at;
    private String key_url;
    private String unsigned_file_name;

    public VideoKeyStore() {
    }

    public void setCourse_id(Integer course_id) {
        this.course_id = course_id;
    }

    public void setTopic_id(Integer topic_id) {
        this.topic_id = topic_id;
    }

    public void setUpdate_at(String update_at) {
        this.update_at = update_at;
    }

    public String getKey_url() {
        return key_url;
    }

    public void setKey_url(String key_url) {
        this.key_url = key_url;
    }

    public void setUnsigned_file_name(String unsigned_file_name) {
        this.unsigned_file_name = unsigned_file_name;
    }
}
