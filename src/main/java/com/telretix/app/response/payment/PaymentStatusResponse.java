/*
 * Holds ten transaction values that Gson reads from the gateway's reply under the gateway's own
 * key names, each kept as a string exactly as sent; the getters return them unchanged, and null
 * for a missing key.
 */
package com.telretix.app.response.payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The result part of the gateway's payment reply, in the gateway's key names.
 */
public class PaymentStatusResponse {

    @SerializedName("txnid")
    @Expose
    private String txnid;
    @SerializedName("mihpayid")
    @Expose
    private String mihpayid;
    @SerializedName("firstname")
    @Expose
    private String firstname;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("phone")
    @Expose
    private String phone;
    /**
     * Money values stay as text here, so a caller that compares or adds amount, discount and net
     * debit must parse them itself and must handle null for an absent key.
     */
    @SerializedName("amount")
    @Expose
    private String amount;
    @SerializedName("discount")
    @Expose
    private String discount;
    @SerializedName("net_amount_debit")
    @Expose
    private String netAmountDebit;
    /**
     * "success" or "failure".
     */
    @SerializedName("status")
    @Expose
    private String status;
    /**
     * Kept next to status and returned as received; nothing here checks one against the other.
     */
    @SerializedName("unmappedstatus")
    @Expose
    private String unmappedstatus;

    public String getTxnid() {
        return txnid;
    }

    public String getMihpayid() {
        return mihpayid;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getAmount() {
        return amount;
    }

    public String getDiscount() {
        return discount;
    }

    public String getNetAmountDebit() {
        return netAmountDebit;
    }

    public String getStatus() {
        return status;
    }

    public String getUnmappedstatus() {
        return unmappedstatus;
    }
}
