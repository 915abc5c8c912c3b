/*
 * Callback from a test question view to the screen that tracks answers and bookmarks.
 */
package com.telretix.app.listener;

/**
 * Events of a mock test question: bookmarked, or an option answered.
 */
public interface MockTestListener {
    void onBookMarked(int position);

    /**
     * isUserAction separates a tap from a state change made by code.
     */
    void onAnswered(int position, boolean isSelected, boolean isLastQuestion, boolean isUserAction);
}
