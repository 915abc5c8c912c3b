/*
 * One Gson-mapped value read through a getter; it is null when the reply has no profile_pic.
 */
package com.telretix.app.mocktest.model.mock_package;

import com.google.gson.annotations.SerializedName;

/**
 * Profile of a package author; profile_pic is a file name under the profile image host.
 */
public class PackageAuthorInfo {
    @SerializedName("profile_pic")
    private String profile_pic;

    public String getProfile_pic() {
        return profile_pic;
    }
}
