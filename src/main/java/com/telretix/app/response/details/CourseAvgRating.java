/*
 * Read-only. Check aggregate for null, then parse it; for example, "4.5" through
 * Double.parseDouble gives 4.5.
 */
package com.telretix.app.response.details;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Average rating of a course as the detail reply sends it: a numeric text.
 */
public class CourseAvgRating {

    @SerializedName("aggregate")
    @Expose
    private String aggregate;

    public String getAggregate() {
        return aggregate;
    }
}
