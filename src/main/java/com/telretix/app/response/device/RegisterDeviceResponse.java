/*
 * Holds only the status and message texts of the device registration reply; Gson drops any other
 * key in the reply, since no field names it.
 */
package com.telretix.app.response.device;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of POST v2/device.
 */
public class RegisterDeviceResponse {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
