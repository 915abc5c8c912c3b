/*
 * Carries the sign-in form as a JSON body. Gson writes each field under its @SerializedName key,
 * and a field never set stays null, which Gson's default settings leave out of the body.
 */
package com.telretix.app.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of POST signin.
 */
public class SignInRequest {

    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("password")
    @Expose
    private String password;
    /**
     * Boxed Long, so an unset id stays null and is not sent as 0. The credentials and the client
     * id and secret all travel together in the same body.
     */
    @SerializedName("client_id")
    @Expose
    private Long clientId;
    @SerializedName("client_secret")
    @Expose
    private String clientSecret;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public Long getClientId() {
        return clientId;
    }

    public void setClientId(Long clientId) {
        this.clientId = clientId;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }
}
