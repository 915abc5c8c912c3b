/*
 * Gson model of one rank entry. urank is an Integer that reads null when absent, and createdAt
 * keeps the raw server string unparsed.
 */
package com.telretix.app.account.model.review;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The user's rank in a quiz.
 */
public class UserRank {

    @SerializedName("urank")
    @Expose
    private Integer urank;
    @SerializedName("created_at")
    @Expose
    private String createdAt;

    public Integer getUrank() {
        return urank;
    }

    public String getCreatedAt() {
        return createdAt;
    }
}
