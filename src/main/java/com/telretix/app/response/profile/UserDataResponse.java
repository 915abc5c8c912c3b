/*
 * Pairs the status text with the user profile, parsed by the same UserResponse class that the
 * sign-in replies nest under their user key.
 */
package com.telretix.app.response.profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of GET auth/user.
 */
public class UserDataResponse {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("response")
    @Expose
    private UserResponse response;

    public String getStatus() {
        return status;
    }

    public UserResponse getResponse() {
        return response;
    }
}
