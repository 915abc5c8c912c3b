/*
 * Wraps the dashboard totals under "response" with the status text. response is null when the
 * reply omits that object.
 */
package com.telretix.app.response.dashboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of GET student/dashboard.
 */
public class UserDashboardResponse {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("response")
    @Expose
    private UserDashboardData response;

    public String getStatus() {
        return status;
    }

    public UserDashboardData getResponse() {
        return response;
    }
}
