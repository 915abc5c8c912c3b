/*
 * One page of a package's e-book entries, with links to the next and first pages. It sits under
 * EbookBaseResponse.data, so the list is reached as response.getData().getData().
 */
package com.telretix.app.ebook.Model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of e-books of a package.
 */
public class EbookBaseResponseModel {

    @SerializedName("data")
    private List<EbookBaseModel> data;

    @SerializedName("next_page_url")
    private String nextPageUrl;

    @SerializedName("first_page_url")
    private String firstPageUrl;

    public List<EbookBaseModel> getData() {
        return data;
    }

    public String getNextPageUrl() {
        return nextPageUrl;
    }

    public String getFirstPageUrl() {
        return firstPageUrl;
    }
}
