/*
 * Carries four strings: the device id, its push token, its type and the app version. The caller
 * fills them and Gson writes them under snake_case keys.
 */
package com.telretix.app.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of POST v2/device: registers the device's push token.
 */
public class RegisterDevice {

    /**
     * Both ids are opaque strings to this class, and nothing here reads, checks or formats them.
     */
    @SerializedName("device_id")
    @Expose
    private String deviceId;
    @SerializedName("device_token")
    @Expose
    private String deviceToken;
    @SerializedName("device_type")
    @Expose
    private String deviceType;
    /**
     * Sent as a string, so the version text is passed exactly as given, with no parsing or
     * comparison here.
     */
    @SerializedName("app_version")
    @Expose
    private String appVersion;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }
}
