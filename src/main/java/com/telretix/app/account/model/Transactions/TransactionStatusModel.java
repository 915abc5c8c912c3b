/*
 * Gson fills a status string and one PageModel of TransationResponse items. Either field stays
 * null when its key is missing from the reply.
 */
package com.telretix.app.account.model.Transactions;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.telretix.app.Subscription.Model.TransationResponse;
import com.telretix.app.response.PageModel;

/**
 * Reply of GET payment/transactions: one page of the user's transactions of a type.
 */
public class TransactionStatusModel {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("response")
    @Expose
    private PageModel<TransationResponse> response;

    public String getStatus() {
        return status;
    }

    public PageModel<TransationResponse> getResponse() {
        return response;
    }
}
