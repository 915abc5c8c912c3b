/*
 * Carries the sign-up form as a JSON body, with Gson naming each field by its @SerializedName key.
 * Nothing is set at construction, so every field starts null. A field never set is left out of the
 * JSON under Gson's default settings.
 */
package com.telretix.app.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of POST signup.
 */
public class SignUpRequest {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("email")
    @Expose
    private String email;
    /**
     * Plain text, sent as given; no format check is made here.
     */
    @SerializedName("phone")
    @Expose
    private String phone;
    @SerializedName("password")
    @Expose
    private String password;
    /**
     * Boxed Long, as in SignInRequest, so an unset id stays null instead of 0. The client id and
     * secret travel in the same body as the user's own data.
     */
    @SerializedName("client_id")
    @Expose
    private Long clientId;
    @SerializedName("client_secret")
    @Expose
    private String clientSecret;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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
