/*
 * Gson fills id as a boxed Long, null when absent rather than 0, and title as text, with no
 * accessors.
 */
package com.telretix.app.mocktest.model.mock_package_details;

import com.google.gson.annotations.SerializedName;

/**
 * Category of a package in the package detail.
 */
public class MockPackageCategory {
    @SerializedName("id")
    private Long id;

    @SerializedName("title")
    private String title;
}
