/*
 * Parses the gateway's JSON text into a status, a message and the transaction details; unlike the
 * app's own replies, the details sit under the result key, not under response.
 */
package com.telretix.app.response.payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The gateway's payment reply (the JSON text it hands back after a transaction).
 */
public class PaymentStatusBaseResponse {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("result")
    @Expose
    private PaymentStatusResponse result;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public PaymentStatusResponse getResult() {
        return result;
    }
}
