// Stand-in for the app's server: the student's time spent in the app ("My activities"). The other
// endpoints of the profile are elsewhere: signout (AuthRoutes); user/followers, payment,
// payment/transactions and refund/{id} (UserRoutes).
//   GET  student/timespent?platform&page_count&page&from_date&to_date
//        → { status, success, response: page of { date, time_spent (ms), platform } }: the user's
//          total per date, newest date first; only dates from_date..to_date (yyyy-MM-dd, both
//          included) when given, only the given platform
//   POST student/timespent (JSON { analytics: { "yyyy-MM-dd": ms, ... }, type, platform })
//        → adds each date's time to the user's total of that date (collection "timespent":
//          { user_id, date, time_spent, platform }); { status, message, response: { msg } }
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

final class ProfileRoutes {

    private ProfileRoutes() {
    }

    static void register() {
        StubServer.route("GET", "student/timespent", r -> {
            long userId = r.userId();
            String from = r.str("from_date");
            String to = r.str("to_date");
            List<JsonObject> days = StubServer.store().where("timespent", t -> t.get("user_id").getAsLong() == userId
                    && DataStore.fieldIs("platform", r.str("platform")).test(t)
                    && (from == null || DataStore.text(t.get("date")).compareTo(from) >= 0)
                    && (to == null || DataStore.text(t.get("date")).compareTo(to) <= 0));
            days.sort((a, b) -> DataStore.text(b.get("date")).compareTo(DataStore.text(a.get("date"))));
            return Json.ok(DataStore.page(days, r.integer("page", 1), r.integer("page_count", 10), r.path));
        });
        StubServer.route("POST", "student/timespent", r -> {
            long userId = r.userId();
            if (r.json == null || !r.json.has("analytics") || !r.json.get("analytics").isJsonObject()) {
                throw new ApiError(422, "The analytics field is required");
            }
            String platform = r.str("platform") != null ? r.str("platform") : "android";
            DataStore store = StubServer.store();
            for (Map.Entry<String, JsonElement> e : r.json.getAsJsonObject("analytics").entrySet()) {
                String date = e.getKey();
                List<JsonObject> found = store.where("timespent", t -> t.get("user_id").getAsLong() == userId
                        && DataStore.text(t.get("date")).equals(date) && DataStore.fieldIs("platform", platform).test(t));
                if (found.isEmpty()) {
                    store.add("timespent", Json.obj("user_id", userId, "date", date, "time_spent", e.getValue().getAsLong(),
                            "platform", platform));
                } else {
                    JsonObject day = found.get(0);
                    day.addProperty("time_spent", day.get("time_spent").getAsLong() + e.getValue().getAsLong());
                }
            }
            return Json.message("Time spent saved");
        });
    }
}
