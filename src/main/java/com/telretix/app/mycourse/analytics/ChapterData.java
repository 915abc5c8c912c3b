/*
 * Plain bean for one chapter video's watch record, with Gson names matching the JSON keys; all
 * three values are held as strings, so callers turn seconds into text before setting them.
 */
package com.telretix.app.mycourse.analytics;

import com.google.gson.annotations.SerializedName;

/**
 * Watch time of one chapter video: its id, the seconds watched (duration) and its full length
 * (total_time). Jackson reads the getters when the snapshot is sent.
 */
public class ChapterData {

    @SerializedName("chapter_video_id")
    private String chapter_video_id;

    @SerializedName("duration")
    private String duration;

    @SerializedName("total_time")
    private String total_time;

    public String getChapter_video_id() {
        return chapter_video_id;
    }

    public void setChapter_video_id(String chapter_video_id) {
        this.chapter_video_id = chapter_video_id;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getTotal_time() {
        return total_time;
    }

    public void setTotal_time(String total_time) {
        this.total_time = total_time;
    }
}
