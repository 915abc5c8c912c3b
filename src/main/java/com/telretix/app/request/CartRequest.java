/*
 * Has only setters, so it is filled in by the caller and read only by Gson when the request is
 * built.
 */
package com.telretix.app.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of POST cart (type and type_id) and POST enroll/course (course_id).
 */
public class CartRequest {

    /**
     * Unset fields stay null, and default Gson leaves them out of the JSON, so one class can serve
     * requests that use different subsets of fields.
     */
    @SerializedName("type_id")
    @Expose
    private String typeId;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("course_id")
    @Expose
    private String courseId;

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }
}
