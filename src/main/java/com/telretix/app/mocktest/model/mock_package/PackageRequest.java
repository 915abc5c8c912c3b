/*
 * Mutable holder for list filters: callers set the values they need and read them back through
 * getters when the query is built. subcategory_id and author have getters only, so they stay null
 * unless Gson fills them from JSON.
 */
package com.telretix.app.mocktest.model.mock_package;

import com.google.gson.annotations.SerializedName;

/**
 * Filters of the package and bookmark list requests. Every value is text; a null value is left out
 * of the query.
 */
public class PackageRequest {
    @SerializedName("type")
    private String type;

    @SerializedName("category_id")
    private String category_id;

    @SerializedName("subcategory_id")
    private String subcategory_id;

    @SerializedName("sort")
    private String sort;

    @SerializedName("search")
    private String search;

    @SerializedName("author")
    private String author;

    /**
     * Both paging values are text, so a number must be converted first, for example
     * String.valueOf(2) for the second page.
     */
    @SerializedName("page")
    private String page;

    @SerializedName("perPageCount")
    private String perPageCount;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    /**
     * Without a setter this stays null on objects built in code, and so it is left out of the
     * query.
     */
    public String getSubcategory_id() {
        return subcategory_id;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getSearch() {
        return search;
    }

    public void setSearch(String search) {
        this.search = search;
    }

    /**
     * Like subcategory_id, this has no setter and stays null unless deserialized.
     */
    public String getAuthor() {
        return author;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getPerPageCount() {
        return perPageCount;
    }

    public void setPerPageCount(String perPageCount) {
        this.perPageCount = perPageCount;
    }
}
