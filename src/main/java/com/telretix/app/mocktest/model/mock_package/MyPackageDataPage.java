/*
 * Gson maps the page's last-page marker and its package list, and both are read back through
 * getters.
 */
package com.telretix.app.mocktest.model.mock_package;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * One page of the student's packages; last_page arrives as text.
 */
public class MyPackageDataPage {
    /**
     * Text that is null when absent, so it must be parsed before being used as a page bound.
     */
    @SerializedName("last_page")
    private String last_page;

    /**
     * Null when the reply has no data key.
     */
    @SerializedName("data")
    private List<MyPackageData> packageList;

    public String getLast_page() {
        return last_page;
    }

    public List<MyPackageData> getPackageList() {
        return packageList;
    }

    @Override
    public String toString() {
        return "MyPackageDataPage{" +
                "last_page='" + last_page + '\'' +
                ", packageList=" + packageList +
                '}';
    }
}
