/*
 * Holds the paging fields and the rows of one page of bookmarks.
 */
package com.telretix.app.account.model.quiz;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * One page of bookmarked quiz questions.
 */
public class QuizBookmarkPage {

    /**
     * A primitive int, so a missing total reads as 0.
     */
    @SerializedName("total")
    @Expose
    private int total;
    /**
     * A string, while currentPage is an Integer; checking for the last page needs one of them
     * converted.
     */
    @SerializedName("last_page")
    @Expose
    private String last_page;
    @SerializedName("current_page")
    @Expose
    private Integer currentPage;
    @SerializedName("data")
    @Expose
    private List<QuizBookmarkData> bookmarkDataList;

    public int getTotal() {
        return total;
    }

    public String getLast_page() {
        return last_page;
    }

    public Integer getCurrentPage() {
        return currentPage;
    }

    public List<QuizBookmarkData> getBookmarkDataList() {
        return bookmarkDataList;
    }
}
