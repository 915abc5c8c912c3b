/*
 * Holds two static values that one screen sets and another reads later in the same process.
 * Nothing is persisted, so both are null again after the process restarts.
 */
package com.telretix.app.utils;

/**
 * Navigation state that screens hand to each other without intent extras: the list type the
 * "view all" screen opens with, and the screen a guest left for the login.
 */
public class PathshalUtils {

    /**
     * Null until a screen calls the setter.
     */
    private static PathshalaConstants.TYPE_VIEW_ALL view_all_navigation;
    private static PathshalaConstants.ActivityType navigatedFromActivity;

    public static PathshalaConstants.TYPE_VIEW_ALL getView_all_navigation() {
        return view_all_navigation;
    }

    public static void setView_all_navigation(PathshalaConstants.TYPE_VIEW_ALL type) {
        view_all_navigation = type;
    }

    public static void setNavigatedFromActivity(PathshalaConstants.ActivityType activityType) {
        navigatedFromActivity = activityType;
    }
}
