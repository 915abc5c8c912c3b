// Stand-in for the app's server: received push messages, their read marks, the device's push token
// and the search. (The notification list, unread count and single read marks: HomeRoutes; posts and
// comments: ForumRoutes.)
//   POST notification?batch_id&user_id&topic&is_institute&institute_id&created_by&type&action&data
//        (data: the message's data keys as JSON text) → stores it for the signed-in user in collection
//        "notifications" { id, user_id, batch_id, topic, type, action, created_by, options: data,
//        read_at: null, created_at }; { status, message, response: { msg } }
//   POST read/notification/batchId?batch_id → marks the user's notifications of that batch read
//   POST v2/device (JSON: device_id, device_token, device_type, app_version) → keeps the device's token
//        (collection "devices", one record per device id, with the signed-in user's id); { status, response: { msg } }
//   GET  search?sort&search&page&per_page&mode (course|quiz) → { status, response: page of the matching
//        courses ("courses") or quizzes ("quizzes") }
// A notification is answered (list of HomeRoutes) with "read" 0|1 from read_at, and, when it has no
// "options", options { title, description } from its title and message.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

final class NotifyRoutes {

    private NotifyRoutes() {
    }

    static void register() {
        StubServer.route("POST", "notification", NotifyRoutes::store);
        StubServer.route("POST", "read/notification/batchId", r -> {
            long userId = r.userId();
            String batchId = r.str("batch_id");
            for (JsonObject n : StubServer.store().where("notifications", DataStore.fieldIs("batch_id", batchId))) {
                if (batchId != null && (!n.has("user_id") || n.get("user_id").isJsonNull() || n.get("user_id").getAsLong() == userId)) {
                    n.addProperty("read_at", HomeRoutes.now());
                }
            }
            return Json.message("Notification marked as read");
        });
        StubServer.route("POST", "v2/device", NotifyRoutes::registerDevice);
        StubServer.route("GET", "search", r -> Json.ok(CatalogueRoutes.page(r, CatalogueRoutes.list(
                "quiz".equalsIgnoreCase(r.str("mode")) ? "quizzes" : "courses", CatalogueRoutes.filters(r)))));
    }

    private static JsonObject store(ApiRequest r) throws ApiError {
        long userId = r.userId();
        JsonObject options = new JsonObject();
        if (r.str("data") != null) {
            JsonElement data = JsonParser.parseString(r.str("data"));
            if (data.isJsonObject()) {
                options = data.getAsJsonObject();
            }
        }
        JsonObject n = Json.obj("user_id", userId, "batch_id", r.str("batch_id"), "topic", r.str("topic"),
                "type", r.str("type"), "action", r.str("action"), "created_by", r.str("created_by"),
                "options", options, "read_at", null, "created_at", HomeRoutes.now());
        StubServer.store().add("notifications", n);
        return Json.message("Notification stored");
    }

    private static JsonObject registerDevice(ApiRequest r) {
        String deviceId = r.str("device_id");
        StubServer.store().list("devices").removeIf(d -> deviceId != null && DataStore.fieldIs("device_id", deviceId).test(d));
        StubServer.store().add("devices", Json.obj("user_id", r.user == null ? null : r.user.get("id"),
                "device_id", deviceId, "device_token", r.str("device_token"), "device_type", r.str("device_type"),
                "app_version", r.str("app_version")));
        return Json.message("Device registered");
    }

    /** A page of notifications as the app reads them (see the header). */
    static JsonObject shown(JsonObject page) {
        for (JsonElement element : page.getAsJsonArray("data")) {
            JsonObject n = element.getAsJsonObject();
            n.addProperty("read", n.has("read_at") && !n.get("read_at").isJsonNull() ? 1 : 0);
            if (!n.has("options")) {
                n.add("options", Json.obj("title", n.get("title"), "description", n.get("message")));
            }
        }
        return page;
    }
}
