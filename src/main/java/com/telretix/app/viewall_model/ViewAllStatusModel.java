/*
 * Outer wrapper read by Gson. status is kept as a raw string, and response is null when its key is
 * missing, so a caller must check it before reading the paging values.
 */
package com.telretix.app.viewall_model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of the dynamic/* view-all endpoints, the feed lists and the notification list:
 * {"status": ..., "response": {paging keys, "data": [items]}}.
 */
public class ViewAllStatusModel {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("response")
    @Expose
    private ViewAllResponseModel response;

    public String getStatus() {
        return status;
    }

    public ViewAllResponseModel getResponse() {
        return response;
    }
}
