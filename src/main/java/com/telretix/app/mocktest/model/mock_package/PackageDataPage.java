/*
 * Gson fills one page's last-page marker and package list, and both are read through getters.
 */
package com.telretix.app.mocktest.model.mock_package;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * One page of packages; last_page arrives as text.
 */
public class PackageDataPage {
    /**
     * Text and possibly null, so callers parse it before comparing it with a page number.
     */
    @SerializedName("last_page")
    private String last_page;

    /**
     * Null when the data key is absent; an empty array gives an empty list.
     */
    @SerializedName("data")
    private List<PackageData> packageList;

    public String getLast_page() {
        return last_page;
    }

    public List<PackageData> getPackageList() {
        return packageList;
    }

    @Override
    public String toString() {
        return "PackageDataPage{" +
                "last_page='" + last_page + '\'' +
                ", packageList=" + packageList +
                '}';
    }
}
