/*
 * Gson fills the access token, its type, the new-user flag and a user profile of the same
 * UserResponse class that LoginResponse nests.
 */
package com.telretix.app.response.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.telretix.app.response.profile.UserResponse;

/**
 * The session a social sign-in opened.
 */
public class SocialAuthResponse {

    @SerializedName("access_token")
    @Expose
    private String accessToken;
    @SerializedName("token_type")
    @Expose
    private String tokenType;
    /**
     * A boxed Boolean: an absent key means null, and unboxing null in a condition throws.
     */
    @SerializedName("is_new_user")
    @Expose
    private Boolean newUser;
    @SerializedName("user")
    @Expose
    private UserResponse user;

    public String getAccessToken() {
        return accessToken;
    }

    public String getTokenType() {
        return tokenType;
    }

    public Boolean getNewUser() {
        return newUser;
    }

    public UserResponse getUser() {
        return user;
    }
}
