// Stand-in for the app's server: the catalogues (e-book packages, courses, quizzes, live classes;
// the mock test packages are in MockPackageRoutes) with lookup by id, filters (type, category, search) and paging, and the
// user's own packages, which come from the purchases the app has paid for (collection "purchases":
// { user_id, type: package|ebook|course, type_id }) and its enrolments ({ user_id, course_id }).
//   (the e-book packages, e-books and the user's e-book packages: EbookRoutes)
//   GET dynamic/{course|quiz|popular_course|featured_courses|popular_free_courses|youtube_live}
//       ?page&perPageCount&search&category_id&subcategory_id&sort → { status, response: page }
//   GET courselist?type&category_id&search&page&perPageCount → { status, response: page }  "courses"
//   GET quizlist?...                    → { status, response: page }                      "quizzes"
//   GET enroll/course?page&perPageCount → { status, response: page of the user's courses }
//   GET students/live/courses           → { success, response: [live class] }             "live_classes"
// A package, course or e-book package record may carry "category_id", "sub_category_id", "type",
// "live" ("1"), "price", "featured"/"popular" (true), "author_id"; packages bought by the user get
// "checkoutId" set in the answers.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import static java.net.HttpURLConnection.HTTP_NOT_FOUND;

final class CatalogueRoutes {

    private CatalogueRoutes() {
    }

    private static final String[] SEARCH_FIELDS = {"title", "name", "course_name", "quiz_name", "description", "tag"};

    static void register() {
        for (String kind : new String[]{"course", "quiz", "popular_course", "featured_courses", "popular_free_courses", "youtube_live"}) {
            StubServer.route("GET", "dynamic/" + kind, r -> Json.ok(page(r, CourseRoutes.decorate(kind, r, dynamic(kind, r)))));
        }
        StubServer.route("GET", "courselist", r -> Json.ok(page(r, list("courses", filters(r)))));
        StubServer.route("GET", "quizlist", r -> Json.ok(page(r, list("quizzes", filters(r)))));
        StubServer.route("GET", "enroll/course", r -> {
            long userId = r.userId();
            List<JsonObject> courses = new ArrayList<>();
            for (JsonObject e : StubServer.store().where("enrollments", e -> e.get("user_id").getAsLong() == userId)) {
                JsonObject course = StubServer.store().find("courses", DataStore.text(e.get("course_id")));
                if (course != null) {
                    courses.add(course);
                }
            }
            return Json.ok(page(r, courses));
        });
        StubServer.route("GET", "students/live/courses", r -> {
            r.requireUser();
            JsonObject body = Json.ok(DataStore.array(list("live_classes",
                    DataStore.fieldIs("batch_id", r.str("batch_id")))));
            body.addProperty("success", true);
            return body;
        });
    }

    static List<JsonObject> list(String collection, Predicate<JsonObject> test) {
        return StubServer.store().where(collection, test);
    }

    static JsonObject byId(String collection, String id) throws ApiError {
        JsonObject record = StubServer.store().find(collection, id);
        if (record == null) {
            throw new ApiError(HTTP_NOT_FOUND, "Not found: " + collection + " " + id);
        }
        return record.deepCopy();
    }

    static JsonObject page(ApiRequest r, List<JsonObject> records) {
        return DataStore.page(records, r.integer("page", 1), r.integer("perPageCount", r.integer("per_page", 10)), r.path);
    }

    /** The filters every catalogue list takes: type (except "all"), category, subcategory, author, search. */
    static Predicate<JsonObject> filters(ApiRequest r) {
        String type = r.str("type");
        Predicate<JsonObject> test = DataStore.matches(r.str("search"), SEARCH_FIELDS)
                .and(DataStore.fieldIs("category_id", positive(r.str("category_id"))))
                .and(DataStore.fieldIs("sub_category_id", positive(r.str("subcategory_id"))))
                .and(DataStore.fieldIs("author_id", r.str("author") != null ? r.str("author") : r.str("tutor_id")));
        if (type != null && !type.equalsIgnoreCase("all")) {
            test = test.and(p -> kind(p).equalsIgnoreCase(type) || DataStore.fieldIs("type", type).test(p));
        }
        return test;
    }

    /** An id filter of 0 or below means "any". */
    private static String positive(String id) {
        try {
            return id == null || Double.parseDouble(id) <= 0 ? null : id;
        } catch (NumberFormatException e) {
            return id;
        }
    }

    /** live, free or paid. */
    static String kind(JsonObject p) {
        if (p.has("live") && DataStore.text(p.get("live")).equals("1")) {
            return "live";
        }
        String price = price(p);
        return price.matches("0+(\\.0+)?") || DataStore.fieldIs("type", "free").test(p)
                || DataStore.fieldIs("payment_mode", "free").test(p) ? "free" : "paid";
    }

    /** The price of a package ("price") or course ("amount"), "0" when it has none. */
    static String price(JsonObject p) {
        for (String field : new String[]{"price", "amount"}) {
            if (p.has(field) && !p.get(field).isJsonNull() && !DataStore.text(p.get(field)).isEmpty()) {
                return DataStore.text(p.get(field));
            }
        }
        return "0";
    }

    /** The records GET dynamic/{kind} lists, without paging (also used for the home sections). */
    static List<JsonObject> dynamic(String kind, ApiRequest r) {
        Predicate<JsonObject> test = filters(r);
        switch (kind) {
            case "quiz":
                return list("quizzes", test);
            case "youtube_live":
                return list("youtube_live", test);
            case "featured_courses":
                return list("courses", test.and(DataStore.fieldIs("featured", "true")));
            case "popular_course":
                return list("courses", test.and(DataStore.fieldIs("popular", "true")));
            case "popular_free_courses":
                return list("courses", test.and(DataStore.fieldIs("popular", "true")).and(c -> kind(c).equals("free")));
            default:
                return list("courses", test);
        }
    }

    /** Ids of the user's purchases of this type ("package", "ebook", "course"). */
    static List<String> purchased(ApiRequest r, String type) {
        List<String> ids = new ArrayList<>();
        if (r.user == null) {
            return ids;
        }
        long userId = Json.id(r.user);
        for (JsonObject p : StubServer.store().where("purchases", p -> p.get("user_id").getAsLong() == userId
                && DataStore.text(p.get("type")).equals(type))) {
            ids.add(DataStore.text(p.get("type_id")));
        }
        return ids;
    }

    private static List<JsonObject> bought(ApiRequest r, String type, String collection, Predicate<JsonObject> test) throws ApiError {
        r.requireUser();
        List<String> ids = purchased(r, type);
        return marked(r, list(collection, test.and(p -> ids.contains(DataStore.text(p.get("id"))))), type);
    }

    static List<JsonObject> marked(ApiRequest r, List<JsonObject> records, String type) {
        List<JsonObject> copies = new ArrayList<>();
        for (JsonObject record : records) {
            copies.add(mark(r, record.deepCopy(), type));
        }
        return copies;
    }

    /** Sets checkoutId on a copy of a package the user has bought. */
    static JsonObject mark(ApiRequest r, JsonObject record, String type) {
        if (purchased(r, type).contains(DataStore.text(record.get("id")))) {
            record.addProperty("checkoutId", "checkout-" + DataStore.text(record.get("id")));
        }
        return record;
    }
}
