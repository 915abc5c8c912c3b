/*
 * Gson-mapped wrapper for one page of packages with a text success flag; data is null when the
 * reply has no data key.
 */
package com.telretix.app.mocktest.model.mock_package;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of GET packages: one page of mock test packages.
 */
public class PackageResponse {
    /**
     * Text, so it is compared as a string.
     */
    @SerializedName("success")
    private String success;

    @SerializedName("data")
    private PackageDataPage data;

    public String getSuccess() {
        return success;
    }

    public PackageDataPage getData() {
        return data;
    }

    @Override
    public String toString() {
        return "PackageResponse{" +
                "success='" + success + '\'' +
                ", data=" + data +
                '}';
    }
}
