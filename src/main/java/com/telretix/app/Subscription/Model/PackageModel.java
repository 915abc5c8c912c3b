/*
 * Gson row of a subscribed package, mapping the JSON keys id, checkout_id and ebook_package. id is
 * a boxed Long, so an absent id stays null rather than 0. checkoutId is kept as text.
 */
package com.telretix.app.Subscription.Model;

import com.google.gson.annotations.SerializedName;
import com.telretix.app.ebook.Model.EBookPkgList.EBookPackageModel;

/**
 * A subscribed e-book package: the package and the checkout that bought it (null when not bought).
 */
public class PackageModel {

    @SerializedName("id")
    private Long id;

    @SerializedName("checkout_id")
    private String checkoutId;

    @SerializedName("ebook_package")
    private EBookPackageModel ebookPackageData;

    public Long getId() {
        return id;
    }

    public String getCheckoutId() {
        return checkoutId;
    }

    public EBookPackageModel getEbookPackageData() {
        return ebookPackageData;
    }
}
