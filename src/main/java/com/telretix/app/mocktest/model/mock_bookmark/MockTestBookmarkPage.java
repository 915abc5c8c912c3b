/*
 * Gson fills the item count, the last-page marker and the entries of one page. Each is returned
 * unchanged by its getter.
 */
package com.telretix.app.mocktest.model.mock_bookmark;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * One page of bookmarks with the paging totals. last_page arrives as text and is parsed by the
 * caller.
 */
public class MockTestBookmarkPage {
    /**
     * A primitive int, so a reply without total reads as 0.
     */
    @SerializedName("total")
    private int total;

    /**
     * Because it is text, a null or non-numeric value must be handled before it is compared with a
     * page number.
     */
    @SerializedName("last_page")
    private String last_page;

    /**
     * Null when the data key is absent; an empty JSON array gives an empty list.
     */
    @SerializedName("data")
    private List<MockTestBookmarkData> bookmarkDataList;

    public int getTotal() {
        return total;
    }

    public String getLast_page() {
        return last_page;
    }

    public List<MockTestBookmarkData> getBookmarkDataList() {
        return bookmarkDataList;
    }

    @Override
    public String toString() {
        return "MockTestBookmarkPage{" +
                "total=" + total +
                ", last_page='" + last_page + '\'' +
                ", bookmarkDataList=" + bookmarkDataList +
                '}';
    }
}
