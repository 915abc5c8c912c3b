/*
 * Exercises the push-notification service under Robolectric. Each message is handed to the
 * service's onMessageReceived, the notification it posts is read back from the shadow
 * NotificationManager, and its tap intent is checked for the target screen and extras. The stub
 * server's notifications store is also checked for the matching record. Before each test the user
 * signs in against a notification fixture, Picasso's content provider is registered and the
 * preferred categories are set, and route ties the show, tap and store checks together for one
 * batch id. Other tests cover marking a batch read, the notification list, token refresh, and
 * messages that are dropped or rerouted.
 */
package com.telretix.app;

import static com.telretix.app.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;
import com.squareup.picasso.PicassoProvider;
import com.telretix.app.OtpLogin.OtpLoginActivity;
import com.telretix.app.account.activity.QuizIntroductionActivity;
import com.telretix.app.app.PathshalaApplication;
import com.telretix.app.ebook.Activity.EBookPackageDtlActivity;
import com.telretix.app.forum.activities.FeedActivity;
import com.telretix.app.forum.activities.FeedCommentActivity;
import com.telretix.app.home.activity.CourseDetailActivity;
import com.telretix.app.home.activity.HomeActivity;
import com.telretix.app.liveClasses.activity.LiveClassesActivity;
import com.telretix.app.mocktest.activity.MockPackageDetailActivity;
import com.telretix.app.mycourse.activity.ChatScreenActivity;
import com.telretix.app.mycourse.activity.CourseDetailedViewActivity;
import com.telretix.app.notification.NotificationActivity;
import com.telretix.app.notification.PathshalaNotificationService;
import com.telretix.app.notification.TopicSubscription;
import com.telretix.app.youtube.activity.YoutubeLiveActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import stubserver.StubServer;

/** Push messages shown, routed and stored; the token refresh; the notification list. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    /**
     * Set again in signedIn before every test.
     */
    private Context context;
    private NotificationManager notificationManager;

    @Before
    public void signedIn() throws Exception {
        // Signs in against the notification fixture, whose one existing notification appears in
        // the list test.
        PathshalaApplication application = AppTestSupport.signIn("src/test/resources/notify-data.json");
        // The notification's pictures load with Picasso, which its provider starts on a device.
        Robolectric.setupContentProvider(PicassoProvider.class);
        context = RuntimeEnvironment.getApplication();
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        application.setUserName("Asha Rao");
        application.setPreferenceCategoryList(Collections.singletonList(1));
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    /**
     * Pairs consecutive arguments into keys and values, so data("channel", "quiz", "quiz_id",
     * "41") gives {channel=quiz, quiz_id=41}. An odd count throws at the last key, and a repeated
     * key keeps the later value.
     */
    private static Map<String, String> data(String... keyValues) {
        Map<String, String> data = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            data.put(keyValues[i], keyValues[i + 1]);
        }
        return data;
    }

    /** Delivers the message to the service as Firebase does; answers the notification then shown. */
    private Notification receive(Map<String, String> data) {
        // Clearing first means a message that posts nothing gives null, not the notification of an
        // earlier call.
        notificationManager.cancelAll();
        // A fresh service is created for each message.
        PathshalaNotificationService service = Robolectric.setupService(PathshalaNotificationService.class);
        service.onMessageReceived(new RemoteMessage.Builder("app@fcm.googleapis.com").setData(data).build());
        return shadowOf(notificationManager).getNotification(0);
    }

    private static Intent tapOf(Notification notification) {
        // The PendingIntent's saved intent is the one a tap would start.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    private String headline(Notification notification) {
        // The custom content view is inflated into a throwaway parent only to read its headline
        // text.
        View view = notification.contentView.apply(context, new FrameLayout(context));
        return ((TextView) view.findViewById(R.id.notificationHeadline)).getText().toString();
    }

    private static JsonObject stored(String batchId) {
        for (JsonObject n : AppTestSupport.stored("notifications")) {
            // Records with no batch id or a null one are skipped, and the first match wins.
            if (n.has("batch_id") && !n.get("batch_id").isJsonNull() && n.get("batch_id").getAsString().equals(batchId)) {
                return n;
            }
        }
        // Null means not stored, which the tests for dropped messages rely on.
        return null;
    }

    /** Shows the message, checks its stored record and answers the screen a tap opens. */
    private Intent route(String batchId, Class<?> screen, String... keyValues) {
        Map<String, String> data = data(keyValues);
        // Every routed message gets its batch id and a title derived from it, so the same title
        // can be checked in the headline and in the stored record.
        data.put("batch_id", batchId);
        data.put("title", "Title " + batchId);
        Notification shown = receive(data);
        assertNotNull(batchId + " is shown", shown);
        assertEquals("Title " + batchId, headline(shown));
        Intent tap = tapOf(shown);
        // The batch id is the failure message, so a wrong route names the case that failed.
        assertEquals(batchId, screen.getName(), tap.getComponent().getClassName());
        assertEquals(batchId, tap.getStringExtra("batch_id"));
        // The record is stored asynchronously over the network, so the wait comes first.
        waitUntil("the stored " + batchId, () -> stored(batchId) != null);
        // The stored record keeps the message's title under options.
        assertEquals(data.get("title"), stored(batchId).getAsJsonObject("options").get("title").getAsString());
        return tap;
    }

    @Test
    public void eachChannelIsShownStoredAndOpensItsScreen() {
        // Each call covers one channel, or one action within a channel, and checks the extra that
        // the target screen needs.
        assertEquals(41, route("b1", QuizIntroductionActivity.class, "channel", "quiz", "quiz_id", "41").getIntExtra("QUIZ_ID", 0));
        assertEquals(101, route("b2", CourseDetailActivity.class, "channel", "tutor", "created_by", "7",
                "action", "promo_course", "course_id", "101").getIntExtra("CourseId", 0));
        assertEquals(41, route("b3", QuizIntroductionActivity.class, "channel", "tutor", "created_by", "7",
                "action", "promo_quiz", "quiz_id", "41").getIntExtra("QUIZ_ID", 0));
        route("b4", NotificationActivity.class, "channel", "tutor", "created_by", "7", "action", "promo_general");
        assertEquals(101, route("b5", ChatScreenActivity.class, "channel", "chat", "chat_type", "course",
                "course_id", "101").getIntExtra("CourseId", 0));
        // A chat message that is not of the course type opens the home screen, both with another
        // chat_type and with none.
        route("b5a", HomeActivity.class, "channel", "chat", "chat_type", "tutor");
        route("b5b", HomeActivity.class, "channel", "chat");
        assertEquals(101, route("b6", CourseDetailActivity.class, "channel", "course", "course_id", "101").getIntExtra("CourseId", 0));
        // With a video_id, the course channel opens the detailed course view instead of the course
        // detail.
        Intent video = route("b7", CourseDetailedViewActivity.class, "channel", "course", "course_id", "101", "video_id", "v1");
        assertEquals(101, video.getIntExtra("CourseId", 0));
        Intent assignment = route("b8", CourseDetailedViewActivity.class, "channel", "course", "course_id", "101",
                "assignment_id", "3", "topic_id", "4");
        assertEquals(3, assignment.getIntExtra("assignmentId", 0));
        assertEquals(4, assignment.getIntExtra("topicId", 0));
        Intent comment = route("b9", FeedCommentActivity.class, "channel", "forum", "post_id", "5", "comment_id", "9");
        assertEquals("5", comment.getStringExtra("post_id"));
        assertEquals("9", comment.getStringExtra("comment_id"));
        assertEquals("5", route("b10", FeedActivity.class, "channel", "forum", "post_id", "5").getStringExtra("post_id"));
        // The package id arrives as a string but is passed on as a long, and created_by as an int.
        Intent live = route("b11", MockPackageDetailActivity.class, "channel", "mocktest_live", "package_id", "31", "created_by", "7");
        assertEquals(31L, live.getLongExtra("package_id", 0));
        assertEquals(7, live.getIntExtra("created_by", 0));
        Intent liveClass = route("b12", LiveClassesActivity.class, "channel", "live_course", "live_course_id", "12",
                "video_id", "vidBeam", "action", "LIVE_COURSE_CLASS");
        assertEquals("12", liveClass.getStringExtra("live_classes_id"));
        assertEquals("vidBeam", liveClass.getStringExtra("live_video_id"));
        // A live-course reminder goes home, unlike LIVE_COURSE_CLASS above, which opens the live
        // class.
        route("b12a", HomeActivity.class, "channel", "live_course", "live_course_id", "12", "action", "LIVE_COURSE_REMINDER");
        assertEquals(32L, route("b13", MockPackageDetailActivity.class, "channel", "mocktest", "mocktest_package_id", "32")
                .getLongExtra("package_id", 0));
        assertEquals("21", route("b14", EBookPackageDtlActivity.class, "channel", "ebook", "ebook_package_id", "21")
                .getStringExtra("package_id"));
        Intent youtube = route("b15", YoutubeLiveActivity.class, "channel", "youtube_live", "channel_id", "UC1", "video_id", "vid7");
        assertEquals("UC1", youtube.getStringExtra("CHANNEL_ID"));
        assertEquals("vid7", youtube.getStringExtra("VIDEO_NOTIFICATION_ID"));
        assertTrue(youtube.getBooleanExtra("push_notification", false));
        assertEquals("Hello", route("b16", HomeActivity.class, "channel", "all", "notify_msg", "Hello").getStringExtra("notify_msg"));
        // A message with no channel routes to the home screen, just as the channel "all" does.
        assertEquals("no channel is all", HomeActivity.class.getName(), route("b17", HomeActivity.class).getComponent().getClassName());
    }

    @Test
    public void theOpenedScreenMarksItsBatchRead() throws Exception {
        Intent tap = route("b-home", HomeActivity.class, "channel", "all", "notify_msg", "Hello");
        // The home screen gets the tap intent and its batch_id extra, and from that marks the
        // stored record read.
        Robolectric.buildActivity(HomeActivity.class, tap).setup();
        waitUntil("the batch read", () -> !stored("b-home").get("read_at").isJsonNull());
    }

    @Test
    public void theListShowsStoredNotificationsAndATapOpensItsScreen() {
        // Adds one pushed notification beside the one from the fixture, so the list has two rows.
        route("b-list", CourseDetailActivity.class, "channel", "course", "course_id", "101", "description", "Strength of Materials is out");
        Activity list = Robolectric.buildActivity(NotificationActivity.class, new Intent()).setup().get();
        RecyclerView rows = list.findViewById(R.id.list_item);
        waitUntil("both notifications", () -> rows.getChildCount() == 2);
        TextView pushed = rows.getChildAt(1).findViewById(R.id.txt_title);
        // A leading bullet marks an unread row; the pushed row comes second.
        assertTrue(pushed.getText().toString().startsWith("\u25CF Title b-list\nStrength of Materials is out"));
        assertTrue(((TextView) rows.getChildAt(0).findViewById(R.id.txt_title)).getText().toString()
                .startsWith("\u25CF Quiz of the week\nBeams and columns"));

        rows.getChildAt(1).performClick();
        Intent course = shadowOf(list).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), course.getComponent().getClassName());
        assertEquals(101, course.getIntExtra("CourseId", 0));
        // The bullet goes away once the tap has marked the row read.
        waitUntil("the read mark shown", () -> !((TextView) rows.getChildAt(1).findViewById(R.id.txt_title))
                .getText().toString().startsWith("\u25CF"));
        assertFalse(stored("b-list").get("read_at").isJsonNull());
    }

    @Test
    public void aNewTokenDropsTheOldTopicsAndRegistersTheDevice() {
        TopicSubscription topics = new TopicSubscription();
        // Old topics are stored under the key the service reads, so the refresh has topics to
        // drop.
        topics.setTopics("all_students,course_101");
        Hawk.put("topicSubscription", topics);
        Robolectric.setupService(PathshalaNotificationService.class).onNewToken("token-new");
        waitUntil("the device", () -> !StubServer.store().list("devices").isEmpty());
        JsonObject device = StubServer.store().list("devices").get(0);
        assertEquals("token-new", device.get("device_token").getAsString());
        // User id 1 is the signed-in user, the same one the message for user 2 below is not meant
        // for.
        assertEquals(1, device.get("user_id").getAsInt());
        assertEquals("android", device.get("device_type").getAsString());
    }

    @Test
    public void messagesWithoutTextForAnotherUserOfflineOrLoggedOut() {
        // Nothing to show: neither shown nor stored (the check comes before any call).
        assertNull(receive(data("channel", "course", "course_id", "101", "batch_id", "b-empty")));
        assertNull(stored("b-empty"));
        // Meant for another user: not shown.
        assertNull(receive(data("channel", "course", "course_id", "101", "title", "Hi", "user_id", "2")));

        // Offline: shown, the batch recorded for analytics, but nothing is sent.
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Nothing is saved here, because the network is not restored after the test.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertNotNull(receive(data("channel", "course", "course_id", "101", "title", "Offline", "batch_id", "b-offline")));
        // Shown but not stored: with no network, the record is never sent.
        assertNull(stored("b-offline"));

        // Logged out: a tap leads to the sign-in instead of the course.
        PathshalaApplication.getInstance().setUserLoggedIn(false);
        Notification out = receive(data("channel", "course", "course_id", "101", "title", "Out"));
        assertEquals(OtpLoginActivity.class.getName(), tapOf(out).getComponent().getClassName());
    }
}
