/*
 * Robolectric tests of the result, solutions, leaderboard and bookmark screens for the stored
 * attempt the class comment describes, using MockTestTest's data set and idle helper. Each test
 * signs in with that data, calls MockTestTest.packageDetailChose(0) and starts Picasso's provider
 * for the profile pictures. Screens are opened with string extras given as name, value pairs, and
 * the tests read StubServer's store to see what the screens sent. A few tests change that store,
 * or stop and restart the server, before or while a screen loads.
 */
package com.telretix.app;

import static com.telretix.app.AppTestSupport.waitUntil;
import static com.telretix.app.MockTestTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.BarChart;
import com.google.gson.JsonObject;
import com.squareup.picasso.PicassoProvider;
import com.telretix.app.app.PathshalaApplication;
import com.telretix.app.mocktest.activity.LeaderBoardActivity;
import com.telretix.app.mocktest.activity.MockBookmarkActivity;
import com.telretix.app.mocktest.activity.MockResultActivity;
import com.telretix.app.mocktest.activity.MockSolutionActivity;
import com.telretix.app.mocktest.database.HawkHandler;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.StubServer;

/**
 * The result of a stored attempt (answers 1001 right, 1002 wrong, 1003 right, 1004 not
 * answered: 2 - 0.5 + 1 = 2.5 of 6), its solutions, the leaderboard and the bookmarked questions.
 */
@RunWith(RobolectricTestRunner.class)
public class MockResultTest {

    @Before
    public void signedIn() throws Exception {
        PathshalaApplication application = AppTestSupport.signIn(MockTestTest.DATA);
        application.setUserName("Asha Rao");
        MockTestTest.packageDetailChose(0);
        // The profile pictures load with Picasso, which its provider starts on a device.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    private static <T extends Activity> T open(Class<T> type, String... extras) {
        Intent intent = new Intent(PathshalaApplication.getInstance(), type);
        // Extras come in name, value pairs: even indexes are names and the following odd index the
        // value, so the count must be even.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void theResultShowsTheScoreOfTheStoredAnswersWithChartsShareAndRating() throws Exception {
        // With this flag set the result screen asks for a rating, which the dialog part below
        // fills in.
        HawkHandler.setReviewPopupShow(true);   // the package has no rating of the user yet
        MockResultActivity result = open(MockResultActivity.class, "attempt_id", "3");
        // The wait is on the final mark, after which the rest of the result is read: rank 2 of 3
        // attempts and 2 right, 1 wrong, 1 unanswered out of 6 marks.
        waitUntil("the result", () -> text(result, R.id.txt_mark_obtained).equals("2.5"));
        assertEquals("/6.0", text(result, R.id.txt_total_mark));
        assertEquals("2", text(result, R.id.txt_rank_obtained));
        assertEquals("/3", text(result, R.id.txt_over_all_rank));
        assertEquals("2", text(result, R.id.txt_ques_count));
        assertEquals("1", text(result, R.id.txt_wrong_count));
        assertEquals("1", text(result, R.id.txt_unattempted_count));
        assertEquals("41.67", text(result, R.id.txt_percentile_val));
        assertEquals("Congratulations! You have cleared the cut-off", text(result, R.id.resultText));
        RecyclerView sections = result.findViewById(R.id.recycler_pieChart);
        assertEquals(2, sections.getAdapter().getItemCount());

        // Comparison: the three stored attempts (6, 2.5, 2), then "You"; tags of the user.
        BarChart compare = result.findViewById(R.id.compareChart);
        waitUntil("the comparison", () -> compare.getData() != null);
        // Four bars: the three stored attempts, the first scoring 6, and the user's 2.5 last.
        List<com.github.mikephil.charting.data.BarEntry> bars = compare.getData().getDataSets().get(0).getEntries();
        assertEquals(4, bars.size());
        assertEquals(6f, bars.get(0).getY(), 0.01);
        assertEquals(2.5f, bars.get(3).getY(), 0.01);
        BarChart tags = result.findViewById(R.id.barChart);
        waitUntil("the performance by tag", () -> tags.getData() != null);

        // The rating the package detail asked for goes to the server with its review.
        Dialog rating = ShadowDialog.getLatestDialog();
        ((RatingBar) rating.findViewById(R.id.rb_author)).setRating(4);
        ((TextView) rating.findViewById(R.id.edit_comments)).setText("Good questions");
        rating.findViewById(R.id.txtSubmit).performClick();
        waitUntil("the stored review", () -> !StubServer.store().list("reviews").isEmpty());
        JsonObject review = StubServer.store().list("reviews").get(0);
        assertEquals("mocktest", review.get("type").getAsString());
        assertEquals("Good questions", review.get("review").getAsString());
        // The rated flag is set only after the review is answered, so it too is waited for.
        waitUntil("the rated flag", HawkHandler::isUserRated);

        result.findViewById(R.id.txt_whatsapp).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        assertEquals("2.5", ((TextView) share.findViewById(R.id.txt_dlg_mark_obtained)).getText().toString());
        assertEquals("MockTest : Aptitude Test 1", ((TextView) share.findViewById(R.id.txt_mockTestName)).getText().toString());
        // The share dialog is idled so its views are laid out before the share button is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        AppTestSupport.forgetFileProviderRoots();
        share.findViewById(R.id.txt_share).performClick();
        Intent chooser = shadowOf(result).getNextStartedActivity();
        // The chooser wraps the share intent, and the image is read from that inner intent's
        // stream extra.
        Uri image = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", image.getScheme());   // receiving apps read it through the FileProvider

        result.findViewById(R.id.txt_view_solution).performClick();
        assertEquals(MockSolutionActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
        result.findViewById(R.id.txt_leader_board).performClick();
        Intent board = shadowOf(result).getNextStartedActivity();
        // The leaderboard gets package 5 and test 11 as strings.
        assertEquals("5", board.getStringExtra("package_id"));
        assertEquals("11", board.getStringExtra("MOCK_TEST_ID"));
    }

    @Test
    public void theResultSaysWhenOfflineOrWhenTheServerFails() {
        ConnectivityManager connectivity = (ConnectivityManager) PathshalaApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MockResultActivity offline = open(MockResultActivity.class, "attempt_id", "3");
        // Offline, the toast shows at once on opening, and no result arrives.
        assertTrue(ShadowToast.showedToast("No internet. Please try again later"));
        // Share and leaderboard need the result: a tap before it has come does nothing.
        for (int id : new int[]{R.id.filter, R.id.txt_whatsapp, R.id.txt_leader_board}) {
            offline.findViewById(id).performClick();
        }
        assertTrue(shadowOf(offline).getNextStartedActivity() == null);

        shadowOf(connectivity).setActiveNetworkInfo(online);
        MockResultActivity other = open(MockResultActivity.class, "attempt_id", "1");   // someone else's attempt
        waitUntil("the refused result", () -> ShadowToast.showedToast("Something went wrong. Please try again"));
        // Attempt 1 scores 6 but belongs to another user, so the server refuses it and that mark
        // must not be shown.
        assertFalse(text(other, R.id.txt_mark_obtained).equals("6"));
    }

    @Test
    public void theSolutionsShowTheRightAndTheChosenOptionAndBookmarkAQuestion() {
        MockSolutionActivity solutions = open(MockSolutionActivity.class, "attempt_id", "3");
        // The first section has 1 right, 1 wrong and none unanswered; with the Reasoning section's
        // 1 right and 1 unanswered below, this matches the 2, 1, 1 of the result.
        waitUntil("the solutions", () -> text(solutions, R.id.txt_correct_ques_count).equals("1"));
        assertEquals("1", text(solutions, R.id.txt_wrong_count));
        assertEquals("0", text(solutions, R.id.txt_unattempted_count));

        // The incorrect filter puts question 2 at page 1, where the user's wrong option 9 is
        // listed first and the correct one second.
        solutions.findViewById(R.id.incorrect_contr).performClick();
        RecyclerView pages = solutions.findViewById(R.id.recycler_solution);
        idle(500);
        View wrong = pages.getLayoutManager().findViewByPosition(1);
        assertEquals("2. [Q. 2]", text(wrong, R.id.titleText));
        RecyclerView options = wrong.findViewById(R.id.answerView);
        assertEquals("Your Answer", text(options.getChildAt(0), R.id.optionInfoText));
        assertEquals("9", text(options.getChildAt(0), R.id.optionText));
        assertEquals("Correct Answer", text(options.getChildAt(1), R.id.optionInfoText));

        // The bookmark toggles: the first tap removes the stored one and the second adds it back.
        wrong.findViewById(R.id.bookmarkImage).performClick();   // 1002 is bookmarked already
        waitUntil("the removed bookmark", () -> StubServer.store().list("bookmarks").isEmpty());
        idle(500);
        // The page is looked up again after idling because rebinding may have replaced the earlier
        // view.
        pages.getLayoutManager().findViewByPosition(1).findViewById(R.id.bookmarkImage).performClick();
        waitUntil("the stored bookmark", () -> StubServer.store().list("bookmarks").size() == 1);
        JsonObject bookmark = StubServer.store().list("bookmarks").get(0);
        assertEquals("1002", bookmark.get("question_id").getAsString());
        // The stored bookmark carries its question, nested through section and package, with the
        // package title.
        assertEquals("Aptitude Test 1", bookmark.getAsJsonObject("question").getAsJsonObject("mocktest_section")
                .getAsJsonObject("package_mocks").get("title").getAsString());

        // The Reasoning section: one right, one left unanswered.
        ((android.widget.Spinner) solutions.findViewById(R.id.txt_spinner)).setSelection(1);
        waitUntil("the second section", () -> text(solutions, R.id.txt_unattempted_count).equals("1"));
        assertEquals("1", text(solutions, R.id.txt_correct_ques_count));
    }

    @Test
    public void theLeaderboardListsTheStoredAttempts() {
        LeaderBoardActivity board = open(LeaderBoardActivity.class, "package_id", "5", "MOCK_TEST_ID", "11");
        RecyclerView rows = board.findViewById(R.id.recycler_leader_list);
        // Four rows: the user's own first, then the three ranked attempts, so Meena Das at row 3
        // has rank 3.
        waitUntil("the leaderboard", () -> rows.getChildCount() == 4);
        assertEquals("2", text(board, R.id.txt_user_rank_val));
        assertEquals("Asha Rao", text(rows.getChildAt(0), R.id.txt_user_name));
        assertEquals("Ravi Kumar", text(rows.getChildAt(1), R.id.txt_user_name));
        assertEquals("6", text(rows.getChildAt(1), R.id.txt_score));
        assertEquals("Meena Das", text(rows.getChildAt(3), R.id.txt_user_name));
        assertEquals("3", text(rows.getChildAt(3), R.id.txt_rank));
    }

    @Test
    public void theLeaderboardOfATestWhosePackageIsGoneShowsTheTestTab() {
        LeaderBoardActivity board = open(LeaderBoardActivity.class, "package_id", "99", "MOCK_TEST_ID", "11");
        RecyclerView rows = board.findViewById(R.id.recycler_leader_list);
        waitUntil("the leaderboard", () -> !ShadowDialog.getLatestDialog().isShowing());
        // Package 99 is unknown, so the package tab is empty, while the test tab still lists the
        // four rows of test 11.
        assertEquals(0, rows.getAdapter().getItemCount());
        board.findViewById(R.id.txt_mocktest).performClick();
        waitUntil("the test's leaderboard", () -> rows.getChildCount() == 4);
        assertEquals("Ravi Kumar", text(rows.getChildAt(1), R.id.txt_user_name));
    }

    @Test
    public void aBookmarkedQuestionIsListedAndRemoved() {
        MockBookmarkActivity bookmarks = open(MockBookmarkActivity.class);
        RecyclerView list = bookmarks.findViewById(R.id.mockBookmarkRecyclerView);
        waitUntil("the bookmarks", () -> list.getChildCount() == 1);
        // One stored bookmark shows as "1 item"; after removal a refresh shows "0 item" and the
        // refresh button is usable again.
        assertEquals("1 item", text(bookmarks, R.id.subHeaderText));
        View row = list.getChildAt(0);
        assertEquals("What is 5 x 2?", text(row, R.id.questionText));
        assertTrue(text(row, R.id.questionInfo).contains("Mocktest: Aptitude Test 1"));

        row.findViewById(R.id.bookmarkImage).performClick();
        waitUntil("the removal", () -> ShadowToast.showedToast("You have removed the bookmark"));
        assertTrue(StubServer.store().list("bookmarks").isEmpty());
        bookmarks.findViewById(R.id.refreshImage).performClick();
        waitUntil("the emptied list", () -> text(bookmarks, R.id.subHeaderText).equals("0 item"));
        assertTrue(bookmarks.findViewById(R.id.refreshImage).isEnabled());
    }

    @Test
    public void aBookmarkWithoutItsPackageIsRemovedToo() {
        // Without its package details the bookmark is still listed and can still be removed.
        StubServer.store().list("bookmarks").get(0).remove("package_details");
        MockBookmarkActivity bookmarks = open(MockBookmarkActivity.class);
        RecyclerView list = bookmarks.findViewById(R.id.mockBookmarkRecyclerView);
        waitUntil("the bookmark", () -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.bookmarkImage).performClick();
        waitUntil("the removal", () -> ShadowToast.showedToast("You have removed the bookmark"));
        assertTrue(StubServer.store().list("bookmarks").isEmpty());
    }

    /** Twelve bookmarks: the stored one and eleven copies. */
    private static void twelveBookmarks() {
        JsonObject first = StubServer.store().list("bookmarks").get(0);
        for (int i = 2; i <= 12; i++) {
            // Each copy is deep so setting its id leaves the first bookmark alone; ids 2 to 12
            // make twelve in all.
            JsonObject copy = first.deepCopy();
            copy.addProperty("id", i);
            StubServer.store().list("bookmarks").add(copy);
        }
    }

    @Test
    public void aFailedPageOfBookmarksIsAskedForAgain() throws Exception {
        twelveBookmarks();
        MockBookmarkActivity bookmarks = open(MockBookmarkActivity.class);
        RecyclerView list = bookmarks.findViewById(R.id.mockBookmarkRecyclerView);
        // The list pages by 10 and scrolls sideways, so the horizontal scroll asks for page 2.
        waitUntil("page 1", () -> list.getAdapter().getItemCount() == 10);
        StubServer.stop();
        list.scrollBy(100000, 0);
        idle(600);   // page 2 is asked for and fails
        // The failed request is answered off the main thread, so real time passes before the
        // looper is idled again to deliver the failure.
        Thread.sleep(300);
        idle(100);
        StubServer.start(AppTestSupport.PORT, MockTestTest.DATA);
        // The copies are added again after the restart, and the back-and-forth scroll makes the
        // list ask for page 2 once more, which now brings the count to 12.
        twelveBookmarks();
        list.scrollBy(-1000, 0);
        list.scrollBy(100000, 0);
        idle(600);
        waitUntil("page 2", () -> list.getAdapter().getItemCount() == 12);
    }
}
