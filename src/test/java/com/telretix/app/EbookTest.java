/*
 * Drives the e-book screens under Robolectric against a local StubServer seeded from
 * ebook-data.json. The screens covered are the package list as catalogue and as bought packages, a
 * package's detail screen, its list of all e-books, and the PDF reader. Each test starts the
 * server and signs in, builds an activity, and reads its RecyclerView rows through row, titles and
 * button, which scroll the list the way a person would so that paging requests fire. addVolumes
 * writes extra packages and purchases into the server's store before a screen is built, so a list
 * can grow past one page. The tall screen qualifier lets many rows lay out at once, and the
 * PdfRenderer shadows let the reader show pages.
 */
package com.telretix.app;

import static com.telretix.app.AppTestSupport.followNext;
import static com.telretix.app.AppTestSupport.visibleTexts;
import static com.telretix.app.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.squareup.picasso.PicassoProvider;
import com.telretix.app.Subscription.Activity.SubscriptionScreen;
import com.telretix.app.ebook.Activity.EBookPackageDtlActivity;
import com.telretix.app.ebook.Activity.EbookPackageListActivity;
import com.telretix.app.ebook.reader.activity.ReaderActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubserver.StubServer;

/** The e-book catalogue and my e-books, a package, and its e-books with the reader. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h4000dp", shadows = {PdfRendererShadow.class, PdfRendererShadow.PageShadow.class})
public class EbookTest {

    // The server is started from the data file before every test, not once for the class, because
    // aNextPageThatFailsIsAskedForAgain stops it partway through.
    @Before
    public void signedIn() throws Exception {
        AppTestSupport.startServer("src/test/resources/ebook-data.json");
        // The package cards load pictures with Picasso, which its provider starts on a device.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // The user id 1 here matches the user_id that addVolumes writes into purchases, so volumes
        // added as bought count as this user's.
        ProfileTest.signIn("token-1", 1, "Asha Rao");
    }

    // Only the final stop happens here; each test's own Before call starts the server again.
    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    /** The row at this position, scrolled to as a person would (binding the last row asks for the next page). */
    static View row(RecyclerView list, int position) {
        // A holder exists only for a row that is laid out, so a position off screen gives null at
        // first.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            // scrollToPosition only asks for a scroll; the explicit measure and layout below, at
            // the list's current size, make it happen now so the holder can be looked up straight
            // away.
            list.scrollToPosition(position);
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
            holder = list.findViewHolderForAdapterPosition(position);
        }
        // A position still without a holder, such as one at or past the adapter's count, yields
        // null instead of an exception.
        return holder == null ? null : holder.itemView;
    }

    /** The titles of the rows of a list, scrolling through it. */
    static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        // The count is read once, so rows from a page that arrives during this call are not
        // included; a later call sees them. For example, with a 10-row first page this returns 10
        // titles, binding row 9 asks for page 2, and a later call returns 12.
        int count = list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
        // The loop stops at the first row that cannot be laid out, returning the titles found up
        // to that point.
        for (int i = 0; i < count && row(list, i) != null; i++) {
            // row is called a second time here, but it finds the holder already laid out by the
            // check in the loop condition.
            titles.add(((TextView) row(list, i).findViewById(R.id.titleText)).getText().toString());
        }
        return titles;
    }

    /** The read button of the row showing this title. */
    static TextView button(RecyclerView list, String title) {
        // indexOf picks the first row with this title if two rows share it. Calling titles also
        // scrolls the whole list, which can start a next-page request.
        int index = titles(list).indexOf(title);
        if (index < 0) {
            // The message lists the titles that are present, so a failure shows what the list held
            // instead.
            throw new AssertionError("no row " + title + " in " + titles(list));
        }
        return row(list, index).findViewById(R.id.btn_read);
    }

    /** Packages "Volume 1".."Volume n" of author 7 in category 1, bought by user 1 when asked. */
    private static void addVolumes(int n, boolean bought) {
        // For example, addVolumes(3, true) adds packages 611, 612 and 613, titled "Volume 1" to
        // "Volume 3", and one purchase of type ebook for each.
        for (int i = 1; i <= n; i++) {
            // The store's lists are edited in place, so only screens built after this call see the
            // new packages.
            StubServer.store().list("ebook_packages").add(JsonParser.parseString("{\"id\": " + (610 + i) + ", \"title\": \"Volume " + i
                    + "\", \"type\": \"paid\", \"price\": \"99\", \"category_id\": 1, \"author_id\": 7}").getAsJsonObject());
            if (bought) {
                StubServer.store().list("purchases").add(JsonParser.parseString("{\"user_id\": 1, \"type\": \"ebook\", \"type_id\": " + (610 + i) + "}").getAsJsonObject());
            }
        }
    }

    static Activity packageScreen(String id) {
        // The package id is passed as a string extra, as the detail screen reads it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EBookPackageDtlActivity.class).putExtra("package_id", id);
        // setup runs the activity through create, start and resume, so its first load has already
        // been requested when this returns.
        return Robolectric.buildActivity(EBookPackageDtlActivity.class, intent).setup().get();
    }

    @Test
    public void catalogueListsTheCategorysPackagesAndTheWishlistChoiceNarrowsThem() {
        Activity screen = Robolectric.buildActivity(EbookPackageListActivity.class, new Intent()).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_pkg_list);
        // The four packages of the file's category appear in the server's order.
        waitUntil("the catalogue", () -> titles(list).size() == 4);
        assertEquals(Arrays.asList("Civil Engineering Notes", "Surveying Free Pack", "Old Hydraulics Notes",
                "Structural Analysis Notes"), titles(list));

        row(list, 0).findViewById(R.id.img_favorite).performClick();
        // The popup is opened only after the wishlist toast, so the favourite is already recorded
        // when the wishlist choice asks for it.
        waitUntil("the wishlist answer", () -> ShadowToast.showedToast("Added to your wishlist"));
        screen.findViewById(R.id.filter_contr).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = popup.getContentView();
        // The popup content is measured and laid out by hand at 720 pixels wide so that its
        // RecyclerView creates the child views read below.
        content.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        content.layout(0, 0, 720, content.getMeasuredHeight());
        RecyclerView refine = content.findViewById(R.id.recycler_refine);
        // Child 2 is checked by its text before it is clicked, so a change in the order of the
        // choices fails here instead of clicking the wrong one.
        assertEquals("Wishlist package", ((TextView) refine.getChildAt(2).findViewById(R.id.txt_refine_name)).getText().toString());
        refine.getChildAt(2).performClick();

        waitUntil("the wishlist", () -> titles(list).equals(Collections.singletonList("Civil Engineering Notes")));
        // Choosing an item closes the popup as well as narrowing the list.
        assertFalse(popup.isShowing());
    }

    @Test
    public void myPackagesListTheBoughtOnesAndBackGoesToTheDashboard() {
        // The is_subscription_screen extra switches the list to the user's bought packages, whose
        // price text reads "Bought" instead of a price.
        Intent intent = new Intent().putExtra("is_subscription_screen", true);
        Activity screen = Robolectric.buildActivity(EbookPackageListActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_pkg_list);
        waitUntil("my packages", () -> titles(list).size() == 1);
        assertEquals("Structural Analysis Notes", titles(list).get(0));
        assertEquals("Bought", ((TextView) row(list, 0).findViewById(R.id.priceText)).getText().toString());

        screen.onBackPressed();
        // Back in this mode starts SubscriptionScreen and finishes the list, instead of only
        // returning.
        assertEquals(SubscriptionScreen.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void myPackagesPageOnAndAFollowReachesEachRowOfTheAuthor() {
        // Ten bought volumes plus the file's one bought package make 11 rows, more than one page,
        // so reaching 11 needs the second page that the scroll in titles asks for.
        addVolumes(10, true);
        Intent intent = new Intent().putExtra("is_subscription_screen", true);
        Activity screen = Robolectric.buildActivity(EbookPackageListActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_pkg_list);
        waitUntil("both pages", () -> titles(list).size() == 11);
        row(list, 0).findViewById(R.id.follow_contr).performClick();
        // The check reads row 10, which is on the second page, so the follow made on row 0 must
        // show on rows of the same author beyond the first page; all added volumes have author_id
        // 7.
        waitUntil("the follow on the last row", () -> titles(list).size() == 11
                && ((TextView) row(list, 10).findViewById(R.id.txt_Follow)).getText().toString().equals("Unfollow"));
    }

    @Test
    public void aSearchPagesThroughItsOwnResults() {
        // Eleven unbought volumes plus the file's four catalogue packages give the 15 rows below.
        addVolumes(11, false);
        Activity screen = Robolectric.buildActivity(EbookPackageListActivity.class, new Intent()).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_pkg_list);
        waitUntil("the catalogue", () -> titles(list).size() == 15);
        ((SearchView) screen.findViewById(R.id.ebookSearchView)).setQuery("Volume", true);
        // The 11 volumes that match "Volume" span two pages, so reaching 11 shows that the
        // search's own second page was loaded, and allMatch shows that no catalogue page was mixed
        // in.
        waitUntil("both pages of the search", () -> titles(list).size() == 11);
        assertTrue(titles(list).toString(), titles(list).stream().allMatch(t -> t.startsWith("Volume ")));
    }

    @Test
    public void offlineCatalogueLoadsNothingAndLoadsOnceOnlineAgain() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The online NetworkInfo is kept so it can be put back after the offline part.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // A null active network makes the device look offline to the screen.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Activity screen = Robolectric.buildActivity(EbookPackageListActivity.class, new Intent()).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_pkg_list);
        waitUntil("the offline start", () -> true);
        assertEquals(0, titles(list).size());

        // Restoring the network on its own is not what loads the list: the search submitted next
        // asks the server again.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        ((SearchView) screen.findViewById(R.id.ebookSearchView)).setQuery("Civil", true);
        waitUntil("the search result", () -> titles(list).equals(Collections.singletonList("Civil Engineering Notes")));
    }

    @Test
    public void packageShowsItsListsWithThePaidOnesLocked() {
        // Package 601 has free and paid e-books, each in its own RecyclerView.
        Activity screen = packageScreen("601");
        waitUntil("the package", () -> visibleTexts(screen).contains("Civil Engineering Notes"));
        List<String> texts = visibleTexts(screen);
        // The expected texts cover the validity period, the price with the rupee sign, the author,
        // the follower count, the buy button and the description.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("365 Days", "\u20B9199", "Meera Iyer", "120 Followers",
                "Buy now", "Clear notes")));
        RecyclerView free = screen.findViewById(R.id.recycler_free_test);
        RecyclerView paid = screen.findViewById(R.id.recycler_paid_ebooks);
        assertEquals("Read", button(free, "Surveying Basics").getText().toString());
        assertEquals(Arrays.asList("Hydraulics", "Soil Mechanics"), titles(paid));
        // A paid e-book in a package that has not been bought shows UNLOCK where a free one shows
        // Read.
        assertEquals("UNLOCK", button(paid, "Hydraulics").getText().toString());
    }

    @Test
    public void expiredPackageShowsExpiredAndAnUnknownOneShowsNothing() {
        Activity expired = packageScreen("604");
        waitUntil("the package", () -> visibleTexts(expired).contains("Old Hydraulics Notes"));
        TextView buy = expired.findViewById(R.id.btn_buy_now);
        assertEquals("Expired", buy.getText().toString());
        // An expired package's buy button is both relabelled and disabled.
        assertFalse(buy.isEnabled());
        // Even a free e-book's button reads Expired in an expired package.
        assertEquals("Expired", button(expired.findViewById(R.id.recycler_free_test), "Open Channel Flow").getText().toString());

        Activity unknown = packageScreen("999");
        // Package 999 is not in the data, so the load fails. The progress bar going away marks the
        // end of that failed load.
        waitUntil("the failed answer", () -> unknown.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        // After a failed load the content root stays hidden.
        assertEquals(View.GONE, unknown.findViewById(R.id.root_layout).getVisibility());
    }

    @Test
    public void freeEbookDownloadsAndOpensInTheReaderWhichKeepsThePage() throws Exception {
        Activity pkg = packageScreen("602");
        waitUntil("the package", () -> visibleTexts(pkg).contains("Surveying Free Pack"));
        // The free "view all" link opens the package's full e-book list, whose 12 e-books span two
        // pages.
        pkg.findViewById(R.id.txt_free_all).performClick();
        Activity all = followNext(pkg);
        RecyclerView list = all.findViewById(R.id.recycle_ebook);
        waitUntil("both pages", () -> titles(list).size() == 12);

        button(list, "Levelling").performClick();
        // Tapping Read downloads the PDF before the reader opens; the file is checked right after
        // the reader starts.
        Activity reader = followNext(all);
        assertTrue(reader instanceof ReaderActivity);
        File stored = new File(RuntimeEnvironment.getApplication().getFilesDir(), "ebooks/ebook_711.pdf");
        // Decoding as ISO-8859-1 maps each byte to one character, so the file's first five bytes
        // can be compared with the PDF header.
        assertTrue(new String(Files.readAllBytes(stored.toPath()), "ISO-8859-1").startsWith("%PDF-"));
        assertTrue(visibleTexts(reader).containsAll(Arrays.asList("Levelling", "1 / 2")));
        reader.findViewById(R.id.btn_reader_next).performClick();
        // The two-page PDF lets the next button move from "1 / 2" to "2 / 2".
        assertTrue(visibleTexts(reader).contains("2 / 2"));

        // Rebinding the rows lets the button read the saved reading position and change to Resume.
        list.getAdapter().notifyDataSetChanged();
        waitUntil("the resume button", () -> button(list, "Levelling").getText().toString().equals("Resume"));
        button(list, "Levelling").performClick();
        Activity again = followNext(all);
        // Opening the e-book again starts the reader at the page that was left, not at page 1.
        assertTrue(visibleTexts(again).contains("2 / 2"));
    }

    @Test
    public void searchNarrowsTheEbooksAndClearingItPagesThroughAllAgain() {
        // This builds the all-e-books screen directly with the extras the package screen would
        // send.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.telretix.app.ebook.Activity.ViewAllEBookActivity.class)
                .putExtra("package_id", "602").putExtra("isPaid", false).putExtra("package_name", "Surveying Free Pack");
        Activity all = Robolectric.buildActivity(com.telretix.app.ebook.Activity.ViewAllEBookActivity.class, intent).setup().get();
        RecyclerView list = all.findViewById(R.id.recycle_ebook);
        waitUntil("both pages", () -> titles(list).size() == 12);

        SearchView search = all.findViewById(R.id.ebookSearchView);
        search.setQuery("theo", true);
        // The lowercase query "theo" matches "Theodolite", so the search ignores case.
        waitUntil("the search", () -> titles(list).equals(Collections.singletonList("Theodolite")));
        // The search view's close button clears the query, and the list goes back to paging
        // through all 12 e-books.
        search.findViewById(R.id.search_close_btn).performClick();
        waitUntil("both pages again", () -> titles(list).size() == 12);
    }

    @Test
    public void aNextPageThatFailsIsAskedForAgain() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.telretix.app.ebook.Activity.ViewAllEBookActivity.class)
                .putExtra("package_id", "602").putExtra("isPaid", false);
        Activity all = Robolectric.buildActivity(com.telretix.app.ebook.Activity.ViewAllEBookActivity.class, intent).setup().get();
        RecyclerView list = all.findViewById(R.id.recycle_ebook);
        // The item count is checked instead of titles, so that no row is bound yet and the second
        // page has not been requested.
        waitUntil("the first page", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        StubServer.stop();
        // With the server stopped, this scroll binds the last row, and the next-page request
        // fails.
        titles(list);
        waitUntil("the failed page", () -> all.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        AppTestSupport.startServer("src/test/resources/ebook-data.json");
        // Rebinding the rows binds the last row again, which requests the failed page once more
        // now that the server is back; reaching 12 shows that the retry loaded it.
        list.getAdapter().notifyDataSetChanged();
        waitUntil("the second page", () -> titles(list).size() == 12);
    }
}
