/*
 * Tests the chat of course 301, reached from the player's chat icon, against the player data with
 * user 1 signed in. The tests load the messages, send one, delete a student's message through its
 * long-press menu, and check that a long press on a picture opens only the menu. Results are read
 * from the visible texts and from the server's chats collection. tapMenuItem finds the popup menu
 * among the window roots, because a popup is not part of the activity's view tree.
 */
package com.telretix.app;

import static com.telretix.app.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.telretix.app.mycourse.activity.ChatScreenActivity;
import com.telretix.app.mycourse.activity.CourseDetailedViewActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubserver.StubServer;

/** The course chat, opened from the player's chat icon. */
@RunWith(RobolectricTestRunner.class)
public class CourseChatTest {

    @Before
    public void signedIn() throws Exception {
        // Signs in as user 1 on the player data, which holds three chats; the offline test counts
        // on that number.
        AppTestSupport.signIn("src/test/resources/player-data.json");
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    private static Activity chatOfCourse301() throws Exception {
        // Loads course 301 in the player, taps the chat icon, follows the screen it starts, and
        // checks that this screen is the chat screen.
        CourseDetailedViewActivity player = CoursePlayerTest.loaded(301);
        player.findViewById(R.id.chat_icon).performClick();
        Activity chat = AppTestSupport.followNext(player);
        assertEquals(ChatScreenActivity.class, chat.getClass());
        return chat;
    }

    private static List<String> chats() {
        // Collects the comments of every chat in the server's store, whatever its course.
        return StubServer.store().list("chats").stream().map(c -> c.get("comment").getAsString())
                .collect(java.util.stream.Collectors.toList());
    }

    @Test
    public void theChatListsTheCourseMessagesAndASentOneAppears() throws Exception {
        Activity chat = chatOfCourse301();
        waitUntil("the messages", () -> AppTestSupport.visibleTexts(chat).contains("Welcome to Fluid Mechanics"));
        List<String> texts = AppTestSupport.visibleTexts(chat);
        // The index comparison checks the order, with the welcome message before the question; on
        // failure the message shows the full text list.
        assertTrue(texts.toString(), texts.indexOf("Welcome to Fluid Mechanics") < texts.indexOf("Is the quiz timed?"));
        assertFalse(texts.contains("A message of another course"));
        // The tutor's message comes in on the left, the student's goes out on the right.
        assertEquals(View.VISIBLE, chat.findViewById(R.id.tv_msg_received).getVisibility());

        ((EditText) chat.findViewById(R.id.edt_message)).setText("Thank you!");
        chat.findViewById(R.id.btn_send).performClick();
        waitUntil("the sent message", () -> AppTestSupport.visibleTexts(chat).contains("Thank you!"));
        // Index 3 is the fourth row: the data's three chats come first, and the sent one is added
        // after them.
        JsonObject sent = StubServer.store().list("chats").get(3);
        assertEquals("Thank you!", sent.get("comment").getAsString());
        assertEquals("course", sent.get("type").getAsString());
        assertEquals("301", sent.get("type_id").getAsString());
        // The input box is emptied after a successful send.
        assertEquals("", ((TextView) chat.findViewById(R.id.edt_message)).getText().toString());
    }

    @Test
    public void aLongPressDeletesTheStudentsMessage() throws Exception {
        Activity chat = chatOfCourse301();
        waitUntil("the messages", () -> AppTestSupport.visibleTexts(chat).contains("Is the quiz timed?"));
        View mine = AppTestSupport.find(chat.findViewById(R.id.rv_chat),
                v -> v instanceof TextView && "Is the quiz timed?".contentEquals(((TextView) v).getText()));
        // The long press opens a popup menu, which tapMenuItem finds among the open windows.
        mine.performLongClick();
        tapMenuItem("Delete");
        waitUntil("the message to go", () -> !AppTestSupport.visibleTexts(chat).contains("Is the quiz timed?"));
        // Only the pressed message is removed from the store; the welcome message stays.
        assertFalse(chats().contains("Is the quiz timed?"));
        assertTrue(chats().contains("Welcome to Fluid Mechanics"));
    }

    @Test
    public void aLongPressOnAPictureOpensItsMenuOnly() throws Exception {
        // Adds a tutor's message with an empty comment and an attachment, so that its row shows
        // the received-image view.
        StubServer.store().list("chats").add(com.google.gson.JsonParser.parseString("{id: 4, type: 'course', type_id: 301, "
                + "user_id: 7, to_id: 1, user_type: 'teacher', comment: '', attachment: 'board.png', published: '10:10 AM'}").getAsJsonObject());
        // Registers the image library's content provider before the chat row loads the picture.
        org.robolectric.Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        Activity chat = chatOfCourse301();
        View[] picture = new View[1];
        waitUntil("the picture", () -> (picture[0] = AppTestSupport.find(chat.findViewById(R.id.rv_chat),
                v -> v.getId() == R.id.tv_msg_received_image && v.isShown())) != null);
        // Touch down, then one second on the looper clock so the long press fires and the menu
        // opens, then release with an up event timed one second after the down.
        long down = android.os.SystemClock.uptimeMillis();
        picture[0].dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        picture[0].dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + 1000, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Released after the menu opened: the picture is not opened as well.
        assertEquals(null, shadowOf(chat).getNextStartedActivity());
        // tapMenuItem throws when Delete is missing, so this also checks that the message menu is
        // the one that opened.
        tapMenuItem("Delete");
    }

    /** Taps the item of the popup menu now showing (the last window opened). */
    @SuppressWarnings("unchecked")
    private static void tapMenuItem(String title) throws Exception {
        // Popup windows are separate roots in WindowManagerGlobal's mViews list, outside the
        // activity's tree, and the last root in that list is the newest window.
        Object windows = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
        java.lang.reflect.Field views = windows.getClass().getDeclaredField("mViews");
        views.setAccessible(true);
        List<View> roots = (List<View>) views.get(windows);
        ListView list = (ListView) AppTestSupport.find(roots.get(roots.size() - 1), v -> v instanceof ListView);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Items are matched by title; the click passes no view, only the position, which also
            // serves as the id.
            if (title.equals(String.valueOf(((android.view.MenuItem) list.getAdapter().getItem(i)).getTitle()))) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    @Test
    public void offlineTheChatLoadsAndSendsNothing() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is removed before the screen is created, so both the first load and the send
        // see no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Activity chat = org.robolectric.Robolectric.buildActivity(ChatScreenActivity.class,
                new android.content.Intent().putExtra("CourseId", 301)).setup().get();
        assertEquals(View.VISIBLE, chat.findViewById(R.id.empty_text).getVisibility());
        ((EditText) chat.findViewById(R.id.edt_message)).setText("Hello");
        chat.findViewById(R.id.btn_send).performClick();
        // The store still holds only the data's three chats, and the text stays in the box because
        // nothing was sent.
        assertEquals(3, StubServer.store().list("chats").size());
        assertEquals("Hello", ((TextView) chat.findViewById(R.id.edt_message)).getText().toString());
    }
}
