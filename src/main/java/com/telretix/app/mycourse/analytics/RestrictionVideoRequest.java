/*
 * Write-only request bean: callers fill it through the setters and Gson sends the fields under
 * their SerializedName keys; every flag is a string, so views and downloads are marked with text
 * such as "1" and "0".
 */
package com.telretix.app.mycourse.analytics;

import com.google.gson.annotations.SerializedName;

/**
 * Body of POST chapter/view/download/update: counts one view ("1"/"0") or one download of a
 * chapter video.
 */
public class RestrictionVideoRequest {

    @SerializedName("course_id")
    private String course_id;

    @SerializedName("type")
    private String type;

    @SerializedName("type_id")
    private String type_id;

    @SerializedName("is_view")
    private String is_view;

    @SerializedName("is_download")
    private String is_download;

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public void setIs_view(String is_view) {
        this.is_view = is_view;
    }

    public void setIs_download(String is_download) {
        this.is_download = is_download;
    }
}
