/*
 * Holds one mock test attempt as five string fields, with getters, setters and a toString that
 * quotes each value. A Gson annotation maps one JSON key to a differently named field, and the
 * other fields bind under their own names.
 */
package com.telretix.app.mocktest.model.mock_attempt;

import com.google.gson.annotations.SerializedName;

public class MockTestAttempt {

    private String package_id;

    /**
     * Gson reads and writes this field under the JSON key id. Renaming the Java field keeps that
     * mapping, while changing the annotation value breaks it.
     */
    @SerializedName("id")
    private String attempt_id;
    private String type;
    private String mocktest_id;
    private String status;

    public String getPackage_id() {
        return package_id;
    }

    public void setPackage_id(String package_id) {
        this.package_id = package_id;
    }

    public String getAttempt_id() {
        return attempt_id;
    }

    public void setAttempt_id(String attempt_id) {
        this.attempt_id = attempt_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMocktest_id() {
        return mocktest_id;
    }

    public void setMocktest_id(String mocktest_id) {
        this.mocktest_id = mocktest_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // A null field prints as the text null inside the quotes, as Java string concatenation
        // does.
        return "MockTestAttempt{" +
                "package_id='" + package_id + '\'' +
                ", attempt_id='" + attempt_id + '\'' +
                ", type='" + type + '\'' +
                ", mocktest_id='" + mocktest_id + '\'' +
                ", status='" + status + '\'' +
                '}';
    }
}
