package com.telretix.app.ebook.Model;

import com.google.gson.annotations.SerializedName;

/**
 * Outer envelope of a package's e-book page: a success flag and the page itself.
 */
public class EbookBaseResponse {

    @SerializedName("success")
    private Boolean success;

    @SerializedName("data")
    private EbookBaseResponseModel data;

    public Boolean getSuccess() {
        // A missing success key leaves null, which reads as false rather than failing on unboxing.
        return success != null && success;
    }

    public EbookBaseResponseModel getData() {
        return data;
    }
}
