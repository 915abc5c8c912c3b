/*
 * Wraps one CourseDetailResponse with the status text. Both course endpoints share this shape, and
 * response is null when the reply carries no course object.
 */
package com.telretix.app.response.details;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of GET course/{id} and GET student/course/{id}.
 */
public class CourseDetailBaseResponse {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("response")
    @Expose
    private CourseDetailResponse response;

    public String getStatus() {
        return status;
    }

    public CourseDetailResponse getResponse() {
        return response;
    }
}
