package com.telretix.app.account.model.Transactions;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of GET payment/transactions: one page of the user's transactions of a type.
 */
public class TransactionStatusModel {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("response")
    @Expose
    private TransactionPageModel response;

    public String getStatus() {
        return status;
    }

    public TransactionPageModel getResponse() {
        return response;
    }
}
