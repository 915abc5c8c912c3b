/*
 * Exercises the Subscription tab's dashboard: its sections in order, transaction details and
 * refund, unfollowing, pull to refresh, lifecycle changes while it loads, a rebuilt mock test
 * strip, paging in the institute strip, and the empty and logged-out views. Each test restarts the
 * server with subscription-data.json and signs in user 1 with token-1 through ProfileTest.signIn;
 * tests shape replies by editing the server's store directly and check the store after actions.
 * The sections load as a chain whose end is marked by the static flag
 * SubscriptionDashboardFragment.isLoadedAll, and every test waits on that flag before reading the
 * screen.
 */
package com.telretix.app;

import static com.telretix.app.AppTestSupport.waitUntil;
import static com.telretix.app.AppTestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telretix.app.Subscription.Activity.SubscriptionScreen;
import com.telretix.app.Subscription.Fragment.SubscriptionDashboardFragment;
import com.telretix.app.app.PathshalaApplication;
import com.telretix.app.home.activity.HomeActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import stubserver.StubServer;

/** The Subscription tab's dashboard, its section chain, refund and unfollow. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest {

    @Before
    public void signedIn() throws Exception {
        AppTestSupport.startServer("src/test/resources/subscription-data.json");
        ProfileTest.signIn("token-1", 1, "Asha Rao");
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    /** Home → the Subscription tab, as a person gets there; waits until the chain has ended. */
    static Activity openDashboard() throws Exception {
        // The dashboard is reached through the bottom navigation of home, so the route a person
        // takes is covered; followNext returns the screen home started.
        Activity home = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup().get();
        ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_subscription);
        Activity screen = AppTestSupport.followNext(home);
        assertTrue(screen instanceof SubscriptionScreen);
        waitUntil("the sections of the dashboard", () -> SubscriptionDashboardFragment.isLoadedAll);
        return screen;
    }

    /** Taps the list row (or card) that shows the text. */
    static void clickRow(View root, String text) {
        // Climbs from the view showing the text to the ancestor whose parent is the RecyclerView,
        // which is the row itself, and taps that, since the row takes the click rather than its
        // text. If withText finds nothing it returns null and getParent throws; if no RecyclerView
        // is above, the climb eventually reaches a parent that is not a View and the cast throws.
        View view = withText(root, text);
        while (!(view.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static List<JsonObject> follows() {
        // Returns the store's list of follows itself, so adding to it or reading it reflects the
        // server's data.
        return StubServer.store().list("follows");
    }

    @Test
    public void dashboardShowsTheSectionsInOrder() throws Exception {
        Activity screen = openDashboard();
        List<String> texts = AppTestSupport.visibleTexts(screen);
        String[] inOrder = {"My Courses", "Strength of Materials", "My Live Classes", "Torsion Live", "My Quizzes",
                "Beams Quiz", "My Transactions", "\u20B9517", "Followed", "Meera Iyer", "Followed Institutes", "Apex Institute"};
        // Each text is searched only after the position of the one before it; when a text is
        // missing, indexOf gives -1 and at equals last, so at > last fails. For example, with last
        // 4 and the text absent, at is -1 + 4 + 1 = 4, which is not greater than 4.
        int last = -1;
        for (String text : inOrder) {
            int at = texts.subList(last + 1, texts.size()).indexOf(text) + last + 1;
            assertTrue(text + " after the section before it in " + texts, at > last && texts.get(at).equals(text));
            last = at;
        }
        // Mock tests have nothing to show for this user, so that section must not appear, and
        // since other sections hold data, the empty message must not appear either.
        assertFalse(texts.contains("My Mock Tests"));
        assertFalse(texts.contains(screen.getString(R.string.msg_no_subscriptions)));
    }

    @Test
    public void aTransactionShowsItsDetailsAndARefundIsKept() throws Exception {
        Activity screen = openDashboard();
        View strip = screen.findViewById(R.id.fl_transaction);
        clickRow(strip, "Strength of Materials");
        // The row tap opens a detail dialog; its tax of 18 and total of 517 must match the total
        // shown on the strip.
        Dialog detail = ShadowDialog.getLatestDialog();
        assertEquals("\u20B918", ((TextView) detail.findViewById(R.id.tv_tax)).getText().toString());
        assertEquals("\u20B9517", ((TextView) detail.findViewById(R.id.tv_total)).getText().toString());
        detail.findViewById(R.id.done).performClick();

        withText(strip, "Request refund").performClick();
        // A refund first asks for confirmation; the positive button sends the request, and the
        // wait ends when a new dialog, the answer, replaces the question.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil("the refund answer", () -> ShadowDialog.getLatestDialog() != ask);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Your refund request has been received", message.getText().toString());
        assertNotNull(withText(strip, "Refund initiated"));
        assertEquals(null, withText(strip, "Request refund"));
        // The first transaction's status in the store must have changed, which shows the request
        // reached the server and was not only shown on screen.
        assertEquals("refundinitiated", StubServer.store().list("transactions").get(0).get("status").getAsString());
    }

    @Test
    public void unfollowRemovesTheCardAndRefreshShowsNewData() throws Exception {
        Activity screen = openDashboard();
        View educators = screen.findViewById(R.id.fl_followeducator);
        withText(educators, "Unfollow").performClick();
        waitUntil("the unfollow", () -> withText(educators, "Meera Iyer") == null);
        // The toast text, including its double space, is matched exactly.
        assertTrue(ShadowToast.showedToast("You  unfollowed Meera Iyer"));
        assertTrue(follows().stream().noneMatch(f -> f.get("follow_id").getAsInt() == 7));
        // With the only followed educator gone, the whole educator block is hidden.
        assertEquals(View.GONE, educators.findViewById(R.id.ll_educator).getVisibility());

        // The title is changed in the store before the refresh, so "Bending Live" can appear only
        // if the refresh fetched the sections again.
        StubServer.store().list("live_classes").get(0).addProperty("title", "Bending Live");
        SwipeRefreshLayout swipe = screen.findViewById(R.id.swipe_to_refresh);
        // SwipeRefreshLayout exposes no getter for its listener, so the private mListener field is
        // read by reflection and called as a swipe would.
        SwipeRefreshLayout.OnRefreshListener refresh = ReflectionHelpers.getField(swipe, "mListener");
        refresh.onRefresh();
        waitUntil("the chain again", () -> SubscriptionDashboardFragment.isLoadedAll);
        assertTrue(AppTestSupport.visibleTexts(screen).toString(), AppTestSupport.visibleTexts(screen).contains("Bending Live"));
        List<String> texts = AppTestSupport.visibleTexts(screen);
        // The unfollowed educator stays away after the refresh because the store no longer holds
        // that follow.
        assertEquals(null, withText(screen.findViewById(R.id.fl_followeducator), "Meera Iyer"));
        assertTrue(texts.contains("Apex Institute"));
    }

    @Test
    public void anUnfollowAnsweredAfterLeavingAndARecreatedDashboardDoNotCrash() throws Exception {
        ActivityController<SubscriptionScreen> controller = Robolectric.buildActivity(SubscriptionScreen.class, new Intent()).setup();
        waitUntil("the sections of the dashboard", () -> SubscriptionDashboardFragment.isLoadedAll);
        // Recreating after the first chain, then waiting again, checks that a recreated dashboard
        // runs its chain to the end and shows its sections.
        controller.recreate();
        waitUntil("the sections again", () -> SubscriptionDashboardFragment.isLoadedAll);
        View educators = controller.get().findViewById(R.id.fl_followeducator);
        assertNotNull(withText(educators, "Meera Iyer"));

        withText(educators, "Unfollow").performClick();
        // The screen is torn down right after the tap, so the reply to the unfollow arrives with
        // no screen left; the toast and the store must still show the unfollow.
        controller.pause().stop().destroy();
        waitUntil("the unfollow", () -> ShadowToast.showedToast("You  unfollowed Meera Iyer"));
        assertTrue(follows().stream().noneMatch(f -> f.get("follow_id").getAsInt() == 7));
    }

    @Test
    public void sectionsAnsweredWhileTheScreenIsAwayStillEndTheChain() {
        // Sent away before any section has answered (no looper turn since the start).
        ActivityController<SubscriptionScreen> controller = Robolectric.buildActivity(SubscriptionScreen.class, new Intent())
                .create().start().resume().pause().stop().saveInstanceState(new Bundle());
        // A full second of real time passes while the screen is stopped, so the section replies
        // arrive while it is away; restarting it must still end the chain.
        long end = System.currentTimeMillis() + 1000;
        waitUntil("the answers while away", () -> System.currentTimeMillis() > end);
        controller.start().resume().visible();
        waitUntil("the sections of the dashboard", () -> SubscriptionDashboardFragment.isLoadedAll);
        assertTrue(AppTestSupport.visibleTexts(controller.get()).contains("Apex Institute"));
    }

    @Test
    public void theMockTestStripMadeAgainShowsItsPackagesAtOnce() throws Exception {
        // Gives user 1 a purchase of package 401 that has not expired and makes the first mock
        // package paid at 499, so the mock test strip has one package to show.
        StubServer.store().list("purchases").add(JsonParser.parseString("{\"user_id\":1,\"type\":\"package\",\"type_id\":401,"
                + "\"created_at\":\"2024-01-01 10:00:00\",\"expired_at\":\"2099-01-01 10:00:00\"}").getAsJsonObject());
        StubServer.store().list("mock_packages").get(0).addProperty("type", "paid");
        StubServer.store().list("mock_packages").get(0).addProperty("price", "499");
        AppCompatActivity screen = (AppCompatActivity) openDashboard();
        assertNotNull(withText(screen.findViewById(R.id.fl_mock_test), "GATE Mock Pack"));
        // The strip fragment lives in the child fragment manager of the dashboard fragment, found
        // by its tag.
        FragmentManager sections = screen.getSupportFragmentManager().findFragmentByTag("subscription_dashboard").getChildFragmentManager();
        Fragment strip = sections.findFragmentById(R.id.fl_mock_test);
        // Detaching and attaching rebuilds the strip's view; commitNow applies each step at once,
        // and nothing is idled before the checks, so the count must come from the packages the
        // fragment kept rather than from a new reply.
        sections.beginTransaction().detach(strip).commitNow();
        sections.beginTransaction().attach(strip).commitNow();
        // Before any answer of the server: the packages the strip already had.
        assertEquals(1, ((RecyclerView) strip.getView().findViewById(R.id.transation_recycylerview)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, strip.getView().findViewById(R.id.root).getVisibility());
    }

    @Test
    public void theInstituteStripScrolledToItsEndAddsTheNextPage() throws Exception {
        // Adds 11 institutes, ids 20 to 30, all followed by user 1; the first page holds 10, and
        // scrolling to position 9, the last loaded one, must load the next page, which brings the
        // total to 12.
        for (int id = 20; id < 31; id++) {
            StubServer.store().list("authors").add(JsonParser.parseString("{\"id\":" + id + ",\"name\":\"Institute " + id
                    + "\",\"type\":\"institute\",\"followers_count\":1}").getAsJsonObject());
            follows().add(JsonParser.parseString("{\"user_id\":1,\"follow_id\":" + id + "}").getAsJsonObject());
        }
        Activity screen = openDashboard();
        RecyclerView strip = screen.findViewById(R.id.fl_followInstitute).findViewById(R.id.educator_followed_list);
        assertEquals(10, strip.getAdapter().getItemCount());
        strip.scrollToPosition(9);
        waitUntil("the second page", () -> strip.getAdapter().getItemCount() == 12);
    }

    @Test
    public void emptyOfflineAndRefusedDashboardsShowTheEmptyView() throws Exception {
        // Three cases share one test, each reopening the dashboard after changing the store, the
        // sign-in or the network.
        String empty = RuntimeEnvironment.getApplication().getString(R.string.msg_no_subscriptions);
        // a user with nothing
        StubServer.store().list("live_classes").clear();
        // With live classes cleared, user 2 has no sections with data, so only the empty view
        // shows.
        ProfileTest.signIn("token-2", 2, "Asha Rao");
        assertTrue(AppTestSupport.visibleTexts(openDashboard()).contains(empty));
        // a refused token: every section's reply fails
        ProfileTest.signIn("expired", 1, "Asha Rao");
        List<String> refused = AppTestSupport.visibleTexts(openDashboard());
        assertTrue(refused.contains(empty));
        assertFalse(refused.contains("Apex Institute"));
        // offline
        ProfileTest.signIn("token-1", 1, "Asha Rao");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Signed back in with a working token but no active network, the sections must still end
        // the chain and show the empty view.
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity screen = Robolectric.buildActivity(SubscriptionScreen.class, new Intent()).setup().get();
        waitUntil("the sections offline", () -> SubscriptionDashboardFragment.isLoadedAll);
        List<String> offline = AppTestSupport.visibleTexts(screen);
        assertTrue(offline.contains(empty));
        assertFalse(offline.contains("Strength of Materials"));
    }

    @Test
    public void loggedOutSeesTheLoginMessage() {
        // With the user logged out, the login message is shown and the sections container is never
        // created, so findViewById returns null.
        PathshalaApplication.getInstance().setUserLoggedIn(false);
        Activity screen = Robolectric.buildActivity(SubscriptionScreen.class, new Intent()).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.txt_subscription_login).getVisibility());
        assertEquals(null, screen.findViewById(R.id.sections_container));
    }
}
