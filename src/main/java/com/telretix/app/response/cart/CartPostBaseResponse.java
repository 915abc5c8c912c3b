/*
 * The common result of the cart-changing calls, holding the status and message texts from the body
 * beside a numeric code.
 */
package com.telretix.app.response.cart;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of POST cart / enroll/course and DELETE cart/{id}. code is the HTTP code, set by the
 * caller (a 409 "already in the cart" reply has no body).
 */
public class CartPostBaseResponse {

    /**
     * A primitive, so it reads 0 until it is set. If the body does carry a "code" key, a later
     * setCode overwrites that value.
     */
    @SerializedName("code")
    @Expose
    private int code;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
