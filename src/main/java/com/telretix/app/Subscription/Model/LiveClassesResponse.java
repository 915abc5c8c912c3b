/*
 * Gson envelope whose "response" key holds LiveClassesItem objects. If keys are missing from the
 * JSON, success stays false and the list stays null.
 */
package com.telretix.app.Subscription.Model;

import com.google.gson.annotations.SerializedName;
import com.telretix.app.liveClasses.model.LiveClassesItem;

import java.util.List;

/**
 * GET students/live/courses: the student's live classes.
 */
public class LiveClassesResponse {

    @SerializedName("success")
    private boolean success;

    @SerializedName("response")
    private List<LiveClassesItem> response;

    public boolean isSuccess() {
        return success;
    }

    public List<LiveClassesItem> getResponse() {
        return response;
    }
}
