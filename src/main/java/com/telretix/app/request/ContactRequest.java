/*
 * Holds the phone number and its country code as separate strings, sent as phone and country_code.
 */
package com.telretix.app.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of POST contact: the phone number to verify with an OTP.
 */
public class ContactRequest {

    @SerializedName("phone")
    @Expose
    private String phone;
    /**
     * Kept apart from phone so the server receives two fields. Neither value is checked or
     * formatted here.
     */
    @SerializedName("country_code")
    @Expose
    private String countryCode;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }
}
