package com.telretix.app.mycourse.activity;

import com.telretix.app.listener.ResponseListener;
import com.telretix.app.response.details.ChapterVideo;

/**
 * Receives the loaded ChapterVideo and puts it in slot 0 of a one-element array that other
 * listeners also hold, so they can read it.
 */
class CourseDetailedViewActivity$3 implements ResponseListener
{
    final ChapterVideo[] chapterVideoObj;
    final CourseDetailedViewActivity courseActivity;

    CourseDetailedViewActivity$3(final CourseDetailedViewActivity courseDetailedViewActivity, final ChapterVideo[] array) {
        this.courseActivity = courseDetailedViewActivity;
        this.chapterVideoObj = array;
    }

    @Override
    public void onResponse(final Object o) {
        this.chapterVideoObj[0] = (ChapterVideo)o;
    }
}
