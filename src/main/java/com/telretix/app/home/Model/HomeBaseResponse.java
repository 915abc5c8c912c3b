/*
 * Gson model for the home reply. The sections keep the order of the JSON array, and response is
 * null when its key is missing.
 */
package com.telretix.app.home.Model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of dynamic/home: the home page's sections in display order.
 */
public class HomeBaseResponse {

    @SerializedName("status")
    private String status;

    @SerializedName("response")
    private List<HomeSection> response;

    public String getStatus() {
        return status;
    }

    public List<HomeSection> getResponse() {
        return response;
    }
}
