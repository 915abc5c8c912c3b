/*
 * Gson fills id and title, both as text, into private fields with no accessors.
 */
package com.telretix.app.mocktest.model.mock_package;

import com.google.gson.annotations.SerializedName;

/**
 * Sub-category of a package.
 */
public class PackageSubCategory {
    @SerializedName("id")
    private String id;

    @SerializedName("title")
    private String title;
}
