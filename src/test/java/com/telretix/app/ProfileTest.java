/*
 * Tests the profile screen against a stub HTTP server. Before each test the server starts with
 * profile-data.json and user 1 is signed in through application state. The tests cover reaching
 * the profile from Home and logging out, each link's target screen, the guest view, and logouts
 * that go offline, fail or get an error reply. Shared helpers build the profile activity, switch
 * the emulated network and find the alert dialog that is showing.
 */
package com.telretix.app;

import static com.telretix.app.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.telretix.app.Analytics.Screen.AnalyticsScreen;
import com.telretix.app.OtpLogin.OtpLoginActivity;
import com.telretix.app.account.activity.AboutUsActivity;
import com.telretix.app.account.activity.MyTransactionActivity;
import com.telretix.app.account.activity.OfflineVideoActivity;
import com.telretix.app.account.activity.ProfileActivity;
import com.telretix.app.app.PathshalaApplication;
import com.telretix.app.home.activity.FullScreenVideoViewActivity;
import com.telretix.app.home.activity.HomeActivity;
import com.telretix.app.home.activity.ViewAllActivity1;
import com.telretix.app.mycourse.activity.MyCourseActivity;
import com.telretix.app.notification.NotificationActivity;
import com.telretix.app.remoteConfig.RemoteConfig;
import com.telretix.app.response.login.CommonBaseResponse;
import com.telretix.app.ui.activity.LoginActivity;
import com.telretix.app.utils.PathshalUtils;
import com.telretix.app.utils.PathshalaConstants;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;

import stubserver.StubServer;

/** The profile from Home, its links, and logout. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * Runs before every test, so each test starts signed in as user 1 with token-1 and the profile
     * data loaded.
     */
    @Before
    public void signedIn() throws Exception {
        AppTestSupport.startServer("src/test/resources/profile-data.json");
        signIn("token-1", 1, "Asha Rao");
    }

    /**
     * Runs once after the whole class; StubServer.stop is also called mid-test in the logout
     * failure case.
     */
    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    /**
     * Writes the session straight into the application singleton, so screens see a signed-in user
     * without going through a login flow. It also sets one preferred category, id 1, named
     * Engineering.
     */
    static void signIn(String token, int id, String name) {
        PathshalaApplication application = PathshalaApplication.getInstance();
        application.setToken(token);
        application.setPathshalaUserId(id);
        application.setUserName(name);
        application.setUserLoggedIn(true);
        application.setPreferenceCategoryList(Collections.singletonList(1));
        application.setPreferenceNameCategoryList(Collections.singletonList("Engineering"));
    }

    static Activity profile() {
        return Robolectric.buildActivity(ProfileActivity.class, new Intent()).setup().get();
    }

    /**
     * Offline is modelled as having no active network at all (null), not as a disconnected one.
     */
    static void setOnline(boolean online) {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Returns null when the latest dialog is not an AlertDialog or has been dismissed, so a test
     * can assert that no confirmation was offered.
     */
    private static AlertDialog latestAlert() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof AlertDialog && dialog.isShowing() ? (AlertDialog) dialog : null;
    }

    @Test
    public void homeOpensTheProfileWhichShowsTheUserAndLogsOut() throws Exception {
        // Set before Home is built so that its setup sees the flag.
        RemoteConfig.setIsNewHomePageVisible(true);
        Activity home = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup().get();
        home.findViewById(R.id.profile_icon).performClick();
        Activity profile = AppTestSupport.followNext(home);
        assertEquals(ProfileActivity.class, profile.getClass());

        assertEquals("Asha Rao", text(profile.getWindow().getDecorView(), R.id.tv_full_name));
        TextView followers = profile.findViewById(R.id.tv_follower_count);
        // The follower count arrives after the screen shows, from the stub server's reply, so the
        // test polls for "12 followers".
        waitUntil("the follower count", () -> "12 followers".equals(followers.getText().toString()));

        profile.findViewById(R.id.cv_logout).performClick();
        // Confirms the logout in the dialog the logout row opened.
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the sign-in screen", () -> shadowOf(profile).peekNextStartedActivity() != null);
        assertEquals(OtpLoginActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        assertTrue(profile.isFinishing());
        assertFalse(PathshalaApplication.getInstance().isUserLoggedIn());
        assertNull(PathshalaApplication.getInstance().getToken());
        // Checks that logout also ended the session on the server: the old bearer token now gets a
        // 401 from /auth/user.
        HttpURLConnection me = (HttpURLConnection) new URL("http://127.0.0.1:" + AppTestSupport.PORT + "/auth/user").openConnection();
        me.setRequestProperty("Authorization", "Bearer token-1");
        assertEquals("the token ended on the server", 401, me.getResponseCode());
    }

    @Test
    public void eachLinkOpensItsScreen() throws Exception {
        Activity profile = profile();
        // rows and screens are parallel arrays: rows[i] must start screens[i]. Terms and privacy
        // both open AboutUsActivity.
        int[] rows = {R.id.tv_quiz, R.id.tv_my_transactions, R.id.tv_my_quiz, R.id.tv_analytics, R.id.tv_notification,
                R.id.tv_term_condition, R.id.tv_privacy};
        Class<?>[] screens = {MyCourseActivity.class, MyTransactionActivity.class, ViewAllActivity1.class, AnalyticsScreen.class,
                NotificationActivity.class, AboutUsActivity.class, AboutUsActivity.class};
        for (int i = 0; i < rows.length; i++) {
            profile.findViewById(rows[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // intent its own click started.
            Intent next = shadowOf(profile).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // Besides starting view all, the my-quiz row records TYPE_MY_QUIZ as the view-all
            // navigation in PathshalUtils.
            if (rows[i] == R.id.tv_my_quiz) {
                assertEquals(PathshalaConstants.TYPE_VIEW_ALL.TYPE_MY_QUIZ, PathshalUtils.getView_all_navigation());
            }
        }
        // TITLE 4 is the extra value under which AboutUsActivity shows the privacy policy text.
        Activity privacy = Robolectric.buildActivity(AboutUsActivity.class,
                new Intent().putExtra("TITLE", 4)).setup().get();
        assertTrue(AppTestSupport.visibleTexts(privacy).contains("Privacy policy"));

        // Downloaded videos: the list shows the stored files and plays one offline.
        File videos = new File(PathshalaConstants.DOWNLOAD_DIRECTORY_VIDEO);
        // mkdirs returns false when the directory already exists, hence the isDirectory fallback.
        assertTrue(videos.mkdirs() || videos.isDirectory());
        // createNewFile returns false if the file is already there, and this assertion would then
        // fail.
        assertTrue(new File(videos, "lecture-1.mp4").createNewFile());
        profile.findViewById(R.id.tv_offline_vedio).performClick();
        Activity offline = AppTestSupport.followNext(profile);
        ListView list = offline.findViewById(R.id.offline_video_list);
        assertEquals(1, list.getCount());
        assertEquals("lecture-1.mp4", list.getItemAtPosition(0));
        // Tapping row 0 must start playback in offline mode, with the file's absolute path as the
        // intro_video extra.
        list.performItemClick(list, 0, 0);
        Intent play = shadowOf(offline).getNextStartedActivity();
        assertEquals(FullScreenVideoViewActivity.class.getName(), play.getComponent().getClassName());
        assertTrue(play.getBooleanExtra("IS_OFFLINE_VIDEO", false));
        assertEquals(new File(videos, "lecture-1.mp4").getAbsolutePath(), play.getStringExtra("intro_video"));
    }

    @Test
    public void aGuestSeesOnlyTheSignInLink() {
        // Overrides the login state set by signedIn, leaving the token in place, so only the
        // logged-in flag decides the guest layout.
        PathshalaApplication.getInstance().setUserLoggedIn(false);
        Activity profile = profile();
        assertEquals(View.GONE, profile.findViewById(R.id.cv_profile).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.cv_logout).getVisibility());
        profile.findViewById(R.id.tv_login).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logoutOfflineOrFailingKeepsTheUserSignedIn() {
        Activity profile = profile();
        // While offline, the logout row must not even open its confirmation.
        setOnline(false);
        profile.findViewById(R.id.cv_logout).performClick();
        assertNull("offline, no logout is offered", latestAlert());

        setOnline(true);
        profile.findViewById(R.id.cv_logout).performClick();
        // The server is stopped after the confirmation opens but before it is accepted, so the
        // logout request itself fails.
        StubServer.stop();
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The failure dialog is built asynchronously, so the poll waits until both it and its
        // message view exist before reading the text.
        waitUntil("the failure dialog", () -> latestAlert() != null
                && latestAlert().findViewById(android.R.id.message) != null
                && text(latestAlert().getWindow().getDecorView(), android.R.id.message).contains("Something went wrong"));
        assertTrue(PathshalaApplication.getInstance().isUserLoggedIn());
        assertFalse(profile.isFinishing());
        assertNull(shadowOf(profile).getNextStartedActivity());

        // The server answers the logout with an error status: shown as a failure, nothing wiped.
        PathshalaApplication.getInstance().showProgressDialog(profile);
        ((ProfileActivity) profile).onLogoutSuccess(new Gson().fromJson(
                "{\"status\":\"error\",\"message\":\"Please try again later\"}", CommonBaseResponse.class));
        // The progress dialog shown above and this direct call to onLogoutSuccess with an error
        // status stand in for a server that rejects the logout. The reply's message is shown as
        // is, the progress dialog is dismissed, no logged-out toast appears, and the token and
        // activity stay as they were.
        assertEquals("Please try again later", text(latestAlert().getWindow().getDecorView(), android.R.id.message));
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
        assertFalse(ShadowToast.showedToast("You are logged out successfully."));
        assertEquals("token-1", PathshalaApplication.getInstance().getToken());
        assertFalse(profile.isFinishing());
    }
}
