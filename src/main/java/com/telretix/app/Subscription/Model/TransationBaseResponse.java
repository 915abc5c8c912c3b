/*
 * Gson envelope for the transactions list. TransationViewModel posts getResponse as it is, so a
 * missing "response" key reaches observers as null.
 */
package com.telretix.app.Subscription.Model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * GET payment: the student's transactions.
 */
public class TransationBaseResponse {

    @SerializedName("success")
    private boolean success;

    @SerializedName("response")
    private List<TransationResponse> response;

    public boolean isSuccess() {
        return success;
    }

    public List<TransationResponse> getResponse() {
        return response;
    }
}
