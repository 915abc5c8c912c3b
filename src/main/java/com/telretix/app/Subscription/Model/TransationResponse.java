/*
 * Gson model of one payment row. All amounts arrive as strings, stay strings and are shown as
 * given, never parsed. status is the only field with a setter. TransactionAdapter.changeStatus
 * overwrites it after a refund request, so the shown status can differ from the server's until the
 * list is loaded again.
 */
package com.telretix.app.Subscription.Model;

import com.google.gson.annotations.SerializedName;

/**
 * One payment of the student: what was bought, the amounts and its status
 * (e.g. "success", "refundinitiated").
 */
public class TransationResponse {

    /**
     * The order id passed to the refund request when the refund action is tapped.
     */
    @SerializedName("id")
    private Integer id;

    @SerializedName("txnid")
    private String txnid;

    @SerializedName("items")
    private String items;

    @SerializedName("amount")
    private String amount;

    @SerializedName("tax")
    private String tax;

    @SerializedName("discount")
    private String discount;

    @SerializedName("total")
    private String total;

    @SerializedName("status")
    private String status;

    @SerializedName("created_at")
    private String createdAt;

    public Integer getId() {
        return id;
    }

    public String getTxnid() {
        return txnid;
    }

    public String getItems() {
        return items;
    }

    public String getAmount() {
        return amount;
    }

    public String getTax() {
        return tax;
    }

    public String getDiscount() {
        return discount;
    }

    public String getTotal() {
        return total;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreatedAt() {
        return createdAt;
    }
}
