/*
 * Bean pairing one course id with its last viewed ChapterData and a list of per-video ChapterData
 * records; the setters store the objects as passed, not copies.
 */
package com.telretix.app.mycourse.analytics;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Watch-time snapshot of one course: the last viewed chapter and the time spent on every chapter
 * video. Stored by Gson (Hawk) and sent as JSON by Jackson, which reads the getters.
 */
public class CourseAnalyticModel {

    @SerializedName("course_id")
    private String course_id;

    @SerializedName("last_view_data")
    private ChapterData last_view_data;

    /**
     * Declared as ArrayList rather than List, so callers must hand in that concrete type.
     */
    @SerializedName("chapter_data")
    private ArrayList<ChapterData> chapter_data;

    public String getCourse_id() {
        return course_id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public ChapterData getLast_view_data() {
        return last_view_data;
    }

    public void setLast_view_data(ChapterData last_view_data) {
        this.last_view_data = last_view_data;
    }

    public ArrayList<ChapterData> getChapter_data() {
        return chapter_data;
    }

    public void setChapter_data(ArrayList<ChapterData> chapter_data) {
        this.chapter_data = chapter_data;
    }
}
