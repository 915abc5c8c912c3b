/*
 * Drives the app's start from its launcher intent: OTP sign-in to home, choosing a category before
 * home, a wrong OTP, an empty phone and home while offline. Each test restarts the server with
 * app-data.json. launch builds whatever activity the launcher intent names and follows it to the
 * screen it opens; signIn types a phone, asks for a code, waits for the code field, types the code
 * and taps verify. The tests then follow the next started activity or read the message field to
 * check the outcome.
 */
package com.telretix.app;

import static com.telretix.app.AppTestSupport.followNext;
import static com.telretix.app.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telretix.app.OtpLogin.OtpLoginActivity;
import com.telretix.app.account.activity.ProfileActivity;
import com.telretix.app.app.PathshalaApplication;
import com.telretix.app.home.activity.HomeActivity;
import com.telretix.app.preference.user.CategoryCardPreferenceActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The start of the app, from its launcher, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void startServer() throws Exception {
        AppTestSupport.startServer("src/test/resources/app-data.json");
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    /**
     * The class is taken from the launcher intent rather than named, so the test follows whatever
     * the manifest declares as the entry point; followNext then moves on to the screen that the
     * entry point starts.
     */
    private Activity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        return followNext(splash);
    }

    /**
     * The code is typed only once the OTP field is visible, since it appears after the send
     * request; the verify tap is not waited on, so callers follow or wait themselves.
     */
    private static void signIn(Activity login, String phone, String otp) {
        ((EditText) login.findViewById(R.id.edt_phone)).setText(phone);
        login.findViewById(R.id.btn_send_otp).performClick();
        waitUntil("the OTP field", () -> login.findViewById(R.id.edt_otp).getVisibility() == View.VISIBLE);
        ((EditText) login.findViewById(R.id.edt_otp)).setText(otp);
        login.findViewById(R.id.btn_verify_otp).performClick();
    }

    /**
     * The same field shows both the "sent" notice and errors; the tests tell them apart by their
     * text.
     */
    private static String message(Activity login) {
        return ((TextView) login.findViewById(R.id.txt_message)).getText().toString();
    }

    @Test
    public void loggedOutStartSignsInWithOtpAndReachesHome() throws Exception {
        Activity login = launch();
        assertTrue(login instanceof OtpLoginActivity);

        // This phone and code sign in a user who already has one category, so the app goes
        // straight to home.
        signIn(login, "9000000001", "1234");
        Activity home = followNext(login);

        assertTrue(home instanceof HomeActivity);
        PathshalaApplication application = PathshalaApplication.getInstance();
        assertTrue(application.isUserLoggedIn());
        assertEquals("Asha Rao", application.getUserName());
        // Both the id list and the name list of the preferred categories must hold the user's
        // single category.
        assertEquals(1, application.getPreferenceCategoryList().size());
        assertEquals("Engineering", application.getPreferenceNameCategoryList().get(0));
    }

    @Test
    public void userWithoutCategoriesChoosesOneBeforeHome() throws Exception {
        Activity login = launch();
        // This user has no categories yet, so the sign-in leads to the category choice instead of
        // home.
        signIn(login, "9000000002", "5678");
        Activity choose = followNext(login);
        assertTrue(choose instanceof CategoryCardPreferenceActivity);

        RecyclerView list = choose.findViewById(R.id.rv_categories);
        // The wait ends only once both categories are loaded; measure and layout follow it because
        // Robolectric does not lay views out by itself, and getChildAt would return null without
        // them.
        waitUntil("the categories", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // Taps the second card, which the later assertions expect to be Banking with id 2.
        list.getChildAt(1).findViewById(R.id.card_category).performClick();
        choose.findViewById(R.id.btn_continue).performClick();

        assertTrue(followNext(choose) instanceof HomeActivity);
        assertEquals("Banking", PathshalaApplication.getInstance().getPreferenceNameCategoryList().get(0));
        assertEquals(2, PathshalaApplication.getInstance().getSelectedPreferenceId());
    }

    @Test
    public void wrongOtpIsRefusedAndTheScreenStays() throws Exception {
        Activity login = launch();
        signIn(login, "9000000001", "9999");
        // The message must be non-empty and must not be the "sent" notice, so the wait ends only
        // on the refusal text.
        waitUntil("the refusal", () -> message(login).length() > 0 && !message(login).contains("sent"));

        // null means no screen was started, so the login screen stays in place.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertTrue(!PathshalaApplication.getInstance().isUserLoggedIn());
    }

    @Test
    public void emptyPhoneAsksForANumberAndSendsNothing() throws Exception {
        Activity login = launch();
        // No phone is typed; idling the main looper runs whatever the click posted before the
        // checks.
        login.findViewById(R.id.btn_send_otp).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(login.getString(R.string.msg_enter_valid_phone), message(login));
        // The code field stays GONE, so the flow never reached the step that asks for a code.
        assertEquals(View.GONE, login.findViewById(R.id.edt_otp).getVisibility());
    }

    @Test
    public void offlineHomeOpensTheProfileOnTop() throws Exception {
        Activity login = launch();
        signIn(login, "9000000001", "1234");
        // peek leaves the intent in place, so the getNextStartedActivity below still returns it;
        // that intent is then used to build home by hand after the network is removed.
        waitUntil("sign-in", () -> shadowOf(login).peekNextStartedActivity() != null);
        Intent toHome = shadowOf(login).getNextStartedActivity();

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the app sees the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Activity home = Robolectric.buildActivity(HomeActivity.class, toHome).setup().get();

        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), next.getComponent().getClassName());
        // The extra defaults to false, so the check fails if home starts the profile without the
        // isHomeScreen flag.
        assertTrue(next.getBooleanExtra("isHomeScreen", false));
    }
}
