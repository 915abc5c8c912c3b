/*
 * Gson model of a list of UserRank entries and a total. total is an Integer and reads null when
 * absent; userRank is null, not empty, when its key is missing.
 */
package com.telretix.app.account.model.review;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * The user's rank entries and the number of ranked attempts.
 */
public class ReviewQuizRank {

    @SerializedName("user_rank")
    @Expose
    private List<UserRank> userRank;
    @SerializedName("total")
    @Expose
    private Integer total;

    public List<UserRank> getUserRank() {
        return userRank;
    }

    public Integer getTotal() {
        return total;
    }
}
