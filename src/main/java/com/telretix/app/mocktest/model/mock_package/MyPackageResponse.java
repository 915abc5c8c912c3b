/*
 * Wraps one page of the student's packages with a text success flag. Gson fills both fields, and
 * data may be null.
 */
package com.telretix.app.mocktest.model.mock_package;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of GET student/mocktest: one page of the packages the student has.
 */
public class MyPackageResponse {
    /**
     * Text, so success checks are string comparisons.
     */
    @SerializedName("success")
    private String success;

    @SerializedName("data")
    private MyPackageDataPage data;

    public String getSuccess() {
        return success;
    }

    public MyPackageDataPage getData() {
        return data;
    }

    @Override
    public String toString() {
        return "MyPackageResponse{" +
                "success='" + success + '\'' +
                ", data=" + data +
                '}';
    }
}
