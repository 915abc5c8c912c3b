/*
 * A read-only cart entry decoded by Gson. There are no setters, so every value comes from the JSON
 * alone.
 */
package com.telretix.app.response.cart;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.telretix.app.viewall_model.CourseDataModel;

/**
 * One entry of the user's cart.
 */
public class CartData {

    @SerializedName("id")
    @Expose
    private Integer id;
    /**
     * "course", "package" or "ebook".
     */
    @SerializedName("type")
    @Expose
    private String type;
    /**
     * The id of the item within the kind that type names, so the same number can stand for a
     * course in one entry and an ebook in another.
     */
    @SerializedName("type_id")
    @Expose
    private Integer typeId;
    /**
     * The price as text, not a number; parse it before doing any arithmetic.
     */
    @SerializedName("amount")
    @Expose
    private String amount;
    /**
     * The nested course object; it is null when the entry has no "course" key.
     */
    @SerializedName("course")
    @Expose
    private CourseDataModel course;

    public Integer getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public Integer getTypeId() {
        return typeId;
    }

    public String getAmount() {
        return amount;
    }

    public CourseDataModel getCourse() {
        return course;
    }
}
