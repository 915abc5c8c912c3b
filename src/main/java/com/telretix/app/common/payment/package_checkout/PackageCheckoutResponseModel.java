/*
 * Outer envelope of the checkout reply: a status string and the data object. getData returns null
 * when the reply has no data key, so check it before use.
 */
package com.telretix.app.common.payment.package_checkout;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of POST cart?type_id&type for a package: the price breakdown and the payment data.
 */
public class PackageCheckoutResponseModel {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("data")
    @Expose
    private PackageCheckoutDataModel data;

    public String getStatus() {
        return status;
    }

    public PackageCheckoutDataModel getData() {
        return data;
    }
}
