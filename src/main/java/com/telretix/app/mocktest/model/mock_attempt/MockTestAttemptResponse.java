/*
 * Gson fills the two fields from the attempt reply. Callers read the text flag and the created
 * attempt through the getters.
 */
package com.telretix.app.mocktest.model.mock_attempt;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of POST mocktest/attempts: success is the text "true" when the attempt was created.
 */
public class MockTestAttemptResponse {
    /**
     * Because success is text, any check on it is a string comparison; a missing key leaves it
     * null.
     */
    @SerializedName("success")
    private String success;

    /**
     * Null when the reply has no data key.
     */
    @SerializedName("data")
    private MockTestAttempt mockTestAttempt;

    public String getSuccess() {
        return success;
    }

    public MockTestAttempt getMockTestAttempt() {
        return mockTestAttempt;
    }

    @Override
    public String toString() {
        // The attempt is printed through its own toString.
        return "MockTestAttemptResponse{" +
                "success='" + success + '\'' +
                ", mockTestAttempt=" + mockTestAttempt +
                '}';
    }
}
