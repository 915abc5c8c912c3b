/*
 * Robolectric tests of the "view all" list activity. It is opened from the Home sections, from the
 * profile's quiz link, or directly after setting the list kind through a static setter. Setup
 * signs in and stores two category preferences with the first one selected. Helpers read the row
 * count and the titles, scrolling through the list. The tests cover each section's rows and the
 * screen their first row opens, paging in steps of 15, search, the category spinner, the filter
 * sheet, follow and share on quiz rows, and failed or offline loads that must leave no dialog
 * showing.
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
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;

import com.telretix.app.account.activity.ProfileActivity;
import com.telretix.app.account.activity.QuizIntroductionActivity;
import com.telretix.app.app.PathshalaApplication;
import com.telretix.app.home.activity.CourseDetailActivity;
import com.telretix.app.home.activity.HomeActivity;
import com.telretix.app.home.activity.ViewAllActivity1;
import com.telretix.app.home.adapter.ViewAllAdapter;
import com.telretix.app.preference.TelreTixPreferences;
import com.telretix.app.utils.PathshalUtils;
import com.telretix.app.utils.PathshalaConstants.TYPE_VIEW_ALL;
import com.telretix.app.viewall_model.QuizDataModel;
import com.telretix.app.youtube.activity.YoutubeLiveActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

/** The "view all" lists of the Home sections and of Profile's my quizzes. */
@RunWith(RobolectricTestRunner.class)
public class ViewAllTest {

    /**
     * Before each test, signs in with the catalogue data and gives the application a user name and
     * category preferences 1 and 2. Category 1 is stored as selected, so lists start in category
     * 1, and spinner position 1 later stands for id 2.
     */
    @Before
    public void signedIn() throws Exception {
        PathshalaApplication application = AppTestSupport.signIn("src/test/resources/catalogue-data.json");
        application.setUserName("Asha Rao");
        application.setPreferenceCategoryList(Arrays.asList(1, 2));
        application.setPreferenceNameCategoryList(Arrays.asList("Engineering", "Aptitude"));
        new TelreTixPreferences(application).addOrUpdateInt("SELECTED_PREFERENCE_DATA_ID", 1);
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    /**
     * The single list that every kind of "view all" screen uses.
     */
    private static RecyclerView list(Activity screen) {
        return screen.findViewById(R.id.list_item);
    }

    private static int rows(Activity screen) {
        return list(screen).getAdapter().getItemCount();
    }

    /** The titles of the list's rows, scrolled through. */
    private static List<String> titles(Activity screen) {
        RecyclerView list = list(screen);
        List<String> titles = new ArrayList<>();
        // rows() is read again on every pass, so a page that arrives during the loop is included.
        for (int i = 0; i < rows(screen); i++) {
            list.scrollToPosition(i);
            waitUntil("row " + i, () -> true);
            // titles.size() equals i at this point, because exactly one title is added per pass.
            titles.add(((TextView) list.findViewHolderForAdapterPosition(titles.size()).itemView
                    .findViewById(R.id.tv_youtube_class_title)).getText().toString());
        }
        return titles;
    }

    /**
     * The list kind goes through a static setter rather than the intent, so it must be set before
     * the activity is built.
     */
    private static Activity viewAll(TYPE_VIEW_ALL type) {
        PathshalUtils.setView_all_navigation(type);
        return Robolectric.buildActivity(ViewAllActivity1.class, new Intent()).setup().get();
    }

    @Test
    public void eachHomeSectionOpensItsListAndItsItems() throws Exception {
        Activity home = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup().get();
        RecyclerView sections = home.findViewById(R.id.rv_home_sections);
        // Waits until the adapter exists and holds all 6 Home sections.
        waitUntil("the sections", () -> sections.getAdapter() != null && sections.getAdapter().getItemCount() == 6);
        // One entry per section. A list of titles means the rows must match exactly. An entry
        // starting with an Integer means only that many rows are counted, here a full first page
        // of 15, and its class element is not read.
        Object[][] expected = {
                {"Strength of Materials", "Circuit Basics"},
                {"Strength of Materials", "Circuit Basics"},
                {"Circuit Basics"},
                {15, CourseDetailActivity.class},
                {"Beams Quiz"},
                {"Live: Bending Moments"}};
        // The screen that each section's first row opens, aligned by index with expected.
        Class<?>[] opens = {CourseDetailActivity.class, CourseDetailActivity.class, CourseDetailActivity.class,
                CourseDetailActivity.class, QuizIntroductionActivity.class, YoutubeLiveActivity.class};
        for (int i = 0; i < expected.length; i++) {
            sections.scrollToPosition(i);
            int position = i;
            // Scrolls each section into view and waits for its holder before tapping its "view
            // all" link.
            waitUntil("section " + i, () -> sections.findViewHolderForAdapterPosition(position) != null);
            sections.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.txt_view_all).performClick();
            // The link starts a new activity, which followNext builds so the test can read it.
            Activity screen = AppTestSupport.followNext(home);
            // The Integer marker chooses the count-only check.
            if (expected[i][0] instanceof Integer) {
                waitUntil("a full page", () -> rows(screen) == 15);
            } else {
                waitUntil("the list", () -> rows(screen) == expected[position].length);
                assertEquals(Arrays.asList(expected[i]), titles(screen));
            }
            list(screen).findViewHolderForAdapterPosition(0).itemView.performClick();
            Intent item = shadowOf(screen).getNextStartedActivity();
            assertEquals(opens[i].getName(), item.getComponent().getClassName());
            // Index 4 is the quiz section, whose row passes QUIZ_ID 201 with the FROM_QUIZ_LIST
            // flag. Index 5 is the live section, which passes channel and video ids as strings.
            // The course sections pass a CourseId of at least 101.
            if (i == 4) {
                assertEquals(201, item.getIntExtra("QUIZ_ID", 0));
                assertTrue(item.getBooleanExtra("FROM_QUIZ_LIST", false));
            } else if (i == 5) {
                assertEquals("UC000000000000000000001", item.getStringExtra("CHANNEL_ID"));
                assertEquals("dQw4w9WgXcQ", item.getStringExtra("VIDEO_NOTIFICATION_ID"));
            } else {
                assertTrue(item.getIntExtra("CourseId", 0) >= 101);
            }
        }

        // The profile's quiz link opens the same list holding only the user's one quiz, and its
        // row opens quiz 202.
        Activity profile = Robolectric.buildActivity(ProfileActivity.class, new Intent()).setup().get();
        profile.findViewById(R.id.tv_my_quiz).performClick();
        Activity myQuizzes = AppTestSupport.followNext(profile);
        waitUntil("my quizzes", () -> rows(myQuizzes) == 1);
        assertEquals(Arrays.asList("Reasoning Warm-up"), titles(myQuizzes));
        list(myQuizzes).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(202, shadowOf(myQuizzes).getNextStartedActivity().getIntExtra("QUIZ_ID", 0));
    }

    @Test
    public void pagesSearchesAndPicksACategory() {
        Activity screen = viewAll(TYPE_VIEW_ALL.TYPE_COURSE);
        // A first page holds 15 rows. Scrolling to position 14, the last row, loads the second
        // page, for 17 in all.
        waitUntil("the first page", () -> rows(screen) == 15);
        list(screen).scrollToPosition(14);
        waitUntil("the second page", () -> rows(screen) == 17);
        // 17 distinct titles show the second page repeats nothing from the first.
        assertEquals(17, new java.util.HashSet<>(titles(screen)).size());

        SearchView search = screen.findViewById(R.id.search_view);
        // setQuery with submit true runs the search, which matches 6 courses.
        search.setQuery("drawing part 1", true);
        waitUntil("the search", () -> rows(screen) == 6);
        search.setQuery("no such course", true);
        // A search with no match shows the empty text and leaves no rows.
        waitUntil("the empty search", () -> screen.findViewById(R.id.emptyText).getVisibility() == View.VISIBLE);
        assertEquals(0, rows(screen));
        // Closing the search reloads the first page of 15, and paging works again afterwards.
        search.findViewById(R.id.search_close_btn).performClick();
        waitUntil("the list again", () -> rows(screen) == 15);
        list(screen).scrollToPosition(14);
        waitUntil("the second page again", () -> rows(screen) == 17);

        Spinner categories = screen.findViewById(R.id.home_catg_list);
        // Position 1 is the second stored preference, category 2. Choosing it reloads the list for
        // that category and saves 2 as the application's selected preference.
        categories.setSelection(1);
        waitUntil("the other category", () -> rows(screen) == 1);
        assertEquals(Arrays.asList("Logical Reasoning"), titles(screen));
        assertEquals(2, PathshalaApplication.getInstance().getSelectedPreferenceId());
    }

    @Test
    public void filterSheetFollowAndShareOnQuizzes() {
        AppCompatActivity screen = (AppCompatActivity) viewAll(TYPE_VIEW_ALL.TYPE_QUIZ);
        waitUntil("the quizzes", () -> rows(screen) == 1);
        View row = list(screen).findViewHolderForAdapterPosition(0).itemView;
        // A quiz row shows its category under the second title and the tutor's follower count.
        assertEquals("Mechanics", ((TextView) row.findViewById(R.id.txt_second_title)).getText().toString());
        assertEquals("120 followers", ((TextView) row.findViewById(R.id.followerText)).getText().toString());
        row.findViewById(R.id.txt_folllow).performClick();
        // The toast text includes the double space, so it must match exactly.
        waitUntil("the follow", () -> ShadowToast.showedToast("You  followed Meera Iyer"));
        // The server must hold a follow from user 1 with follow_id stored as the string "7".
        assertTrue(StubServer.store().list("follows").stream().anyMatch(f -> f.get("user_id").getAsInt() == 1
                && f.get("follow_id").getAsString().equals("7")));
        View followed = list(screen).findViewHolderForAdapterPosition(0).itemView;
        // After the follow, the row reads "Following", and the count rises by one from 120 to 121.
        assertEquals("Following", ((TextView) followed.findViewById(R.id.txt_folllow)).getText().toString());
        assertEquals("121 followers", ((TextView) followed.findViewById(R.id.followerText)).getText().toString());

        followed.findViewById(R.id.share_button).performClick();
        // Share starts an ACTION_SEND intent whose text begins with the fixed invitation.
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Hey check out my app at: "));

        screen.findViewById(R.id.filter_btn).performClick();
        // The sheet is a DialogFragment tagged "ActionBottomDialog". The fragment appears first
        // and its dialog's views later, so there are two waits.
        waitUntil("the filter sheet", () -> screen.getSupportFragmentManager().findFragmentByTag("ActionBottomDialog") != null);
        DialogFragment sheet = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("ActionBottomDialog");
        waitUntil("the sheet's view", () -> sheet.getDialog() != null && sheet.getDialog().findViewById(R.id.btn_filter_done) != null);
        ((Spinner) sheet.getDialog().findViewById(R.id.filter_category_spinner)).setSelection(1);
        sheet.getDialog().findViewById(R.id.btn_filter_done).performClick();
        waitUntil("the filtered quizzes", () -> rows(screen) == 1 && titles(screen).equals(Arrays.asList("Reasoning Warm-up")));
    }

    @Test
    public void followingATutorWithNoCountsMakesTheirFirstFollower() {
        Activity screen = viewAll(TYPE_VIEW_ALL.TYPE_QUIZ);
        waitUntil("the quizzes", () -> rows(screen) == 1);
        // counts the server leaves out: no followers yet, not followed
        ((ViewAllAdapter) list(screen).getAdapter()).add_to_adapterlist(new ArrayList<>(Arrays.asList(new Gson().fromJson(
                "{\"id\": 203, \"title\": \"Optics Quiz\", \"user\": {\"id\": 8, \"name\": \"Bright Academy\"}}", QuizDataModel.class))));
        // The wait requires the list to be exactly the added quiz.
        waitUntil("the row", () -> titles(screen).equals(Arrays.asList("Optics Quiz")));
        View row = list(screen).findViewHolderForAdapterPosition(0).itemView;
        // With no follower count given, the row shows "New" instead of a number.
        assertEquals("New", ((TextView) row.findViewById(R.id.followerText)).getText().toString());
        row.findViewById(R.id.txt_folllow).performClick();
        waitUntil("the follow", () -> ShadowToast.showedToast("You  followed Bright Academy"));
        View followed = list(screen).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Following", ((TextView) followed.findViewById(R.id.txt_folllow)).getText().toString());
        // Following counts up from zero, so the row shows "1 followers".
        assertEquals("1 followers", ((TextView) followed.findViewById(R.id.followerText)).getText().toString());
    }

    /** Taps the filter button and waits for the sheet it opens. */
    private static Dialog filterSheet(AppCompatActivity screen) {
        screen.findViewById(R.id.filter_btn).performClick();
        // A one-element array lets the lambda store the found fragment, since a lambda may only
        // capture effectively final locals.
        DialogFragment[] sheet = new DialogFragment[1];
        // The && chain null-checks each step before the next. isShowing keeps an earlier,
        // dismissed sheet from satisfying the wait.
        waitUntil("the filter sheet", () -> (sheet[0] = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("ActionBottomDialog")) != null
                && sheet[0].getDialog() != null && sheet[0].getDialog().isShowing() && sheet[0].getDialog().findViewById(R.id.btn_filter_done) != null);
        return sheet[0].getDialog();
    }

    @Test
    public void filterWithoutCategoryPreferencesThenPagingAgainAndAFailedFilterLeavesNoDialog() {
        // Empties the category names before the screen opens, so the filter sheet must work with
        // no category preferences.
        PathshalaApplication.getInstance().setPreferenceNameCategoryList(new ArrayList<>());
        AppCompatActivity screen = (AppCompatActivity) viewAll(TYPE_VIEW_ALL.TYPE_COURSE);
        waitUntil("the courses", () -> rows(screen) == 15);
        // Done with nothing chosen must still return rows and leave no dialog showing.
        filterSheet(screen).findViewById(R.id.btn_filter_done).performClick();
        waitUntil("the filtered courses", () -> rows(screen) > 0 && !ShadowDialog.getLatestDialog().isShowing());
        // The search close button brings back the unfiltered first page of 15, and paging must
        // still work after a filter.
        screen.findViewById(R.id.search_close_btn).performClick();
        waitUntil("the courses again", () -> rows(screen) == 15);
        list(screen).scrollToPosition(14);
        waitUntil("their second page", () -> rows(screen) > 15);

        Dialog sheet = filterSheet(screen);
        // Stopping the server while the sheet is open makes the filter request fail. The test only
        // needs no dialog to be left showing.
        StubServer.stop();
        sheet.findViewById(R.id.btn_filter_done).performClick();
        waitUntil("the failed filter", () -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void offlineAndAFailedReplyShowNoRowsAndNoStuckDialog() throws Exception {
        // With the server stopped before the screen opens, a dialog must have appeared and then
        // been dismissed, with no rows.
        StubServer.stop();
        Activity failed = viewAll(TYPE_VIEW_ALL.TYPE_FEATURED_COURSE);
        waitUntil("the failure", () -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, rows(failed));

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Offline, the screen shows no rows and no dialog, and a filter tap leaves none either.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Activity offline = viewAll(TYPE_VIEW_ALL.TYPE_YOUTUBE_LIVE);
        assertEquals(0, rows(offline));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        offline.findViewById(R.id.filter_btn).performClick();
        assertFalse("the filter leaves no dialog", ShadowDialog.getLatestDialog().isShowing());

        // a pull shows the spinner, then calls the screen's listener
        SwipeRefreshLayout pull = offline.findViewById(R.id.swipe_to_refresh);
        // Reflection reaches the screen's private refresh listener, as in the transactions test.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // setRefreshing(true) shows the spinner a pull would. After the listener runs offline, the
        // spinner must be stopped.
        pull.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
        assertFalse("the spinner stops", pull.isRefreshing());
    }
}
