/*
 * Tests the screen that lists the user's bookmarked quiz questions, served by the stub server from
 * quiz-data.json. One test pages through eleven bookmarks, checks how a row shows its question,
 * removes a bookmark and refreshes. The other makes the first load fail with a bad token, then
 * shows that refresh retries and recovers once the token is valid again.
 */
package com.telretix.app;

import static com.telretix.app.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telretix.app.account.activity.QuizBookmarkActivity;
import com.telretix.app.app.PathshalaApplication;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.StubServer;

/** The bookmarked quiz questions (opened from the bookmark icon of view all's quiz tabs). */
@RunWith(RobolectricTestRunner.class)
public class QuizBookmarkTest {

    /**
     * Signs in before each test with the quiz data loaded.
     */
    @Before
    public void signedIn() throws Exception {
        AppTestSupport.signIn("src/test/resources/quiz-data.json");
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.quizBookmarkRecyclerView);
    }

    @Test
    public void bookmarksArePagedAndOneCanBeRemoved() {
        // The % and # must reach the WebView exactly as written.
        String question = "<p>Reasoning at 50%, case #1</p>";
        // Changes the stored question at index 2 before the screen loads, so the first row shows
        // it.
        StubServer.store().list("quiz_questions").get(2).addProperty("question", question);
        Activity screen = Robolectric.buildActivity(QuizBookmarkActivity.class).setup().get();
        // The header counts all 11 bookmarks, while the first page holds only 10 rows.
        waitUntil("the first page", () -> "11 items".equals(text(screen, R.id.subHeaderText)));
        RecyclerView list = list(screen);
        assertEquals(10, list.getAdapter().getItemCount());

        // Scrolling sideways by nine widths reaches the end of the first page, which loads the
        // second; idling the looper lets the scroll and its fetch run.
        list.scrollBy(list.getWidth() * 9, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitUntil("the second page", () -> list.getAdapter().getItemCount() == 11);

        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // The row must be bound before findViewHolderForAdapterPosition returns it, hence the
        // scroll back and the idle first.
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Q. 1", ((TextView) first.findViewById(R.id.tv_ques_no)).getText().toString());
        assertEquals("A", ((TextView) first.findViewById(R.id.rb_que_1)).getText().toString());
        assertEquals(question, shadowOf((WebView) first.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL().data);
        // Removing the bookmark deletes it on the server, so the store drops from 11 to 10.
        first.findViewById(R.id.bookmarkImage).performClick();
        waitUntil("the removal answered", () -> ShadowToast.showedToast("You have removed the bookmark"));
        assertEquals(10, StubServer.store().list("quiz_bookmarks").size());

        // Refreshing reloads from the server, so the header now counts 10.
        screen.findViewById(R.id.refreshImage).performClick();
        waitUntil("the refreshed list", () -> "10 items".equals(text(screen, R.id.subHeaderText)));
    }

    @Test
    public void aFailedReplyShowsNoDataAndRefreshTriesAgain() {
        // The server rejects this token, so the first load fails and the screen shows "No data
        // found" with the list hidden.
        PathshalaApplication.getInstance().setToken("expired");
        Activity screen = Robolectric.buildActivity(QuizBookmarkActivity.class).setup().get();
        waitUntil("the error", () -> "No data found".equals(text(screen, R.id.loadingText))
                && screen.findViewById(R.id.loadingText).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list(screen).getVisibility());

        screen.findViewById(R.id.refreshImage).performClick();
        // The refresh icon is only checked as enabled again after the second failed load; the wait
        // ends there before the token is made valid.
        waitUntil("the second error", () -> screen.findViewById(R.id.refreshImage).isEnabled());
        PathshalaApplication.getInstance().setToken("token-1");
        screen.findViewById(R.id.refreshImage).performClick();
        waitUntil("the list", () -> "11 items".equals(text(screen, R.id.subHeaderText)));
        assertEquals(View.VISIBLE, list(screen).getVisibility());
    }
}
