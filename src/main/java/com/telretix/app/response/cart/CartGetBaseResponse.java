/*
 * Wraps the cart list. status holds the reply's status text, and response holds the entries in the
 * order the JSON lists them, or null when that key is absent.
 */
package com.telretix.app.response.cart;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Reply of GET cart.
 */
public class CartGetBaseResponse {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("response")
    @Expose
    private List<CartData> response;

    public String getStatus() {
        return status;
    }

    public List<CartData> getResponse() {
        return response;
    }
}
