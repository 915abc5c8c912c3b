/*
 * Gson model of one section: its type, heading and items. HomeSectionAdapter shows the title,
 * replaces a null item list with an empty one, and passes the type to the item adapter and the
 * section to its listener.
 */
package com.telretix.app.home.Model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One section of the home page. type is "course" (also "popular_course", "featured_courses",
 * "popular_free_courses"), "quiz", "youtube_live" or "live_classes"; it decides what a tap on an
 * item opens and which list "View all" shows.
 */
public class HomeSection {

    @SerializedName("type")
    private String type;

    @SerializedName("title")
    private String title;

    @SerializedName("data")
    private List<HomeSectionItem> data;

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public List<HomeSectionItem> getData() {
        return data;
    }
}
