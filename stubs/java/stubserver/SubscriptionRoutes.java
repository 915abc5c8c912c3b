// Stand-in for the app's server: the teacher pages (educators and institutes of collection
// "authors", their courses, quizzes and live classes, and their ratings). The dashboard's other
// sections are served by CatalogueRoutes (enroll/course, students/live/courses), MockPackageRoutes
// (student/mocktest), EbookRoutes (ebook/subscribed) and UserRoutes (user/following, user-follow, payment, refund/{id}).
//   GET author/{id}?userId              → { status, success, response: author + followers_count
//                                            (its own plus the stored follows), following_count
//                                            (1 when the signed-in user follows), pic, published_courses,
//                                            reviews_count (of its courses, collection "reviews") }
//   GET tutordata/{id}?type=all         → { success, response: { courses, quizzes, youtube_live } }
//   GET tutordata/{id}?type=course|quiz&page&perPageCount → { success, response: page }
//        courses from "courses", quizzes from "quizzes", live classes from "youtube_live", each by author_id
//   GET average-rating?author_id        → { success, response: { overall, course, mocktest, ebook } }
//        averages of collection "reviews" ({ type: course|package|ebook, type_id, rating }) over the
//        author's items ("0" when none)
package stubserver;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Locale;

final class SubscriptionRoutes {

    private SubscriptionRoutes() {
    }

    static void register() {
        StubServer.route("GET", "author/{id}", SubscriptionRoutes::author);
        StubServer.route("GET", "tutordata/{id}", SubscriptionRoutes::tutorData);
        StubServer.route("GET", "average-rating", SubscriptionRoutes::averageRating);
    }

    private static JsonObject author(ApiRequest r) throws ApiError {
        String id = r.str("id");
        JsonObject author = CatalogueRoutes.byId("authors", id).deepCopy();
        DataStore store = StubServer.store();
        long base = author.has("followers_count") ? author.get("followers_count").getAsLong() : 0;
        author.addProperty("followers_count", base + store.where("follows", f -> DataStore.text(f.get("follow_id")).equals(id)).size());
        boolean following = r.user != null && !store.where("follows", f -> DataStore.text(f.get("follow_id")).equals(id)
                && f.get("user_id").getAsLong() == Json.id(r.user)).isEmpty();
        author.addProperty("following_count", following ? 1 : 0);
        if (author.has("profile_pic")) {
            author.add("pic", author.get("profile_pic"));
        }
        author.add("published_courses", DataStore.array(byAuthor("courses", id)));
        author.addProperty("reviews_count", store.where("reviews", v -> DataStore.fieldIs("type", "course").test(v)
                && byAuthor("courses", id).stream().anyMatch(c -> DataStore.text(c.get("id")).equals(DataStore.text(v.get("type_id"))))).size());
        return Json.ok(author);
    }

    private static JsonObject tutorData(ApiRequest r) throws ApiError {
        String id = r.str("id");
        CatalogueRoutes.byId("authors", id);
        String type = r.str("type");
        JsonObject body;
        if ("course".equals(type)) {
            body = Json.ok(CatalogueRoutes.page(r, byAuthor("courses", id)));
        } else if ("quiz".equals(type)) {
            body = Json.ok(CatalogueRoutes.page(r, byAuthor("quizzes", id)));
        } else {
            body = Json.ok(Json.obj("courses", DataStore.array(byAuthor("courses", id)),
                    "quizzes", DataStore.array(byAuthor("quizzes", id)),
                    "youtube_live", DataStore.array(byAuthor("youtube_live", id))));
        }
        body.addProperty("success", true);
        return body;
    }

    private static List<JsonObject> byAuthor(String collection, String authorId) {
        return StubServer.store().where(collection, DataStore.fieldIs("author_id", authorId));
    }

    private static JsonObject averageRating(ApiRequest r) throws ApiError {
        String id = r.str("author_id");
        CatalogueRoutes.byId("authors", id);
        double[] sum = new double[4];
        int[] count = new int[4];
        for (JsonObject review : StubServer.store().list("reviews")) {
            String type = review.has("type") ? DataStore.text(review.get("type")) : "";
            int slot = type.equals("course") ? 1 : type.equals("package") ? 2 : type.equals("ebook") ? 3 : -1;
            String collection = slot == 1 ? "courses" : slot == 2 ? "mock_packages" : "ebook_packages";
            JsonObject item = slot < 0 ? null : StubServer.store().find(collection, DataStore.text(review.get("type_id")));
            if (item == null || !DataStore.fieldIs("author_id", id).test(item)) {
                continue;
            }
            double rating = review.get("rating").getAsDouble();
            for (int i : new int[]{0, slot}) {
                sum[i] += rating;
                count[i]++;
            }
        }
        String[] average = new String[4];
        for (int i = 0; i < 4; i++) {
            average[i] = count[i] == 0 ? "0" : String.format(Locale.ROOT, "%.2f", sum[i] / count[i]);
        }
        JsonObject body = Json.ok(Json.obj("overall", average[0], "course", average[1], "mocktest", average[2], "ebook", average[3]));
        body.addProperty("success", true);
        return body;
    }
}
