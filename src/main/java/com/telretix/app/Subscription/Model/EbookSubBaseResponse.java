/*
 * Gson envelope for the subscribed e-book call: a success flag and the paged result under "data".
 */
package com.telretix.app.Subscription.Model;

import com.google.gson.annotations.SerializedName;

/**
 * GET ebook/subscribed.
 */
public class EbookSubBaseResponse {

    @SerializedName("success")
    private boolean success;

    @SerializedName("data")
    private EbookSubResponse data;

    public boolean isSuccess() {
        return success;
    }

    public EbookSubResponse getData() {
        return data;
    }
}
