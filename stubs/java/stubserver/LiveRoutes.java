// Stand-in for the app's server: the YouTube live classes of a channel and the live chat of a class.
// Classes come from "youtube_live" ({ id, title, image, channel_id, video_id, scheduled_for
// "yyyy-MM-dd HH:mm:ss", course_id, quiz_id, quiz_duration, download_url }); each answer adds the
// YouTube "snippet" { title, thumbnails: { high: { url: image } } } when a record has none.
// (Likes of a class: PlayerRoutes' POST chapter/view-count, by the class id.)
//   GET  youtube/scheduled/classes/{channelId}?event_type=scheduled|all&page&perPageCount
//        → { status, response: page }: scheduled = the channel's classes still to come, soonest
//        first; all = every class of the channel, latest first
// Chat: rooms are "live." + video id. Messages are stored in "live_chat" ({ channel, user (the
// sender's JSON text as posted), user_id, message, event, published }), who is in a room in
// "live_chat_members" ({ channel, user_id }), and each message and join/leave is published on the
// room's channel through the Pusher stand-in (pusherserver.PusherServer), if it runs.
//   GET  live/chat/load/{channel}?page → { status, response: page of { id, channel, user, message,
//        published }, newest first }; here user is the sender's JSON text as a JSON string
//   POST live/chat (form channel, user, message, event) → stores the message and publishes event
//        (NewMessage) with data { user: JSON text, message, published }; 422 without channel or message
//   POST live/chat/event (form channel, user, event=JoinChannel|LeaveChannel) → adds or removes the
//        user from the room and publishes { user, message: "joined"|"left", published, count }
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import pusherserver.PusherServer;

final class LiveRoutes {

    private LiveRoutes() {
    }

    static void register() {
        StubServer.route("GET", "youtube/scheduled/classes/{channelId}", LiveRoutes::classes);
        StubServer.route("GET", "live/chat/load/{channel}", LiveRoutes::load);
        StubServer.route("POST", "live/chat", LiveRoutes::message);
        StubServer.route("POST", "live/chat/event", LiveRoutes::event);
    }

    private static DataStore store() {
        return StubServer.store();
    }

    private static String text(JsonObject record, String field) {
        return record.has(field) && !record.get(field).isJsonNull() ? DataStore.text(record.get(field)) : "";
    }

    private static JsonObject classes(ApiRequest r) {
        String channelId = r.str("channelId");
        boolean scheduled = "scheduled".equals(r.str("event_type"));
        String now = HomeRoutes.now();
        List<JsonObject> found = store().where("youtube_live", c -> DataStore.fieldIs("channel_id", channelId).test(c)
                && (!scheduled || text(c, "scheduled_for").compareTo(now) > 0));
        Comparator<JsonObject> byTime = Comparator.comparing(c -> text(c, "scheduled_for"));
        found.sort(scheduled ? byTime : byTime.reversed());
        List<JsonObject> answered = new ArrayList<>();
        for (JsonObject record : found) {
            JsonObject copy = record.deepCopy();
            // The snippet built here has only a title and thumbnails.high.url. A snippet from the
            // YouTube Data API also carries fields such as publishedAt, channelId, description and
            // default and medium thumbnails, so code that reads those gets nothing from this stub.
            if (!copy.has("snippet")) {
                copy.add("snippet", Json.obj("title", text(record, "title"),
                        "thumbnails", Json.obj("high", Json.obj("url", text(record, "image")))));
            }
            answered.add(copy);
        }
        return Json.ok(CatalogueRoutes.page(r, answered));
    }

    private static JsonObject load(ApiRequest r) {
        String channel = r.str("channel");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject stored : store().where("live_chat", m -> DataStore.fieldIs("channel", channel).test(m))) {
            rows.add(Json.obj("id", stored.get("id"), "channel", channel, "user", StubServer.GSON.toJson(text(stored, "user")),
                    "message", text(stored, "message"), "published", text(stored, "published")));
        }
        Collections.reverse(rows);
        return Json.ok(DataStore.page(rows, r.integer("page", 1), 20, r.path));
    }

    private static JsonObject message(ApiRequest r) throws ApiError {
        long userId = r.userId();
        String channel = r.str("channel");
        String message = r.str("message");
        if (channel == null || message == null) {
            throw new ApiError(422, "channel and message are required");
        }
        String event = r.str("event") != null ? r.str("event") : "NewMessage";
        JsonObject stored = store().add("live_chat", Json.obj("channel", channel, "user", r.str("user"), "user_id", userId,
                "message", message, "event", event, "published", HomeRoutes.now()));
        PusherServer.publish(channel, event, Json.obj("user", r.str("user"), "message", message,
                "published", text(stored, "published")).toString());
        return Json.ok(stored);
    }

    private static JsonObject event(ApiRequest r) throws ApiError {
        long userId = r.userId();
        String channel = r.str("channel");
        String event = r.str("event");
        if (channel == null || !("JoinChannel".equals(event) || "LeaveChannel".equals(event))) {
            throw new ApiError(422, "channel and event JoinChannel or LeaveChannel are required");
        }
        List<JsonObject> members = store().list("live_chat_members");
        synchronized (members) {
            members.removeIf(m -> text(m, "channel").equals(channel) && m.get("user_id").getAsLong() == userId);
            if ("JoinChannel".equals(event)) {
                members.add(Json.obj("channel", channel, "user_id", userId));
            }
        }
        long count = store().where("live_chat_members", m -> text(m, "channel").equals(channel)).size();
        PusherServer.publish(channel, event, Json.obj("user", r.str("user"), "message", "JoinChannel".equals(event) ? "joined" : "left",
                "published", HomeRoutes.now(), "count", count).toString());
        return Json.ok(Json.obj("channel", channel, "count", count));
    }
}
