/*
 * Carries four values that Gson reads from the enrolment object: its own id, the user and course
 * ids, and the creation time.
 */
package com.telretix.app.response.details.enroll;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The user's enrolment in a course.
 */
public class EnrollGetDetailResponse {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("user_id")
    @Expose
    private Integer userId;
    @SerializedName("course_id")
    @Expose
    private Integer courseId;
    /**
     * Kept as the raw text of the reply; nothing here parses it into a date.
     */
    @SerializedName("created_at")
    @Expose
    private String createdAt;

    public Integer getId() {
        return id;
    }

    public Integer getUserId() {
        return userId;
    }

    public Integer getCourseId() {
        return courseId;
    }

    public String getCreatedAt() {
        return createdAt;
    }
}
