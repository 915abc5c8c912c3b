/*
 * Pairs the typed otp with the phone it belongs to. Both are strings, so any leading zeros in the
 * code are kept.
 */
package com.telretix.app.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of POST verify: the OTP the user typed.
 */
public class OTPRequest {

    @SerializedName("otp")
    @Expose
    private String otp;
    @SerializedName("phone")
    @Expose
    private String phone;

    public String getOtp() {
        return otp;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
