/*
 * Pairs an attempt with a numeric mock test id; neither field is set on creation, so the id reads
 * 0 and the data null until the setters run.
 */
package com.telretix.app.mocktest.model.mock_test;

/**
 * The attempt being taken, as saved in local storage (HawkHandler) between questions and until it
 * is submitted.
 */
public class MockTestEntity {
    private int mockTestId;

    private MockTestData mockTestData;

    public int getMockTestId() {
        return mockTestId;
    }

    public void setMockTestId(int mockTestId) {
        this.mockTestId = mockTestId;
    }

    public MockTestData getMockTestData() {
        return mockTestData;
    }

    public void setMockTestData(MockTestData mockTestData) {
        this.mockTestData = mockTestData;
    }
}
