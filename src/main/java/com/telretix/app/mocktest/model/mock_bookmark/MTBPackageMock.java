/*
 * Holds one mock test title. The Gson annotation maps the JSON key title onto mockTestTitle, so
 * the Java field name can change without affecting parsing.
 */
package com.telretix.app.mocktest.model.mock_bookmark;

import com.google.gson.annotations.SerializedName;

public class MTBPackageMock {

    @SerializedName("title")
    private String mockTestTitle;

    public String getMockTestTitle() {
        return mockTestTitle;
    }

    public void setMockTestTitle(String mockTestTitle) {
        this.mockTestTitle = mockTestTitle;
    }

    @Override
    public String toString() {
        return "MTBPackageMock{" +
                "mockTestTitle='" + mockTestTitle + '\'' +
                '}';
    }
}
