/*
 * Robolectric tests of the course page for a signed-in user, run against a stub server loaded from
 * a catalogue data file. Before each test the user is signed in. The server is stopped once, after
 * the whole class. Each test builds the page with a "CourseId" extra and polls with waitUntil
 * until the page's asynchronous load has filled the views. It then clicks buttons and checks three
 * things: the views, the intents the page started, and the records the stub server stored. The
 * shared state is the stub server's store and the application singleton, so a test that changes
 * either one (login flag, network, a course record) affects its own later steps.
 */
package com.telretix.app;

import static com.telretix.app.AppTestSupport.stored;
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.squareup.picasso.PicassoProvider;
import com.telretix.app.app.PathshalaApplication;
import com.telretix.app.common.review.ReviewAdapter;
import com.telretix.app.home.activity.CourseDetailActivity;
import com.telretix.app.mycourse.activity.CourseDetailedViewActivity;
import com.telretix.app.ui.activity.CartActivity;
import com.telretix.app.ui.activity.LoginActivity;
import com.telretix.app.utils.UserRatedModel;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stubserver.StubServer;

/** The course page of a signed-in user: enrolment of a free course, the cart of a paid one. */
@RunWith(RobolectricTestRunner.class)
public class CourseDetailTest {

    /**
     * Runs before every test, so each test starts from the catalogue data with a signed-in user,
     * whatever an earlier test stored or changed.
     */
    @Before
    public void signedIn() throws Exception {
        AppTestSupport.signIn("src/test/resources/catalogue-data.json");
        // The review rows load avatars with Picasso, which its provider starts on a device.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /**
     * Runs once after all tests of the class. The stub server is shared by every test here and is
     * stopped only at this point.
     */
    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    static Activity course(int id) {
        // setup() takes the activity through create, start, resume and visible, so the course
        // request starts before the test reads anything.
        return Robolectric.buildActivity(CourseDetailActivity.class, new Intent().putExtra("CourseId", id)).setup().get();
    }

    private static String text(Activity activity, int id) {
        // The cast makes a wrong id or a non-text view throw and fail the test, instead of
        // returning some default text.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean shown(Activity activity, int id) {
        // Only VISIBLE counts, so GONE and INVISIBLE both give false.
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void freeCourseEnrolsAndOpensThePlayer() {
        Activity page = course(102);
        // Waits for the button as well as the name, since the assertions below read the button's
        // text and the name can be set first.
        waitUntil("the course", () -> text(page, R.id.tv_course_name).equals("Circuit Basics") && shown(page, R.id.tv_add_to_cart));
        assertEquals("Enroll", text(page, R.id.tv_add_to_cart));
        assertEquals("Free", text(page, R.id.tv_price));

        // Enrolling a free course swaps the buttons: "View course" appears and the add button is
        // hidden.
        page.findViewById(R.id.tv_add_to_cart).performClick();
        waitUntil("the enrolment", () -> shown(page, R.id.tv_view_course));
        assertFalse(shown(page, R.id.tv_add_to_cart));
        // The enrolment must reach the server, not just the screen: a stored record with course_id
        // 102 and user_id 1.
        assertTrue(stored("enrollments").stream().anyMatch(e -> e.get("course_id").getAsInt() == 102 && e.get("user_id").getAsInt() == 1));

        page.findViewById(R.id.tv_view_course).performClick();
        // getNextStartedActivity gives the intent the click started without launching it, so its
        // target class and extra can be checked directly.
        Intent player = shadowOf(page).getNextStartedActivity();
        assertEquals(CourseDetailedViewActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(102, player.getIntExtra("CourseId", 0));

        // A fresh page of the same course must learn of the enrolment from the server, so it opens
        // with "View course" already shown.
        Activity again = course(102);
        waitUntil("the enrolled page", () -> text(again, R.id.tv_course_name).equals("Circuit Basics"));
        assertTrue(shown(again, R.id.tv_view_course));
        assertFalse(shown(again, R.id.tv_add_to_cart));
    }

    @Test
    public void paidCourseShowsItsRatingAndGoesToTheCart() throws Exception {
        Activity page = course(101);
        // Looked up before waiting; the list exists from layout inflation, and its adapter's rows
        // arrive with the load.
        RecyclerView reviews = page.findViewById(R.id.user_reviewd_list);
        waitUntil("the course and its tutor", () -> text(page, R.id.author_name).equals("Meera Iyer"));
        // The price is the rupee sign followed directly by the amount, with no space.
        assertEquals("\u20B9499", text(page, R.id.tv_price));
        assertEquals("4.5", text(page, R.id.tv_course_rating));
        assertEquals("4.5", text(page, R.id.txt_total_rating));
        assertEquals("2 Reviews", text(page, R.id.tv_review));
        assertTrue(text(page, R.id.tv_content_duration).startsWith("2 Lectures ("));
        assertEquals(2, reviews.getAdapter().getItemCount());
        assertEquals("Validity - 6 Months", text(page, R.id.tv_course_validity));
        // the rows show a review of a user with no picture next
        ReviewAdapter adapter = (ReviewAdapter) reviews.getAdapter();
        // Replaces the loaded rows with one review parsed by Gson whose user_data has a name but
        // no picture field. This checks the row's fallback image.
        adapter.clearlist();
        adapter.addToList(Arrays.asList(new Gson().fromJson("{\"rating\": \"3\", \"review\": \"Fine\", \"user_data\": {\"name\": \"Guest\"}}", UserRatedModel.class)));
        // The new row is laid out on a later pass, so its view holder is null until then.
        waitUntil("the new row", () -> reviews.findViewHolderForAdapterPosition(0) != null);
        ImageView none = reviews.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_profile);
        assertTrue("the default picture", none.getDrawable() != null
                && shadowOf(none.getDrawable()).getCreatedFromResId() == R.drawable.ic_profile_default);

        // Adding to the cart must update three places: the button turns into "Go to cart", the
        // server stores a cart entry with type_id 101, and the application's in-memory cart list
        // holds the id as the string "101".
        page.findViewById(R.id.tv_add_to_cart).performClick();
        waitUntil("the cart button", () -> shown(page, R.id.tv_go_to_cart));
        assertTrue(stored("carts").stream().anyMatch(c -> c.get("type_id").getAsInt() == 101));
        assertTrue(PathshalaApplication.getInstance().getCartList().contains("101"));

        page.findViewById(R.id.tv_go_to_cart).performClick();
        // The activity started next from the page must be the cart screen itself.
        Activity cart = AppTestSupport.followNext(page);
        assertEquals(CartActivity.class, cart.getClass());
        // Each cart line is the title, two spaces and the price. Course 103 is in the cart from
        // the seed data, next to the course just added.
        waitUntil("the cart's courses", () -> AppTestSupport.visibleTexts(cart).contains("Strength of Materials  \u20B9499")
                && AppTestSupport.visibleTexts(cart).contains("Fluid Mechanics  \u20B9299"));
        RecyclerView rows = cart.findViewById(R.id.list_item);
        // The first row is course 103, so a tap on it opens the course page with CourseId 103.
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(cart).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(103, detail.getIntExtra("CourseId", 0));
    }

    @Test
    public void playWithAnEmptyStreamLinkOpensTheIntroVideo() {
        // Blanks course 101's stream_url in the stub store before the page loads it. The preview
        // then opens the intro video file named by the "intro_video" extra.
        StubServer.store().list("courses").stream().filter(c -> c.get("id").getAsInt() == 101).findFirst().get().addProperty("stream_url", "");
        Activity page = course(101);
        waitUntil("the course", () -> text(page, R.id.tv_course_name).equals("Strength of Materials"));
        // No wait is needed, because the intent is started during the click itself.
        page.findViewById(R.id.play_preview).performClick();
        assertEquals("som-intro.mp4", shadowOf(page).getNextStartedActivity().getStringExtra("intro_video"));
    }

    @Test
    public void alreadyInTheCartGuestOfflineAndUnknownCourse() {
        // Course 103 is already in the seed cart. The click gives a toast and "Go to cart", and
        // the carts store keeps its single entry instead of adding a duplicate.
        Activity page = course(103);
        waitUntil("the course", () -> shown(page, R.id.tv_add_to_cart) && text(page, R.id.tv_course_name).equals("Fluid Mechanics"));
        page.findViewById(R.id.tv_add_to_cart).performClick();
        waitUntil("the answer", () -> shown(page, R.id.tv_go_to_cart));
        assertTrue(ShadowToast.showedToast("Course already added to the cart"));
        assertEquals(1, stored("carts").size());

        // As a guest, the add button opens login and passes along the course id. The flag is
        // restored afterwards so the rest of this test runs signed in.
        PathshalaApplication.getInstance().setUserLoggedIn(false);
        Activity guest = course(101);
        waitUntil("the guest's page", () -> text(guest, R.id.tv_course_name).equals("Strength of Materials"));
        guest.findViewById(R.id.tv_add_to_cart).performClick();
        Intent login = shadowOf(guest).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(101, login.getIntExtra("CourseId", 0));
        PathshalaApplication.getInstance().setUserLoggedIn(true);

        // An id the data lacks makes the page show an AlertDialog with the generic message and
        // keep the detail layout hidden.
        Activity unknown = course(999);
        waitUntil("the error dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Something went wrong. Please try again.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertFalse(shown(unknown, R.id.ll_course_detail));

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the device looks offline. Checked with no waiting: no
        // dialog may stay showing, and the course name stays empty.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Activity offline = course(101);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertFalse("no progress dialog stays", progress != null && progress.isShowing());
        assertEquals("", text(offline, R.id.tv_course_name));
    }
}
