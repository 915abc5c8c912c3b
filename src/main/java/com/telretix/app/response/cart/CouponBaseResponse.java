/*
 * Wraps the coupon list. status holds the status text, and response holds each coupon as a
 * CouponData, or null when the key is missing.
 */
package com.telretix.app.response.cart;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Reply of GET coupons/list.
 */
public class CouponBaseResponse {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("response")
    @Expose
    private List<CouponData> response;

    public String getStatus() {
        return status;
    }

    public List<CouponData> getResponse() {
        return response;
    }
}
