/*
 * A read-only coupon as Gson decodes it; there are no setters.
 */
package com.telretix.app.response.cart;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A discount coupon.
 */
public class CouponData {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("coupon_code")
    @Expose
    private String couponCode;
    /**
     * The amount as text, read together with discountType. For example, "10" with "percent" and
     * "10" with "flat" are different discounts.
     */
    @SerializedName("discount")
    @Expose
    private String discount;
    /**
     * "percent" or "flat".
     */
    @SerializedName("discount_type")
    @Expose
    private String discountType;
    /**
     * The expiry, kept as the raw text from the reply; it is not parsed here.
     */
    @SerializedName("valid_till")
    @Expose
    private String validTill;

    public Integer getId() {
        return id;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public String getDiscount() {
        return discount;
    }

    public String getDiscountType() {
        return discountType;
    }

    public String getValidTill() {
        return validTill;
    }
}
