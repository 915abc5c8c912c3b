/*
 * Pairs the status text with the list of notifications from the response key; the list is null,
 * not empty, when that key is missing.
 */
package com.telretix.app.response.notification;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Reply of GET notification.
 */
public class NotificationResponse {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("response")
    @Expose
    private List<Notification> response;

    public String getStatus() {
        return status;
    }

    public List<Notification> getResponse() {
        return response;
    }
}
