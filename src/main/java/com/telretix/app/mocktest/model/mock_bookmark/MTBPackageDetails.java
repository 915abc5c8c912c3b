/*
 * Gson fills the package id and the nested package object from a bookmark entry. Both are returned
 * unchanged by their getters.
 */
package com.telretix.app.mocktest.model.mock_bookmark;

import com.google.gson.annotations.SerializedName;
import com.telretix.app.mocktest.model.mock_package.PackageData;

/**
 * Package a bookmarked question was answered in: its id and the package itself (for the title).
 */
public class MTBPackageDetails {
    /**
     * Kept as the text that was sent, even when it looks numeric.
     */
    @SerializedName("package_id")
    private String package_id;

    /**
     * "package" is a Java keyword, so the field gets another name and SerializedName maps the JSON
     * key onto it.
     */
    @SerializedName("package")
    private PackageData mockPackage;

    public String getPackage_id() {
        return package_id;
    }

    public PackageData getMockPackage() {
        return mockPackage;
    }

    @Override
    public String toString() {
        return "MTBPackageDetails{" +
                "package_id='" + package_id + '\'' +
                ", mockPackage=" + mockPackage +
                '}';
    }
}
