package com.telretix.app.response.search;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of GET search.
 */
public class SearchDataResponse {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("response")
    @Expose
    private SearchDataPage response;

    public String getStatus() {
        return status;
    }

    public SearchDataPage getResponse() {
        return response;
    }
}
