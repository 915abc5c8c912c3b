/*
 * A single-method callback, so a lambda can be passed wherever a list needs a tap handler.
 */
package com.telretix.app.presenter;

/**
 * A tap on an item of a course or class list, given by its position.
 */
public interface OnCourseDetailClickListener {
    void onCourseClick(int position);
}
