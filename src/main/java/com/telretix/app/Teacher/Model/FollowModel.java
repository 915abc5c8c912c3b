/*
 * Request body for a follow call, naming the target user's id and an action string.
 */
package com.telretix.app.Teacher.Model;

import com.google.gson.annotations.SerializedName;

/**
 * Body of POST user-follow: the user to follow or unfollow and the action.
 */
public class FollowModel {

    @SerializedName("follow_id")
    private int followId;

    /**
     * The action is carried as a free string, and this class defines no values for it.
     */
    @SerializedName("type")
    private String type;

    public FollowModel(int followId, String type) {
        this.followId = followId;
        this.type = type;
    }

    public int getFollowId() {
        return followId;
    }

    public String getType() {
        return type;
    }
}
