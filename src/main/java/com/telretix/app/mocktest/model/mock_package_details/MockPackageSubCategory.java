/*
 * Gson fills a boxed Long id, null when absent, and a text title, with no accessors.
 */
package com.telretix.app.mocktest.model.mock_package_details;

import com.google.gson.annotations.SerializedName;

/**
 * Sub-category of a package in the package detail.
 */
public class MockPackageSubCategory {
    @SerializedName("id")
    private Long id;

    @SerializedName("title")
    private String title;
}
