/*
 * Robolectric tests that sign in against the live data set served by StubServer and open the
 * YouTube live screen, either from a home row or directly with channel and video extras. They
 * check the channel's class list, liking and unliking, paging while offline and online, and the
 * jumps to a course or a video. Setup turns the view-count remote flag on before each test, and
 * teardown turns it off and finishes every screen that went through started. The server keeps
 * running between tests and is stopped once after the class. The helpers tap by visible text, idle
 * the main looper past the screen's delay, and wait real time when the expected result is an
 * absence.
 */
package com.telretix.app;

import static com.telretix.app.AppTestSupport.visibleTexts;
import static com.telretix.app.AppTestSupport.waitUntil;
import static com.telretix.app.AppTestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telretix.app.app.PathshalaApplication;
import com.telretix.app.home.activity.CourseDetailActivity;
import com.telretix.app.home.activity.HomeActivity;
import com.telretix.app.liveClasses.activity.LiveClassesActivity;
import com.telretix.app.remoteConfig.RemoteConfig;
import com.telretix.app.youtube.activity.YoutubeLiveActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubserver.StubServer;

/** YouTube live classes and the live classes list, opened from the home sections. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1200dp-h2400dp")
public class LiveClassesTest {

    @Before
    public void signedIn() throws Exception {
        PathshalaApplication application = AppTestSupport.signIn("src/test/resources/live-data.json");
        application.setUserName("Asha Rao");
        application.setPreferenceCategoryList(Collections.singletonList(1));
        // RemoteConfig is set through a static call, so this flag outlives the test unless flagOff
        // resets it; the "41 views" check in the first test depends on it being on.
        RemoteConfig.setVideo_view_count(true);
    }

    @After
    public void flagOff() {
        RemoteConfig.setVideo_view_count(false);
        // Finishing comes after the flag reset so that screens still loading are closed before the
        // next test signs in again.
        finishOpened();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    /** Taps the row that shows this text, once it shows. */
    static void tap(Activity activity, String text) {
        // The condition's result is not kept, so the view is looked up a second time once the text
        // is known to be shown.
        waitUntil(text, () -> withText(activity.getWindow().getDecorView(), text) != null);
        View view = withText(activity.getWindow().getDecorView(), text);
        // The matched view is usually a text inside a row, and the click listener sits on some
        // ancestor, so the loop climbs until it finds one; it relies on such an ancestor existing.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** Opens YoutubeLiveActivity as a home item or a notification does, past the fragment's 1 s delay. */
    static Activity live(String channelId, String videoId) {
        // The home-list test checks the same CHANNEL_ID and VIDEO_NOTIFICATION_ID extras on the
        // intent the class list starts, so a screen built here receives what a tap would give it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YoutubeLiveActivity.class)
                .putExtra("CHANNEL_ID", channelId).putExtra("VIDEO_NOTIFICATION_ID", videoId).putExtra("push_notification", true);
        return started(Robolectric.buildActivity(YoutubeLiveActivity.class, intent).setup().get());
    }

    /**
     * The live screens this test opened. They are finished after it: a live chat that is still
     * reconnecting would otherwise post its error into a later test (a finishing screen posts none).
     */
    private static final List<Activity> opened = new ArrayList<>();

    static void finishOpened() {
        // Each screen is finished once, and the list is cleared so the next test starts with none.
        opened.forEach(Activity::finish);
        opened.clear();
    }

    static Activity started(Activity live) {
        opened.add(live);
        // The main looper's clock moves 1100 ms, 100 ms past the delay, so the first load has been
        // asked for when the screen is returned.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        return live;
    }

    /** Lets the stand-in answer requests whose result shows nothing. */
    static void settle() {
        // The condition only turns true after 1500 ms of wall-clock time, so this always waits
        // that long whatever the screen shows; it is used where the expected result is that
        // nothing appears.
        long end = System.currentTimeMillis() + 1500;
        waitUntil("time", () -> System.currentTimeMillis() > end);
    }

    private static int classCount(Activity live) {
        return ((RecyclerView) live.findViewById(R.id.rv_youtube_live_list)).getAdapter().getItemCount();
    }

    private static int icon(Activity live) {
        // The like state is read from the resource id the drawable was created from, since the
        // drawable itself cannot be compared.
        return shadowOf(((ImageView) live.findViewById(R.id.img_like_unlike)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void homeLiveClassListsItsChannelAndALikeShowsTheCount() throws Exception {
        Activity home = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup().get();
        tap(home, "Beam Deflection");
        Activity live = started(AppTestSupport.followNext(home));
        assertEquals(YoutubeLiveActivity.class, live.getClass());
        // "Truss Analysis" appears once under each header, but containsAll ignores repeats, so the
        // row count of 4 is checked separately below.
        List<String> list = Arrays.asList("Upcoming Classes", "Truss Analysis", "All Classes", "Truss Analysis", "Beam Deflection", "Shear Stress");
        waitUntil("the channel's classes", () -> visibleTexts(live).containsAll(list));
        assertEquals(4, classCount(live));
        assertEquals("Beam Deflection", ((TextView) live.findViewById(R.id.tv_course_title)).getText().toString());
        assertEquals("Quiz.10 min", ((TextView) live.findViewById(R.id.txt_quiz)).getText().toString());
        assertEquals(View.VISIBLE, live.findViewById(R.id.floatingActionButton).getVisibility());

        // The first click likes video 902 and the second takes the like back; each wait is on the
        // icon, after which the server store is checked for the row being added and then removed.
        live.findViewById(R.id.img_like_unlike).performClick();
        TextView views = live.findViewById(R.id.txt_view_count);
        waitUntil("the liked count", () -> icon(live) == R.drawable.ic_thumb_up);
        assertEquals("41 views", views.getText().toString());
        assertEquals("902", StubServer.store().list("video_likes").get(0).get("video_id").getAsString());
        live.findViewById(R.id.img_like_unlike).performClick();
        waitUntil("the like taken back", () -> icon(live) == R.drawable.ic_unlike);
        assertTrue(StubServer.store().list("video_likes").isEmpty());

        // Tapping another class swaps the shown course, and its buy button opens that course's
        // detail with CourseId 101.
        tap(live, "Truss Analysis");
        assertEquals("Truss Analysis", ((TextView) live.findViewById(R.id.tv_course_title)).getText().toString());
        live.findViewById(R.id.btn_buy_course).performClick();
        Intent course = shadowOf(live).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), course.getComponent().getClassName());
        assertEquals(101, course.getIntExtra("CourseId", 0));
    }

    @Test
    public void noUpcomingClassFallsBackToAllAndAnEmptyChannelShowsNone() {
        // UCOTHER has only past classes, so only the All Classes header shows; UCNONE has none, so
        // settle waits and then the list, the floating button and the course block are all checked
        // to be empty or gone.
        Activity pastOnly = live("UCOTHER", "vidOther");
        waitUntil("all classes", () -> visibleTexts(pastOnly).containsAll(Arrays.asList("All Classes", "Past Only Intro")));
        assertFalse(visibleTexts(pastOnly).contains("Upcoming Classes"));

        Activity empty = live("UCNONE", "vidNone");
        settle();
        assertEquals(0, classCount(empty));
        assertEquals(View.GONE, empty.findViewById(R.id.floatingActionButton).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.course_component_layout).getVisibility());
    }

    @Test
    public void offlineNothingIsLoaded() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes both screens skip loading, so the live list stays at 0 and
        // the class list shows its empty text.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Activity live = live("UCLIVE1", "vidBeam");
        Activity list = Robolectric.buildActivity(LiveClassesActivity.class, new Intent()).setup().get();
        settle();
        assertEquals(0, classCount(live));
        assertEquals(View.VISIBLE, list.findViewById(R.id.empty_text).getVisibility());
        assertEquals(0, ((RecyclerView) list.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aPageAskedForOfflineIsAskedForAgainOnline() {
        for (int i = 10; i < 22; i++) {
            // Ids run 710 to 721 and titles "Class 10" to "Class 21", twelve classes in all, so
            // paging yields 10 and then 12.
            StubServer.store().list("youtube_live").add(com.google.gson.JsonParser.parseString("{id: 7" + i + ", title: 'Class " + i
                    + "', channel_id: 'UCPAGE', video_id: 'vidP" + i + "', scheduled_for: '2024-01-" + i + " 10:00:00'}").getAsJsonObject());
        }
        Activity live = live("UCPAGE", "vidP21");
        waitUntil("the first page", () -> classCount(live) == 10);
        RecyclerView list = live.findViewById(R.id.rv_youtube_live_list);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        // The network is saved before it is cleared so the same one can be restored below.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        list.scrollBy(0, 100000); // to the end of the page, offline
        // With no network the end-of-list scroll asks for nothing, so the progress bar stays gone.
        assertEquals(View.GONE, live.findViewById(R.id.progress_bar).getVisibility());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // The small step back and the scroll to the end again give the list a fresh reach of its
        // end, which now fetches the second page while online.
        list.scrollBy(0, -10);
        list.scrollBy(0, 100000);
        waitUntil("the second page", () -> classCount(live) == 12);
    }

    @Test
    public void homeLiveCourseListsItsBatchAndAClassOpensItsVideo() throws Exception {
        Activity home = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup().get();
        // The batch row opens the class list, which shows only that batch's classes; tapping one
        // starts the live screen with its channel and video ids.
        tap(home, "GATE Civil Batch");
        Activity list = AppTestSupport.followNext(home);
        assertEquals(LiveClassesActivity.class, list.getClass());
        waitUntil("the batch's classes", () -> visibleTexts(list).contains("Evening Doubt Class"));
        assertFalse(visibleTexts(list).contains("Other Batch Class"));
        tap(list, "Evening Doubt Class");
        Intent video = shadowOf(list).getNextStartedActivity();
        assertEquals(YoutubeLiveActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("UCLIVE1", video.getStringExtra("CHANNEL_ID"));
        assertEquals("vidBeam", video.getStringExtra("VIDEO_NOTIFICATION_ID"));
    }

    @Test
    public void notifiedClassOpensAtOnceAndAClassWithoutVideoOpensItsCourse() {
        // With these extras the class list starts the video by itself, so the wait is for a
        // started activity rather than for a tap target.
        Intent notified = new Intent(RuntimeEnvironment.getApplication(), LiveClassesActivity.class)
                .putExtra("live_classes_id", "7").putExtra("live_video_id", "vidBeam");
        Activity fromNotification = Robolectric.buildActivity(LiveClassesActivity.class, notified).setup().get();
        waitUntil("the notified class", () -> shadowOf(fromNotification).peekNextStartedActivity() != null);
        assertEquals("vidBeam", shadowOf(fromNotification).getNextStartedActivity().getStringExtra("VIDEO_NOTIFICATION_ID"));

        Activity all = Robolectric.buildActivity(LiveClassesActivity.class, new Intent()).setup().get();
        // "Other Batch Class" has no video, so tapping it opens its course (id 101) instead of the
        // live screen.
        tap(all, "Other Batch Class");
        Intent course = shadowOf(all).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), course.getComponent().getClassName());
        assertEquals(101, course.getIntExtra("CourseId", 0));
    }
}
