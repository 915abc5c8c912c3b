/*
 * Keeps the like flag and view count exactly as the strings Gson reads from like_video and
 * view_count. Nothing here converts them to numbers.
 */
package com.telretix.app.mycourse.model;

import com.google.gson.annotations.SerializedName;

/**
 * Like state ("1" when the user likes the video) and view count of one video.
 */
public class CourseVideoViewResponse {

    @SerializedName("like_video")
    private String like_video;

    @SerializedName("view_count")
    private String view_count;

    public String getLike_video() {
        return like_video;
    }

    public String getView_count() {
        return view_count;
    }
}
