package com.telretix.app.ebook.Model;

import com.google.gson.annotations.SerializedName;

/**
 * Envelope of GET ebook/packages/{id}. The success field is a primitive boolean, so a missing key
 * reads as false.
 */
public class PackageDetailBaseResponse {

    @SerializedName("success")
    private boolean success;

    @SerializedName("data")
    private PackageDataModel data;

    public boolean isSuccess() {
        return success;
    }

    public PackageDataModel getData() {
        return data;
    }
}
