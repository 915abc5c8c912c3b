/*
 * Robolectric tests of the full-screen video activity and the media URI its ExoPlayer is given for
 * each kind of source: a course's intro file, a direct or HLS URL, a YouTube id, a local file, and
 * a missing file. The source is passed in the "intro_video" extra, with "IS_OFFLINE_VIDEO" for
 * local files. prepared() reads the URI of the player's current media item and returns null when
 * nothing was set. The speed spinner and the full-screen button are checked on the same activity.
 */
package com.telretix.app;

import static com.telretix.app.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Spinner;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.squareup.picasso.PicassoProvider;
import com.telretix.app.home.activity.FullScreenVideoViewActivity;
import com.telretix.app.utils.AppUtils;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import stubserver.StubServer;

/** The intro video of a course page, and what the player prepares for each kind of video. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {

    /**
     * Runs before every test, signing in against the catalogue stub data.
     */
    @Before
    public void signedIn() throws Exception {
        AppTestSupport.signIn("src/test/resources/catalogue-data.json");
        // The review rows load avatars with Picasso, which its provider starts on a device.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    private static Player player(Activity screen) {
        // Reads the player attached to the layout's PlayerView.
        return ((PlayerView) screen.findViewById(R.id.exoPlayerView)).getPlayer();
    }

    private static Uri prepared(Activity screen) {
        MediaItem item = player(screen).getCurrentMediaItem();
        // Null means nothing was handed to the player.
        return item == null ? null : item.playbackProperties.uri;
    }

    private static Activity play(Intent intent) {
        // setup() runs the activity through create, start and resume, so the player has its source
        // by the time this returns.
        return Robolectric.buildActivity(FullScreenVideoViewActivity.class, intent).setup().get();
    }

    @Test
    public void theCoursePagesPlayButtonPlaysItsIntroVideo() throws Exception {
        Activity page = CourseDetailTest.course(101);
        waitUntil("the course", () -> AppTestSupport.visibleTexts(page).contains("Strength of Materials"));
        page.findViewById(R.id.play_preview).performClick();
        Activity video = AppTestSupport.followNext(page);
        assertEquals(FullScreenVideoViewActivity.class, video.getClass());
        // The expected URL is built with the same AppUtils call from the intro's file name, so the
        // test does not depend on that URL's format. playWhenReady shows playback starts without a
        // tap.
        assertEquals(Uri.parse(AppUtils.generates3ShareUrl("som-intro.mp4", video, false)), prepared(video));
        assertTrue(player(video).getPlayWhenReady());

        Activity streamed = CourseDetailTest.course(102);
        waitUntil("the free course", () -> AppTestSupport.visibleTexts(streamed).contains("Circuit Basics"));
        streamed.findViewById(R.id.play_preview).performClick();
        Activity hls = AppTestSupport.followNext(streamed);
        // Course 102's intro is a full HLS URL, and it reaches the player unchanged.
        assertEquals(Uri.parse("https://video.example/circuits/master.m3u8"), prepared(hls));
    }

    @Test
    public void speedFullScreenAndTheOtherSources() throws Exception {
        Activity video = play(new Intent().putExtra("intro_video", "https://video.example/a/intro.mp4"));
        Spinner speeds = video.findViewById(R.id.spinner_speeds);
        // Spinner position 4 sets 1.5x. The test waits until the player's playback parameters
        // report it.
        speeds.setSelection(4);
        waitUntil("the speed", () -> player(video).getPlaybackParameters().speed == 1.5f);
        video.findViewById(R.id.exo_fullscreen_button).performClick();
        // The full-screen button finishes this activity.
        assertTrue("the full-screen button leaves", video.isFinishing());

        // A value that is neither a URL nor a path is treated as a YouTube id. The player must get
        // the highest-resolution muxed stream, as the assertion message states.
        Activity youtube = play(new Intent().putExtra("intro_video", "bEaMs000001"));
        waitUntil("the YouTube stream", () -> prepared(youtube) != null);
        assertEquals("the muxed stream of the highest resolution", Uri.parse("https://video.example/yt/beams-720.mp4"), prepared(youtube));
        Activity unavailable = play(new Intent().putExtra("intro_video", "nOsUcHvIdeo"));
        // For an id with no playable stream, the test waits for the AppUtils log line naming the
        // watch URL, then checks that nothing was prepared.
        waitUntil("the player service's answer", () -> ShadowLog.getLogsForTag("AppUtils").stream()
                .anyMatch(log -> log.msg.endsWith("no playable stream for https://www.youtube.com/watch?v=nOsUcHvIdeo")));
        assertNull("an unavailable YouTube video prepares nothing", prepared(unavailable));

        // A temp file with one byte exists and is not empty, and with the offline flag its path
        // must reach the player as a file URI.
        File file = File.createTempFile("lesson", ".mp4");
        Files.write(file.toPath(), new byte[]{0});
        Activity offline = play(new Intent().putExtra("intro_video", file.getPath()).putExtra("IS_OFFLINE_VIDEO", true));
        assertEquals(Uri.fromFile(file), prepared(offline));

        Activity missing = play(new Intent().putExtra("intro_video", "/no/such/lesson.mp4").putExtra("IS_OFFLINE_VIDEO", true));
        // A missing offline file prepares nothing and shows the unexpected_error toast.
        assertNull(prepared(missing));
        assertTrue(ShadowToast.showedToast(missing.getString(R.string.unexpected_error)));
    }
}
