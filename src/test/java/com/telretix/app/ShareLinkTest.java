/*
 * Checks the app's dynamic links under Robolectric: the share button on a course screen, the
 * splash screen sending an incoming view intent to the screen of its item, and the link presenter
 * building one link per kind of item. Every test starts signed in from notify-data.json with a
 * single preferred category, and the shared server stops once after the whole class. The itemLink
 * helper unwraps a dynamic link to the item link carried in its "link" query parameter, so the
 * share and presenter tests compare only that inner link.
 */
package com.telretix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.squareup.picasso.PicassoProvider;
import com.telretix.app.app.PathshalaApplication;
import com.telretix.app.dynamicLink.DynamicLinkListener;
import com.telretix.app.dynamicLink.DynamicLinkPresenter;
import com.telretix.app.dynamicLink.DynamicLinkUtil;
import com.telretix.app.Teacher.Activity.TeacherScreenActivity;
import com.telretix.app.account.activity.QuizIntroductionActivity;
import com.telretix.app.forum.activities.FeedActivity;
import com.telretix.app.home.activity.CourseDetailActivity;
import com.telretix.app.home.activity.HomeActivity;
import com.telretix.app.mycourse.activity.CourseDetailedViewActivity;
import com.telretix.app.ui.activity.SplashActivity;
import com.telretix.app.youtube.activity.YoutubeLiveActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import stubserver.StubServer;

/** A share hands on the dynamic link of its own item, built on the device. */
@RunWith(RobolectricTestRunner.class)
public class ShareLinkTest {

    /**
     * Runs before each test, so every case starts signed in; the Picasso provider is registered by
     * hand because Robolectric does not start content providers on its own, and the preferred
     * category list is set to the single id 1.
     */
    @Before
    public void signedIn() throws Exception {
        PathshalaApplication application = AppTestSupport.signIn("src/test/resources/notify-data.json");
        Robolectric.setupContentProvider(PicassoProvider.class);
        application.setPreferenceCategoryList(Collections.singletonList(1));
    }

    /**
     * A class-level teardown, so one server serves every test here and stops once at the end.
     */
    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    /** The item's own link inside a dynamic link on the app's link domain. */
    private static String itemLink(String dynamicLink) {
        // The whole link is passed as the assertion message, so a wrong host shows the full link;
        // getQueryParameter returns the decoded inner link, or null when there is no "link"
        // parameter.
        Uri uri = Uri.parse(dynamicLink);
        assertEquals(dynamicLink, "links.example", uri.getHost());
        return uri.getQueryParameter("link");
    }

    @Test
    public void theCourseShareSendsTheCourseLink() {
        // setup() runs the full lifecycle, so the share view is laid out and can take a click; the
        // course id 101 comes back in the inner link checked below.
        Activity course = Robolectric.buildActivity(CourseDetailActivity.class, new Intent().putExtra("CourseId", 101)).setup().get();
        course.findViewById(R.id.tv_share).performClick();
        Intent share = shadowOf(course).getNextStartedActivity();
        assertNotNull(share);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        // The text is a fixed greeting followed by the link, split at the first "https"; if
        // "https" is absent, indexOf gives -1 and substring throws, so the test fails with an
        // exception rather than an assertion.
        assertEquals("Hey check out my app at: ", text.substring(0, text.indexOf("https")));
        assertEquals("https://app.example/course/101", itemLink(text.substring(text.indexOf("https"))));
        // Google's API thread, started by the share, finds the Play services version in the
        // manifest and lives on (idle fails on a thread that has died).
        Looper googleApi = ShadowLooper.getAllLoopers().stream()
                .filter(looper -> looper.getThread().getName().equals("GoogleApiHandler")).findFirst().orElse(null);
        // orElse(null) turns a missing thread into this assertion failure rather than an
        // exception.
        assertNotNull(googleApi);
        // Runs the tasks queued on that looper, so work the share left pending finishes inside
        // this test.
        shadowOf(googleApi).idle();
    }

    @Test
    public void aLinkHandedToTheLauncherOpensTheScreenOfItsItem() {
        // Each row holds the incoming link, the expected activity class, the extra key and the
        // expected extra value as text; a null key skips the extra check, and the wrapped links
        // are encoded so the inner link's own query stays inside one parameter.
        String[][] links = {
                {"https://app.example/course/101", CourseDetailActivity.class.getName(), "CourseId", "101"},
                {"https://links.example/?link=" + Uri.encode("https://app.example/course/301?video_id=pressure.mp4"),
                        CourseDetailedViewActivity.class.getName(), "videoId", "pressure.mp4"},
                {"https://app.example/quiz/41", QuizIntroductionActivity.class.getName(), "QUIZ_ID", "41"},
                {"https://app.example/youtube_live/UC1?video_id=vid7", YoutubeLiveActivity.class.getName(), "VIDEO_NOTIFICATION_ID", "vid7"},
                {"https://app.example/tutor/7", TeacherScreenActivity.class.getName(), "author_id", "7"},
                {"https://links.example/?link=" + Uri.encode("https://app.example/forum/null"), FeedActivity.class.getName(), null, null}};
        for (String[] link : links) {
            Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link[0]));
            // Resolving through the package manager first checks that the manifest routes this URI
            // to the splash screen, so the test covers the intent filters as well as the routing.
            assertEquals(SplashActivity.class.getName(),
                    RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0).activityInfo.name);
            // A fresh splash is built for each link, and its first started activity is where it
            // routed.
            Intent opened = shadowOf(Robolectric.buildActivity(SplashActivity.class, view).setup().get()).getNextStartedActivity();
            assertEquals(link[0], link[1], opened.getComponent().getClassName());
            if (link[2] != null) {
                // String.valueOf compares an int extra such as CourseId 101 with "101" whatever
                // type it was stored as; a missing extra becomes "null" and fails with the link as
                // the message.
                assertEquals(link[0], link[3], String.valueOf(opened.getExtras().get(link[2])));
            }
        }
    }

    @Test
    public void aPlainStartAfterALinkOpensHome() {
        // The first start carries a tutor link and must reach the teacher screen; the second start
        // has no intent data and must reach home, so the earlier link must not carry over to a
        // later plain start.
        Intent tutor = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/tutor/33"));
        Intent opened = shadowOf(Robolectric.buildActivity(SplashActivity.class, tutor).setup().get()).getNextStartedActivity();
        assertEquals(TeacherScreenActivity.class.getName(), opened.getComponent().getClassName());
        opened = shadowOf(Robolectric.buildActivity(SplashActivity.class).setup().get()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void eachKindHandsItsListenerTheLinkOfItsItem() {
        List<String> links = new ArrayList<>();
        // Successes and failures go into one list, so a failed link shows as a "failed: ..."
        // element in the final comparison instead of stopping the loop.
        DynamicLinkListener listener = new DynamicLinkListener() {
            @Override
            public void OnDynamicLinkSuccessListener(String link) {
                links.add(itemLink(link));
            }

            @Override
            public void OnDynamicLinkFailureListener(String status) {
                links.add("failed: " + status);
            }
        };
        // Each consumer sets one kind of item; the forum kind takes no id, so it is a plain method
        // reference.
        List<Consumer<DynamicLinkPresenter>> kinds = new ArrayList<>();
        kinds.add(p -> p.SetCourseUrl("301", "pressure.mp4"));
        kinds.add(p -> p.SetQuizUrl("41"));
        kinds.add(p -> p.SetYoutubeLiveUrl("UC1", "vid7"));
        kinds.add(p -> p.SetTeacherUrl("7"));
        kinds.add(DynamicLinkPresenter::SetForumUrl);
        for (Consumer<DynamicLinkPresenter> kind : kinds) {
            // A new presenter for each kind keeps state from carrying over; Initialise comes
            // before the item is set and before GenerateDynamicLink, which reports to the
            // listener.
            DynamicLinkPresenter presenter = new DynamicLinkUtil();
            presenter.Initialise(listener);
            kind.accept(presenter);
            presenter.GenerateDynamicLink();
        }
        // Expects exactly one success per kind, in the order the kinds ran, by the time the loop
        // ends; the forum item link carries the text "null" as its path.
        assertEquals(List.of("https://app.example/course/301?video_id=pressure.mp4", "https://app.example/quiz/41",
                "https://app.example/youtube_live/UC1?video_id=vid7", "https://app.example/tutor/7",
                "https://app.example/forum/null"), links);
    }
}
