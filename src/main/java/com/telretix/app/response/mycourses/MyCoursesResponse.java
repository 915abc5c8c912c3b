package com.telretix.app.response.mycourses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of GET enroll/course.
 */
public class MyCoursesResponse {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("response")
    @Expose
    private MyCoursesPage response;

    public String getStatus() {
        return status;
    }

    public MyCoursesPage getResponse() {
        return response;
    }
}
