/*
 * One text value read through a getter; it is null when the key is absent.
 */
package com.telretix.app.mocktest.model.mock_package_details;

import com.google.gson.annotations.SerializedName;

/**
 * Medium (language) of a package, shown as its value.
 */
public class MockInstructionMediums {
    @SerializedName("value")
    private String value;

    public String getValue() {
        return value;
    }
}
