/*
 * Enum with one constant holding the payment gateway settings, read through the four accessors.
 * PathshalaApplication starts with PRODUCTION. Another environment would be one more constant with
 * the same four constructor arguments in the same order.
 */
package com.telretix.app.app;

/**
 * Payment gateway settings of each environment (merchant key and id, salt, debug flag), read by
 * BasePaymentActivity when it starts the PayUmoney flow.
 */
public enum AppEnvironment {

    PRODUCTION("production_merchant_key", "production_merchant_id", "production_salt", false);

    private final String merchantKey;
    private final String merchantID;
    private final String salt;
    private final boolean debug;

    AppEnvironment(String merchantKey, String merchantID, String salt, boolean debug) {
        this.merchantKey = merchantKey;
        this.merchantID = merchantID;
        this.salt = salt;
        this.debug = debug;
    }

    public String merchantKey() {
        return merchantKey;
    }

    public String merchantID() {
        return merchantID;
    }

    public String salt() {
        return salt;
    }

    public boolean debug() {
        return debug;
    }
}
