/*
 * Robolectric tests of the teacher screen, run against a stub server seeded from the subscription
 * data. The screen is reached either from a followed educator's row on the dashboard or built
 * directly with an "author_id" extra. The screen fills itself from replies that arrive later, so
 * every check first polls with waitUntil, then reads visible texts, the rating and filter dialogs,
 * the follow label and the server's follows store, and the intents that row taps start. The class
 * qualifier gives a tall screen so many rows are laid out at once, and one test overrides it with
 * a short screen so rows must scroll and be reused.
 */
package com.telretix.app;

import static com.telretix.app.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.telretix.app.Teacher.Activity.TeacherScreenActivity;
import com.telretix.app.home.activity.CourseDetailActivity;
import com.telretix.app.youtube.activity.YoutubeLiveActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubserver.StubServer;

/** A teacher's page, opened from a followed educator's card on the Subscription tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class TeacherTest {

    /**
     * Runs before every test, starting the stub server from the subscription seed and signing a
     * user in, so each test opens its screens as a signed-in user with the seeded follows and
     * items.
     */
    @Before
    public void signedIn() throws Exception {
        AppTestSupport.startServer("src/test/resources/subscription-data.json");
        ProfileTest.signIn("token-1", 1, "Asha Rao");
    }

    /**
     * Runs once after the whole class, not after each test, because every test's setup starts the
     * server again.
     */
    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    /**
     * Builds the screen directly instead of going through the dashboard. setup() carries the
     * activity through create, start and resume, so its first requests have been made by the time
     * it returns. The id goes in as an int extra, and the tests use 7 for the seeded author and 99
     * for an id the server has nothing for.
     */
    private static Activity teacher(int authorId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeacherScreenActivity.class);
        intent.putExtra("author_id", authorId);
        return Robolectric.buildActivity(TeacherScreenActivity.class, intent).setup().get();
    }

    @Test
    public void teacherPageListsTheirItemsAndShowsTheirRatings() throws Exception {
        // Reaches the screen as a person would: open the dashboard, tap the followed educator's
        // row, then follow the started intent into the new activity.
        Activity dashboard = SubscriptionTest.openDashboard();
        SubscriptionTest.clickRow(dashboard.findViewById(R.id.fl_followeducator), "Meera Iyer");
        Activity screen = AppTestSupport.followNext(dashboard);
        // Waits for both the teacher's name and one of their items, so the assertions below never
        // run against a half-filled screen.
        waitUntil("the teacher and their items", () -> AppTestSupport.visibleTexts(screen).contains("Beams Quiz")
                && AppTestSupport.visibleTexts(screen).contains("Meera Iyer"));
        List<String> texts = AppTestSupport.visibleTexts(screen);
        // The list of visible texts is the failure message, so a failing run prints everything on
        // screen. "Unfollow" and "41 followers" show that the signed-in user already follows this
        // teacher in the seed.
        assertTrue(texts.toString(), texts.containsAll(List.of("Strength of Materials", "\u20B9499", "Shear Force Live", "41 followers", "Unfollow")));
        // An item that is not this teacher's must not appear, which shows the page lists only the
        // author's own items.
        assertFalse(texts.contains("Fluid Basics"));

        // The wait checks that the latest dialog has the count view, so an unrelated dialog that
        // happens to be the latest does not satisfy it.
        screen.findViewById(R.id.txt_teacher_rating).performClick();
        waitUntil("the rating dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.txt_over_all_rb_count) != null);
        Dialog ratings = ShadowDialog.getLatestDialog();
        // the author's items only: course 101 rated 4 and 5, package 401 rated 3
        assertEquals("4", ((TextView) ratings.findViewById(R.id.txt_over_all_rb_count)).getText().toString());
        // The overall "4" matches (4 + 5 + 3) / 3 = 12 / 3, the course figure is (4 + 5) / 2 =
        // 4.5, and the mock figure is the single rating 3.
        assertEquals("4.5", ((TextView) ratings.findViewById(R.id.txt_course_rating_count)).getText().toString());
        assertEquals("3", ((TextView) ratings.findViewById(R.id.txt_mock_rating_count)).getText().toString());
        // A kind with no ratings shows "0" rather than an empty field.
        assertEquals("0", ((TextView) ratings.findViewById(R.id.txt_ebook_rating_count)).getText().toString());
        // The bar's rating is a float, so it is compared within 0.01.
        assertEquals(4.5f, ((RatingBar) ratings.findViewById(R.id.rb_course_rating)).getRating(), 0.01f);
    }

    @Test
    public void followTapsAndItemTapsOpenTheirScreens() {
        Activity screen = teacher(7);
        TextView follow = screen.findViewById(R.id.txt_teacher_follow);
        // The "Unfollow" label is the sign that the profile has loaded with teacher 7 already
        // followed.
        waitUntil("the profile", () -> "Unfollow".equals(follow.getText().toString()));
        follow.performClick();
        waitUntil("the unfollow", () -> "Follow".equals(follow.getText().toString()));
        // After unfollowing, the count drops by one, from the 41 seen in the first test to 40.
        assertEquals("40 followers", ((TextView) screen.findViewById(R.id.txt_teacher_followers)).getText().toString());
        // Checks the server's store and not just the label, so the unfollow must have reached the
        // server and removed every follow row for id 7.
        assertTrue(StubServer.store().list("follows").stream().noneMatch(f -> f.get("follow_id").getAsInt() == 7));

        // Waits for the item row before tapping it, because the items come in after the profile.
        waitUntil("the items", () -> AppTestSupport.withText(screen.getWindow().getDecorView(), "Strength of Materials") != null);
        SubscriptionTest.clickRow(screen.getWindow().getDecorView(), "Strength of Materials");
        // getNextStartedActivity hands out the started intents in order and removes each one it
        // returns, so the next call below gets the live class's intent and not the course's again.
        Intent course = shadowOf(screen).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), course.getComponent().getClassName());
        // The course row passes its id as the int extra "CourseId", here the seeded course 101.
        assertEquals(101, course.getIntExtra("CourseId", 0));
        SubscriptionTest.clickRow(screen.getWindow().getDecorView(), "Shear Force Live");
        Intent live = shadowOf(screen).getNextStartedActivity();
        assertEquals(YoutubeLiveActivity.class.getName(), live.getComponent().getClassName());
        // The live row passes its video id as a string extra, not a course id.
        assertEquals("abc123", live.getStringExtra("VIDEO_NOTIFICATION_ID"));
    }

    @Test
    public void viewAllListsOneKindAndTheCategoryFilterNarrowsIt() {
        // Adds a free course for author 7 in category 1 before the screen is built, so the first
        // load already includes it.
        StubServer.store().list("courses").add(JsonParser.parseString("{\"id\": 103, \"course_name\": \"Column Buckling\", "
                + "\"author_id\": 7, \"category_id\": 1, \"payment_mode\": \"free\", \"image\": \"cb.png\"}").getAsJsonObject());
        Activity screen = teacher(7);
        waitUntil("the items", () -> AppTestSupport.visibleTexts(screen).contains("Beams Quiz"));
        // Switching to the courses view replaces the mixed list, so the wait needs both the new
        // course to appear and the quiz to be gone.
        screen.findViewById(R.id.txt_teacher_view_courses).performClick();
        waitUntil("the courses", () -> AppTestSupport.visibleTexts(screen).contains("Column Buckling")
                && !AppTestSupport.visibleTexts(screen).contains("Beams Quiz"));
        // A priced course shows its rupee price, and a course with payment_mode "free" shows
        // "Free".
        assertTrue(AppTestSupport.visibleTexts(screen).containsAll(List.of("Strength of Materials", "\u20B9499", "Free")));
        // The live class is not a course, so it drops out of the courses view.
        assertFalse(AppTestSupport.visibleTexts(screen).contains("Shear Force Live"));

        screen.findViewById(R.id.img_teacher_filter).performClick();
        waitUntil("the filter", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.spinner_filter_category) != null);
        Dialog filter = ShadowDialog.getLatestDialog();
        ((Spinner) filter.findViewById(R.id.spinner_filter_category)).setSelection(1);
        // Position 1 of the category spinner plus Done narrows the courses, and the wait is for
        // the seeded course to leave the list.
        filter.findViewById(R.id.btn_filter_done).performClick();
        waitUntil("the Engineering courses", () -> !AppTestSupport.visibleTexts(screen).contains("Strength of Materials"));
        // The added course carries category_id 1, so it survives the filter.
        assertTrue(AppTestSupport.visibleTexts(screen).contains("Column Buckling"));
        // The sold count belonged to the course that was filtered out, so no leftover row text of
        // it may remain.
        assertFalse(AppTestSupport.visibleTexts(screen).contains("Course sold :12"));

        // The quizzes view lists only quizzes, and a quiz row shows its question count as
        // "Questions 5".
        screen.findViewById(R.id.txt_teacher_view_quizzes).performClick();
        waitUntil("the quizzes", () -> AppTestSupport.visibleTexts(screen).contains("Beams Quiz"));
        assertTrue(AppTestSupport.visibleTexts(screen).toString(), AppTestSupport.visibleTexts(screen).contains("Questions 5"));

        // Back from a single-kind view stays on this activity and brings back the full mixed list,
        // so the quiz shows again.
        screen.onBackPressed();
        waitUntil("the whole list again", () -> AppTestSupport.visibleTexts(screen).contains("Beams Quiz"));
    }

    @Test
    @Config(qualifiers = "w400dp-h640dp")
    public void scrolledRowsShowOnlyTheirOwnSoldCount() {
        // Adds 12 courses for author 7. Even i gives "Sold i+1" with course_sold i+1, odd i gives
        // "Unsold i" with no sold field. For example, i = 0 makes id 110 "Sold 1" with sold "1",
        // and i = 1 makes id 111 "Unsold 1".
        for (int i = 0; i < 12; i++) {
            StubServer.store().list("courses").add(JsonParser.parseString("{\"id\": " + (110 + i) + ", \"author_id\": 7, \"payment_mode\": \"free\", "
                    + (i % 2 == 0 ? "\"course_name\": \"Sold " + (i + 1) + "\", \"course_sold\": \"" + (i + 1) + "\"}" : "\"course_name\": \"Unsold " + i + "\"}")).getAsJsonObject());
        }
        Activity screen = teacher(7);
        RecyclerView list = screen.findViewById(R.id.teacher_recycler);
        // 15 is the 12 added courses plus the author's three seeded items.
        waitUntil("the items", () -> list.getAdapter().getItemCount() == 15);
        for (int i = 0; i < 15; i++) {
            // A copy made per pass, because the lambda below may only capture an effectively final
            // local.
            int position = i;
            list.scrollToPosition(position);
            // After a scroll, the holder exists only once layout has run, so the test waits for it
            // before reading it.
            waitUntil("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
            View row = list.findViewHolderForAdapterPosition(position).itemView;
            String title = ((TextView) row.findViewById(R.id.tv_youtube_class_title)).getText().toString();
            TextView sold = row.findViewById(R.id.txt_course_sold);
            // Only "Sold n" rows and the seeded course may show a count. For example, "Sold 5"
            // expects "5", "Strength of Materials" expects "12", and every other row expects "".
            String expected = title.startsWith("Sold ") ? title.substring(5) : title.equals("Strength of Materials") ? "12" : "";
            // A hidden sold view counts as "", so the check fails only when a reused row still
            // shows an earlier row's count. The title is the failure message.
            assertEquals(title, expected, sold.isShown() ? sold.getText().toString() : "");
        }
    }

    @Test
    public void unknownTeacherOrOfflineShowsTheEmptyText() {
        // Id 99 has nothing on the server. The screen must stop its progress bar, show the empty
        // text and hide the follow button, since there is no one to follow.
        Activity unknown = teacher(99);
        waitUntil("the failed reply", () -> unknown.findViewById(R.id.progressBar).getVisibility() == View.GONE
                && unknown.findViewById(R.id.emptyText).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, unknown.findViewById(R.id.txt_teacher_follow).getVisibility());

        // A null active network makes the device look offline to code that asks
        // ConnectivityManager. Robolectric resets this shadow state between tests, so later tests
        // run online again.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity offline = teacher(7);
        // Offline, the empty text is visible straight after setup with no wait, and the teacher's
        // name never appears.
        assertEquals(View.VISIBLE, offline.findViewById(R.id.emptyText).getVisibility());
        assertFalse(AppTestSupport.visibleTexts(offline).contains("Meera Iyer"));
    }
}
