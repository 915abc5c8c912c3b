/*
 * Wraps the single text that Gson reads from the msg key; it is null when that key is absent.
 */
package com.telretix.app.response.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The response part of a common reply.
 */
public class CommonResponse {

    @SerializedName("msg")
    @Expose
    private String msg;

    public String getMsg() {
        return msg;
    }
}
