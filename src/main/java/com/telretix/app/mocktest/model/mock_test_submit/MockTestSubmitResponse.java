/*
 * Gson maps the submit reply onto this bean; MockTestSubmitWorker reads success through getSuccess
 * and compares it with "true".
 */
package com.telretix.app.mocktest.model.mock_test_submit;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of POST mocktest/attempts/mobile: success is the text "true" when the attempt was stored.
 */
public class MockTestSubmitResponse {
    @SerializedName("success")
    private String success;

    @SerializedName("message")
    private String message;

    public String getSuccess() {
        return success;
    }
}
