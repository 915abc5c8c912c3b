/*
 * Opens the forum feed, a post's comment screen and the course search under Robolectric, against
 * the server data in notify-data.json, and checks what each shows and where a tap leads. signedIn
 * signs in through AppTestSupport, which returns the application, and sets the preferred
 * categories to category 1 before any screen is built. open builds and sets up an activity with a
 * given intent. The post_id and comment_id extras narrow the feed and the comment screen to one
 * item, as a screen opened from a notification would be.
 */
package com.telretix.app;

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
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.telretix.app.app.PathshalaApplication;
import com.telretix.app.forum.activities.FeedActivity;
import com.telretix.app.forum.activities.FeedCommentActivity;
import com.telretix.app.home.activity.CourseDetailActivity;
import com.telretix.app.ui.activity.SearchCourseActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

import stubserver.StubServer;

/** The screens that receive navigation: the forum feed, a post's comments, and the course search. */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {

    @Before
    public void signedIn() throws Exception {
        PathshalaApplication application = AppTestSupport.signIn("src/test/resources/notify-data.json");
        // The preferred categories are stored on the application, so they must be set before open
        // builds a screen that reads them.
        application.setPreferenceCategoryList(Collections.singletonList(1));
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    private static Activity open(Class<? extends Activity> screen, Intent intent) {
        // setup runs create, start and resume, so each screen's first request has already been
        // made when open returns.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void theForumListsPostsAndAPostOpensItsComments() throws Exception {
        Activity feed = open(FeedActivity.class, new Intent());
        waitUntil("the posts", () -> visibleTexts(feed).containsAll(Arrays.asList("Mohr circle", "Beam deflection doubt",
                "How do I find the maximum deflection?", "0 upvotes · 2 comments")));
        RecyclerView posts = feed.findViewById(R.id.rv_feed);
        // Child 1 is the second laid-out post; tapping it starts the comment screen, which
        // followNext builds.
        posts.getChildAt(1).performClick();
        Activity comments = AppTestSupport.followNext(feed);
        assertEquals(FeedCommentActivity.class, comments.getClass());
        waitUntil("the comments", () -> visibleTexts(comments).containsAll(Arrays.asList(
                "Use the double integration method", "Thanks, that worked")));
        // Only this post's comments are listed, and a text outside them must not appear.
        assertFalse(visibleTexts(comments).contains("See chapter 4"));
    }

    @Test
    public void aNotifiedPostOrCommentShowsThatOneAndOfflineShowsNothing() {
        // The string extra "6" limits the feed to that one post.
        Activity feed = open(FeedActivity.class, new Intent().putExtra("post_id", "6"));
        waitUntil("the post", () -> visibleTexts(feed).contains("Mohr circle"));
        assertFalse(visibleTexts(feed).contains("Beam deflection doubt"));
        // With both ids given, only comment 10 of post 5 is shown, not the post's other comment.
        Activity comment = open(FeedCommentActivity.class, new Intent().putExtra("post_id", "5").putExtra("comment_id", "10"));
        waitUntil("the comment", () -> visibleTexts(comment).contains("Thanks, that worked"));
        assertFalse(visibleTexts(comment).contains("Use the double integration method"));

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the empty text is checked straight after setup, without waiting,
        // so the screen decides on it while it is being built.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Activity offline = open(FeedActivity.class, new Intent());
        assertEquals(View.VISIBLE, offline.findViewById(R.id.empty_text).getVisibility());
        Activity offlineComments = open(FeedCommentActivity.class, new Intent().putExtra("post_id", "5"));
        assertEquals(View.VISIBLE, offlineComments.findViewById(R.id.empty_text).getVisibility());
    }

    @Test
    public void aSearchListsTheMatchingCoursesAndATapOpensOne() {
        Activity search = open(SearchCourseActivity.class, new Intent());
        SearchView query = search.findViewById(R.id.search_view);
        // Passing true submits the query instead of only setting the text.
        query.setQuery("fluid", true);
        RecyclerView rows = search.findViewById(R.id.list_item);
        waitUntil("the result", () -> visibleTexts(search).contains("Fluid Mechanics"));
        assertEquals(1, rows.getChildCount());
        rows.getChildAt(0).performClick();
        // The started intent is read instead of building the course screen, so only the target
        // class and the CourseId int extra are checked.
        Intent course = shadowOf(search).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), course.getComponent().getClassName());
        assertEquals(102, course.getIntExtra("CourseId", 0));

        query.setQuery("thermodynamics", true);
        // A query with no match shows the empty text and leaves the adapter with no items.
        waitUntil("no result", () -> search.findViewById(R.id.emptyText).getVisibility() == View.VISIBLE);
        assertTrue(rows.getAdapter().getItemCount() == 0);
    }
}
