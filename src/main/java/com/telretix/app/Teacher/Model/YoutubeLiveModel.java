/*
 * Holds a live class entry that Gson fills from the id and title keys. The no-argument constructor
 * lets Gson build it, and it passes a fixed 1 to the RecyclerViewItem base for every entry.
 */
package com.telretix.app.Teacher.Model;

import com.google.gson.annotations.SerializedName;
import com.multilevelview.models.RecyclerViewItem;

/**
 * A teacher's live class entry; TeacherAdopter gives it no row content of its own.
 */
public class YoutubeLiveModel extends RecyclerViewItem {

    @SerializedName("id")
    private Integer id;

    @SerializedName("title")
    private String title;

    public YoutubeLiveModel() {
        super(1);
    }

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
