/*
 * Gson model splitting the checkout reply into the price breakdown for display and the payment
 * fields for the gateway. Either part is null when its key is absent.
 */
package com.telretix.app.common.payment.package_checkout;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The checkout of a package: what the dialog shows and what the payment flow is started with.
 */
public class PackageCheckoutDataModel {

    @SerializedName("checkout")
    @Expose
    private PackageCheckoutModel checkout;
    @SerializedName("payudata")
    @Expose
    private PayuDataModel payudata;

    public PackageCheckoutModel getCheckout() {
        return checkout;
    }

    public PayuDataModel getPayudata() {
        return payudata;
    }
}
