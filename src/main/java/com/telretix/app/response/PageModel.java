/*
 * A generic holder that Gson fills from one page object. Only the "data" array is read, and
 * getData() returns null when that key is absent.
 */
package com.telretix.app.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of a paged list reply: its items under "data".
 */
public class PageModel<T> {

    @SerializedName("data")
    @Expose
    private List<T> data;

    public List<T> getData() {
        return data;
    }
}
