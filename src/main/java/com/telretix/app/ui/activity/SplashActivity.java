/*
 * Routes every launch. On a plain start it first clears the item ids, then stores ids from the
 * notification extras and then from a link, so a link's ids overwrite those from the extras.
 * Finally it asks ScreenNavigationUtill for the target intent and closes itself. The ids live in
 * static fields that other screens read through static getters, and they last until changed or
 * until the process ends.
 */
package com.telretix.app.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.telretix.app.R;
import com.telretix.app.home.activity.HomeActivity;
import com.telretix.app.utils.ScreenNavigationUtill;

/**
 * Launcher screen. It keeps the ids that a notification or a shared link hands over (read later by
 * ScreenNavigationUtill and the target screens) and opens the screen that
 * ScreenNavigationUtill.ScreenNavigation picks.
 */
public class SplashActivity extends AppCompatActivity {

    private static String quizeId;
    private static String videoId;
    private static String course_id;
    private static String channel_id;
    private static String tutor_id;
    private static String post_id;
    private static String notify_msg;
    private static String live_mock_test_package_id;
    private static String live_mock_test_batch_id;
    private static String live_mock_test_created_by;
    private static int assignment_id = -1;
    private static int topic_id = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Only a launch with neither a data URI nor extras counts as plain; a notification or a
        // link keeps the earlier ids unless its own values replace them.
        if (getIntent().getData() == null && (getIntent().getExtras() == null || getIntent().getExtras().isEmpty())) {
            // A plain start (the app's icon) routes by nothing that an earlier link or notification left.
            keepIds("", null, null);
        }
        readLaunchExtras(getIntent());
        readLink(getIntent().getData());

        // A null intent (for example a post id other than "null") falls back to Home.
        Intent intent = ScreenNavigationUtill.ScreenNavigation(this);
        // The message travels in the intent now; HomeActivity does not clear it.
        setNotify_msg(null);
        if (intent == null) {
            intent = new Intent(this, HomeActivity.class);
        }
        startActivity(intent);
        // Finishing right after starting the target keeps the splash out of the back stack, so
        // Back from the target does not return here.
        finish();
    }

    /**
     * A notification tapped while the app was in the background starts this launcher with the
     * message data as extras; the ids are kept for ScreenNavigationUtill.
     */
    private void readLaunchExtras(Intent intent) {
        if (intent == null || intent.getExtras() == null) {
            return;
        }
        Bundle extras = intent.getExtras();
        String channel = extras.getString("channel");
        // The checks run in order and only one branch applies: a quiz channel with quiz_id, then a
        // course channel with course_id, then any channel_id; the ids of the other kinds are not
        // cleared here.
        if ("quiz".equalsIgnoreCase(channel) && extras.getString("quiz_id") != null) {
            setQuizeId(extras.getString("quiz_id"));
        } else if ("course".equalsIgnoreCase(channel) && extras.getString("course_id") != null) {
            setCourse_id(extras.getString("course_id"));
            setVideoId(extras.getString("video_id"));
        } else if (extras.getString("channel_id") != null) {
            setChannelId(extras.getString("channel_id"));
            setVideoId(extras.getString("video_id"));
        }
        // Only a present notify_msg is stored; onCreate clears it again once ScreenNavigation has
        // built the intent.
        if (extras.getString("notify_msg") != null) {
            setNotify_msg(extras.getString("notify_msg"));
        }
    }

    /**
     * A shared link (DynamicLinkUtil's item link, or the dynamic link that carries it as "link")
     * keeps the id of its item: course/{id}[?video_id=], quiz/{id}, youtube_live/{channel}?video_id=,
     * tutor/{id} or forum/{post}. The ids of any other kind are cleared.
     */
    private void readLink(Uri link) {
        if (link != null && link.getQueryParameter("link") != null) {
            // A link that wraps another in its link parameter is unwrapped first, so only the
            // inner link's path and video_id count.
            link = Uri.parse(link.getQueryParameter("link"));
        }
        // A link with fewer than two path segments changes nothing, and segments after the second
        // are ignored; for a path course/12 with video_id=7, course_id becomes 12 and videoId
        // becomes 7, and every other kind's id becomes null.
        if (link == null || link.getPathSegments().size() < 2) {
            return;
        }
        keepIds(link.getPathSegments().get(0), link.getPathSegments().get(1), link.getQueryParameter("video_id"));
    }

    /** Keeps the id of an item of the given kind (and its video) and clears the ids of the other kinds. */
    private static void keepIds(String kind, String id, String videoId) {
        // Each kind name is compared exactly, case included, unlike the channel check in
        // readLaunchExtras; a kind that matches none of the five leaves all five ids null, and the
        // video id is always overwritten, with null when it is absent.
        setCourse_id(kind.equals("course") ? id : null);
        setQuizeId(kind.equals("quiz") ? id : null);
        setChannelId(kind.equals("youtube_live") ? id : null);
        setTutor_id(kind.equals("tutor") ? id : null);
        setPost_id(kind.equals("forum") ? id : null);
        setVideoId(videoId);
    }

    /**
     * These accessors are the only way other screens read or change the kept values; the setters
     * also let other code overwrite them between launches.
     */
    public static String getQuizeId() {
        return quizeId;
    }

    public static void setQuizeId(String quizeId) {
        SplashActivity.quizeId = quizeId;
    }

    public static String getVideoId() {
        return videoId;
    }

    public static void setVideoId(String videoId) {
        SplashActivity.videoId = videoId;
    }

    public static String getCourse_id() {
        return course_id;
    }

    public static void setCourse_id(String course_id) {
        SplashActivity.course_id = course_id;
    }

    public static String getChannel_id() {
        return channel_id;
    }

    public static void setChannelId(String channelId) {
        SplashActivity.channel_id = channelId;
    }

    public static String getTutor_id() {
        return tutor_id;
    }

    public static void setTutor_id(String tutor_id) {
        SplashActivity.tutor_id = tutor_id;
    }

    public static String getPost_id() {
        return post_id;
    }

    public static void setPost_id(String post_id) {
        SplashActivity.post_id = post_id;
    }

    public static String getNotify_msg() {
        return notify_msg;
    }

    public static void setNotify_msg(String notify_msg) {
        SplashActivity.notify_msg = notify_msg;
    }

    public static String getLive_mock_test_package_id() {
        return live_mock_test_package_id;
    }

    public static String getLive_mock_test_batch_id() {
        return live_mock_test_batch_id;
    }

    public static String getLive_mock_test_created_by() {
        return live_mock_test_created_by;
    }

    public static int getAssignment_id() {
        return assignment_id;
    }

    public static int getTopic_id() {
        return topic_id;
    }
}
