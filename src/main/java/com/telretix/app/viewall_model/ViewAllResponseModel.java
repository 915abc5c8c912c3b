/*
 * Gson maps the paging keys into boxed integers and keeps the items untyped. currentPage and
 * lastPage together tell whether another page remains; for example, 2 and 5 leave three more.
 * Every key is null when absent.
 */
package com.telretix.app.viewall_model;

import com.google.gson.JsonElement;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * The paged part of a view-all reply. The items are kept as raw JSON, because the caller
 * re-serialises them and parses them into the item class of the list it shows.
 */
public class ViewAllResponseModel {

    /**
     * Raw JSON items, so numbers keep their exact text when the caller re-parses them.
     */
    @SerializedName("data")
    @Expose
    private List<JsonElement> dataModel;
    @SerializedName("current_page")
    @Expose
    private Integer currentPage;
    @SerializedName("last_page")
    @Expose
    private Integer lastPage;
    @SerializedName("per_page")
    @Expose
    private Integer perPage;
    @SerializedName("total")
    @Expose
    private Integer total;

    /**
     * Returns the parsed list itself, not a copy; null when the reply has no data key.
     */
    public List<JsonElement> getDataModel() {
        return dataModel;
    }

    public Integer getCurrentPage() {
        return currentPage;
    }

    public Integer getLastPage() {
        return lastPage;
    }

    public Integer getPerPage() {
        return perPage;
    }

    public Integer getTotal() {
        return total;
    }
}
