/*
 * Sends an amount, a coupon id and a type, all as strings that are not checked here.
 */
package com.telretix.app.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of POST payment: pays the items of the cart.
 */
public class PaymentRequest {

    @SerializedName("amount")
    @Expose
    private String amount;
    /**
     * If never set it stays null, and default Gson leaves it out of the JSON.
     */
    @SerializedName("coupon_id")
    @Expose
    private String couponId;
    @SerializedName("type")
    @Expose
    private String type;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
