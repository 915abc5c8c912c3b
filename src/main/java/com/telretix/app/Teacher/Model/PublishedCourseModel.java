/*
 * Gson model of one published course, built as a level-1 RecyclerViewItem so that it can sit
 * directly in a multilevel list.
 */
package com.telretix.app.Teacher.Model;

import com.google.gson.annotations.SerializedName;
import com.multilevelview.models.RecyclerViewItem;

/**
 * A course published by a teacher, as a row of the teacher's lists.
 */
public class PublishedCourseModel extends RecyclerViewItem {

    /** Level 1: TeacherAdopter shows it with row_item. */
    private static final int LEVEL = 1;

    @SerializedName("id")
    private Integer id;

    @SerializedName("course_name")
    private String courseName;

    /**
     * The sold count and the amount are kept as strings, exactly as sent.
     */
    @SerializedName("course_sold")
    private String courseSold;

    @SerializedName("payment_mode")
    private String paymentMode;

    @SerializedName("amount")
    private String amount;

    @SerializedName("image")
    private String image;

    /**
     * Gson uses this no-argument constructor, so parsed objects also get their level passed to
     * RecyclerViewItem.
     */
    public PublishedCourseModel() {
        super(LEVEL);
    }

    public Integer getId() {
        return id;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getCourseSold() {
        return courseSold;
    }

    /**
     * Returns an empty string instead of null, so callers can show or compare it without a null
     * check; the other getters may return null.
     */
    public String getPaymentMode() {
        return paymentMode == null ? "" : paymentMode;
    }

    public String getAmount() {
        return amount;
    }

    public String getImage() {
        return image;
    }
}
