// Stand-in for the app's server: home, categories, preferences, notifications and settings.
//   GET  basecategoryfilter        → { success, response: [category] }        collection "categories"
//                                    (category: id, value, type, parent_id, status, options: [subcategory], subject)
//   GET  basesettings/list         → { success, response: [category] }        same collection
//   GET  preference                → { status, response: [preference] }       the user's; collection "preferences"
//   POST preference (JSON: category_id, or a list of ids under any key) → stores them, answers as GET
//   DELETE preference/{id}         → removes it (by preference id or category id), answers as GET
//   GET  dynamic/home?page&perPageCount → { status, response: [ { type, title, data: [ { id, title, image,
//                                    channel_id, video_id } ] } ] }  the sections of "home_sections" (type, title),
//                                    each filled with the first 10 items that GET dynamic/{type} answers
//                                    (a section that gives its own "data" keeps it)
//   GET  banner?mode               → { status, response: [banner] }           collection "banners"
//   POST settings                  → { response: { topics, course_ids: [{course_id}], tutor_id: [{tutor_id}],
//                                      live_course_id: [{live_course_id}] } } from the user's enrolments and follows
//   POST unread/count              → { response: n }  the user's unread notifications
//   GET  notification, POST user/notifications?page&perPageCount → the user's notifications (collection
//        "notifications", records with user_id or none for all, read_at null when unread), paged, each
//        with "read" and "options" (NotifyRoutes.shown)
//   POST read/notification?id, read/notifications, delete/notifications?ids → marks read / deletes
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static java.net.HttpURLConnection.HTTP_NOT_FOUND;

final class HomeRoutes {

    private HomeRoutes() {
    }

    static void register() {
        StubServer.route("GET", "basecategoryfilter", r -> Json.ok(DataStore.array(StubServer.store().list("categories"))));
        StubServer.route("GET", "basesettings/list", r -> Json.ok(DataStore.array(StubServer.store().list("categories"))));
        StubServer.route("GET", "preference", HomeRoutes::preferences);
        StubServer.route("POST", "preference", HomeRoutes::addPreferences);
        StubServer.route("DELETE", "preference/{id}", HomeRoutes::deletePreference);
        StubServer.route("GET", "dynamic/home", HomeRoutes::home);
        StubServer.route("GET", "banner", r -> Json.ok(DataStore.array(StubServer.store().list("banners"))));
        StubServer.route("POST", "settings", HomeRoutes::settings);
        StubServer.route("POST", "unread/count", r -> {
            JsonObject body = Json.ok(null);
            body.addProperty("response", unread(r.userId()).size());
            return body;
        });
        StubServer.route("GET", "notification", r -> Json.ok(NotifyRoutes.shown(DataStore.page(notifications(r.userId()), 1, 1000, r.path))));
        StubServer.route("POST", "user/notifications", r -> Json.ok(NotifyRoutes.shown(DataStore.page(notifications(r.userId()),
                r.integer("page", 1), r.integer("perPageCount", 10), r.path))));
        StubServer.route("POST", "read/notification", r -> {
            JsonObject n = StubServer.store().find("notifications", r.str("id"));
            if (n != null) {
                n.addProperty("read_at", now());
            }
            return Json.message("Notification marked as read");
        });
        StubServer.route("POST", "read/notifications", r -> {
            for (JsonObject n : unread(r.userId())) {
                n.addProperty("read_at", now());
            }
            return Json.message("All notifications marked as read");
        });
        StubServer.route("POST", "delete/notifications", r -> {
            List<String> ids = r.str("ids") == null ? new ArrayList<>() : Arrays.asList(r.str("ids").split(","));
            StubServer.store().list("notifications").removeIf(n -> ids.contains(DataStore.text(n.get("id")).trim()));
            return Json.message("Notifications deleted");
        });
    }

    private static JsonObject home(ApiRequest r) {
        JsonArray sections = DataStore.page(StubServer.store().list("home_sections"),
                r.integer("page", 1), r.integer("perPageCount", 10), r.path).getAsJsonArray("data");
        JsonArray answer = new JsonArray();
        for (JsonElement element : sections) {
            JsonObject section = element.getAsJsonObject();
            if (!section.has("data")) {
                JsonArray items = new JsonArray();
                for (JsonObject record : CatalogueRoutes.dynamic(DataStore.text(section.get("type")), r)) {
                    if (items.size() == 10) {
                        break;
                    }
                    items.add(Json.obj("id", record.get("id"), "title", first(record, "title", "course_name", "quiz_name", "name"),
                            "image", first(record, "image", "header_url", "thumbnail"),
                            "channel_id", first(record, "channel_id"), "video_id", first(record, "video_id")));
                }
                section.add("data", items);
            }
            answer.add(section);
        }
        return Json.ok(answer);
    }

    private static JsonElement first(JsonObject record, String... fields) {
        for (String field : fields) {
            if (record.has(field) && !record.get(field).isJsonNull()) {
                return record.get(field);
            }
        }
        return null;
    }

    static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
    }

    private static List<JsonObject> notifications(long userId) {
        return StubServer.store().where("notifications",
                n -> !n.has("user_id") || n.get("user_id").isJsonNull() || n.get("user_id").getAsLong() == userId);
    }

    private static List<JsonObject> unread(long userId) {
        List<JsonObject> unread = new ArrayList<>();
        for (JsonObject n : notifications(userId)) {
            if (!n.has("read_at") || n.get("read_at").isJsonNull()) {
                unread.add(n);
            }
        }
        return unread;
    }

    // ---- preferences: records { id, user_id, category_id, value } of collection "preferences"

    private static JsonObject preferences(ApiRequest r) throws ApiError {
        long userId = r.userId();
        return Json.ok(DataStore.array(StubServer.store().where("preferences", p -> p.get("user_id").getAsLong() == userId)));
    }

    private static JsonObject addPreferences(ApiRequest r) throws ApiError {
        long userId = r.userId();
        DataStore store = StubServer.store();
        List<String> categoryIds = new ArrayList<>();
        for (Map.Entry<String, JsonElement> e : r.json.entrySet()) {
            if (e.getValue().isJsonArray()) {
                for (JsonElement id : e.getValue().getAsJsonArray()) {
                    categoryIds.add(DataStore.text(id));
                }
            } else if (e.getKey().contains("category_id") && e.getValue().isJsonPrimitive()) {
                categoryIds.add(e.getValue().getAsString());
            }
        }
        if (r.json.size() == 0 && r.str("category_id") != null) {
            categoryIds.add(r.str("category_id"));
        }
        for (String categoryId : categoryIds) {
            JsonObject category = store.find("categories", categoryId);
            if (category == null) {
                throw new ApiError(HTTP_NOT_FOUND, "No category with id " + categoryId);
            }
            boolean known = !store.where("preferences", p -> p.get("user_id").getAsLong() == userId
                    && DataStore.text(p.get("category_id")).equals(categoryId)).isEmpty();
            if (!known) {
                store.add("preferences", Json.obj("user_id", userId, "category_id", category.get("id"),
                        "category_name", category.get("value"), "value", category.get("value")));
            }
        }
        JsonObject body = preferences(r);
        body.addProperty("message", "Preferences saved");
        return body;
    }

    private static JsonObject deletePreference(ApiRequest r) throws ApiError {
        long userId = r.userId();
        String id = r.str("id");
        StubServer.store().list("preferences").removeIf(p -> p.get("user_id").getAsLong() == userId
                && (DataStore.text(p.get("id")).equals(id) || DataStore.text(p.get("category_id")).equals(id)));
        return preferences(r);
    }

    // ---- settings: what the app subscribes to for push notifications

    private static JsonObject settings(ApiRequest r) throws ApiError {
        JsonObject user = r.requireUser();
        long userId = Json.id(user);
        DataStore store = StubServer.store();
        JsonArray courseIds = new JsonArray();
        for (JsonObject e : store.where("enrollments", e -> e.get("user_id").getAsLong() == userId)) {
            courseIds.add(Json.obj("course_id", DataStore.text(e.get("course_id"))));
        }
        JsonArray tutorIds = new JsonArray();
        for (JsonObject f : store.where("follows", f -> f.get("user_id").getAsLong() == userId)) {
            tutorIds.add(Json.obj("tutor_id", DataStore.text(f.get("follow_id"))));
        }
        JsonArray liveIds = new JsonArray();
        for (JsonObject c : store.where("live_classes", c -> true)) {
            liveIds.add(Json.obj("live_course_id", DataStore.text(c.get("id"))));
        }
        JsonObject settings = store.settings();
        String topics = settings.has("topics") ? settings.get("topics").getAsString() : "";
        return Json.ok(Json.obj("topics", topics, "course_ids", courseIds, "tutor_id", tutorIds, "live_course_id", liveIds));
    }
}
