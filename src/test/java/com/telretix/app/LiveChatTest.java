/*
 * Tests a live class's chat against PusherServer, a socket server started on port 6001 for each
 * test, and the StubServer's /live/chat endpoint. A second Pusher client made by the test, held in
 * other, subscribes to the class's channel to see what the app sends, while post sends a message
 * as another user over HTTP. LiveClassesTest.live opens the live screen. After each test, stopChat
 * finishes the opened screens, disconnects the test's client and stops the socket server; the
 * StubServer is stopped only once, for the class. A probe publish is compared with how many
 * sockets each test expects in the channel.
 */
package com.telretix.app;

import static com.telretix.app.AppTestSupport.visibleTexts;
import static com.telretix.app.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pusher.client.Pusher;
import com.pusher.client.PusherOptions;
import com.pusher.client.channel.Channel;
import com.telretix.app.app.PathshalaApplication;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import pusherserver.PusherServer;
import stubserver.StubServer;

/** The live chat of a YouTube class, through the Pusher stand-in and the server's chat endpoints. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1200dp-h2400dp")
public class LiveChatTest {

    /**
     * JUnit makes a new instance for each test, so this stays null in tests that never connect a
     * second client, and stopChat then skips it.
     */
    private Pusher other;

    @Before
    public void signedIn() throws Exception {
        PathshalaApplication application = AppTestSupport.signIn("src/test/resources/live-data.json");
        PusherServer.start(6001);
        // Sent messages carry this user name inside their user JSON, which the first test reads
        // back.
        application.setUserName("Asha Rao");
    }

    @After
    public void stopChat() {
        LiveClassesTest.finishOpened();
        if (other != null) {
            other.disconnect();
        }
        PusherServer.stop();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    /** Posts a chat message to the stand-in as the user of this token, as another device would. */
    private static void post(String token, String form) throws Exception {
        // The Bearer token names the sender, so a message posted with token-2 arrives from another
        // user than the one signed in.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + AppTestSupport.PORT + "/live/chat").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Authorization", "Bearer " + token);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // The try block closes the body before the response code is read, which completes the
        // request.
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // Any status other than 200 fails the test here, at the point where the message was sent.
        assertEquals(200, connection.getResponseCode());
    }

    @Test
    public void sentMessageReachesAnotherSubscriberAndHistoryAndOthersShow() throws Exception {
        // The queue hands each event's data from the Pusher callback thread to the test thread,
        // which waits on it with a timeout.
        BlockingQueue<String> received = new LinkedBlockingQueue<>();
        // The client uses the app's own API key string and reaches the local server without TLS.
        other = new Pusher(RuntimeEnvironment.getApplication().getString(R.string.pusher_apikey),
                new PusherOptions().setHost("127.0.0.1").setWsPort(6001).setUseTLS(false));
        other.connect();
        Channel room = other.subscribe("live.vidChat");
        room.bind("NewMessage", event -> received.add(event.getData()));

        Activity live = LiveClassesTest.live("UCCHAT", "vidChat");
        // The class's chat is subscribed once the room has the test's socket and the app's.
        waitUntil("the class's chat", () -> room.isSubscribed() && PusherServer.publish("live.vidChat", "probe", "{}") >= 2);
        // The floating button opens the chat panel, which then shows the earlier messages from the
        // data file and the watcher count.
        live.findViewById(R.id.floatingActionButton).performClick();
        assertEquals(View.VISIBLE, live.findViewById(R.id.chatContainer).getVisibility());
        waitUntil("the earlier messages", () -> visibleTexts(live).containsAll(Arrays.asList("Good morning all", "Is the PDF up?")));
        TextView watching = live.findViewById(R.id.watchNow);
        waitUntil("the user count", () -> "1 Watching now".equals(watching.getText().toString()));

        EditText box = live.findViewById(R.id.edt_message);
        box.setText("When is the test?");
        live.findViewById(R.id.btn_send).performClick();
        // poll returns null after 10 seconds without an event, which the next assertion reports.
        String data = received.poll(10, TimeUnit.SECONDS);
        assertNotNull("the other subscriber got the message", data);
        JsonObject event = JsonParser.parseString(data).getAsJsonObject();
        assertEquals("When is the test?", event.get("message").getAsString());
        // The user field is itself a JSON string, so it is parsed a second time to read the name.
        assertEquals("Asha Rao", JsonParser.parseString(event.get("user").getAsString()).getAsJsonObject().get("name").getAsString());
        // The message box is emptied once the message is sent.
        assertEquals("", box.getText().toString());
        waitUntil("the own message", () -> visibleTexts(live).contains("When is the test?"));

        String ravi = "{\"name\":\"Ravi Kumar\",\"url\":\"\",\"id\":\"2\"}";
        // The user JSON is URL-encoded as one form field; "Next+Monday" decodes to "Next Monday"
        // on the server.
        post("token-2", "channel=live.vidChat&event=NewMessage&message=Next+Monday&user=" + URLEncoder.encode(ravi, "UTF-8"));
        waitUntil("the other user's message", () -> visibleTexts(live).contains("Next Monday"));
        // The count of 4 for this channel is the two earlier messages, the one sent from the
        // screen and the one posted here.
        assertEquals(4, StubServer.store().list("live_chat").stream().filter(m -> m.get("channel").getAsString().equals("live.vidChat")).count());
    }

    @Test
    public void offlineLeavingClosesTheSocketAndAMessageThatCannotGoIsReported() {
        Activity live = LiveClassesTest.live("UCCHAT", "vidChat");
        // Without a test client, the app's socket is the only one in the channel, so a probe
        // counts 1.
        waitUntil("the class's chat", () -> PusherServer.publish("live.vidChat", "probe", "{}") == 1);
        live.findViewById(R.id.floatingActionButton).performClick();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);

        // A second tap closes the chat panel, and closing it while offline disconnects the socket,
        // so a later probe reaches no one.
        live.findViewById(R.id.floatingActionButton).performClick();
        waitUntil("the socket to close", () -> PusherServer.publish("live.vidChat", "probe", "{}") == 0);

        // Earlier toasts are cleared, so the check below sees only the one from this send.
        ShadowToast.reset();
        ((EditText) live.findViewById(R.id.edt_message)).setText("Anyone there?");
        live.findViewById(R.id.btn_send).performClick();
        // A send while offline shows the connection error straight away; it is checked without
        // waiting.
        assertTrue(ShadowToast.showedToast(live.getString(R.string.connection_error)));
    }

    @Test
    public void withoutTheChatServiceTheScreenTellsOfTheConnectionError() {
        // The socket server is stopped before the screen opens, so the chat cannot connect at all.
        PusherServer.stop();
        Activity live = LiveClassesTest.live("UCOTHER", "vidOther");
        String error = live.getString(R.string.connection_error);
        waitUntil("the connection error", () -> ShadowToast.showedToast(error));
        assertEquals(View.GONE, live.findViewById(R.id.chatContainer).getVisibility());
        // The chat panel stays hidden while the screen's list of live classes stays visible.
        assertEquals(View.VISIBLE, live.findViewById(R.id.ll_youtube_live_list).getVisibility());
    }
}
