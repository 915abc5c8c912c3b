/*
 * Gson fills this class by the serialized names. Rating and date stay as strings, so a caller
 * converts them itself. The reviewer is spread over three nested objects: the name in user_data,
 * and a picture in user_info or social_info. Each of these is null when the reply leaves it out.
 */
package com.telretix.app.utils;

import com.google.gson.annotations.SerializedName;

/**
 * One rating/review given by a user (course, mock test package or e-book package), with the
 * reviewer's name and picture.
 */
public class UserRatedModel {

    /**
     * Kept as text, so a numeric use must parse it and handle a null or non-numeric value.
     */
    @SerializedName("rating")
    private String rating;

    @SerializedName("review")
    private String review;

    @SerializedName("created_at")
    private String created_at;

    @SerializedName("user_data")
    private UserData user_data;

    @SerializedName("user_info")
    private UserInfo user_info;

    @SerializedName("social_info")
    private SocialInfo social_info;

    public String getRating() {
        return rating;
    }

    public String getReview() {
        return review;
    }

    public String getCreated_at() {
        return created_at;
    }

    public UserData getUser_data() {
        return user_data;
    }

    public UserInfo getUser_info() {
        return user_info;
    }

    public SocialInfo getSocial_info() {
        return social_info;
    }

    public static class UserData {

        @SerializedName("name")
        private String name;

        public String getName() {
            return name;
        }
    }

    public static class UserInfo {

        /**
         * A public field read directly, unlike the other nested values, which have getters.
         */
        @SerializedName("profile_pic")
        public String profilePic;
    }

    public static class SocialInfo {

        @SerializedName("provider_user_avatar")
        private String provider_user_avatar;

        public String getProvider_user_avatar() {
            return provider_user_avatar;
        }
    }
}
