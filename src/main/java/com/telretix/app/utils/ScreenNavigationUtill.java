/*
 * Picks the screen to open on app start from three things: login state, saved category preferences
 * and the deep-link values held statically by SplashActivity. A logged-in user with a non-empty
 * category list is routed by the first deep-link value present. These are checked in a fixed
 * order: course, quiz, channel, tutor, live mock test package, notify message, post, and otherwise
 * home. A logged-in user with no categories goes to the category preference screen, and a
 * logged-out user goes to OTP login. The method only builds the Intent; the caller starts it and
 * must handle a null result.
 */
package com.telretix.app.utils;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.telretix.app.OtpLogin.OtpLoginActivity;
import com.telretix.app.Teacher.Activity.TeacherScreenActivity;
import com.telretix.app.account.activity.QuizIntroductionActivity;
import com.telretix.app.app.PathshalaApplication;
import com.telretix.app.forum.activities.FeedActivity;
import com.telretix.app.home.activity.CourseDetailActivity;
import com.telretix.app.home.activity.HomeActivity;
import com.telretix.app.mocktest.activity.MockPackageDetailActivity;
import com.telretix.app.mycourse.activity.CourseDetailedViewActivity;
import com.telretix.app.preference.user.CategoryCardPreferenceActivity;
import com.telretix.app.ui.activity.SplashActivity;
import com.telretix.app.youtube.activity.YoutubeLiveActivity;

public class ScreenNavigationUtill {


    /**
     * Numeric ids arrive as strings and are parsed here, so a non-numeric course, quiz, tutor or
     * package id throws NumberFormatException.
     */
    public static Intent ScreenNavigation(Context context) {
        Intent intent = null;

        // A null list and an empty list both fall to the else branch, the same as having no saved
        // categories.
        if (PathshalaApplication.getInstance().isUserLoggedIn() && PathshalaApplication.getInstance().getPreferenceCategoryList() != null && PathshalaApplication.getInstance().getPreferenceCategoryList().size() > 0) {
            if (SplashActivity.getCourse_id() != null) {
                // An assignment id of -1 counts as absent. For example, course "12" with a null
                // video id and assignment -1 opens CourseDetailActivity with CourseId 12, while
                // any video id or any other assignment id opens the detailed course view.
                if (SplashActivity.getVideoId() != null || SplashActivity.getAssignment_id() != -1) {
                    intent = new Intent(context, CourseDetailedViewActivity.class);
                    intent.putExtra("CourseId", Integer.parseInt(SplashActivity.getCourse_id()));
                    intent.putExtra("videoId", SplashActivity.getVideoId());
                    intent.putExtra("is_splash_scrn", true);
                    intent.putExtra("assignmentId", SplashActivity.getAssignment_id());
                    intent.putExtra("topicId", SplashActivity.getTopic_id());
                } else {
                    intent = new Intent(context, CourseDetailActivity.class);
                    intent.putExtra("CourseId", Integer.parseInt(SplashActivity.getCourse_id()));
                }
            } else if (SplashActivity.getQuizeId() != null) {
                intent = new Intent(context, QuizIntroductionActivity.class);
                intent.putExtra("QUIZ_ID", Integer.parseInt(SplashActivity.getQuizeId()));
                intent.putExtra("FROM_QUIZ_LIST", true);
            } else if (SplashActivity.getChannel_id() != null) {
                // Only logs the video id; it has no effect on routing.
                Log.e("viee","VideoId"+SplashActivity.getVideoId());
                intent = new Intent(context, YoutubeLiveActivity.class);
                intent.putExtra("CHANNEL_ID", SplashActivity.getChannel_id());
                intent.putExtra("VIDEO_NOTIFICATION_ID", SplashActivity.getVideoId());
                intent.putExtra("push_notification", true);
            } else if (SplashActivity.getTutor_id() != null) {
                intent = new Intent(context, TeacherScreenActivity.class);
                intent.putExtra("author_id", Integer.parseInt(SplashActivity.getTutor_id()));
            } else if (SplashActivity.getLive_mock_test_package_id() != null) {
                intent = new Intent(context, MockPackageDetailActivity.class);
                // The package id is parsed as a long, unlike the other ids, so a value such as
                // "9000000000" that overflows an int still works.
                intent.putExtra("package_id",Long.parseLong(SplashActivity.getLive_mock_test_package_id()));
                intent.putExtra("created_by",SplashActivity.getLive_mock_test_created_by());
                intent.putExtra("batch_id",SplashActivity.getLive_mock_test_batch_id());
                intent.putExtra("push_notification", true);
            } else if (SplashActivity.getNotify_msg() != null) {
                intent = new Intent(context, HomeActivity.class);
                intent.putExtra("notify_msg", SplashActivity.getNotify_msg());
            } else if (SplashActivity.getPost_id() != null) {
                // Only a post id equal to "null", in any letter case, opens FeedActivity. Any
                // other non-null post id leaves intent null, and the method returns null.
                if(SplashActivity.getPost_id().equalsIgnoreCase("null")){
                    intent = new Intent(context, FeedActivity.class);
                }
            } else {
                intent = new Intent(context, HomeActivity.class);
            }


        } else {  // Logged out, or logged in without preferred categories

            // This branch is reached both when logged out and when logged in with no categories,
            // so login state is checked again here.
            if (PathshalaApplication.getInstance().isUserLoggedIn()) {
                intent = new Intent(context, CategoryCardPreferenceActivity.class);
            } else {
                intent = launchActivity(context);
            }


        }

        return intent;
    }

    /**
     * Returns a new Intent for OtpLoginActivity with no extras; it is public, so callers can also
     * get the login target directly.
     */
    public static Intent launchActivity(Context context) {
        return new Intent(context, OtpLoginActivity.class);
    }
}
