/*
 * Gson model of the payment fields of a checkout, each a string kept exactly as the server sends
 * it and read-only after parsing. The hash arrives with the rest and is neither computed nor
 * checked here. amount stays a string too, so its exact formatting, such as the number of
 * decimals, is handed on unchanged. Any field missing from the reply reads as null.
 */
package com.telretix.app.common.payment.package_checkout;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Payment data of a checkout, in the gateway's key names.
 */
public class PayuDataModel {

    @SerializedName("key")
    @Expose
    private String key;
    @SerializedName("txnid")
    @Expose
    private String txnid;
    @SerializedName("amount")
    @Expose
    private String amount;
    @SerializedName("productinfo")
    @Expose
    private String productinfo;
    @SerializedName("firstname")
    @Expose
    private String firstname;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("phone")
    @Expose
    private String phone;
    @SerializedName("surl")
    @Expose
    private String surl;
    @SerializedName("furl")
    @Expose
    private String furl;
    @SerializedName("hash")
    @Expose
    private String hash;

    public String getKey() {
        return key;
    }

    public String getTxnid() {
        return txnid;
    }

    public String getAmount() {
        return amount;
    }

    public String getProductinfo() {
        return productinfo;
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

    public String getSurl() {
        return surl;
    }

    public String getFurl() {
        return furl;
    }

    public String getHash() {
        return hash;
    }
}
