/*
 * Static helpers over two fixed Hawk keys; each call reads or writes storage directly with no
 * caching, so a later save replaces the earlier value.
 */
package com.telretix.app.mycourse.analytics;

import com.orhanobut.hawk.Hawk;

/**
 * Course player state kept in Hawk: whether the user rated the course in this visit, and the
 * last watch-time snapshot that CourseDataSubmitWorker uploads.
 */
public class CourseHawk {

    private static final String KEY_USER_RATED = "courseUserRated";
    private static final String KEY_COURSE_ANALYTIC_MODEL = "courseAnalyticModel";

    public static void setUserRated(boolean isRated) {
        Hawk.put(KEY_USER_RATED, isRated);
    }

    public static boolean isUserRated() {
        // Gives false when nothing was stored, for example before the first setUserRated call.
        return Hawk.get(KEY_USER_RATED, false);
    }

    public static void saveCourseAnalyticModel(CourseAnalyticModel courseAnalyticModel) {
        // One key holds a single snapshot for all courses, so saving for another course replaces
        // the previous one.
        Hawk.put(KEY_COURSE_ANALYTIC_MODEL, courseAnalyticModel);
    }

    /**
     * The last saved snapshot, or null when none was saved.
     */
    public static CourseAnalyticModel getCourseAnalyticModel() {
        return Hawk.get(KEY_COURSE_ANALYTIC_MODEL, null);
    }
}
