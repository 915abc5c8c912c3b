/*
 * Gson model of one purchase record; only the checkout id is mapped, and it stays null when
 * absent.
 */
package com.telretix.app.ebook.Model;

import com.google.gson.annotations.SerializedName;

/**
 * The current student's purchase of a package; a non-null checkout id means it is bought.
 */
public class StudentEbookPackage {

    @SerializedName("checkout_id")
    private String checkoutId;

    public String getCheckoutId() {
        return checkoutId;
    }
}
