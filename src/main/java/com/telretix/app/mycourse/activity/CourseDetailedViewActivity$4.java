package com.telretix.app.mycourse.activity;

import com.telretix.app.listener.ResponseListener;
import com.telretix.app.response.details.ChapterVideo;

/**
 * Reads slot 0 of the shared array. That slot is null until another listener has stored a
 * ChapterVideo there.
 */
class CourseDetailedViewActivity$4 implements ResponseListener
{
    final ChapterVideo[] chapterVideoObj;
    final CourseDetailedViewActivity courseActivity;
    
    CourseDetailedViewActivity$4(final CourseDetailedViewActivity courseDetailedViewActivity, final ChapterVideo[] array) {
        this.courseActivity = courseDetailedViewActivity;
        this.chapterVideoObj = array;
    }
    
    @Override
    public void onResponse(final Object o) {
        this.courseActivity.callViewDownloadCount(this.chapterVideoObj[0], "0", "1");
    }
}
