/*
 * Gson-mapped model of one filter category read from JSON: each field takes the JSON key named in
 * its SerializedName, and the nested "options" array becomes a list of FilterSubCategoryModel
 * entries. Only the options list and the selected flag have setters, so every other field keeps
 * the value it got during deserialization.
 */
package com.telretix.app.filter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.telretix.app.viewall_model.SubjectModel;

import java.util.List;

public class FilterCategoryBaseModel extends FilterBaseModel {

    /**
     * Stays null when the JSON has no "options" key, so code reading getOption may get null as
     * well as an empty list.
     */
    @SerializedName("options")
    @Expose
    private List<FilterSubCategoryModel> option = null;

    /**
     * Primitive, so a missing "selected" key leaves it false rather than null; setSelected lets
     * the flag change after parsing.
     */
    @SerializedName("selected")
    @Expose
    private boolean isSelected;
    /**
     * The Integer fields stay null when their keys are absent, unlike the boolean flag above.
     */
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
    /**
     * Stays null when the JSON has no "subject" key.
     */
    @SerializedName("subject")
    @Expose
    private List<SubjectModel> subject = null;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;

    @SerializedName("value")
    @Expose
    private String value;

    public List<FilterSubCategoryModel> getOption() {
        return option;
    }

    public void setOption(List<FilterSubCategoryModel> option) {
        this.option = option;
    }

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

    public List<SubjectModel> getSubject() {
        return subject;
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
