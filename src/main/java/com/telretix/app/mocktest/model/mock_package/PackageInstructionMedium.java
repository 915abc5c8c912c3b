/*
 * Gson maps id and value as text into private fields that have no accessors.
 */
package com.telretix.app.mocktest.model.mock_package;

import com.google.gson.annotations.SerializedName;

/**
 * Medium (language) a package is taught in.
 */
public class PackageInstructionMedium {
    @SerializedName("id")
    private String id;

    @SerializedName("value")
    private String value;
}
