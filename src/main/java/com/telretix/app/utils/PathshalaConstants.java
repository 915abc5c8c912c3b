/*
 * Shared fixed values: download folder paths built once at class load from external storage, and
 * enums naming the view-all list kinds and the login origins.
 */
package com.telretix.app.utils;

import android.os.Environment;

/**
 * App-wide constants: download folders, the list types of the "view all" screen and the screens a
 * login can be started from.
 */
public class PathshalaConstants {

    /**
     * Resolved once when the class loads, so both download folders share this root.
     * DownloadWrapper checks DOWNLOAD_DIRECTORY_VIDEO as a path prefix.
     */
    private static final String APP_DIRECTORY =
            Environment.getExternalStorageDirectory().getAbsolutePath() + "/Telretix";

    /** Downloaded documents (assignments, class PDFs). */
    public static final String DOWNLOAD_DIRECTORY_DOCS = APP_DIRECTORY + "/Docs";

    /** Downloaded course videos. */
    public static final String DOWNLOAD_DIRECTORY_VIDEO = APP_DIRECTORY + "/Videos";

    /** True only while the "view all" filter dialog is being shown. */
    public static boolean FILTER_VIEW_ALL = false;

    /** What the "view all" screen lists. */
    public enum TYPE_VIEW_ALL {
        TYPE_COURSE,
        TYPE_QUIZ,
        TYPE_MY_QUIZ,
        TYPE_YOUTUBE_LIVE,
        TYPE_POPULAR_COURSE,
        TYPE_FEATURED_COURSE,
        TYPE_POPULAR_FREE_COURSE
    }

    /** The screen that sent a guest to the login. */
    public enum ActivityType {
        COURSE_DETAIL,
        PROFILE
    }
}
