/*
 * Holds one total-duration entry read from JSON: an int total, the mocktest id and a section value
 * of unspecified shape. The int total reads as 0 when its key is absent.
 */
package com.telretix.app.mocktest.model.mock_package_details;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TotalDuration {

    @Expose
    @SerializedName("total_duration")
    private int totalDuration;
    @Expose
    @SerializedName("mocktest_id")
    private Long mocktestId;
    /**
     * The field is typed Object, so Gson's default mapping picks null, a String, a Double, a list
     * or a map from whatever the JSON holds.
     */
    @Expose
    @SerializedName("section")
    private Object section;

    public int getTotalDuration() {
        return totalDuration;
    }

    public void setTotalDuration(int totalDuration) {
        this.totalDuration = totalDuration;
    }

    public Long getMocktestId() {
        return mocktestId;
    }

    public void setMocktestId(Long mocktestId) {
        this.mocktestId = mocktestId;
    }

    public Object getSection() {
        return section;
    }

    public void setSection(Object section) {
        this.section = section;
    }

    /**
     * The int total is wrapped in single quotes, so a total of 30 prints as totalDuration='30'.
     */
    @Override
    public String toString() {
        return "TotalDuration{" +
                "totalDuration='" + totalDuration + '\'' +
                ", mocktestId=" + mocktestId +
                ", section=" + section +
                '}';
    }
}
