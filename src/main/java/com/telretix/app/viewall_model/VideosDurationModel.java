/*
 * Aggregate returned per course id. Both values are boxed and null when the server leaves a key
 * out, and the Double keeps fractional totals.
 */
package com.telretix.app.viewall_model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Sum of a course's video durations, as the server aggregates it.
 */
public class VideosDurationModel {

    @SerializedName("total_duration")
    @Expose
    private Double totalDuration;
    @SerializedName("course_id")
    @Expose
    private Integer courseId;

    public Double getTotalDuration() {
        return totalDuration;
    }

    public Integer getCourseId() {
        return courseId;
    }
}
