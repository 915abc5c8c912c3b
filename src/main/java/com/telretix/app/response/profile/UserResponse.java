/*
 * Gson fills the profile's id, name, email, phone, avatar text and terms flag; the sign-in replies
 * and GET auth/user nest this same class.
 */
package com.telretix.app.response.profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The signed-in user's profile.
 */
public class UserResponse {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("phone")
    @Expose
    private String phone;
    @SerializedName("avatar")
    @Expose
    private String avatar;
    /**
     * 1 once the terms are accepted.
     */
    @SerializedName("tc_accepted")
    @Expose
    private Integer tcAccepted;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getAvatar() {
        return avatar;
    }

    /**
     * Returns the boxed value as parsed, which is null when tc_accepted is absent, so unboxing it
     * to compare with 1 throws when the key is missing.
     */
    public Integer getTcAccepted() {
        return tcAccepted;
    }
}
