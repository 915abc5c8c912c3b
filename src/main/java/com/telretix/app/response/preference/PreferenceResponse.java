/*
 * Pairs status and message with the list of the user's preferences; the three calls share this
 * shape, and a missing response key yields a null list rather than an empty one.
 */
package com.telretix.app.response.preference;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Reply of GET/POST/DELETE preference: the user's preferences.
 */
public class PreferenceResponse {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("response")
    @Expose
    private List<PreferenceData> response;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<PreferenceData> getResponse() {
        return response;
    }
}
