package com.telretix.app.account.model.Transactions;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.telretix.app.Subscription.Model.TransationResponse;
import java.util.List;

/**
 * One page of transactions.
 */
public class TransactionPageModel {

    @SerializedName("data")
    @Expose
    private List<TransationResponse> data;
    @SerializedName("current_page")
    @Expose
    private Integer currentPage;
    @SerializedName("last_page")
    @Expose
    private Integer lastPage;
    @SerializedName("total")
    @Expose
    private Integer total;

    public List<TransationResponse> getData() {
        return data;
    }

    public Integer getCurrentPage() {
        return currentPage;
    }

    public Integer getLastPage() {
        return lastPage;
    }

    public Integer getTotal() {
        return total;
    }
}
