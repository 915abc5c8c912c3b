/*
 * Holds one Gson-parsed package listing. It keeps three lists of PackageData, read from the JSON
 * keys live, free and paid, plus two lists of strings read from order and title. Each field is
 * filled only from its annotated key. A key absent from the JSON leaves its list null, so callers
 * check before iterating.
 */
package com.telretix.app.mocktest.model.mock_package;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AllPackageDataHolder {

    /**
     * Nothing here links entries of orderList or titleList to the three package lists; both string
     * lists are stored in the order the JSON gives them.
     */
    @SerializedName("order")
    private List<String> orderList;

    @SerializedName("title")
    private List<String> titleList;

    @SerializedName("live")
    private List<PackageData> livePackageList;

    @SerializedName("free")
    private List<PackageData> freePackageList;

    @SerializedName("paid")
    private List<PackageData> paidPackageList;

    public List<String> getOrderList() {
        return orderList;
    }

    public void setOrderList(List<String> orderList) {
        this.orderList = orderList;
    }

    public List<String> getTitleList() {
        return titleList;
    }

    public void setTitleList(List<String> titleList) {
        this.titleList = titleList;
    }

    public List<PackageData> getLivePackageList() {
        return livePackageList;
    }

    public void setLivePackageList(List<PackageData> livePackageList) {
        this.livePackageList = livePackageList;
    }

    public List<PackageData> getFreePackageList() {
        return freePackageList;
    }

    public void setFreePackageList(List<PackageData> freePackageList) {
        this.freePackageList = freePackageList;
    }

    public List<PackageData> getPaidPackageList() {
        return paidPackageList;
    }

    public void setPaidPackageList(List<PackageData> paidPackageList) {
        this.paidPackageList = paidPackageList;
    }

    /**
     * Each list prints through its elements' own toString, so every PackageData entry appears as
     * its own toString text.
     */
    @Override
    public String toString() {
        return "AllPackageDataHolder{" +
                "orderList=" + orderList +
                ", titleList=" + titleList +
                ", livePackageList=" + livePackageList +
                ", freePackageList=" + freePackageList +
                ", paidPackageList=" + paidPackageList +
                '}';
    }
}
