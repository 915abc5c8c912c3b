/*
 * Outer reply with a success flag, which reads false when absent, and the page in a public field
 * that Gson fills just like a private one.
 */
package com.telretix.app.ebook.Model.EBookPkgList;

import com.google.gson.annotations.SerializedName;

/**
 * GET ebook/packages. The screen reads the page through the public field.
 */
public class EBookPackageListResponse {

    @SerializedName("success")
    private boolean success;

    @SerializedName("data")
    public EBookPackageListDataModel ebookPackageListDataModel;

    public boolean isSuccess() {
        return success;
    }
}
