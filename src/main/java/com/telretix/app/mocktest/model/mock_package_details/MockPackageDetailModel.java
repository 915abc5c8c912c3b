/*
 * Links one mock test to a package through ids, an attempt flag, a type and the nested
 * MocktestDetailModel, each read from its annotated JSON key. Boxed fields stay null when their
 * key is absent, while mocktest_status_count is a primitive int and reads as 0.
 */
package com.telretix.app.mocktest.model.mock_package_details;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MockPackageDetailModel {

    @Expose
    @SerializedName("id")
    private Long id;
    @Expose
    @SerializedName("allow_attempts")
    private Boolean allowAttempts;
    @Expose
    @SerializedName("package_id")
    private Long packageId;
    @Expose
    @SerializedName("mocktest_id")
    private Long mocktestId;
    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("mocktest")
    private MocktestDetailModel mocktest;
    /**
     * An absent key and a real count of zero both give 0 here, so the two cannot be told apart.
     */
    @Expose
    @SerializedName("mocktest_status_count")
    private int mocktest_status_count;

    public int getMocktest_status_count() {
        return mocktest_status_count;
    }

    public void setAllowAttempts(Boolean allowAttempts) {
        this.allowAttempts = allowAttempts;
    }

    public void setPackageId(Long packageId) {
        this.packageId = packageId;
    }

    public void setMocktestId(Long mocktestId) {
        this.mocktestId = mocktestId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setMocktest(MocktestDetailModel mocktest) {
        this.mocktest = mocktest;
    }

    public void setMocktest_status_count(int mocktest_status_count) {
        this.mocktest_status_count = mocktest_status_count;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * This is a Boolean, not a boolean, so unboxing it throws NullPointerException when the JSON
     * had no allow_attempts.
     */
    public Boolean getAllowAttempts() {
        return allowAttempts;
    }

    public Long getPackageId() {
        return packageId;
    }

    public Long getMocktestId() {
        return mocktestId;
    }

    public String getType() {
        return type;
    }

    public MocktestDetailModel getMocktest() {
        return mocktest;
    }
}
