// Stand-in for the app's server: the forum (collection "posts", comments in "comments"). Bookmarks,
// likes, hidden posts and new posts and comments are kept in memory; a post answers with
// is_bookmarked / is_upvoted / upvotes_count for the signed-in user.
//   GET  posts?page&filter&type&post_id, posts/bookmarks, posts/mine → { status, response: page of posts }
//   POST posts (form or multipart: type, category_id, title, post, ...) → { status, response: post }
//   DELETE posts/{id}; POST posts/hide?post_id; POST bookmarks?post_id; POST upvotes?post_id (toggles)
//   GET  posts/comments?page&post_id → { status, response: page }; POST comments (JSON or multipart)
//   GET  get/tnc → { status, response: { accepted } }; POST verify?accept=1 stores the acceptance
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class ForumRoutes {

    private ForumRoutes() {
    }

    static void register() {
        StubServer.route("GET", "posts", r -> Json.ok(CatalogueRoutes.page(r, posts(r, p -> true))));
        StubServer.route("GET", "posts/bookmarks", r -> {
            List<String> ids = marks(r, "post_bookmarks");
            return Json.ok(CatalogueRoutes.page(r, posts(r, p -> ids.contains(DataStore.text(p.get("id"))))));
        });
        StubServer.route("GET", "posts/mine", r -> {
            String me = String.valueOf(r.userId());
            return Json.ok(CatalogueRoutes.page(r, posts(r, DataStore.fieldIs("user_id", me))));
        });
        StubServer.route("POST", "posts", r -> {
            JsonObject user = r.requireUser();
            JsonObject post = new JsonObject();
            for (Map.Entry<String, String> e : r.params.entrySet()) {
                post.addProperty(e.getKey(), e.getValue());
            }
            post.addProperty("user_id", Json.id(user));
            post.add("user", DataStore.publicUser(user));
            post.addProperty("created_at", HomeRoutes.now());
            StubServer.store().add("posts", post);
            return Json.ok(post.deepCopy());
        });
        StubServer.route("DELETE", "posts/{id}", r -> {
            long userId = r.userId();
            String id = r.str("id");
            StubServer.store().list("posts").removeIf(p -> DataStore.text(p.get("id")).equals(id)
                    && DataStore.fieldIs("user_id", String.valueOf(userId)).test(p));
            return Json.message("Post deleted");
        });
        StubServer.route("POST", "posts/hide", r -> toggle(r, "post_hidden", r.str("post_id"), "Post hidden", "Post shown"));
        StubServer.route("POST", "bookmarks", r -> toggle(r, "post_bookmarks", r.str("post_id"), "Post bookmarked", "Bookmark removed"));
        StubServer.route("POST", "upvotes", r -> toggle(r, "post_upvotes", r.str("post_id"), "Liked", "Like removed"));
        StubServer.route("GET", "posts/comments", r -> Json.ok(CatalogueRoutes.page(r, StubServer.store().where("comments",
                DataStore.fieldIs("post_id", r.str("post_id")).and(DataStore.fieldIs("id", r.str("comment_id")))))));
        StubServer.route("POST", "comments", r -> {
            JsonObject user = r.requireUser();
            JsonObject comment = new JsonObject();
            for (Map.Entry<String, String> e : r.params.entrySet()) {
                comment.addProperty(e.getKey(), e.getValue());
            }
            comment.addProperty("user_id", Json.id(user));
            comment.add("user", DataStore.publicUser(user));
            comment.addProperty("created_at", HomeRoutes.now());
            StubServer.store().add("comments", comment);
            return Json.ok(comment.deepCopy());
        });
        StubServer.route("GET", "get/tnc", r -> Json.ok(Json.obj("accepted", !marks(r, "tnc").isEmpty())));
        StubServer.route("POST", "verify", r -> {
            if (r.integer("accept", 0) == 1) {
                toggleOn(r, "tnc", "forum");
            }
            return Json.ok(Json.obj("accepted", !marks(r, "tnc").isEmpty()));
        });
    }

    /** Posts the user has not hidden, newest first, each with the user's own flags and counts. */
    private static List<JsonObject> posts(ApiRequest r, Predicate<JsonObject> test) throws ApiError {
        r.requireUser();
        List<String> hidden = marks(r, "post_hidden");
        List<String> bookmarked = marks(r, "post_bookmarks");
        List<String> upvoted = marks(r, "post_upvotes");
        List<JsonObject> result = new ArrayList<>();
        Predicate<JsonObject> all = test.and(DataStore.fieldIs("id", r.str("post_id")))
                .and(DataStore.fieldIs("type", r.str("type")))
                .and(DataStore.fieldIs("category_id", r.str("filter")));
        for (JsonObject post : StubServer.store().where("posts", all)) {
            String id = DataStore.text(post.get("id"));
            if (hidden.contains(id)) {
                continue;
            }
            JsonObject copy = post.deepCopy();
            long likes = StubServer.store().where("post_upvotes", m -> DataStore.text(m.get("item_id")).equals(id)).size();
            long base = copy.has("upvotes_count") ? copy.get("upvotes_count").getAsLong() : 0;
            copy.addProperty("upvotes_count", base + likes);
            copy.addProperty("is_upvoted", upvoted.contains(id) ? 1 : 0);
            copy.addProperty("is_bookmarked", bookmarked.contains(id) ? 1 : 0);
            copy.addProperty("comments_count", StubServer.store().where("comments", DataStore.fieldIs("post_id", id)).size());
            result.add(copy);
        }
        Collections.reverse(result);
        return result;
    }

    /** Ids the user has marked in this collection of { user_id, item_id } records. */
    private static List<String> marks(ApiRequest r, String collection) throws ApiError {
        long userId = r.userId();
        List<String> ids = new ArrayList<>();
        for (JsonObject m : StubServer.store().where(collection, m -> m.get("user_id").getAsLong() == userId)) {
            ids.add(DataStore.text(m.get("item_id")));
        }
        return ids;
    }

    private static void toggleOn(ApiRequest r, String collection, String itemId) throws ApiError {
        if (!marks(r, collection).contains(itemId)) {
            StubServer.store().add(collection, Json.obj("user_id", r.userId(), "item_id", itemId));
        }
    }

    private static JsonObject toggle(ApiRequest r, String collection, String itemId, String on, String off) throws ApiError {
        long userId = r.userId();
        if (itemId == null) {
            throw new ApiError(422, "The post_id is required");
        }
        boolean removed = StubServer.store().list(collection).removeIf(m -> m.get("user_id").getAsLong() == userId
                && DataStore.text(m.get("item_id")).equals(itemId));
        if (!removed) {
            StubServer.store().add(collection, Json.obj("user_id", userId, "item_id", itemId));
        }
        return Json.message(removed ? off : on);
    }
}
