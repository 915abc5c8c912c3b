/*
 * Gson fills the token text, its type, its lifetime and the nested user profile, which it parses
 * with the same UserResponse class that the profile reply uses.
 */
package com.telretix.app.response.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.telretix.app.response.profile.UserResponse;

/**
 * The signed-in session: the access token and the user.
 */
public class LoginResponse {

    @SerializedName("access_token")
    @Expose
    private String accessToken;
    @SerializedName("token_type")
    @Expose
    private String tokenType;
    /**
     * A boxed Long, so a reply without expires_in gives null.
     */
    @SerializedName("expires_in")
    @Expose
    private Long expiresIn;
    @SerializedName("user")
    @Expose
    private UserResponse user;

    public String getAccessToken() {
        return accessToken;
    }

    public String getTokenType() {
        return tokenType;
    }

    public Long getExpiresIn() {
        return expiresIn;
    }

    public UserResponse getUser() {
        return user;
    }
}
