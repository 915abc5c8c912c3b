/*
 * Builds HomeActivity for signed-in user 1 against app-data.json and checks the unread badge, the
 * bottom-navigation routing, the sections loaded from the server, and RemoteConfig's new-home
 * flag. home builds a fresh activity on each call, so a flag value set before a call decides that
 * instance's layout. A layout already built keeps its layout when the flag changes later, which
 * theFlagPicksTheHomeLayout relies on when it builds both layouts before checking either.
 */
package com.telretix.app;

import static com.telretix.app.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.telretix.app.Subscription.Activity.SubscriptionScreen;
import com.telretix.app.ebook.Activity.EbookPackageListActivity;
import com.telretix.app.forum.activities.FeedActivity;
import com.telretix.app.home.activity.HomeActivity;
import com.telretix.app.home.fragment.HomeDashboardFragment;
import com.telretix.app.home.fragment.HomeDashboardFragment1;
import com.telretix.app.mocktest.activity.MockHomeMainActivity;
import com.telretix.app.remoteConfig.RemoteConfig;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import stubserver.StubServer;

/** The Home shell of a signed-in user, and the flag that picks its layout. */
@RunWith(RobolectricTestRunner.class)
public class HomeShellTest {

    @Before
    public void signedIn() throws Exception {
        AppTestSupport.startServer("src/test/resources/app-data.json");
        ProfileTest.signIn("token-1", 1, "Asha Rao");
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    private static Activity home() {
        return Robolectric.buildActivity(HomeActivity.class, new Intent()).setup().get();
    }

    @Test
    public void homeShowsTheUnreadCountOfTheServer() {
        Activity home = home();
        TextView badge = home.findViewById(R.id.notificationBadge);
        // The badge shows the server's unread count as text, and it is made visible once the count
        // arrives.
        waitUntil("the unread count", () -> "2".equals(badge.getText().toString()));
        assertEquals(View.VISIBLE, badge.getVisibility());
    }

    @Test
    public void eachTabOpensItsScreen() throws Exception {
        Activity home = home();
        BottomNavigationView navigation = home.findViewById(R.id.navigation);
        // The tabs and screens arrays are parallel: the tab at index i must start the screen at
        // the same index.
        int[] tabs = {R.id.navigation_mock_test, R.id.navigation_ebook, R.id.navigation_subscription, R.id.navigation_forum};
        Class<?>[] screens = {MockHomeMainActivity.class, EbookPackageListActivity.class, SubscriptionScreen.class, FeedActivity.class};
        for (int i = 0; i < tabs.length; i++) {
            navigation.setSelectedItemId(tabs[i]);
            // followNext builds the activity that the tab started, so each screen is also set up
            // without failing.
            Activity screen = AppTestSupport.followNext(home);
            assertEquals(screens[i], screen.getClass());
            assertNotNull(screen.getWindow().getDecorView());
        }
        // Selecting the tab of the screen already shown starts no activity.
        navigation.setSelectedItemId(R.id.navigation_home);
        assertNull("Home does not open itself again", shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void homeSectionsComeFromTheServer() {
        Activity home = home();
        // The section title and a course title both come from the server's data.
        waitUntil("the featured section", () -> AppTestSupport.visibleTexts(home).containsAll(
                Arrays.asList("Featured Courses", "Strength of Materials")));
    }

    @Test
    public void theFlagPicksTheHomeLayout() {
        // The flag is read when the activity is built, so it is set before each home() call and
        // can be changed between them.
        RemoteConfig.setIsNewHomePageVisible(true);
        AppCompatActivity newHome = (AppCompatActivity) home();
        RemoteConfig.setIsNewHomePageVisible(false);
        AppCompatActivity oldHome = (AppCompatActivity) home();

        assertEquals(View.VISIBLE, newHome.findViewById(R.id.profile_icon).getVisibility());
        assertEquals(HomeDashboardFragment1.class,
                newHome.getSupportFragmentManager().findFragmentById(R.id.sections_container).getClass());
        // The old layout has no profile icon at all, so the lookup gives null instead of a hidden
        // view.
        assertNull(oldHome.findViewById(R.id.profile_icon));
        assertEquals(HomeDashboardFragment.class,
                oldHome.getSupportFragmentManager().findFragmentById(R.id.sections_container).getClass());
    }
}
