/*
 * Gson model of one page: the package rows, the next page's URL and the page size. Fields are
 * read-only once parsed. A missing per_page leaves 0, and missing data or next_page_url leave
 * null.
 */
package com.telretix.app.Subscription.Model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of the student's subscribed e-book packages.
 */
public class EbookSubResponse {

    @SerializedName("data")
    private List<PackageModel> data;

    @SerializedName("next_page_url")
    private String nextPageUrl;

    @SerializedName("per_page")
    private int perPage;

    public List<PackageModel> getData() {
        return data;
    }

    public String getNextPageUrl() {
        return nextPageUrl;
    }

    public int getPerPage() {
        return perPage;
    }
}
