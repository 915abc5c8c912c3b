/*
 * Gson model of one author's profile fields. Only the follower and following counts can be changed
 * after parsing.
 */
package com.telretix.app.Teacher.Model;

import com.google.gson.annotations.SerializedName;

/**
 * An educator or institute: shown on the followed cards and on the teacher screen.
 */
public class AuthorDetailModel {

    /**
     * A primitive, so a missing key reads as 0.
     */
    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    @SerializedName("type")
    private String type;

    @SerializedName("profile_pic")
    private String profilePic;

    /**
     * The counts are boxed Longs and stay null when the key is absent, so check them before
     * unboxing.
     */
    @SerializedName("followers_count")
    private Long followersCount;

    @SerializedName("following_count")
    private Long followingCount;

    @SerializedName("courses_count")
    private Long coursesCount;

    @SerializedName("about")
    private String about;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getProfilePic() {
        return profilePic;
    }

    public Long getFollowersCount() {
        return followersCount;
    }

    /**
     * With the setters, the follower and following counts can be adjusted on an object that has
     * already been parsed.
     */
    public void setFollowersCount(Long followersCount) {
        this.followersCount = followersCount;
    }

    public Long getFollowingCount() {
        return followingCount;
    }

    public void setFollowingCount(Long followingCount) {
        this.followingCount = followingCount;
    }

    public Long getCoursesCount() {
        return coursesCount;
    }

    public String getAbout() {
        return about;
    }
}
