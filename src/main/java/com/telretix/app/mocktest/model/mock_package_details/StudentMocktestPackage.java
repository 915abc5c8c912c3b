/*
 * Holds one Gson-mapped text field, returned unchanged by its getter; a missing key leaves it
 * null.
 */
package com.telretix.app.mocktest.model.mock_package_details;

import com.google.gson.annotations.SerializedName;

/**
 * The student's purchase of a package; checkout_id is null while it is not paid.
 */
public class StudentMocktestPackage {
    @SerializedName("checkout_id")
    private String checkoutId;

    public String getCheckoutId() {
        return checkoutId;
    }
}
