/*
 * Gson-mapped model of one option inside a filter category, filled from each entry of the
 * category's "options" array; every field takes the JSON key in its SerializedName. Only the
 * selected flag has a setter, so it is the one value that can change after parsing.
 */
package com.telretix.app.filter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FilterSubCategoryModel extends FilterBaseModel {

    @SerializedName("add_by")
    @Expose
    private Integer addBy;
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("others")
    @Expose
    private String others;
    @SerializedName("parent_id")
    @Expose
    private Integer parentId;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;

    @SerializedName("value")
    @Expose
    private String value;

    /**
     * Primitive, so an absent "selected" key reads as false, while the Integer fields stay null
     * when their keys are missing.
     */
    @SerializedName("selected")
    @Expose
    private boolean isSelected;


    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
    
    public Integer getAddBy() {
        return addBy;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public Integer getId() {
        return id;
    }

    public String getOthers() {
        return others;
    }

    public Integer getParentId() {
        return parentId;
    }

    public String getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public String getValue() {
        return value;
    }
}
