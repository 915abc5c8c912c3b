/*
 * Gson fills both boxed fields, so either one is null when its key is missing.
 */
package com.telretix.app.viewall_model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Average rating of a course, aggregated by the server.
 */
public class AverageRatingModel {

    /**
     * A Double, so a fractional mean such as 4.5 is kept.
     */
    @SerializedName("aggregate")
    @Expose
    private Double aggregate;
    @SerializedName("course_id")
    @Expose
    private Integer courseId;

    public Double getAggregate() {
        return aggregate;
    }

    public Integer getCourseId() {
        return courseId;
    }
}
