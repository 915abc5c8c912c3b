/*
 * Gson-mapped wrapper with a text success flag and a holder of package groups, both exposed
 * unchanged by getters.
 */
package com.telretix.app.mocktest.model.mock_package;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of GET packagelist/mobile: the home sections (live, free, paid) of mock test packages.
 */
public class AllPackageResponse {
    @SerializedName("success")
    private String success;

    @SerializedName("data")
    private AllPackageDataHolder data;

    public String getSuccess() {
        return success;
    }

    public AllPackageDataHolder getData() {
        return data;
    }
}
