/*
 * Gson model of one page of packages plus the paging fields as sent. next_page_url is a plain
 * string that a caller checks to decide whether to load more. per_page reads 0 when absent.
 */
package com.telretix.app.ebook.Model.EBookPkgList;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of e-book packages.
 */
public class EBookPackageListDataModel {

    @SerializedName("data")
    private List<EBookPackageModel> data;

    @SerializedName("next_page_url")
    private String next_page_url;

    @SerializedName("per_page")
    private int per_page;

    public List<EBookPackageModel> getData() {
        return data;
    }

    public String getNext_page_url() {
        return next_page_url;
    }

    public int getPer_page() {
        return per_page;
    }
}
