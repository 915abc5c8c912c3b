/*
 * Holds a mock test id, a package id and a time-spent value, all strings. It has only getters,
 * setters and a quoted toString, so each field stays null until set.
 */
package com.telretix.app.mocktest.model.mock_attempt;

public class MockTestAttemptRequest {

    private String mocktest_id;
    private String package_id;
    /**
     * Time spent is kept as a String, so its numeric form and unit are left to whoever sets it.
     */
    private String total_time_spent;

    public String getMocktest_id() {
        return mocktest_id;
    }

    public void setMocktest_id(String mocktest_id) {
        this.mocktest_id = mocktest_id;
    }

    public String getPackage_id() {
        return package_id;
    }

    public void setPackage_id(String package_id) {
        this.package_id = package_id;
    }

    public String getTotal_time_spent() {
        return total_time_spent;
    }

    public void setTotal_time_spent(String total_time_spent) {
        this.total_time_spent = total_time_spent;
    }

    @Override
    public String toString() {
        return "MockTestAttemptRequest{" +
                "mocktest_id='" + mocktest_id + '\'' +
                ", package_id='" + package_id + '\'' +
                ", total_time_spent='" + total_time_spent + '\'' +
                '}';
    }
}
