package com.telretix.app.ebook.Model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of an author's profile info; only the profile picture path is mapped.
 */
public class UserInfo {

    @SerializedName("profile_pic")
    private String profilePic;

    public String getProfilePic() {
        return profilePic;
    }
}
