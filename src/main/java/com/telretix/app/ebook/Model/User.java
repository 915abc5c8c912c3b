/*
 * Gson model of an author with nested profile info and follow counts. The counts are boxed Longs,
 * so they stay null when the server omits them and must be null-checked before arithmetic. The
 * setters change only this in-memory copy, which lets a screen show new counts after a follow
 * action.
 */
package com.telretix.app.ebook.Model;

import com.google.gson.annotations.SerializedName;

/**
 * Author of an e-book package or a quiz, with the follow counts the screens show and update.
 */
public class User {

    @SerializedName("id")
    private Long id;

    @SerializedName("name")
    private String name;

    @SerializedName("user_info")
    private UserInfo userInfo;

    @SerializedName("followers_count")
    private Long followersCount;

    @SerializedName("following_count")
    private Long followingCount;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public Long getFollowersCount() {
        return followersCount;
    }

    public void setFollowersCount(Long followersCount) {
        this.followersCount = followersCount;
    }

    public Long getFollowingCount() {
        return followingCount;
    }

    public void setFollowingCount(Long followingCount) {
        this.followingCount = followingCount;
    }
}
