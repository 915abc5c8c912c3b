/*
 * Wraps the social sign-in session in the usual status and message pair; the session is parsed
 * only from the response key and is null when that key is missing.
 */
package com.telretix.app.response.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of the social sign-in call.
 */
public class SocialAuthBaseResponse {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("response")
    @Expose
    private SocialAuthResponse response;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public SocialAuthResponse getResponse() {
        return response;
    }
}
