// Stand-in for the app's server: the mock test packages: the home sections, the paged lists, one
// package with its tests, and the user's own packages, follows (POST user-follow, UserRoutes) and
// reminders. Read from the data file, what the app posts is kept, so later reads show it.
//   GET  packagelist/mobile?category_id → { success, data: { order: [type], title: [title], live: [pkg], free: [pkg], paid: [pkg] } }
//        (order and title come from "mock_sections" [{ type, title }] when given, else no order and the
//        titles of live, free, paid)
//   GET  packages?type(live|free|paid|all)&category_id&subcategory_id&author&search&sort&page&perPageCount
//        → { success, data: page of pkg }   sort: newest (default), popularity, low_to_high, high_to_low
//   GET  packages/{id}                      → { success: true, data: package detail } or 404
//   GET  student/mocktest?search&page&perPageCount → { success, data: page of { id, package_id, checkout_id,
//        expired_at, status, package: pkg without checkoutId } }: the user's bought packages and those he has attempted
//   POST mocktest/reminder?package_id&created_by&start_time&package_title → { status, response: { msg } };
//        stored in "reminders"; a second one for the same package → 404 with the message
// Collections read:
//   "mock_packages": { id, title, tag, type: free|paid, live (true/"1"), price, category_id, sub_category_id,
//        start, end, validity, header_url, created_at, author_id (or an embedded "author"), instruction,
//        instruction_medium_value }
//   "authors": { id, name, follower_count, profile_pic }; "follows": { user_id, follow_id } (UserRoutes)
//   "mocktests" and "mock_attempts" as MockTestRoutes reads them: a test { id, package_id, type: free|paid, title,
//        cutoff_percentage, enforce_sectional_time, total_duration, sections: [ { id, title, duration, positive_marks,
//        questions } ] }; an attempt { id, user_id, package_id, mocktest_id, type, status, score, percentage, pass }
//   "purchases": { user_id, type: package, type_id, created_at, expired_at } (UserRoutes stores paid ones);
//        expired_at, or created_at + validity days; a purchase past it is expired
//   "reviews": { user_id, type: mocktest, type_id, rating, review, created_at }
// pkg (the PackageData shape): the record with live as text, author { id, name, follower_count,
// following_count (1 when the user follows), author_info { profile_pic } }, avg_rating [ { average_rating } ],
// free_mocks_count, paid_mocks_count, package_mocks_count, mocktest_attempts_count, checkoutId and expire_at when bought.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.function.Predicate;

import static java.net.HttpURLConnection.HTTP_NOT_FOUND;

final class MockPackageRoutes {

    private MockPackageRoutes() {
    }

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.ROOT);

    static void register() {
        StubServer.route("GET", "packagelist/mobile", MockPackageRoutes::home);
        StubServer.route("GET", "packages", r -> Json.data(CatalogueRoutes.page(r, sorted(r, cards(r, packages(r, r.str("type")))))));
        StubServer.route("GET", "packages/{id}", MockPackageRoutes::detail);
        StubServer.route("GET", "student/mocktest", MockPackageRoutes::mine);
        StubServer.route("POST", "mocktest/reminder", MockPackageRoutes::remind);
    }

    private static DataStore store() {
        return StubServer.store();
    }

    private static String text(JsonObject record, String field) {
        return record.has(field) && !record.get(field).isJsonNull() ? DataStore.text(record.get(field)) : null;
    }

    private static double number(JsonObject record, String field) {
        try {
            String value = text(record, field);
            return value == null ? 0 : Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static boolean live(JsonObject p) {
        String live = text(p, "live");
        return "1".equals(live) || "true".equalsIgnoreCase(live);
    }

    /** live, or the package's type (free or paid). */
    static String kind(JsonObject p) {
        return live(p) ? "live" : CatalogueRoutes.kind(p);
    }

    /** The packages of a type (null or "all": every type) with the category, author and search filters. */
    private static List<JsonObject> packages(ApiRequest r, String type) {
        Predicate<JsonObject> test = DataStore.matches(r.str("search"), "title", "tag", "description")
                .and(DataStore.fieldIs("category_id", positive(r.str("category_id"))))
                .and(DataStore.fieldIs("sub_category_id", positive(r.str("subcategory_id"))))
                .and(p -> r.str("author") == null || r.str("author").equals(authorId(p)));
        if (type != null && !type.equalsIgnoreCase("all")) {
            test = test.and(p -> kind(p).equalsIgnoreCase(type));
        }
        return store().where("mock_packages", test);
    }

    private static String positive(String id) {
        return id == null || id.matches("-?0*|-\\d+") ? null : id;
    }

    private static List<JsonObject> sorted(ApiRequest r, List<JsonObject> cards) {
        String sort = r.str("sort") == null ? "newest" : r.str("sort");
        Comparator<JsonObject> order;
        switch (sort) {
            case "low_to_high":
                order = Comparator.comparingDouble(p -> number(p, "price"));
                break;
            case "high_to_low":
                order = Comparator.<JsonObject>comparingDouble(p -> number(p, "price")).reversed();
                break;
            case "popularity":
                order = Comparator.<JsonObject>comparingInt(p -> buyers(text(p, "id"))).reversed();
                break;
            default:
                order = Comparator.<JsonObject, String>comparing(p -> String.valueOf(text(p, "created_at")))
                        .thenComparingDouble(p -> number(p, "id")).reversed();
        }
        cards.sort(order);
        return cards;
    }

    private static int buyers(String packageId) {
        return store().where("purchases", p -> "package".equals(text(p, "type")) && packageId.equals(text(p, "type_id"))).size();
    }

    private static JsonObject home(ApiRequest r) {
        List<JsonObject> cards = sorted(r, cards(r, packages(r, null)));
        List<JsonObject> sections = store().list("mock_sections");
        if (sections.isEmpty()) {
            sections = new ArrayList<>();
            for (String kind : new String[]{"live", "free", "paid"}) {
                sections.add(Json.obj("type", kind, "title", kind.substring(0, 1).toUpperCase(Locale.ROOT) + kind.substring(1) + " Tests"));
            }
        }
        JsonObject holder = new JsonObject();
        JsonArray order = new JsonArray();
        JsonArray title = new JsonArray();
        for (JsonObject section : sections) {
            String kind = text(section, "type");
            order.add(kind);
            title.add(text(section, "title"));
            JsonArray items = new JsonArray();
            for (JsonObject card : cards) {
                if (kind(card).equalsIgnoreCase(kind)) {
                    items.add(card);
                }
            }
            holder.add(kind, items);
        }
        for (String kind : new String[]{"live", "free", "paid"}) {
            if (!holder.has(kind)) {
                holder.add(kind, new JsonArray());
            }
        }
        if (!store().list("mock_sections").isEmpty()) {
            holder.add("order", order);
        }
        holder.add("title", title);
        return Json.data(holder);
    }

    // ---- one package as a card and as a detail

    private static String authorId(JsonObject p) {
        String id = text(p, "author_id");
        return id != null || !p.has("author") ? id : text(p.getAsJsonObject("author"), "id");
    }

    /** The author with the user's follow (following_count 1) and the followers stored by user-follow. */
    private static JsonObject author(ApiRequest r, JsonObject p) {
        String id = authorId(p);
        JsonObject stored = store().find("authors", id);
        JsonObject author = stored != null ? stored.deepCopy() : p.has("author") ? p.getAsJsonObject("author").deepCopy() : Json.obj("id", id, "name", "");
        if (!author.has("author_info")) {
            JsonObject info = author.has("user_info") ? author.getAsJsonObject("user_info") : author;
            author.add("author_info", Json.obj("profile_pic", text(info, "profile_pic")));
        }
        if (!author.has("follower_count")) {
            author.addProperty("follower_count", 0);
        }
        long userId = r.user == null ? -1 : Json.id(r.user);
        boolean follows = !store().where("follows", f -> f.get("user_id").getAsLong() == userId
                && DataStore.text(f.get("follow_id")).equals(String.valueOf(id))).isEmpty();
        author.addProperty("following_count", follows ? 1 : 0);
        return author;
    }

    /** The package's tests of a type (free or paid; null: both). */
    private static List<JsonObject> mocks(JsonObject p, String type) {
        return store().where("mocktests", t -> text(p, "id").equals(text(t, "package_id"))
                && (type == null || type.equalsIgnoreCase(text(t, "type") == null ? "free" : text(t, "type"))));
    }

    private static List<JsonObject> attempts(ApiRequest r, String packageId) {
        long userId = r.user == null ? -1 : Json.id(r.user);
        return store().where("mock_attempts", a -> a.get("user_id").getAsLong() == userId
                && packageId.equals(text(a, "package_id")));
    }

    private static List<JsonObject> reviews(String packageId) {
        return store().where("reviews", v -> packageId.equals(text(v, "type_id"))
                && !"course".equals(text(v, "type")) && !"ebook".equals(text(v, "type")));
    }

    private static double average(List<JsonObject> reviews) {
        return reviews.stream().mapToDouble(v -> number(v, "rating")).average().orElse(0);
    }

    /** The user's purchases of the package: active ones, or (active == false) expired ones. */
    private static List<JsonObject> purchases(ApiRequest r, JsonObject p, boolean active) {
        long userId = r.user == null ? -1 : Json.id(r.user);
        String id = text(p, "id");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject b : store().where("purchases", b -> b.get("user_id").getAsLong() == userId
                && "package".equals(text(b, "type")) && id.equals(text(b, "type_id")))) {
            JsonObject copy = b.deepCopy();
            String expiry = text(b, "expired_at");
            if (expiry == null && text(b, "created_at") != null && number(p, "validity") > 0) {
                expiry = LocalDateTime.parse(text(b, "created_at"), TIME).plusDays((long) number(p, "validity")).format(TIME);
            }
            copy.addProperty("expired_at", expiry);
            boolean expired = expiry != null && LocalDateTime.parse(expiry, TIME).isBefore(LocalDateTime.now());
            if (expired != active) {
                found.add(copy);
            }
        }
        return found;
    }

    private static List<JsonObject> cards(ApiRequest r, List<JsonObject> records) {
        List<JsonObject> cards = new ArrayList<>();
        for (JsonObject p : records) {
            cards.add(card(r, p));
        }
        return cards;
    }

    /** A package as the lists show it (PackageData). */
    private static JsonObject card(ApiRequest r, JsonObject p) {
        JsonObject card = p.deepCopy();
        String id = text(p, "id");
        card.addProperty("id", id);
        card.addProperty("live", live(p) ? "1" : "0");
        if (!card.has("validity")) {
            card.addProperty("validity", "0");
        }
        card.add("author", author(r, p));
        List<JsonObject> reviews = reviews(id);
        JsonArray avg = new JsonArray();
        if (!reviews.isEmpty()) {
            avg.add(Json.obj("average_rating", String.format(Locale.ROOT, "%.1f", average(reviews))));
        }
        card.add("avg_rating", avg);
        card.addProperty("free_mocks_count", String.valueOf(mocks(p, "free").size()));
        card.addProperty("paid_mocks_count", String.valueOf(mocks(p, "paid").size()));
        card.addProperty("package_mocks_count", mocks(p, null).size());
        Set<String> attempted = new LinkedHashSet<>();
        for (JsonObject a : attempts(r, id)) {
            attempted.add(text(a, "mocktest_id"));
        }
        card.addProperty("mocktest_attempts_count", attempted.size());
        List<JsonObject> bought = purchases(r, p, true);
        List<JsonObject> expired = purchases(r, p, false);
        if (!bought.isEmpty() || !expired.isEmpty()) {
            JsonObject b = (bought.isEmpty() ? expired : bought).get(0);
            card.addProperty("checkoutId", "checkout-" + id);
            card.addProperty("expire_at", text(b, "expired_at"));
        }
        return card;
    }

    /** A test of a package (MockPackageDetailModel) with its totals worked out from its sections. */
    private static JsonObject mock(JsonObject test) {
        long questions = 0;
        double minutes = 0;
        double marks = 0;
        JsonArray sections = new JsonArray();
        if (test.has("sections")) {
            for (JsonElement e : test.getAsJsonArray("sections")) {
                JsonObject s = e.getAsJsonObject();
                int count = s.has("questions") ? s.getAsJsonArray("questions").size() : 0;
                double sectionMarks = count * number(s, "positive_marks");
                questions += count;
                minutes += number(s, "duration");
                marks += sectionMarks;
                sections.add(Json.obj("id", text(s, "id"), "title", text(s, "title"), "marks", String.valueOf((long) sectionMarks)));
            }
        }
        long duration = (long) (number(test, "total_duration") > 0 ? number(test, "total_duration") : minutes);
        String id = text(test, "id");
        String type = text(test, "type") == null ? "free" : text(test, "type");
        JsonObject detail = Json.obj("id", id, "title", text(test, "title"), "type", type,
                "question_count", questions, "duration", duration, "marks", marks,
                "cutoff_percentage", number(test, "cutoff_percentage"),
                "enforce_sectional_time", "true".equals(text(test, "enforce_sectional_time")) || "1".equals(text(test, "enforce_sectional_time")),
                "status", "1", "sections_count", String.valueOf(sections.size()), "sections", sections,
                "package_id", text(test, "package_id"));
        detail.add("total_question", one(Json.obj("total_question", questions, "mocktest_id", id)));
        detail.add("total_duration", one(Json.obj("total_duration", duration, "mocktest_id", id)));
        detail.add("total_marks", one(Json.obj("total_marks", String.valueOf((long) marks), "mocktest_id", id)));
        return Json.obj("id", id, "allow_attempts", true, "package_id", text(test, "package_id"),
                "mocktest_id", id, "type", type, "mocktest", detail, "mocktest_status_count", 0);
    }

    private static JsonArray one(JsonObject item) {
        JsonArray array = new JsonArray();
        array.add(item);
        return array;
    }

    private static JsonObject detail(ApiRequest r) throws ApiError {
        JsonObject p = store().find("mock_packages", r.str("id"));
        if (p == null) {
            throw new ApiError(HTTP_NOT_FOUND, "This package is no longer available");
        }
        String id = text(p, "id");
        JsonObject detail = card(r, p);
        detail.remove("avg_rating");
        detail.remove("checkoutId");
        detail.remove("expire_at");
        detail.addProperty("live", live(p));
        detail.addProperty("coupon_applicable", "1".equals(text(p, "coupon_applicable")) || "true".equals(text(p, "coupon_applicable")));
        detail.addProperty("validity", number(p, "validity"));
        detail.addProperty("created_by", authorId(p));
        for (String field : new String[]{"category_id", "sub_category_id"}) {
            detail.remove(field);
            if (positive(text(p, field)) != null) {
                detail.addProperty(field, (long) number(p, field));
            }
        }
        detail.remove("instruction");
        detail.add("instruction", Json.obj("instruction", text(p, "instruction") == null ? "" : text(p, "instruction")));
        if (text(p, "instruction_medium_value") != null) {
            detail.add("instruction_mediums", Json.obj("value", text(p, "instruction_medium_value")));
        }
        for (String type : new String[]{"free", "paid"}) {
            JsonArray tests = new JsonArray();
            for (JsonObject test : mocks(p, type)) {
                tests.add(mock(test));
            }
            detail.add(type + "_mocks", tests);
        }
        JsonArray attempts = new JsonArray();
        for (JsonObject a : attempts(r, id)) {
            attempts.add(Json.obj("id", text(a, "id"), "mocktest_id", text(a, "mocktest_id"),
                    "pass", "true".equals(text(a, "pass")) || "1".equals(text(a, "pass")), "percentage", number(a, "percentage"),
                    "score", text(a, "score"), "status", text(a, "status"), "type", text(a, "type")));
        }
        detail.add("mocktest_attempts", attempts);
        JsonArray students = new JsonArray();
        for (JsonObject b : purchases(r, p, true)) {
            students.add(Json.obj("checkout_id", "checkout-" + id, "expired_at", text(b, "expired_at")));
        }
        detail.add("student_mocktest_packages", students);
        detail.addProperty("is_enrolled_count", students.size() == 0 ? purchases(r, p, false).size() : 0);
        List<JsonObject> reviews = reviews(id);
        JsonObject counts = new JsonObject();
        for (int star = 1; star <= 5; star++) {
            final int s = star;
            long n = reviews.stream().filter(v -> Math.round(number(v, "rating")) == s).count();
            counts.addProperty(String.valueOf(star), reviews.isEmpty() ? 0 : 100.0 * n / reviews.size());
        }
        counts.addProperty("total_rating_count", reviews.size());
        detail.add("rating_count", counts);
        detail.addProperty("rating", reviews.isEmpty() ? null : String.format(Locale.ROOT, "%.1f", average(reviews)));
        long userId = r.user == null ? -1 : Json.id(r.user);
        JsonArray review = new JsonArray();
        JsonArray rated = new JsonArray();
        for (JsonObject v : reviews) {
            JsonObject reviewer = store().find("users", text(v, "user_id"));
            JsonObject shown = Json.obj("rating", text(v, "rating"), "review", text(v, "review"), "created_at", text(v, "created_at"),
                    "user_data", Json.obj("name", reviewer == null ? "" : text(reviewer, "name")),
                    "user_info", Json.obj("profile_pic", reviewer == null ? null : text(reviewer, "profile_pic")));
            review.add(shown);
            if (v.get("user_id").getAsLong() == userId) {
                rated.add(shown.deepCopy());
            }
        }
        detail.add("review", review);
        detail.add("has_rated", rated);
        return Json.data(detail);
    }

    // ---- the user's packages and reminders

    private static JsonObject mine(ApiRequest r) throws ApiError {
        long userId = r.userId();
        Set<String> ids = new LinkedHashSet<>(CatalogueRoutes.purchased(r, "package"));
        for (JsonObject a : store().where("mock_attempts", a -> a.get("user_id").getAsLong() == userId)) {
            ids.add(text(a, "package_id"));
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : packages(r, null)) {
            if (!ids.contains(text(p, "id"))) {
                continue;
            }
            JsonObject card = card(r, p);
            String checkout = text(card, "checkoutId");
            String expiry = text(card, "expire_at");
            card.remove("checkoutId");
            card.remove("expire_at");
            rows.add(Json.obj("id", text(p, "id"), "package_id", text(p, "id"), "user_id", userId,
                    "checkout_id", checkout, "expired_at", expiry, "status", "1", "package", card));
        }
        rows.sort(Comparator.<JsonObject, String>comparing(row -> String.valueOf(text(row.getAsJsonObject("package"), "created_at")))
                .thenComparingDouble(row -> number(row, "id")).reversed());
        return Json.data(CatalogueRoutes.page(r, rows));
    }

    private static JsonObject remind(ApiRequest r) throws ApiError {
        long userId = r.userId();
        JsonObject p = store().find("mock_packages", r.str("package_id"));
        if (p == null) {
            throw new ApiError(HTTP_NOT_FOUND, "This package is no longer available");
        }
        String id = text(p, "id");
        if (!store().where("reminders", m -> m.get("user_id").getAsLong() == userId && id.equals(text(m, "package_id"))).isEmpty()) {
            throw new ApiError(HTTP_NOT_FOUND, "You will already be notified when " + text(p, "title") + " starts");
        }
        store().add("reminders", Json.obj("user_id", userId, "package_id", id, "created_by", r.str("created_by"),
                "start_time", r.str("start_time"), "package_title", r.str("package_title")));
        return Json.message("We will notify you when " + text(p, "title") + " starts");
    }
}
