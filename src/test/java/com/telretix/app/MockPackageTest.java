/*
 * Robolectric tests of the mock test screens against the mockpackage data set: the home sections
 * of a category, view-all paging and search, following an author, the user's own packages, a
 * package's detail with its free, paid and live tests, and the list of a package's tests. Each
 * test signs in with categories 1 and 2 and starts Picasso's provider so the avatars load. open
 * builds any screen from an intent's extras, and detail waits until the root layout is visible,
 * which marks that the package has arrived. Some tests add rows to StubServer's store before
 * opening a screen so the answers include them, while offline() and autoTime change device state
 * for the rest of the test.
 */
package com.telretix.app;

import static com.telretix.app.AppTestSupport.visibleTexts;
import static com.telretix.app.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.squareup.picasso.PicassoProvider;
import com.telretix.app.app.PathshalaApplication;
import com.telretix.app.home.activity.HomeActivity;
import com.telretix.app.mocktest.activity.MockHomeMainActivity;
import com.telretix.app.mocktest.activity.MockHomeViewAllActivity;
import com.telretix.app.mocktest.activity.MockInstructionActivity;
import com.telretix.app.mocktest.activity.MockPackageDetailActivity;
import com.telretix.app.mocktest.activity.MyMockTestViewAllActivity;
import com.telretix.app.mocktest.activity.ViewAllMockTestActivity;
import com.telretix.app.mocktest.database.HawkHandler;
import com.telretix.app.mocktest.model.mock_package_details.MockPackageDetailModel;
import com.telretix.app.mocktest.model.mock_package_details.MockPackageResponseModel;
import com.telretix.app.network.CommunicationManager;
import com.telretix.app.preference.TelreTixPreferences;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubserver.StubServer;

/** The mock test home, the package lists and my packages, one package and its tests. */
@RunWith(RobolectricTestRunner.class)
public class MockPackageTest {

    @Before
    public void signedIn() throws Exception {
        PathshalaApplication application = AppTestSupport.signIn("src/test/resources/mockpackage-data.json");
        application.setUserName("Asha Rao");
        // The id and name lists go in the same order, so category 1 is Engineering and category 2
        // is Banking.
        application.setPreferenceCategoryList(Arrays.asList(1, 2));
        application.setPreferenceNameCategoryList(Arrays.asList("Engineering", "Banking"));
        // The author avatars load with Picasso, which its provider starts on a device.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    private static Activity open(Class<? extends Activity> screen, Intent intent) {
        // The screen class is set on the caller's intent, so callers pass only extras, and the
        // screen is taken through the whole lifecycle by setup.
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    private static Activity detail(long packageId) {
        Activity detail = open(MockPackageDetailActivity.class, new Intent().putExtra("package_id", packageId));
        // The root layout stays gone for an unknown package or offline, as the last test shows, so
        // visibility marks a loaded package.
        waitUntil("the package", () -> detail.findViewById(R.id.root_layout).getVisibility() == View.VISIBLE);
        return detail;
    }

    private static View withText(Activity activity, String text) {
        return AppTestSupport.withText(activity.getWindow().getDecorView(), text);
    }

    /** The list row that holds a view. */
    private static View row(View view) {
        // The climb stops at the child whose parent is the RecyclerView, which is the row's item
        // view, so the view passed in must lie inside a list.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The texts of every row of a list, each row brought on screen in turn. */
    private static List<String> rowTexts(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Each position is scrolled into view and the looper idled 100 ms so its holder is
            // bound; texts are taken only from that row, which lets rows that were off screen be
            // read too.
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            texts.addAll(visibleTexts(list.findViewHolderForAdapterPosition(i).itemView));
        }
        return texts;
    }

    private static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how every test here makes the app see no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    private static void autoTime(int on) {
        // The global AUTO_TIME setting is 1 for automatic time and 0 for manual; the live package
        // test toggles it around an attempt.
        Settings.Global.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Global.AUTO_TIME, on);
    }

    @Test
    public void theMockTabListsTheSectionsOfTheCategoryAndACardOpensItsPackage() throws Exception {
        Activity home = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup().get();
        ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_mock_test);
        Activity mock = AppTestSupport.followNext(home);
        assertEquals(MockHomeMainActivity.class, mock.getClass());
        RecyclerView sections = mock.findViewById(R.id.mockHomeRecyclerView);
        // Three sections are expected, Live, Free and Paid, and the list must also be visible
        // before its rows are read.
        waitUntil("the sections", () -> sections.getVisibility() == View.VISIBLE && sections.getAdapter().getItemCount() == 3);
        List<String> texts = rowTexts(sections);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList(
                "Live Tests", "GATE Live Test", "Free Tests", "GATE Free Series", "Paid Tests", "GATE Paid Series", "₹ 299")));
        // "SSC Bought Series" belongs to neither of the preferred categories and must not be
        // listed.
        assertFalse("another category's package", texts.contains("SSC Bought Series"));

        // The card's click is on the row, so the row holding the package name is clicked, and
        // package 302 is passed as a long.
        row(withText(mock, "GATE Paid Series")).performClick();
        Intent card = shadowOf(mock).getNextStartedActivity();
        assertEquals(MockPackageDetailActivity.class.getName(), card.getComponent().getClassName());
        assertEquals(302L, card.getLongExtra("package_id", -1));

        View paidSection = row(withText(mock, "Paid Tests"));
        paidSection.findViewById(R.id.view_all).performClick();
        Intent all = shadowOf(mock).getNextStartedActivity();
        assertEquals(MockHomeViewAllActivity.class.getName(), all.getComponent().getClassName());
        // The view-all extras are all strings, the category id included.
        assertEquals(Arrays.asList("paid", "1", "Paid Tests"),
                Arrays.asList(all.getStringExtra("type"), all.getStringExtra("categoryId"), all.getStringExtra("title")));
    }

    @Test
    public void theMockHomeFirstAsksForTheSavedCategory() {
        // Saved category 2 differs from the first preferred category 1, so the search extra shows
        // which one the screen used.
        new TelreTixPreferences(RuntimeEnvironment.getApplication()).addOrUpdateInt(PathshalaApplication.KEY_SELECTED_PREFERENCE_DATA_ID, 2);
        // Only create is run, so the spinner has not reported a selection yet when the search is
        // tapped.
        Activity mock = Robolectric.buildActivity(MockHomeMainActivity.class, new Intent()).create().get();
        // Before the spinner reports its selection, the first load and the search use the saved one.
        mock.findViewById(R.id.searchImage).performClick();
        assertEquals("2", shadowOf(mock).getNextStartedActivity().getStringExtra("categoryId"));
    }

    @Test
    public void theHomeSaysSoWhenACategoryHasNothingOrTheServerFails() {
        // Category 3 has no packages, giving "No data found"; with the server stopped the failed
        // request gives the same text.
        PathshalaApplication.getInstance().setPreferenceCategoryList(Arrays.asList(3));
        PathshalaApplication.getInstance().setPreferenceNameCategoryList(Arrays.asList("Medicine"));
        Activity empty = open(MockHomeMainActivity.class, new Intent());
        waitUntil("the empty category", () -> visibleTexts(empty).contains("No data found"));

        StubServer.stop();
        Activity failed = open(MockHomeMainActivity.class, new Intent());
        waitUntil("the failure", () -> visibleTexts(failed).contains("No data found"));
    }

    /** Scrolls the list to its end once for each count, and waits until it holds that many packages. */
    private static void scrollToPages(RecyclerView list, int... counts) {
        for (int expected : counts) {
            // One scroll per expected count, and each wait must finish before the next scroll,
            // because each reach of the end asks for one more page; the second of idling lets the
            // scroll listener run.
            list.scrollBy(0, 100000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            waitUntil(expected + " packages", () -> list.getAdapter().getItemCount() == expected);
        }
    }

    @Test
    public void theViewAllPagesPastPageTwoAndSearchNarrowsIt() {
        Activity all = open(MockHomeViewAllActivity.class, new Intent()
                .putExtra("type", "free").putExtra("categoryId", "1").putExtra("title", "Free Tests"));
        RecyclerView list = all.findViewById(R.id.mockAllRecyclerView);
        // Pages hold 10, so counts of 10, 20 and 21 show that paging goes past page two and stops
        // at the last partial page.
        waitUntil("page 1", () -> list.getAdapter().getItemCount() == 10);
        scrollToPages(list, 20, 21);

        // Only the rated package shows a rating, also on rows that reuse its view.
        assertEquals(1, Collections.frequency(rowTexts(list), "4"));

        SearchView search = all.findViewById(R.id.viewAllSearchView);
        // "Practice Set 2" matches two packages; a query with no match shows the empty text
        // instead of an empty list.
        search.setQuery("Practice Set 2", true);
        waitUntil("the search", () -> list.getAdapter().getItemCount() == 2);
        search.setQuery("Nothing like it", true);
        waitUntil("no match", () -> visibleTexts(all).contains("No data found"));
    }

    @Test
    public void followingAnAuthorFromAListIsStoredAndUndone() {
        Activity all = open(MockHomeViewAllActivity.class, new Intent()
                .putExtra("type", "paid").putExtra("categoryId", "1").putExtra("title", "Paid Tests"));
        // Paid package 302 shows its author with 10 followers before the follow.
        waitUntil("the paid package", () -> visibleTexts(all).containsAll(Arrays.asList("GATE Paid Series", "Prof. Iyer", "10 followers")));
        withText(all, "Follow").performClick();
        // The toast text, double space included, is matched exactly as the app shows it.
        waitUntil("the follow", () -> ShadowToast.showedToast("You  followed Prof. Iyer"));
        assertEquals(1, StubServer.store().list("follows").size());
        // After a follow the button reads "Following" and the count goes up by one to 11;
        // unfollowing restores "Follow" and 10.
        assertTrue(visibleTexts(all).containsAll(Arrays.asList("Following", "11 followers")));

        withText(all, "Following").performClick();
        waitUntil("the unfollow", () -> ShadowToast.showedToast("You  unfollowed Prof. Iyer"));
        assertTrue(StubServer.store().list("follows").isEmpty());
        assertTrue(visibleTexts(all).containsAll(Arrays.asList("Follow", "10 followers")));
    }

    @Test
    public void myPackagesShowBoughtExpiredAndAttemptedOnesAndSearchMayFindNone() {
        Activity mine = open(MyMockTestViewAllActivity.class, new Intent());
        RecyclerView list = mine.findViewById(R.id.mockAllRecyclerView);
        // The three packages cover bought, expired and not bought but attempted, so each status
        // label and the continue action appear once.
        waitUntil("my packages", () -> list.getAdapter().getItemCount() == 3);
        List<String> texts = rowTexts(list);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("SSC Bought Series", "Bought",
                "SSC Expired Series", "Expired", "GATE Paid Series", "Not Bought", "Continue Mock Test")));

        ((SearchView) mine.findViewById(R.id.sv_mock_test)).setQuery("Nothing like it", true);
        waitUntil("the empty search", () -> list.getAdapter().getItemCount() == 0);
    }

    @Test
    public void myPackagesPagePastPageTwo() {
        for (int id = 401; id <= 420; id++) {
            // Twenty purchases with ids 401 to 420 and a far-off expiry join the three existing
            // packages, so pages reach 10, 20 and then 23.
            StubServer.store().list("purchases").add(JsonParser.parseString(
                    "{user_id: 1, type: 'package', type_id: " + id + ", expired_at: '2099-01-01 00:00:00'}").getAsJsonObject());
        }
        Activity mine = open(MyMockTestViewAllActivity.class, new Intent());
        RecyclerView list = mine.findViewById(R.id.mockAllRecyclerView);
        waitUntil("page 1", () -> list.getAdapter().getItemCount() == 10);
        scrollToPages(list, 20, 23);
    }

    @Test
    public void aFreePackageListsItsTestsWithReviewsAndAnAttemptOpensTheInstructions() {
        Activity detail = detail(301);
        List<String> texts = visibleTexts(detail);
        // Package 301 is free, so its unlock prompt is hidden and its first test row shows 2
        // sections, 60 minutes and 5 marks.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("GATE Free Series", "Free", "Prof. Iyer",
                "Mechanics Test 1", "Mechanics Test 2", "Clear questions", "English")));
        assertEquals(View.GONE, detail.findViewById(R.id.txt_unlock_package).getVisibility());
        View row = row(withText(detail, "Mechanics Test 1"));
        assertEquals("2", ((TextView) row.findViewById(R.id.txt_total_section)).getText().toString());
        assertEquals("60 Mins", ((TextView) row.findViewById(R.id.txt_total_time)).getText().toString());
        assertEquals("5", ((TextView) row.findViewById(R.id.txt_Max_value)).getText().toString());

        row.findViewById(R.id.tv_action).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(MockInstructionActivity.class.getName(), next.getComponent().getClassName());
        // The instructions screen gets the package and test ids as strings, 301 and 901, along
        // with the title.
        assertEquals(Arrays.asList("301", "901", "Mechanics Test 1"), Arrays.asList(next.getStringExtra("packageId"),
                next.getStringExtra("mocktestId"), next.getStringExtra("mockTestTitle")));

        // Following from the detail screen stores a follow and raises the shown count from 10 to
        // 11, the same as from a list.
        detail.findViewById(R.id.follow_contr).performClick();
        waitUntil("the follow", () -> ShadowToast.showedToast("You  followed Prof. Iyer"));
        assertEquals("11 followers", ((TextView) detail.findViewById(R.id.txt_followers_count)).getText().toString());
        assertEquals(1, StubServer.store().list("follows").size());

        offline();
        // Offline, an attempt only shows the toast and starts nothing.
        row.findViewById(R.id.tv_action).performClick();
        assertTrue(ShadowToast.showedToast("No internet. Please try again later"));
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void aPaidPackageShowsTheResultOfAnAttemptAndUnlockRunsTheCheckout() throws Exception {
        Activity detail = detail(302);
        View sample = row(withText(detail, "Sample Paper"));
        View full = row(withText(detail, "Full Paper"));
        // The attempted sample offers its result while the full paper is locked, so the package's
        // unlock prompt shows.
        assertEquals("SEE RESULT", ((TextView) sample.findViewById(R.id.tv_action)).getText().toString());
        assertEquals("UNLOCK", ((TextView) full.findViewById(R.id.tv_action)).getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.txt_unlock_package).getVisibility());

        detail.findViewById(R.id.txtpaid_view_all).performClick();
        Activity paidTests = AppTestSupport.followNext(detail);
        RecyclerView tests = paidTests.findViewById(R.id.view_all_mock_list);
        // The paid view-all screen lists only the paid test, still locked.
        assertEquals(Arrays.asList("Paid Mocktests", "Full Paper", "UNLOCK"),
                Arrays.asList(((TextView) paidTests.findViewById(R.id.txt_actionbar_title)).getText().toString(),
                        ((TextView) tests.getChildAt(0).findViewById(R.id.txt_mock_test_name)).getText().toString(),
                        ((TextView) tests.getChildAt(0).findViewById(R.id.tv_action)).getText().toString()));

        full.findViewById(R.id.tv_action).performClick();
        // The wait is for a showing dialog that has the checkout button, since other dialogs may
        // be the latest one before it appears.
        waitUntil("the checkout dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_chk_out) != null);
        Dialog checkout = ShadowDialog.getLatestDialog();
        assertTrue(AppTestSupport.withText(checkout.getWindow().getDecorView(), "Mock Test Package") != null);
        // The checkout stays in a dialog, so no activity is started before payment.
        assertNull("nothing is started before payment", shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void aLivePackageRemindsOnceAndOpensOnlyInItsSlotWithAutomaticTime() {
        Activity live = detail(303);
        // The first reminder is stored and the second only reports that one exists, so the store
        // keeps one row.
        withText(live, "Notify me").performClick();
        waitUntil("the reminder", () -> ShadowToast.showedToast("We will notify you when GATE Live Test starts"));
        assertEquals(1, StubServer.store().list("reminders").size());
        withText(live, "Notify me").performClick();
        waitUntil("the second reminder", () -> ShadowToast.showedToast("You will already be notified when GATE Live Test starts"));

        View attempt = (row(withText(live, "Live Paper"))).findViewById(R.id.tv_action);
        // With manual time the attempt is refused with a toast; with automatic time the same view
        // opens the instructions.
        autoTime(0);
        attempt.performClick();
        assertTrue(ShadowToast.showedToast("Please set your date & time automatic from device settings."));
        autoTime(1);
        attempt.performClick();
        assertEquals(MockInstructionActivity.class.getName(), shadowOf(live).getNextStartedActivity().getComponent().getClassName());

        Activity later = detail(304);
        (row(withText(later, "Final Paper"))).findViewById(R.id.tv_action).performClick();
        assertNull(shadowOf(later).getNextStartedActivity());
        assertTrue(AppTestSupport.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Mocktest can be attempted only in valid time slot.") != null);
    }

    @Test
    public void aTestRowShowsOnlyItsOwnTestAndActionWhenItsViewIsReused() throws Exception {
        // The package is fetched synchronously through the app's own client so the test can build
        // a list of tests from a real answer.
        MockPackageResponseModel pack = CommunicationManager.getInstance().getMockPackageDetails(301L).execute().body().getData();
        List<MockPackageDetailModel> tests = new ArrayList<>();
        Gson gson = new Gson();
        for (int i = 0; i < 12; i++) {
            // A Gson round trip gives twelve separate copies of the first free test, so each
            // copy's attempt id and status can be set without touching the others.
            MockPackageDetailModel test = gson.fromJson(gson.toJson(pack.getPackageMocks_free().get(0)), MockPackageDetailModel.class);
            test.getMocktest().setMt_attempt_id(50L + i);
            // Rows 0 to 9 are in progress and rows 10 and 11 pending, with attempt ids 50 to 61.
            test.getMocktest().setMt_attempt_status(i < 10 ? "in-progress" : "pending");
            tests.add(test);
        }
        tests.get(11).setMocktest(null);   // an entry whose test is gone
        HawkHandler.setPackageDetails(pack);
        // The package and the tests go into HawkHandler before the screen opens, and the screen is
        // given only the package id.
        HawkHandler.setMockTestDetailList(tests);
        Activity all = open(ViewAllMockTestActivity.class, new Intent().putExtra("package_id", 301L));
        RecyclerView list = all.findViewById(R.id.view_all_mock_list);
        list.scrollBy(0, 100000);   // the rows scrolled off lend their views to the last ones
        shadowOf(Looper.getMainLooper()).idle();
        View other = list.findViewHolderForAdapterPosition(10).itemView;
        View gone = list.findViewHolderForAdapterPosition(11).itemView;
        // Row 10 reuses the view of an in-progress row yet must show its own pending status, and
        // row 11, with no test, must show an empty name.
        assertEquals("pending", ((TextView) other.findViewById(R.id.tv_action)).getText().toString());
        assertEquals("", ((TextView) gone.findViewById(R.id.txt_mock_test_name)).getText().toString());
        other.findViewById(R.id.tv_action).performClick();
        gone.findViewById(R.id.tv_action).performClick();
        // Neither the pending row nor the row without a test starts anything.
        assertNull(shadowOf(all).getNextStartedActivity());
    }

    @Test
    public void aPackageThatIsGoneOrOfflineStaysHidden() {
        Activity gone = open(MockPackageDetailActivity.class, new Intent().putExtra("package_id", 999L));
        // Package 999 is unknown; once the loading dialog closes, the layout is still hidden.
        waitUntil("the answer", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.GONE, gone.findViewById(R.id.root_layout).getVisibility());

        offline();
        Activity offline = open(MockPackageDetailActivity.class, new Intent().putExtra("package_id", 301L));
        // Offline no request is made, so after a second the layout is still hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, offline.findViewById(R.id.root_layout).getVisibility());
    }
}
