/*
 * Gson target for the reply to a video view or like update. It holds a status code and the video's
 * like state and view count, and is read only through getters.
 */
package com.telretix.app.mycourse.model;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of POST chapter/view-count.
 */
public class CourseVideoViewModel {

    @SerializedName("code")
    private int code;

    @SerializedName("response")
    private CourseVideoViewResponse videoViewResponse;

    public int getCode() {
        return code;
    }

    public CourseVideoViewResponse getVideoViewResponse() {
        return videoViewResponse;
    }
}
