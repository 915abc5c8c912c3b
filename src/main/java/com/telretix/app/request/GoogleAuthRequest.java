/*
 * Collects what the social sign-in call sends: the token the provider issued, the account's name
 * and email, which provider it came from, and the client id and secret. The caller sets every
 * field and Gson reads them. Nothing here checks or encodes them.
 */
package com.telretix.app.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of the social sign-in call: the provider's token and the account's name and email.
 */
public class GoogleAuthRequest {

    @SerializedName("access_token")
    @Expose
    private String accessToken;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("email")
    @Expose
    private String email;
    /**
     * A free string, and this class does not limit which provider names are accepted.
     */
    @SerializedName("provider")
    @Expose
    private String provider;
    /**
     * Boxed Long, so an unset id is null rather than 0 and default Gson leaves it out of the JSON.
     */
    @SerializedName("client_id")
    @Expose
    private Long clientId;
    @SerializedName("client_secret")
    @Expose
    private String clientSecret;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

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

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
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
