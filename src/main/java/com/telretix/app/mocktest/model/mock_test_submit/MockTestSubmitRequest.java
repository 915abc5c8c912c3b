/*
 * Wraps one MTSData as the data property of a mock-test submission; data stays null until setData
 * is called.
 */
package com.telretix.app.mocktest.model.mock_test_submit;

public class MockTestSubmitRequest {

    private MTSData data;

    public MockTestSubmitRequest() {
    }

    public MTSData getData() {
        return data;
    }

    public void setData(MTSData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "MockTestSubmitRequest{" +
                "data=" + data +
                '}';
    }
}
