/*
 * An assignment row in the course content tree. It extends RecyclerViewItem so that the tree list
 * can show it under its topic, and it carries a transient number set on the client side.
 */
package com.telretix.app.response.details;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.multilevelview.models.RecyclerViewItem;

/**
 * A downloadable assignment of a course topic.
 */
public class Assignment extends RecyclerViewItem {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("assignment_name")
    @Expose
    private String assignmentName;
    /**
     * File name of the assignment document.
     */
    @SerializedName("document")
    @Expose
    private String document;
    /**
     * Position of the assignment in its topic, set when the list is built.
     */
    private transient int assignmentNumber;

    /**
     * Passes level 2 to RecyclerViewItem, against 0 in Topic, so that assignments sit below the
     * topic row. Gson calls this no-arg constructor when it builds the object, so decoded items
     * get the level too.
     */
    public Assignment() {
        super(2);
    }

    public Integer getId() {
        return id;
    }

    /**
     * Null when the reply has no "assignment_name" key.
     */
    public String getAssignmentName() {
        return assignmentName;
    }

    public String getDocument() {
        return document;
    }

    /**
     * Returns 0 until setAssignmentNumber is called, because the field is transient and Gson skips
     * it.
     */
    public int getAssignmentNumber() {
        return assignmentNumber;
    }

    public void setAssignmentNumber(int assignmentNumber) {
        this.assignmentNumber = assignmentNumber;
    }
}
