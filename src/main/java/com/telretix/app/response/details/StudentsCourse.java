/*
 * The resume point of an enrolled user, decoded by Gson. Unlike most replies here, it is writable
 * through setters, so the stored point can be changed after decoding and read back through the
 * getters.
 */
package com.telretix.app.response.details;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The user's progress in a course: the chapter video seen last and where it stopped.
 */
public class StudentsCourse {

    /**
     * The boxed ids are null when missing.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("course_id")
    @Expose
    private Integer courseId;
    /**
     * A primitive int, so a missing key reads 0 rather than null.
     */
    @SerializedName("last_viewed_chapter_id")
    @Expose
    private int last_viewed_chapter_id;
    /**
     * Seconds.
     */
    @SerializedName("last_viewed_chapter_duration")
    @Expose
    private long last_viewed_chapter_duration;

    public Integer getId() {
        return id;
    }

    public Integer getCourseId() {
        return courseId;
    }

    public int getLast_viewed_chapter_id() {
        return last_viewed_chapter_id;
    }

    public void setLast_viewed_chapter_id(int last_viewed_chapter_id) {
        this.last_viewed_chapter_id = last_viewed_chapter_id;
    }

    /**
     * In seconds, so a player working in milliseconds must multiply; for example, 95 gives 95000
     * ms.
     */
    public long getLast_viewed_chapter_duration() {
        return last_viewed_chapter_duration;
    }

    /**
     * No range check is made; a negative or out-of-range value is stored as given.
     */
    public void setLast_viewed_chapter_duration(long last_viewed_chapter_duration) {
        this.last_viewed_chapter_duration = last_viewed_chapter_duration;
    }
}
