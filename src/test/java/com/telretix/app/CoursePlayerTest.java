/*
 * Robolectric tests of the course player screen on a tall 400×1400 dp configuration, run against a
 * stub server loaded from player data. The remote-config video view count is switched on before
 * each test. Each test opens the player with a "CourseId" extra (and sometimes "videoId") and
 * usually waits for the course title. It then works through the screen: the tab fragments, the
 * ExoPlayer playlist, the YouTube view's JavaScript bridge, dialogs, permission results and popup
 * menus. Finally it checks what the stub server stored. The helpers build on one another: open and
 * course create the screen, loaded waits for its title, tab finds a fragment's view, texts
 * collects the view tree's text, and row finds the clickable row for a title.
 */
package com.telretix.app;

import static com.telretix.app.AppTestSupport.stored;
import static com.telretix.app.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import org.robolectric.RuntimeEnvironment;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.JsonObject;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge;
import com.telretix.app.account.activity.QuizIntroductionActivity;
import com.telretix.app.home.activity.CourseDetailActivity;
import com.telretix.app.mycourse.activity.CourseDetailedViewActivity;
import com.telretix.app.mycourse.fragment.CourseDetailContentFragment;
import com.telretix.app.mycourse.fragment.CourseDetailQuizFragment;
import com.telretix.app.remoteConfig.RemoteConfig;
import com.telretix.app.utils.PathshalaConstants;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** The course player of an enrolled course, opened with "CourseId" as the course page's "View course" does. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class CoursePlayerTest {

    /**
     * The flag is set every time, so each test starts with the same value whatever an earlier one
     * left.
     */
    @Before
    public void signedIn() throws Exception {
        AppTestSupport.signIn("src/test/resources/player-data.json");
        RemoteConfig.setVideo_view_count(true);
    }

    /**
     * The stub server is shared by all tests of the class and stopped once, after the last one.
     */
    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    static ActivityController<CourseDetailedViewActivity> open(Intent intent) {
        // Returns the controller rather than the activity, so a test can drive later lifecycle
        // steps (pause, stop, destroy) itself.
        return Robolectric.buildActivity(CourseDetailedViewActivity.class, intent).setup();
    }

    static Intent course(int id) {
        // putExtra returns the same intent, so callers can chain further extras such as "videoId"
        // onto it.
        return new Intent(RuntimeEnvironment.getApplication(), CourseDetailedViewActivity.class).putExtra("CourseId", id);
    }

    static CourseDetailedViewActivity loaded(int id) {
        CourseDetailedViewActivity player = open(course(id)).get();
        // A non-empty title shows that the course response has been applied.
        waitUntil("the course", () -> ((TextView) player.findViewById(R.id.course_title)).length() > 0);
        return player;
    }

    private static <T extends Fragment> View tab(Activity activity, Class<T> type) {
        // Looks only at the activity's top-level support fragments, and the first instance of the
        // type wins. A missing tab fails with its class name.
        for (Fragment f : ((AppCompatActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no tab " + type.getSimpleName());
    }

    /**
     * Collects depth-first, parent before children, trimming each text. Only a view's own
     * visibility is checked, so a visible text inside a hidden group is still collected.
     */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).length() > 0) {
            texts.add(((TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The row (its title layout) whose title is this text. */
    private static View row(View root, String title) {
        // contentEquals compares the characters of any CharSequence, so styled text still matches
        // the plain title.
        return (View) AppTestSupport.find(root, v -> v instanceof TextView && title.contentEquals(((TextView) v).getText())).getParent();
    }

    private static String uriOfWindow(Player player, int index) {
        // Reads the URI of the media item in the given window of the current timeline.
        return player.getCurrentTimeline().getWindow(index, new Timeline.Window()).mediaItem.playbackProperties.uri.toString();
    }

    @Test
    public void enrolledCourseOpensWithItsTabsAndPlaylist() {
        CourseDetailedViewActivity player = loaded(301);

        assertEquals("Dr. Meera Iyer", ((TextView) player.findViewById(R.id.course_author)).getText().toString());
        List<String> content = texts(tab(player, CourseDetailContentFragment.class));
        // containsAll ignores order and extra texts. The message prints the whole collected list
        // when the check fails.
        assertTrue(content.toString(), content.containsAll(List.of("Topic 1 - Fluid Statics", "Pressure", "Pressure at a point",
                "Buoyancy", "Topic 2 - Fluid Dynamics", "Bernoulli equation", "3", "3:30")));
        List<String> quizzes = texts(tab(player, CourseDetailQuizFragment.class));
        assertTrue(quizzes.toString(), quizzes.containsAll(List.of("Topic 1 - Fluid Statics", "Statics quiz")));
        assertFalse(quizzes.contains("Topic 2 - Fluid Dynamics"));
        assertTrue(texts(tab(player, com.telretix.app.mycourse.fragment.CourseDetailAssignmentFragment.class)).contains("Problem set 1"));

        // One source per video, from the stream links, the media host and the HLS stream name.
        Player exo = ((PlayerView) player.findViewById(R.id.exoPlayerView)).getPlayer();
        // The playlist is built asynchronously. Its windows follow the content order Pressure,
        // Buoyancy, Bernoulli, which is what the indices below rely on.
        waitUntil("the playlist", () -> exo.getCurrentTimeline().getWindowCount() == 3);
        assertEquals("https://cdn.example/courses/hls/pressure/playlist.m3u8", uriOfWindow(exo, 0));
        assertEquals("https://media.example/prod/videos/courses/buoyancy.mp4", uriOfWindow(exo, 1));
        assertEquals("https://media.example/prod/videos/courses/bernoulli/index.m3u8", uriOfWindow(exo, 2));
        // Opening counts a view of the first video: its 10 earlier views and this one.
        TextView views = player.findViewById(R.id.txt_view_count);
        // The count comes from the server's answer, so it is polled, not read once.
        waitUntil("the view count", () -> "11 views".contentEquals(views.getText()));

        // Share sends the link of the course's first video.
        player.findViewById(R.id.share_icon).performClick();
        // Share starts an ACTION_SEND intent; getNextStartedActivity returns it without launching
        // anything.
        Intent share = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("Hey check out my app at: "));
        assertEquals("https://app.example/course/301?video_id=pressure.mp4",
                android.net.Uri.parse(text.substring(25)).getQueryParameter("link"));

        // Fullscreen moves the video to a window of its own, kept out of captures as the screen is.
        player.findViewById(R.id.exo_fullscreen_button).performClick();
        Dialog fullscreen = ShadowDialog.getLatestDialog();
        assertTrue(fullscreen.isShowing());
        // Masking with FLAG_SECURE ignores the other window flags, so the result equals the flag
        // only when its bit is set.
        assertEquals(WindowManager.LayoutParams.FLAG_SECURE, fullscreen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE);
    }

    private static long videoErrors() {
        // Counts the log lines under the "Crashlytics" tag that begin with "Error in Video".
        // Robolectric's log is reset for each test.
        return org.robolectric.shadows.ShadowLog.getLogsForTag("Crashlytics").stream().filter(l -> l.msg.startsWith("Error in Video")).count();
    }

    @Test
    public void aVideoThatCannotLoadFailsOnceAndWaitsForTheUser() throws Exception {
        // The course's stream host is not reachable here; the player gives up after its own retries.
        CourseDetailedViewActivity player = loaded(301);
        Player exo = ((PlayerView) player.findViewById(R.id.exoPlayerView)).getPlayer();
        // Each pass advances the main looper one simulated second and sleeps 100 ms for background
        // threads. There are at least 12 passes, so a second error would have time to appear, and
        // at most 20. An error seen at pass 5 still runs to 12; none by 12 keeps going until one
        // appears or pass 20.
        for (int i = 0; i < 20 && (i < 12 || videoErrors() == 0); i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            Thread.sleep(100);
        }
        assertEquals(1, videoErrors());
        // Exactly one error, with the player left idle: it does not keep retrying by itself.
        assertEquals(Player.STATE_IDLE, exo.getPlaybackState());
        // Play tries again.
        player.findViewById(com.google.android.exoplayer2.ui.R.id.exo_play).performClick();
        // Play prepares the source again, so the state is buffering right after the click.
        assertEquals(Player.STATE_BUFFERING, exo.getPlaybackState());
    }

    @Test
    public void aTapPlaysTheVideoOrOpensTheQuizAndALikeIsStored() throws Exception {
        CourseDetailedViewActivity player = loaded(301);
        Player exo = ((PlayerView) player.findViewById(R.id.exoPlayerView)).getPlayer();
        waitUntil("the playlist", () -> exo.getCurrentTimeline().getWindowCount() == 3);
        // The view that opening counts for the first video is answered first, or its count could show last.
        TextView views = player.findViewById(R.id.txt_view_count);
        waitUntil("the view count of the first video", () -> "11 views".contentEquals(views.getText()));

        // Tapping a video row stores a view for its video id (502 here) and moves ExoPlayer to
        // that video's window, index 1.
        row(tab(player, CourseDetailContentFragment.class), "Buoyancy").performClick();
        waitUntil("the view of Buoyancy", () -> stored("video_views").stream().anyMatch(v -> v.get("video_id").getAsString().equals("502")));
        assertEquals(1, exo.getCurrentWindowIndex());
        assertEquals("https://media.example/prod/videos/courses/buoyancy.mp4", uriOfWindow(exo, exo.getCurrentWindowIndex()));
        // The count shows the server's number for the new video, with "views" even for 1.
        waitUntil("the view count of Buoyancy", () -> "1 views".contentEquals(views.getText()));

        // A like is stored once on the server, and the icon changes to the thumbs-up resource.
        player.findViewById(R.id.img_like_unlike).performClick();
        waitUntil("the like", () -> stored("video_likes").size() == 1);
        waitUntil("the liked icon", () -> shadowOf(((android.widget.ImageView) player.findViewById(R.id.img_like_unlike)).getDrawable())
                .getCreatedFromResId() == R.drawable.ic_thumb_up);

        // A quiz row opens the quiz introduction with the quiz id and the flag marking that it
        // came from the list.
        row(tab(player, CourseDetailQuizFragment.class), "Statics quiz").performClick();
        Intent quiz = shadowOf(player).getNextStartedActivity();
        assertEquals(QuizIntroductionActivity.class.getName(), quiz.getComponent().getClassName());
        assertEquals(601, quiz.getIntExtra("QUIZ_ID", 0));
        assertTrue(quiz.getBooleanExtra("FROM_QUIZ_LIST", false));
    }

    private static WebView webView(View root) {
        // Returns the WebView under the given root; here, the YouTube player's page.
        return (WebView) AppTestSupport.find(root, v -> v instanceof WebView);
    }

    @Test
    public void watchingPastTheThresholdCountsAViewAsksForARatingAndUploadsTheSnapshot() {
        // The controller is kept so the end of the test can pause and stop the screen, which
        // triggers the snapshot upload.
        ActivityController<CourseDetailedViewActivity> controller = open(course(302));
        CourseDetailedViewActivity player = controller.get();
        waitUntil("the course", () -> ((TextView) player.findViewById(R.id.course_title)).length() > 0);
        View youtube = player.findViewById(R.id.youtube_player_view);
        assertEquals(View.VISIBLE, youtube.getVisibility());

        // The network broadcast (sticky on a device) starts the player; its iframe reports ready,
        // then 75 s played of the 2-minute video (threshold 50 %).
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Runs the broadcast's receivers, which are queued on the main looper.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The bridge is the object the WebView registered for its page's script. Calling its
        // methods delivers the same callbacks the iframe would.
        YouTubePlayerBridge bridge = (YouTubePlayerBridge) shadowOf(webView(youtube)).getJavascriptInterface("YouTubePlayerBridge");
        bridge.sendYouTubeIFrameAPIReady();
        bridge.sendReady();
        // The player is told to load the first video; the url of each command replaces the last one.
        String loaded = null;
        // Runs one main-looper task at a time, up to 100, and checks the last loaded URL after
        // each. Stepping singly catches the loadVideo command before a later command replaces it.
        for (int i = 0; i < 100 && loaded == null; i++) {
            shadowOf(android.os.Looper.getMainLooper()).runOneTask();
            String url = shadowOf(webView(youtube)).getLastLoadedUrl();
            loaded = url != null && url.startsWith("javascript:loadVideo(") ? url : null;
        }
        // The command names the first video's id and a start time of 0.0 seconds.
        assertEquals("javascript:loadVideo('pUmP0000001', 0.0)", loaded);
        // Two ticks before the server answers count one view.
        bridge.sendVideoCurrentTime("75");
        bridge.sendVideoCurrentTime("76");
        waitUntil("the view to be counted", () -> stored("chapter_counts").stream()
                .anyMatch(c -> c.get("type_id").getAsString().equals("511") && c.get("view_count").getAsInt() == 1));

        // The first back press does not finish the screen; it shows the rating dialog.
        player.onBackPressed();
        assertFalse(player.isFinishing());
        Dialog rating = ShadowDialog.getLatestDialog();
        ((RatingBar) rating.findViewById(R.id.rb_author)).setRating(4);
        rating.findViewById(R.id.txtSubmit).performClick();
        waitUntil("the review", () -> !stored("reviews").isEmpty());
        JsonObject review = stored("reviews").get(0);
        assertEquals("course", review.get("type").getAsString());
        assertEquals("302", review.get("type_id").getAsString());
        assertEquals("4.0", review.get("rating").getAsString());
        waitUntil("the dialog to close", () -> !rating.isShowing());

        // After the rating is submitted, back finishes the screen.
        player.onBackPressed();
        assertTrue(player.isFinishing());
        // WorkManager is started before the stop, so the upload work queued on leaving can run.
        AppTestSupport.startWorkManager();
        controller.pause().stop();
        waitUntil("the snapshot upload", () -> !stored("course_analysis").isEmpty());
        JsonObject snapshot = stored("course_analysis").get(0);
        assertEquals("302", snapshot.get("course_id").getAsString());
        // The snapshot holds the last video played and the last reported time, 76 from the second
        // tick.
        assertEquals("511", snapshot.getAsJsonObject("last_view_data").get("chapter_video_id").getAsString());
        assertEquals("76", snapshot.getAsJsonObject("last_view_data").get("duration").getAsString());
        // After both ticks and the whole flow, the view count is still 1.
        assertEquals(1, stored("chapter_counts").stream().filter(c -> c.get("type_id").getAsString().equals("511"))
                .findFirst().get().get("view_count").getAsInt());
    }
    @Test
    public void downloadAsksForStorageThenOffersTheResolutionsAndCountsTheDownload() {
        CourseDetailedViewActivity player = loaded(301);
        View pressure = row(tab(player, CourseDetailContentFragment.class), "Pressure at a point");
        // The download button sits in the row's parent, next to the title layout that row returns.
        View download = ((View) pressure.getParent()).findViewById(R.id.download);
        assertEquals(View.VISIBLE, download.getVisibility());

        download.performClick();
        // Without storage permission, the click only requests it (write access is the second
        // requested permission), and no resolution menu appears.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(player).getLastRequestedPermission().requestedPermissions[1]);
        assertNull(ShadowPopupMenu.getLatestPopupMenu());
        // A denial is not asked again at once.
        Object asked = shadowOf(player).getLastRequestedPermission();
        // Request code 222 with empty result arrays: while still ungranted, no new request is
        // made, so the last request stays the same object.
        player.onRequestPermissionsResult(222, new String[0], new int[0]);
        assertSame(asked, shadowOf(player).getLastRequestedPermission());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Once permission is granted, the same callback now goes on to show the resolution menu.
        player.onRequestPermissionsResult(222, new String[0], new int[0]);

        android.widget.PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        List<String> resolutions = new ArrayList<>();
        MenuItem low = null;
        for (int i = 0; i < menu.getMenu().size(); i++) {
            resolutions.add(menu.getMenu().getItem(i).getTitle().toString());
            if ("360".contentEquals(menu.getMenu().getItem(i).getTitle())) {
                low = menu.getMenu().getItem(i);
            }
        }
        // Sorted before comparing, since the menu order is not part of what is checked.
        assertEquals(List.of("360", "720"), resolutions.stream().sorted().collect(java.util.stream.Collectors.toList()));
        // Calls the menu's listener directly with the 360 item. The confirm dialog's positive
        // button then counts one download for video 501.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(low);
        androidx.appcompat.app.AlertDialog confirm = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the download count", () -> stored("chapter_counts").stream()
                .anyMatch(c -> c.get("type_id").getAsString().equals("501") && c.get("download_count").getAsInt() == 1));

        // An assignment's document is downloaded and opened; only videos are counted. (The download
        // folder and the file provider's roots were fixed by earlier tests; both get one storage.)
        ShadowEnvironment.setExternalStorageDirectory(new File(PathshalaConstants.DOWNLOAD_DIRECTORY_DOCS).getParentFile().getParentFile().toPath());
        AppTestSupport.forgetFileProviderRoots();
        row(tab(player, com.telretix.app.mycourse.fragment.CourseDetailAssignmentFragment.class), "Problem set 1").performClick();
        // A one-element array lets the lambda keep the intent it finds. The poll skips started
        // intents until one is ACTION_VIEW.
        Intent[] opened = new Intent[1];
        waitUntil("the document", () -> (opened[0] = shadowOf(player).getNextStartedActivity()) != null
                && Intent.ACTION_VIEW.equals(opened[0].getAction()));
        assertEquals("application/pdf", opened[0].getType());
        assertEquals("ps1.pdf", opened[0].getData().getLastPathSegment());
        // Two count records exist, and the document added none of its own.
        assertEquals(2, stored("chapter_counts").size()); // the data's and the video's
    }

    @Test
    public void viewAndDownloadLimitsLockTheVideo() {
        // Granted up front, so the download click goes straight to the limit check instead of a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CourseDetailedViewActivity player = loaded(304);
        waitUntil("the lock", () -> player.findViewById(R.id.lockedImage).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, player.findViewById(R.id.lockedText).getVisibility());
        // The played count has reached the limit (2 of 2). The video is locked and the player is
        // not set to play.
        assertEquals("Played Count: 2  |  Limit: 2", ((TextView) player.findViewById(R.id.txt_video_count)).getText().toString());
        assertFalse(((PlayerView) player.findViewById(R.id.exoPlayerView)).getPlayer().getPlayWhenReady());

        View pelton = row(tab(player, CourseDetailContentFragment.class), "Pelton wheel");
        ((View) pelton.getParent()).findViewById(R.id.download).performClick();
        // Past the download limit, only a toast appears: no menu, and the stored download count
        // stays at 1.
        assertTrue(ShadowToast.showedToast("Your limit to download this video has exceeded."));
        assertNull(ShadowPopupMenu.getLatestPopupMenu());
        assertEquals(1, stored("chapter_counts").get(0).get("download_count").getAsInt());
    }

    @Test
    public void aCourseTheUserIsNotEnrolledInIsNotPlayed() {
        // Opened for a video (as from a notification): the enrolment check sends the user to the course page.
        CourseDetailedViewActivity forVideo = open(course(303).putExtra("videoId", "open.mp4")).get();
        // The enrolment check ends this screen once it has started the course page.
        waitUntil("the course page", () -> forVideo.isFinishing());
        Intent page = shadowOf(forVideo).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(303, page.getIntExtra("CourseId", 0));

        // Opened directly: the server refuses the content, and the screen says so.
        // (Any shown toast counts: in a full run another toast has once followed it.)
        ShadowToast.reset();
        CourseDetailedViewActivity direct = open(course(303)).get();
        // The title stays empty and no view is stored, since nothing of the course was loaded.
        waitUntil("the error", () -> ShadowToast.showedToast(unexpectedError()));
        assertEquals("", ((TextView) direct.findViewById(R.id.course_title)).getText().toString());
        assertTrue(stored("video_views").isEmpty());

        // Enrolled, but the video is not in the course: the page of this course opens.
        com.telretix.app.ui.activity.SplashActivity.setCourse_id(null);
        CourseDetailedViewActivity unknownVideo = open(course(301).putExtra("videoId", "gone.mp4")).get();
        Intent[] next = new Intent[1];
        // Polls for any started intent; it must be the page of course 301.
        waitUntil("the course page of 301", () -> (next[0] = shadowOf(unknownVideo).getNextStartedActivity()) != null);
        assertEquals(301, next[0].getIntExtra("CourseId", 0));
    }

    private static String unexpectedError() {
        // Read from the app's resources, so the check follows the string's current text.
        return RuntimeEnvironment.getApplication().getString(R.string.unexpected_error);
    }

    @Test
    public void offlineNothingLoadsAndBackWaitsForTheCourse() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the device looks offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ActivityController<CourseDetailedViewActivity> controller = open(course(301));
        CourseDetailedViewActivity player = controller.get();
        // Runs all pending main-looper tasks; the title stays empty because no course request ran.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("", ((TextView) player.findViewById(R.id.course_title)).getText().toString());
        // Back does not finish while the course has not loaded, and no view is stored.
        player.onBackPressed();
        assertFalse(player.isFinishing());
        assertTrue(stored("video_views").isEmpty());
        controller.pause().stop().destroy(); // leaving before anything played
    }
}
