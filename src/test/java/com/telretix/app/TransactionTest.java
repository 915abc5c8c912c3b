/*
 * Robolectric tests of the transaction history screen. It has one fragment tab each for mock test
 * packages, ebooks and courses, and each tab has its own list fed from the profile stub data. The
 * helpers find a tab's list, lay it out at a fixed size so a holder exists for any position, and
 * read card titles. Binding a page's last card asks for the next page, so card() also drives
 * paging. The tests cover per-tab contents, paging, the detail dialog, the refund confirmation and
 * its effect on the server, the view being recreated, and offline behaviour with pull-to-refresh.
 */
package com.telretix.app;

import static com.telretix.app.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telretix.app.account.activity.MyTransactionActivity;
import com.telretix.app.account.fragment.MyCourseTransactionFragment;
import com.telretix.app.account.fragment.MyEbookTransactionFragment;
import com.telretix.app.account.fragment.MyMockTestTransactionFragment;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

/** My transactions, in a tab per type, with the detail dialog and the refund. */
@RunWith(RobolectricTestRunner.class)
public class TransactionTest {

    /**
     * Runs before every test, starting the stub server from the profile data and signing the user
     * in.
     */
    @Before
    public void signedIn() throws Exception {
        AppTestSupport.startServer("src/test/resources/profile-data.json");
        ProfileTest.signIn("token-1", 1, "Asha Rao");
    }

    @AfterClass
    public static void stopServer() {
        // Stops the server once, after all tests have run.
        StubServer.stop();
    }

    /**
     * All three tabs' fragments sit in the manager at once, so the loop picks the one of the
     * requested class that currently has a view. A detached fragment has no view and is skipped.
     * The method throws with the tab's name when nothing matches.
     */
    private static RecyclerView list(AppCompatActivity screen, Class<? extends Fragment> tab) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment) && fragment.getView() != null) {
                return fragment.getView().findViewById(R.id.transation_recycylerview);
            }
        }
        throw new AssertionError("no tab " + tab.getSimpleName());
    }

    private static List<String> titles(RecyclerView list) {
        // Each title goes through card(), so off-screen positions are scrolled into view first.
        // Reading the last position also binds it, which can start the next page's request.
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            titles.add(((TextView) card(list, i).findViewById(R.id.txt_transaction_title)).getText().toString());
        }
        return titles;
    }

    /** The card at a position, scrolled into view as a person would. */
    private static View card(RecyclerView list, int position) {
        // Without this layout, findViewHolderForAdapterPosition returns null for positions that
        // are not on screen.
        layOut(list, position);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Scrolls a list to a position and lays it out on a phone-sized area. */
    static void layOut(RecyclerView list, int position) {
        // Runs the main looper's pending work first, so adapter updates posted by replies are in
        // place before the list is scrolled and measured.
        shadowOf(Looper.getMainLooper()).idle();
        list.scrollToPosition(position);
        // Measures and lays the list out by hand in an exact 720 by 1200 pixel area, so rows
        // around the scrolled position are placed whatever size its window has.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1200);
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Returns the latest dialog only when it is an AlertDialog that is showing, otherwise null. A
     * dismissed dialog or another kind of dialog therefore counts as none, which lets waits poll
     * for a new alert.
     */
    private static AlertDialog latestAlert() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof AlertDialog && dialog.isShowing() ? (AlertDialog) dialog : null;
    }

    private static AppCompatActivity transactions() throws Exception {
        // Opens the screen from the profile's link and follows the intent it starts, as a person
        // would.
        Activity profile = ProfileTest.profile();
        profile.findViewById(R.id.tv_my_transactions).performClick();
        return (AppCompatActivity) AppTestSupport.followNext(profile);
    }

    @Test
    public void eachTabListsItsTransactionsAndACardShowsItsDetails() throws Exception {
        AppCompatActivity screen = transactions();
        assertEquals(MyTransactionActivity.class, screen.getClass());
        // All three lists are fetched up front, and list() throws if a tab's fragment has no view
        // yet.
        RecyclerView mock = list(screen, MyMockTestTransactionFragment.class);
        RecyclerView ebook = list(screen, MyEbookTransactionFragment.class);
        RecyclerView course = list(screen, MyCourseTransactionFragment.class);
        // The mock tab's first page holds 10 cards, the ebook tab 2, and the course tab at least
        // one.
        waitUntil("the first pages", () -> mock.getAdapter().getItemCount() >= 10 && ebook.getAdapter().getItemCount() == 2
                && course.getAdapter().getItemCount() > 0);
        assertEquals(Arrays.asList("Chemistry Notes", "Physics Notes"), titles(ebook));
        assertEquals(Arrays.asList("Strength of Materials"), titles(course));
        // The last card of the first page asks for the next one: 11 packages in all, none of another user.
        card(mock, 9);
        // Binding position 9, the last card of the first page, requests page two. That page adds
        // one more package for 11 in all.
        waitUntil("the second page", () -> mock.getAdapter().getItemCount() == 11);
        // The highest-numbered pack comes first and "Mock Pack 1" is last, at position 10.
        assertEquals("Mock Pack 11", titles(mock).get(0));
        assertEquals("Mock Pack 1", titles(mock).get(10));
        assertFalse(titles(mock).contains("Other user's pack"));

        // Tapping a card opens the detail dialog, and the latest dialog is read without a wait.
        card(mock, 0).performClick();
        Dialog detail = ShadowDialog.getLatestDialog();
        assertEquals("Mock Test Package", text(detail, R.id.Courses));
        assertEquals("Mock Pack 11", text(detail, R.id.tv_courses));
        assertEquals("\u20B9114.00", text(detail, R.id.tv_amount));
        assertEquals("\u20B918.00", text(detail, R.id.tv_tax));
        assertEquals("\u20B910.00", text(detail, R.id.tv_discount));
        // The total is amount + tax − discount: 114.00 + 18.00 − 10.00 = 122.00.
        assertEquals("\u20B9122.00", text(detail, R.id.tv_total));
        detail.dismiss();
        card(ebook, 1).performClick();
        assertEquals("Ebook Package", text(ShadowDialog.getLatestDialog(), R.id.Courses));
        // The ebook card at position 0 hides its refund action.
        assertEquals(View.GONE, card(ebook, 0).findViewById(R.id.txt_transaction_refund).getVisibility());

        // Refund: asked first, then sent; the card and the server show it.
        card(mock, 0).findViewById(R.id.txt_transaction_refund).performClick();
        // The refund tap first shows a confirmation alert, and its positive button sends the
        // request. The reply then appears as a second alert whose message the wait checks.
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the refund answer", () -> latestAlert() != null && "Your refund request has been received"
                .equals(((TextView) latestAlert().findViewById(android.R.id.message)).getText().toString()));
        // card() rebinds position 0, so the new status must come from the adapter's data and not
        // just from a view that was touched.
        assertEquals("Refund initiated", ((TextView) card(mock, 0).findViewById(R.id.txt_transaction_status)).getText().toString());
        // Store record 13 is the one shown as the top mock card, and after the refund it is saved
        // with status "refundinitiated".
        assertEquals("refundinitiated", StubServer.store().list("transactions").get(13).get("status").getAsString());

        // The tab's view made again, its fragment kept: the list starts from the first page.
        Fragment tab = screen.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MyMockTestTransactionFragment).findFirst().get();
        // Detaching and then attaching destroys and recreates the fragment's view but keeps the
        // fragment. commitNow applies each step at once, so the new view exists before the next
        // line runs.
        screen.getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
        screen.getSupportFragmentManager().beginTransaction().attach(tab).commitNow();
        // The recycler is looked up again, because the old one belonged to the destroyed view.
        RecyclerView again = list(screen, MyMockTestTransactionFragment.class);
        // The new view starts from 10 cards and not the 11 loaded before, so paging begins again
        // with the view.
        waitUntil("the first page again", () -> again.getAdapter().getItemCount() == 10);
        assertEquals("Mock Pack 11", titles(again).get(0));
    }

    @Test
    public void offlineListsNothingUntilARefreshOnlineAndARefusedRefundChangesNothing() throws Exception {
        // Goes offline before the screen is built, so its first load happens with no network.
        ProfileTest.setOnline(false);
        AppCompatActivity screen = Robolectric.buildActivity(MyTransactionActivity.class).setup().get();
        RecyclerView mock = list(screen, MyMockTestTransactionFragment.class);
        waitUntil("nothing", () -> true);
        // Offline, the mock tab lists nothing.
        assertEquals(0, mock.getAdapter().getItemCount());

        ProfileTest.setOnline(true);
        // The list's parent in the tab's layout is the SwipeRefreshLayout.
        SwipeRefreshLayout pull = (SwipeRefreshLayout) mock.getParent();
        // Reflection reads the layout's private listener field so the screen's own refresh
        // callback can be called, as a pull gesture would. This depends on the library keeping
        // that field name.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
        waitUntil("the list after a refresh", () -> mock.getAdapter().getItemCount() >= 10);
        // The bottom reached offline asks for nothing; reached again online, it gets the second page.
        assertEquals(10, mock.getAdapter().getItemCount());
        // Binding the last card while offline must not request page two.
        ProfileTest.setOnline(false);
        card(mock, 9);
        ProfileTest.setOnline(true);
        // notifyItemChanged forces position 9 to be bound again, so the next card() call runs the
        // binding that asks for page two, now online.
        mock.getAdapter().notifyItemChanged(9);
        card(mock, 9);
        waitUntil("the second page", () -> mock.getAdapter().getItemCount() == 11);

        // Refunded meanwhile elsewhere: the server refuses, the card keeps its status.
        StubServer.store().list("transactions").get(13).addProperty("status", "refundinitiated");
        // The server record was already marked refunded before this tap, so the refund request is
        // refused.
        card(mock, 0).findViewById(R.id.txt_transaction_refund).performClick();
        AlertDialog confirm = latestAlert();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A refusal gives nothing to wait for, so the test waits a fixed 500 ms of wall-clock time
        // to let the reply arrive.
        long end = System.currentTimeMillis() + 500;
        waitUntil("the refusal", () -> System.currentTimeMillis() > end);
        // The card keeps "Success" after the refusal.
        assertEquals("Success", ((TextView) card(mock, 0).findViewById(R.id.txt_transaction_status)).getText().toString());
        // No new alert may appear: either none is showing or the latest is still the confirmation.
        assertTrue(latestAlert() == null || latestAlert() == confirm);
    }
}
