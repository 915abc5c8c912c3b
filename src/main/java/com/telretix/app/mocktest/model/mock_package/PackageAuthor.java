/*
 * Gson fills the author's id, name, follow counts and nested profile. The two counts also have
 * setters, so they can be changed in place on the parsed object without another request.
 */
package com.telretix.app.mocktest.model.mock_package;

import com.google.gson.annotations.SerializedName;

/**
 * Author of a package with the follow counts. following_count is 1 when the logged-in user follows
 * the author.
 */
public class PackageAuthor {
    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    /**
     * A primitive int, so a reply without this key reads as 0, which is the same as not following.
     */
    @SerializedName("following_count")
    private int following_count;

    /**
     * Also an int that defaults to 0 when missing.
     */
    @SerializedName("follower_count")
    private int follower_count;

    @SerializedName("author_info")
    private PackageAuthorInfo packageAuthorInfo;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getFollowing_count() {
        return following_count;
    }

    /**
     * Changes only this object; nothing here sends the change anywhere.
     */
    public void setFollowing_count(int following_count) {
        this.following_count = following_count;
    }

    public int getFollower_count() {
        return follower_count;
    }

    public void setFollower_count(int follower_count) {
        this.follower_count = follower_count;
    }

    public PackageAuthorInfo getPackageAuthorInfo() {
        return packageAuthorInfo;
    }

    @Override
    public String toString() {
        // Leaves the nested author info out of the printed form.
        return "PackageAuthor{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", following_count=" + following_count +
                ", follower_count=" + follower_count +
                '}';
    }
}
