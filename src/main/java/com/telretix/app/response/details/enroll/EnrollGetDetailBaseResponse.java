/*
 * Pairs the reply's status text with the parsed enrolment; getResponse returns null when the reply
 * has no response key, so callers check it before reading any enrolment field.
 */
package com.telretix.app.response.details.enroll;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of GET enroll/course/{id}: the enrolment, or no response when the user is not enrolled.
 */
public class EnrollGetDetailBaseResponse {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("response")
    @Expose
    private EnrollGetDetailResponse response;

    public String getStatus() {
        return status;
    }

    public EnrollGetDetailResponse getResponse() {
        return response;
    }
}
