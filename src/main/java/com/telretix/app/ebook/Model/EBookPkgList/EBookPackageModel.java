/*
 * Gson target for one package card as the package list endpoints return it, with nested types for
 * the rating and the author. Fields keep the server's snake_case names through SerializedName and
 * are read through getters. Only the wishlist count and the author's following count have setters.
 * Their boolean getters turn those counts into flags, so setting 1 or 0 on this in-memory copy
 * flips what the screen reads back.
 */
package com.telretix.app.ebook.Model.EBookPkgList;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One e-book package card of the catalogue and of the subscribed list.
 */
public class EBookPackageModel {

    @SerializedName("id")
    private Long id;

    @SerializedName("title")
    private String title;

    @SerializedName("type")
    private String type;

    /**
     * Declared as Object, so Gson fills it with whatever JSON type arrives: a Double for a number,
     * a String for text, null when absent. Callers must check the type before formatting it.
     */
    @SerializedName("price")
    private Object price;

    @SerializedName("validity")
    private String validity;

    @SerializedName("header_url")
    private String header_url;

    /**
     * Arrives as a list of objects, each holding an average_rating string; the field stays null
     * when the key is absent.
     */
    @SerializedName("avg_rating")
    private List<AvgRating> avg_rating;

    /**
     * Primitive, so an absent key leaves 0 and the package reads as not wishlisted; e.g. 0 gives
     * false, 2 gives true.
     */
    @SerializedName("is_wishlisted_count")
    private int is_wishlisted_count;

    @SerializedName("author")
    private PackageAuthor author;

    public Long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public Object getPrice() {
        return price;
    }

    public String getValidity() {
        return validity;
    }

    public String getHeader_url() {
        return header_url;
    }

    public List<AvgRating> getAvg_rating() {
        return avg_rating;
    }

    /** The server counts the current user's wishlist entries for the package: above 0 means wishlisted. */
    public boolean getBooleanIs_wishlisted_count() {
        return is_wishlisted_count > 0;
    }

    public void setIs_wishlisted_count(int is_wishlisted_count) {
        this.is_wishlisted_count = is_wishlisted_count;
    }

    public PackageAuthor getAuthor() {
        return author;
    }

    public static class AvgRating {

        @SerializedName("average_rating")
        private String average_rating;

        public String getAverage_rating() {
            return average_rating;
        }
    }

    public static class PackageAuthor {

        @SerializedName("id")
        private Long id;

        @SerializedName("name")
        private String name;

        /**
         * Both follow counts are primitives, so an absent key leaves 0 and isFollowing reads
         * false.
         */
        @SerializedName("follower_count")
        private int follower_count;

        @SerializedName("following_count")
        private int following_count;

        @SerializedName("user_info")
        private AuthorUserInfo user_info;

        public Long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getFollower_count() {
            return follower_count;
        }

        /** True when the current user follows this author. */
        public boolean isFollowing() {
            return following_count > 0;
        }

        public void setFollowing_count(int following_count) {
            this.following_count = following_count;
        }

        public AuthorUserInfo getUser_info() {
            return user_info;
        }
    }

    /**
     * Only the author's profile picture path is mapped, as a public field with no getter.
     */
    public static class AuthorUserInfo {

        @SerializedName("profile_pic")
        public String profilePic;
    }
}
