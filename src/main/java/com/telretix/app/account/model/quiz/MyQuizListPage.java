package com.telretix.app.account.model.quiz;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * One page of quiz attempts.
 */
public class MyQuizListPage {

    @SerializedName("data")
    @Expose
    private List<MyQuizListDatum> data;
    @SerializedName("current_page")
    @Expose
    private Integer currentPage;
    @SerializedName("last_page")
    @Expose
    private String last_page;
    @SerializedName("total")
    @Expose
    private Integer total;

    public List<MyQuizListDatum> getData() {
        return data;
    }

    public Integer getCurrentPage() {
        return currentPage;
    }

    public String getLast_page() {
        return last_page;
    }

    public Integer getTotal() {
        return total;
    }
}
