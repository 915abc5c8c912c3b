/*
 * An id/value pair in the course detail with the same shape as CourseType. Its fields stay null
 * when missing, and there are no setters.
 */
package com.telretix.app.response.details;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The learner level of a course, e.g. "Beginner".
 */
public class CustomerType {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("value")
    @Expose
    private String value;

    public Integer getId() {
        return id;
    }

    public String getValue() {
        return value;
    }
}
