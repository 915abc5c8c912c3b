/*
 * Carries one record that pairs a PackageData, read from the JSON key package, with the record's
 * own ids, status and timestamps. Every other field has no annotation, so under Gson's default
 * naming its field name is its JSON key, which is why the names keep their underscores. All scalar
 * values, dates and ids included, are kept as strings, so any parsing or comparison is left to the
 * caller.
 */
package com.telretix.app.mocktest.model.mock_package;

import com.google.gson.annotations.SerializedName;

public class MyPackageData {
    /**
     * package is a reserved word in Java, so the field takes another name and the annotation maps
     * the JSON key onto it.
     */
    @SerializedName("package")
    private PackageData packageData;
    /**
     * Gson's string adapter also accepts JSON numbers and booleans, so a numeric value lands here
     * as its text, for example 12 becomes "12"; an absent key leaves null.
     */
    private String combo;
    private String created_at;
    private String is_institute;
    /**
     * package_id is stored apart from the nested packageData, which has its own id field; nothing
     * here checks that the two agree.
     */
    private String package_id;
    private String expired_at;
    private String institute_id;
    private String deleted_at;
    private String checkout_id;
    private String updated_at;
    private String user_id;
    private String id;
    private String status;

    public PackageData getPackageData() {
        return packageData;
    }

    public void setPackageData(PackageData packageData) {
        this.packageData = packageData;
    }

    public String getCombo() {
        return combo;
    }

    public void setCombo(String combo) {
        this.combo = combo;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getIs_institute() {
        return is_institute;
    }

    public void setIs_institute(String is_institute) {
        this.is_institute = is_institute;
    }

    public String getPackage_id() {
        return package_id;
    }

    public void setPackage_id(String package_id) {
        this.package_id = package_id;
    }

    public String getExpired_at() {
        return expired_at;
    }

    public void setExpired_at(String expired_at) {
        this.expired_at = expired_at;
    }

    public String getInstitute_id() {
        return institute_id;
    }

    public void setInstitute_id(String institute_id) {
        this.institute_id = institute_id;
    }

    public String getDeleted_at() {
        return deleted_at;
    }

    public void setDeleted_at(String deleted_at) {
        this.deleted_at = deleted_at;
    }

    public String getCheckout_id() {
        return checkout_id;
    }

    public void setCheckout_id(String checkout_id) {
        this.checkout_id = checkout_id;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Strings are wrapped in single quotes and the nested PackageData prints through its own
     * toString, so an unset string shows as combo='null'.
     */
    @Override
    public String
    toString() {
        return "MyPackageData{" +
                "packageData=" + packageData +
                ", combo='" + combo + '\'' +
                ", created_at='" + created_at + '\'' +
                ", is_institute='" + is_institute + '\'' +
                ", package_id='" + package_id + '\'' +
                ", expired_at='" + expired_at + '\'' +
                ", institute_id='" + institute_id + '\'' +
                ", deleted_at='" + deleted_at + '\'' +
                ", checkout_id='" + checkout_id + '\'' +
                ", updated_at='" + updated_at + '\'' +
                ", user_id='" + user_id + '\'' +
                ", id='" + id + '\'' +
                ", status='" + status + '\'' +
                '}';
    }
}
