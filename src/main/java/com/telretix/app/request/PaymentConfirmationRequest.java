/*
 * Holds the payment outcome fields under the names the request uses, from transaction ids to
 * amounts and statuses. Every field is a String, amounts included, so values pass through exactly
 * as given with no parsing, rounding or currency handling here. The caller fills the fields from
 * the payment result and Gson writes them out. Any field left unset stays null.
 */
package com.telretix.app.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of POST cart/payment and POST payment: the outcome of a payment as the gateway reported it.
 */
public class PaymentConfirmationRequest {

    /**
     * txn_status and status are separate fields. This class does not relate them or check that
     * they agree.
     */
    @SerializedName("txn_status")
    @Expose
    private String txnStatus;
    /**
     * txnid and mihpayid are both kept as given, and neither is generated or checked here.
     */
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
     * amount, discount and net_amount_debit are independent strings, so nothing here makes net
     * equal amount minus discount. For amount 100 and discount 10, the net is whatever the caller
     * sets.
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
    @SerializedName("status")
    @Expose
    private String status;
    /**
     * The annotation maps the Java name unMappedStatus to the key unmappedstatus, so renaming the
     * field does not change the request.
     */
    @SerializedName("unmappedstatus")
    @Expose
    private String unMappedStatus;
    /**
     * Free text, and the class does not restrict which platform values are sent.
     */
    @SerializedName("platform")
    @Expose
    private String platform;

    public String getTxnStatus() {
        return txnStatus;
    }

    public void setTxnStatus(String txnStatus) {
        this.txnStatus = txnStatus;
    }

    public String getTxnid() {
        return txnid;
    }

    public void setTxnid(String txnid) {
        this.txnid = txnid;
    }

    public String getMihpayid() {
        return mihpayid;
    }

    public void setMihpayid(String mihpayid) {
        this.mihpayid = mihpayid;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getNetAmountDebit() {
        return netAmountDebit;
    }

    public void setNetAmountDebit(String netAmountDebit) {
        this.netAmountDebit = netAmountDebit;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUnMappedStatus() {
        return unMappedStatus;
    }

    public void setUnMappedStatus(String unMappedStatus) {
        this.unMappedStatus = unMappedStatus;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
}
