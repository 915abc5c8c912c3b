/*
 * Gson model of one page of YouTube classes plus the link to the next page.
 */
package com.telretix.app.home.response.youtube;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of classes; next_page_url ends in "page=N" and is null on the last page.
 */
public class YoutubeResponseData {

    /**
     * A null value is the sign that no further page exists, so paging should stop there.
     */
    @SerializedName("next_page_url")
    private String next_page_url;

    /**
     * Null when the JSON has no "data" field. YoutubeClassesViewModel treats that as a failed
     * load.
     */
    @SerializedName("data")
    private List<YoutubeSnippet> data;

    public String getNext_page_url() {
        return next_page_url;
    }

    public List<YoutubeSnippet> getData() {
        return data;
    }
}
