/*
 * Gson fills the status, the message and the checkout model from the response key; the checkout is
 * null when the reply has none, so a caller must check it before starting the payment.
 */
package com.telretix.app.response.payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.telretix.app.common.payment.package_checkout.PackageCheckoutDataModel;

/**
 * Reply of POST payment: the checkout to start the payment flow with.
 */
public class PaymentBaseResponse {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("response")
    @Expose
    private PackageCheckoutDataModel response;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public PackageCheckoutDataModel getResponse() {
        return response;
    }
}
