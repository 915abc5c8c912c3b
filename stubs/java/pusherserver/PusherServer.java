// Stand-in for the Pusher service that the app's live chat (LiveChatUtil) connects to, for local runs
// and tests. A small websocket server on Java-WebSocket (served with pusher-java-client) that speaks
// the Pusher protocol 7 the way the real com.pusher:pusher-java-client 2.2.5 uses it, over plain ws
// (no TLS, no certificates), on 127.0.0.1 only:
//   client connects to ws://127.0.0.1:{port}/app/{key}?client=java-client&protocol=7&version=...
//   server → {"event":"pusher:connection_established","data":"{\"socket_id\":\"...\",\"activity_timeout\":120}"}
//   client → {"event":"pusher:subscribe","data":{"channel":"live.42"}}
//   server → {"event":"pusher_internal:subscription_succeeded","channel":"live.42","data":"{}"}
//   client → {"event":"pusher:unsubscribe","data":{"channel":"live.42"}}   (no answer)
//   client → {"event":"pusher:ping"}  server → {"event":"pusher:pong","data":"{}"}
//   publish(channel, event, json) → {"event":event,"channel":channel,"data":"<json as a string>"} to
//   every socket subscribed to the channel (what the REST stand-in calls when a chat message is posted).
// Any app key is accepted; only public channels are served (the app subscribes to "live." + room).
//   Run:   java -cp <classes>:Java-WebSocket-1.5.1.jar:slf4j-api.jar:gson-2.8.6.jar pusherserver.PusherServer [port]
//          (default port 6001; the app's socket settings then name 127.0.0.1, port 6001, no TLS)
//   Tests: PusherServer.start(6001); ... PusherServer.publish("live.42", "NewMessage", json); PusherServer.stop();
package pusherserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Subscriptions live only in memory, for the life of each socket. The Pusher service pings a
 * client that stays silent for activity_timeout and drops one that does not answer. This server
 * sends no pings of its own and closes no idle socket.
 */
public final class PusherServer {

    public static final int DEFAULT_PORT = 6001;
    /** Seconds of silence after which the client pings, as the real service announces it. */
    private static final int ACTIVITY_TIMEOUT = 120;

    private static Server server;

    private PusherServer() {
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port);
        System.out.println("Pusher stand-in on ws://127.0.0.1:" + port + "/app/{key}");
    }

    /** Starts listening on 127.0.0.1:port (stopping a running one first); returns once it listens. */
    public static synchronized void start(int port) throws IOException {
        stop();
        Server s = new Server(port);
        s.start();
        try {
            if (!s.started.await(10, TimeUnit.SECONDS)) {
                throw new IOException("Pusher stand-in did not start on port " + port);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException("Interrupted while starting the Pusher stand-in", e);
        }
        if (s.startError != null) {
            throw new IOException("Pusher stand-in could not listen on port " + port, s.startError);
        }
        server = s;
    }

    public static synchronized void stop() {
        if (server != null) {
            try {
                server.stop(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            server = null;
        }
    }

    /**
     * Sends an event to every socket subscribed to the channel; jsonData is the event's JSON payload,
     * which goes out as a string, as the Pusher service sends it. Returns how many sockets got it.
     */
    public static int publish(String channel, String event, String jsonData) {
        Server s;
        synchronized (PusherServer.class) {
            s = server;
        }
        if (s == null) {
            return 0;
        }
        String message = message(event, channel, jsonData);
        int sent = 0;
        for (Map.Entry<WebSocket, Set<String>> entry : s.subscriptions.entrySet()) {
            if (entry.getValue().contains(channel) && entry.getKey().isOpen()) {
                entry.getKey().send(message);
                sent++;
            }
        }
        return sent;
    }

    /** The websocket server; one set of subscribed channels per open socket. */
    private static final class Server extends WebSocketServer {

        private final Map<WebSocket, Set<String>> subscriptions = new ConcurrentHashMap<>();
        private final AtomicLong socketCount = new AtomicLong();
        private final CountDownLatch started = new CountDownLatch(1);
        private volatile Exception startError;

        Server(int port) {
            super(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
            setReuseAddr(true);
        }

        @Override
        public void onStart() {
            started.countDown();
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
            String path = handshake.getResourceDescriptor();
            if (path == null || !path.startsWith("/app/") || path.length() <= "/app/".length()) {
                conn.send(message("pusher:error", null, "{\"code\":4001,\"message\":\"App key not in path\"}"));
                conn.close(4001, "App key not in path");
                return;
            }
            subscriptions.put(conn, ConcurrentHashMap.newKeySet());
            JsonObject established = new JsonObject();
            established.addProperty("socket_id", socketCount.incrementAndGet() + "." + (conn.hashCode() & 0xffffff));
            established.addProperty("activity_timeout", ACTIVITY_TIMEOUT);
            conn.send(message("pusher:connection_established", null, established.toString()));
        }

        @Override
        public void onMessage(WebSocket conn, String text) {
            JsonObject message;
            try {
                message = JsonParser.parseString(text).getAsJsonObject();
            } catch (RuntimeException e) {
                return;
            }
            String event = message.has("event") ? message.get("event").getAsString() : "";
            Set<String> channels = subscriptions.get(conn);
            if (channels == null) {
                return;
            }
            switch (event) {
                case "pusher:ping":
                    conn.send(message("pusher:pong", null, "{}"));
                    break;
                // Any channel name is subscribed without checking an auth field. Pusher requires a
                // signed auth for private- and presence- channels, and its success event for a
                // presence channel carries member data, which this one never does.
                case "pusher:subscribe": {
                    String channel = channelOf(message);
                    if (channel != null) {
                        channels.add(channel);
                        conn.send(message("pusher_internal:subscription_succeeded", channel, "{}"));
                    }
                    break;
                }
                case "pusher:unsubscribe": {
                    String channel = channelOf(message);
                    if (channel != null) {
                        channels.remove(channel);
                    }
                    break;
                }
                // Client events, named client-, are dropped here, and so is any unknown event,
                // with no reply. Pusher relays client events to the other subscribers of a private
                // or presence channel when the app enables them.
                default:
                    break;
            }
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
            subscriptions.remove(conn);
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
            if (conn == null) {
                // The server socket itself failed (e.g. the port is taken): start() reports it.
                startError = ex;
                started.countDown();
            }
        }
    }

    /** The channel named by a subscribe/unsubscribe message; its data may be an object or a JSON string. */
    private static String channelOf(JsonObject message) {
        JsonElement data = message.get("data");
        if (data != null && data.isJsonPrimitive()) {
            data = JsonParser.parseString(data.getAsString());
        }
        if (data == null || !data.isJsonObject() || !data.getAsJsonObject().has("channel")) {
            return null;
        }
        return data.getAsJsonObject().get("channel").getAsString();
    }

    private static String message(String event, String channel, String data) {
        JsonObject message = new JsonObject();
        message.addProperty("event", event);
        if (channel != null) {
            message.addProperty("channel", channel);
        }
        message.addProperty("data", data);
        return message.toString();
    }
}
