/*
 * Has the same shape as CouponBaseResponse, except that response is a single CouponData rather
 * than a list. It is null when the search reply carries no coupon object.
 */
package com.telretix.app.response.cart;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of GET coupons/search.
 */
public class CouponSearchBaseResponse {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("response")
    @Expose
    private CouponData response;

    public String getStatus() {
        return status;
    }

    public CouponData getResponse() {
        return response;
    }
}
