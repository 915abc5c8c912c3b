/*
 * Gson maps the top-level status and message and the nested response object, whose only field is
 * msg, so a reply can carry text both at the top level and under response.msg.
 */
package com.telretix.app.response.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The common reply shape: a status ("success" or "error"), a message and an optional
 * response with a message text.
 */
public class CommonBaseResponse {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Null when the reply has no response key.
     */
    @SerializedName("response")
    @Expose
    private CommonResponse response;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public CommonResponse getResponse() {
        return response;
    }
}
