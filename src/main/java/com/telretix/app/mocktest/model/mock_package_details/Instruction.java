/*
 * One HTML string read through a getter; it is null when the reply has no instruction key.
 */
package com.telretix.app.mocktest.model.mock_package_details;

import com.google.gson.annotations.SerializedName;

/**
 * HTML instructions of a mock test package.
 */
public class Instruction {
    @SerializedName("instruction")
    private String instruction;

    public String getInstruction() {
        return instruction;
    }
}
