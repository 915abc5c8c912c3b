/*
 * A read-only profile as Gson decodes it. Every field is boxed or text, so any missing key leaves
 * null.
 */
package com.telretix.app.response.chat;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A user as the chat and follower replies send it.
 */
public class User {

    @SerializedName("id")
    @Expose
    private Long id;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * The avatar reference as sent; it is not resolved to a full address here.
     */
    @SerializedName("avatar")
    @Expose
    private String avatar;
    /**
     * Both counts are Long and may be null, so check them before unboxing to a primitive.
     */
    @SerializedName("followers_count")
    @Expose
    private Long followersCount;
    @SerializedName("following_count")
    @Expose
    private Long followingCount;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public Long getFollowersCount() {
        return followersCount;
    }

    public Long getFollowingCount() {
        return followingCount;
    }
}
