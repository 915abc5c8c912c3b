// Stand-in for the app's server: a course's page, the user's enrolment and cart, and the
// view-all extras (quiz authors with the user's follow state, course ratings). The course's author page
// (author/{id}) is SubscriptionRoutes', the enrolled student's course (student/course/{id}) PlayerRoutes',
// the user's quiz attempts (quiz/attempts) QuizRoutes' and POST review MockTestRoutes'.
// Reads "courses" (a course may hold topics, includes, requirements, customer_type, course_type,
// intro_video, stream_url), "authors", "reviews" ({ type: course, type_id, user_id, rating, review,
// created_at }), "enrollments" ({ user_id, course_id }), "purchases" (type course), "carts" ({ user_id,
// type, type_id }) and "follows".
//   GET  course/{id}           → { status, response: course + user_id, author, avg_rating: [{ aggregate }],
//                                rating_count: { total_rating_count, "5".."1": percent }, review: [..],
//                                has_rated: [the user's reviews], videos_count, videos_duration: [{ total_duration }] }
//   GET  enroll/course/{id}    → { status, response: { id, user_id, course_id, created_at } }; 404 when not enrolled
//   POST enroll/course (JSON course_id) → enrols in a free (or bought) course; 402 for an unpaid paid course;
//                                { code, status, message }
//   POST cart (JSON type_id, type) → puts the item in the user's cart; 409 when it is there already
//                                (POST cart with query type_id&type stays the checkout of UserRoutes)
//   GET  cart                  → { status, response: [ { id, type, type_id, amount, course } ] }
// The dynamic/* lists of CatalogueRoutes pass their items through decorate(): quizzes get "user" (their
// author with the user's follow state) and "subject", courses "avg_rating" and "author".
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static java.net.HttpURLConnection.HTTP_CONFLICT;
import static java.net.HttpURLConnection.HTTP_NOT_FOUND;
import static java.net.HttpURLConnection.HTTP_OK;
import static java.net.HttpURLConnection.HTTP_PAYMENT_REQUIRED;

final class CourseRoutes {

    private CourseRoutes() {
    }

    static void register() {
        StubServer.route("GET", "course/{id}", r -> Json.ok(detail(r, course(r.str("id")))));
        StubServer.route("GET", "enroll/course/{id}", r -> {
            long userId = r.userId();
            JsonObject course = course(r.str("id"));
            if (!enrolled(userId, course)) {
                throw new ApiError(HTTP_NOT_FOUND, "Not enrolled");
            }
            JsonObject enrolment = enrolment(userId, course);
            return Json.ok(enrolment != null ? enrolment.deepCopy()
                    : Json.obj("id", 0, "user_id", userId, "course_id", course.get("id"), "created_at", null));
        });
        StubServer.route("POST", "enroll/course", CourseRoutes::enrol);
        StubServer.route("GET", "cart", r -> {
            long userId = r.userId();
            JsonArray items = new JsonArray();
            for (JsonObject item : StubServer.store().where("carts", c -> c.get("user_id").getAsLong() == userId)) {
                JsonObject copy = item.deepCopy();
                JsonObject course = StubServer.store().find("courses", DataStore.text(item.get("type_id")));
                if ("course".equals(DataStore.text(item.get("type"))) && course != null) {
                    copy.add("course", course.deepCopy());
                    copy.addProperty("amount", CatalogueRoutes.price(course));
                }
                items.add(copy);
            }
            return Json.ok(items);
        });
    }

    /** POST cart with a JSON body: the course page's "add to cart". */
    static JsonObject addToCart(ApiRequest r) throws ApiError {
        long userId = r.userId();
        String type = r.str("type");
        String typeId = r.str("type_id");
        if (!"course".equals(type) || StubServer.store().find("courses", typeId) == null) {
            throw new ApiError(HTTP_NOT_FOUND, "This item is no longer available");
        }
        DataStore store = StubServer.store();
        if (!store.where("carts", c -> c.get("user_id").getAsLong() == userId
                && DataStore.text(c.get("type")).equals(type) && DataStore.text(c.get("type_id")).equals(typeId)).isEmpty()) {
            throw new ApiError(HTTP_CONFLICT, "Course already added to the cart");
        }
        store.add("carts", Json.obj("user_id", userId, "type", type, "type_id", Long.parseLong(typeId)));
        JsonObject body = Json.message("Added to the cart");
        body.addProperty("code", HTTP_OK);
        return body;
    }

    private static JsonObject enrol(ApiRequest r) throws ApiError {
        long userId = r.userId();
        JsonObject course = course(r.str("course_id"));
        if (!enrolled(userId, course)) {
            if (CatalogueRoutes.kind(course).equals("paid")) {
                throw new ApiError(HTTP_PAYMENT_REQUIRED, "This course has to be bought first");
            }
            StubServer.store().add("enrollments", Json.obj("user_id", userId, "course_id", course.get("id")));
        }
        JsonObject body = Json.message("Enrolled successfully");
        body.addProperty("code", HTTP_OK);
        return body;
    }

    private static JsonObject course(String id) throws ApiError {
        JsonObject course = StubServer.store().find("courses", id);
        if (course == null) {
            throw new ApiError(HTTP_NOT_FOUND, "Course not found");
        }
        return course;
    }

    private static JsonObject enrolment(long userId, JsonObject course) {
        String id = DataStore.text(course.get("id"));
        List<JsonObject> found = StubServer.store().where("enrollments", e -> e.get("user_id").getAsLong() == userId
                && DataStore.text(e.get("course_id")).equals(id));
        return found.isEmpty() ? null : found.get(0);
    }

    /** Enrolled, or bought the course. */
    private static boolean enrolled(long userId, JsonObject course) {
        String id = DataStore.text(course.get("id"));
        return enrolment(userId, course) != null || !StubServer.store().where("purchases", p -> p.get("user_id").getAsLong() == userId
                && DataStore.text(p.get("type")).equals("course") && DataStore.text(p.get("type_id")).equals(id)).isEmpty();
    }

    private static List<JsonObject> reviews(JsonObject course) {
        String id = DataStore.text(course.get("id"));
        return StubServer.store().where("reviews", DataStore.fieldIs("type", "course")
                .and(DataStore.fieldIs("type_id", id)));
    }

    private static JsonObject detail(ApiRequest r, JsonObject record) {
        JsonObject course = rated(record.deepCopy());
        String authorId = authorId(course);
        course.addProperty("user_id", authorId == null ? 0 : Long.parseLong(authorId));
        List<JsonObject> reviews = reviews(record);
        int[] stars = new int[6];
        JsonArray shown = new JsonArray();
        JsonArray mine = new JsonArray();
        for (JsonObject review : reviews) {
            int star = (int) Math.round(Double.parseDouble(DataStore.text(review.get("rating"))));
            stars[Math.max(1, Math.min(5, star))]++;
            JsonObject copy = review.deepCopy();
            JsonObject user = StubServer.store().find("users", DataStore.text(review.get("user_id")));
            copy.add("user_data", Json.obj("name", user == null ? null : DataStore.text(user.get("name"))));
            copy.add("user_info", Json.obj("profile_pic", user == null || !user.has("avatar") ? null : DataStore.text(user.get("avatar"))));
            shown.add(copy);
            if (r.user != null && review.get("user_id").getAsLong() == Json.id(r.user)) {
                mine.add(copy);
            }
        }
        JsonObject counts = Json.obj("total_rating_count", reviews.size());
        for (int star = 5; star >= 1; star--) {
            counts.addProperty(String.valueOf(star), reviews.isEmpty() ? 0 : 100.0 * stars[star] / reviews.size());
        }
        course.add("rating_count", counts);
        course.add("review", shown);
        course.add("has_rated", mine);
        int videos = 0;
        double seconds = 0;
        for (JsonObject video : PlayerRoutes.videos(course)) {
            videos++;
            JsonElement duration = video.get("duration");
            seconds += duration == null || duration.isJsonNull() ? 0 : duration.getAsDouble();
        }
        if (!course.has("topics")) {
            course.add("topics", new JsonArray());
        }
        course.addProperty("videos_count", videos);
        JsonArray durations = new JsonArray();
        durations.add(Json.obj("total_duration", seconds, "course_id", course.get("id")));
        course.add("videos_duration", durations);
        return course;
    }

    /** avg_rating ([{ aggregate }], empty without reviews) and author on a copy of a course. */
    private static JsonObject rated(JsonObject course) {
        List<JsonObject> reviews = reviews(course);
        JsonArray avg = new JsonArray();
        if (!reviews.isEmpty()) {
            double sum = 0;
            for (JsonObject review : reviews) {
                sum += Double.parseDouble(DataStore.text(review.get("rating")));
            }
            avg.add(Json.obj("aggregate", String.valueOf(sum / reviews.size()), "course_id", course.get("id")));
        }
        course.add("avg_rating", avg);
        String authorId = authorId(course);
        JsonObject author = authorId == null ? null : StubServer.store().find("authors", authorId);
        if (!course.has("author") && author != null) {
            course.add("author", Json.obj("id", author.get("id"), "name", DataStore.text(author.get("name"))));
        }
        return course;
    }

    private static String authorId(JsonObject course) {
        if (course.has("author_id")) {
            return DataStore.text(course.get("author_id"));
        }
        return course.has("author") && course.get("author").isJsonObject() && course.getAsJsonObject("author").has("id")
                ? DataStore.text(course.getAsJsonObject("author").get("id")) : null;
    }

    private static boolean follows(ApiRequest r, String authorId) {
        if (r.user == null || authorId == null) {
            return false;
        }
        long userId = Json.id(r.user);
        return !StubServer.store().where("follows", f -> f.get("user_id").getAsLong() == userId
                && DataStore.text(f.get("follow_id")).equals(authorId)).isEmpty();
    }

    private static long count(JsonObject record, String field) {
        return record.has(field) && !record.get(field).isJsonNull() ? record.get(field).getAsLong() : 0;
    }

    /** A quiz copy with its author as "user" ({ id, name, user_info, followers_count, following_count }). */
    private static JsonObject withUser(ApiRequest r, JsonObject quiz) {
        String authorId = quiz.has("author_id") ? DataStore.text(quiz.get("author_id")) : null;
        JsonObject author = authorId == null ? null : StubServer.store().find("authors", authorId);
        if (author != null) {
            quiz.add("user", Json.obj("id", author.get("id"), "name", DataStore.text(author.get("name")),
                    "user_info", author.has("user_info") ? author.get("user_info") : null,
                    "followers_count", count(author, "follower_count"),
                    "following_count", follows(r, authorId) ? 1 : 0));
        }
        if (quiz.has("subject_name")) {
            quiz.add("subject", Json.obj("name", DataStore.text(quiz.get("subject_name"))));
        }
        return quiz;
    }

    /** The items of a dynamic/{kind} list as the view-all screen reads them. */
    static List<JsonObject> decorate(String kind, ApiRequest r, List<JsonObject> records) {
        List<JsonObject> copies = new ArrayList<>();
        for (JsonObject record : records) {
            if (kind.equals("quiz")) {
                copies.add(withUser(r, record.deepCopy()));
            } else if (kind.equals("youtube_live")) {
                copies.add(record);
            } else {
                copies.add(rated(record.deepCopy()));
            }
        }
        return copies;
    }
}
