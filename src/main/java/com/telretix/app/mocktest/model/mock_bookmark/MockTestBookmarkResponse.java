/*
 * Gson reads the text flag and the nested page as separate fields. data is null when the reply has
 * no data key.
 */
package com.telretix.app.mocktest.model.mock_bookmark;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of GET question/bookmark: one page of bookmarked questions.
 */
public class MockTestBookmarkResponse {
    /**
     * Text, so it is compared as a string and is null when missing.
     */
    @SerializedName("success")
    private String success;

    @SerializedName("data")
    private MockTestBookmarkPage data;

    public String getSuccess() {
        return success;
    }

    public MockTestBookmarkPage getData() {
        return data;
    }

    @Override
    public String toString() {
        return "MockTestBookmarkResponse{" +
                "success='" + success + '\'' +
                ", data=" + data +
                '}';
    }
}
