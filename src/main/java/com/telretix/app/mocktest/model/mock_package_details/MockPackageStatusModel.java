/*
 * Gson maps the detail reply into a boolean flag and the package model.
 */
package com.telretix.app.mocktest.model.mock_package_details;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of GET packages/{package_id}. success is a JSON boolean here.
 */
public class MockPackageStatusModel {
    /**
     * A primitive boolean, so a missing key reads as false and looks the same as a failed request.
     */
    @SerializedName("success")
    private boolean success;

    @SerializedName("data")
    private MockPackageResponseModel data;

    public boolean getSuccess() {
        return success;
    }

    public MockPackageResponseModel getData() {
        return data;
    }
}
