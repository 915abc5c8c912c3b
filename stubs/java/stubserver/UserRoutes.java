// Stand-in for the app's server: the user's own things: follows, cart and payments (with the
// billing stand-in the app's payment always fails unless a test makes it pay), transactions,
// bookmarks and chat. Everything posted is kept in memory, so later reads show it.
//   GET  user/followers            → { status, response: { id, name, avatar, followers_count, following_count } }
//   GET  user/following?type       → { success, response: page of followed authors of that type }  "authors"
//   POST user-follow (JSON follow_id), POST posts/followuser?follower_id → toggles the follow; { success, message }
//   POST cart?type_id&type (package|ebook|course) → { status, data: { checkout: { price, tax, discount, total },
//                                      payudata: { key, txnid, amount, productinfo, firstname, email, phone, surl, furl } } }
//   POST payment | cart/payment (JSON: txnid, txnStatus/txn_status SUCCESS|FAILED, ...) → stores the
//        transaction; on SUCCESS the item is bought (collection "purchases"); { status, message }
//   GET  payment                   → { success, response: [transaction] }   the user's course ones, newest first
//   GET  payment/transactions?page&type → { status, response: page of transactions }
//   POST refund/{id}               → { status, response: { msg } }; a successful payment becomes "refundinitiated"
//   POST question/bookmark/store (form) → toggles a bookmark; GET question/bookmark?page&perPageCount&search
//        → { success, data: page of bookmarks }   (quiz question bookmarks: QuizRoutes)
//        (a mock test question's bookmark gets its question, test and package: MockTestRoutes.describeBookmark)
//   GET  chat?type&type_id&page&perPageCount → { status, response: page }; POST chat (multipart) stores one;
//   DELETE chat/{id}
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static java.net.HttpURLConnection.HTTP_NOT_FOUND;

final class UserRoutes {

    private UserRoutes() {
    }

    static void register() {
        StubServer.route("GET", "user/followers", UserRoutes::me);
        StubServer.route("GET", "user/following", r -> {
            long userId = r.userId();
            List<JsonObject> authors = new ArrayList<>();
            for (JsonObject f : StubServer.store().where("follows", f -> f.get("user_id").getAsLong() == userId)) {
                JsonObject author = StubServer.store().find("authors", DataStore.text(f.get("follow_id")));
                if (author != null && DataStore.fieldIs("type", r.str("type")).test(author)) {
                    author = author.deepCopy();
                    author.addProperty("is_following", 1);
                    authors.add(author);
                }
            }
            JsonObject body = Json.ok(CatalogueRoutes.page(r, authors));
            body.addProperty("success", true);
            return body;
        });
        StubServer.route("POST", "user-follow", r -> follow(r, r.str("follow_id")));
        StubServer.route("POST", "posts/followuser", r -> follow(r, r.str("follower_id")));
        StubServer.route("POST", "cart", r -> r.json.has("type_id") ? CourseRoutes.addToCart(r) : checkout(r));
        StubServer.route("POST", "payment", UserRoutes::confirmPayment);
        StubServer.route("POST", "cart/payment", UserRoutes::confirmPayment);
        StubServer.route("GET", "payment", r -> {
            JsonObject body = Json.ok(DataStore.array(transactions(r.userId(), "course")));
            body.addProperty("success", true);
            return body;
        });
        StubServer.route("GET", "payment/transactions", r -> Json.ok(CatalogueRoutes.page(r, transactions(r.userId(), r.str("type")))));
        StubServer.route("POST", "refund/{id}", r -> {
            long userId = r.userId();
            JsonObject t = StubServer.store().find("transactions", r.str("id"));
            if (t == null || t.get("user_id").getAsLong() != userId) {
                throw new ApiError(HTTP_NOT_FOUND, "No such transaction");
            }
            if (!"success".equalsIgnoreCase(DataStore.text(t.get("status")))) {
                throw new ApiError(422, "Only a successful payment can be refunded");
            }
            t.addProperty("refund_status", "requested");
            t.addProperty("status", "refundinitiated");
            return Json.message("Your refund request has been received");
        });
        StubServer.route("POST", "question/bookmark/store", r -> bookmark(r, "question"));
        StubServer.route("GET", "question/bookmark", r -> Json.data(CatalogueRoutes.page(r, bookmarks(r, "question"))));
        StubServer.route("GET", "chat", r -> {
            r.requireUser();
            List<JsonObject> messages = StubServer.store().where("chats", DataStore.fieldIs("type", r.str("type"))
                    .and(DataStore.fieldIs("type_id", r.str("type_id"))));
            Collections.reverse(messages);
            return Json.ok(CatalogueRoutes.page(r, messages));
        });
        StubServer.route("POST", "chat", r -> {
            JsonObject user = r.requireUser();
            JsonObject message = new JsonObject();
            for (Map.Entry<String, String> e : r.params.entrySet()) {
                message.addProperty(e.getKey(), e.getValue());
            }
            message.addProperty("user_id", Json.id(user));
            message.add("user", DataStore.publicUser(user));
            message.addProperty("created_at", HomeRoutes.now());
            StubServer.store().add("chats", message);
            return Json.ok(message.deepCopy());
        });
        StubServer.route("DELETE", "chat/{id}", r -> {
            long userId = r.userId();
            String id = r.str("id");
            StubServer.store().list("chats").removeIf(c -> DataStore.text(c.get("id")).equals(id)
                    && c.get("user_id").getAsLong() == userId);
            return Json.message("Message deleted");
        });
    }

    private static JsonObject me(ApiRequest r) throws ApiError {
        JsonObject user = DataStore.publicUser(r.requireUser());
        long userId = Json.id(user);
        DataStore store = StubServer.store();
        long followers = store.where("follows", f -> DataStore.text(f.get("follow_id")).equals(String.valueOf(userId))).size();
        long base = user.has("followers_count") ? user.get("followers_count").getAsLong() : 0;
        user.addProperty("followers_count", base + followers);
        user.addProperty("following_count", store.where("follows", f -> f.get("user_id").getAsLong() == userId).size());
        return Json.ok(user);
    }

    private static JsonObject follow(ApiRequest r, String followId) throws ApiError {
        long userId = r.userId();
        if (followId == null) {
            throw new ApiError(422, "Nobody to follow");
        }
        DataStore store = StubServer.store();
        boolean removed = store.list("follows").removeIf(f -> f.get("user_id").getAsLong() == userId
                && DataStore.text(f.get("follow_id")).equals(followId));
        if (!removed) {
            store.add("follows", Json.obj("user_id", userId, "follow_id", followId));
        }
        JsonObject author = store.find("authors", followId);
        if (author != null) {
            long count = author.has("follower_count") ? author.get("follower_count").getAsLong() : 0;
            author.addProperty("follower_count", Math.max(0, count + (removed ? -1 : 1)));
        }
        JsonObject body = Json.message(removed ? "Unfollowed successfully" : "Followed successfully");
        body.addProperty("success", true);
        return body;
    }

    // ---- cart and payments

    private static String collectionOf(String type) throws ApiError {
        if (type == null) {
            throw new ApiError(422, "The type is required");
        }
        switch (type) {
            case "package":
                return "mock_packages";
            case "ebook":
                return "ebook_packages";
            case "course":
                return "courses";
            default:
                throw new ApiError(422, "Unknown type " + type);
        }
    }

    private static JsonObject checkout(ApiRequest r) throws ApiError {
        JsonObject user = r.requireUser();
        String type = r.str("type");
        JsonObject item = StubServer.store().find(collectionOf(type), r.str("type_id"));
        if (item == null) {
            throw new ApiError(HTTP_NOT_FOUND, "This item is no longer available");
        }
        if (CatalogueRoutes.purchased(r, type).contains(DataStore.text(item.get("id")))) {
            throw new ApiError(HTTP_NOT_FOUND, "You have already bought this");
        }
        double price = Double.parseDouble(CatalogueRoutes.price(item));
        String amount = String.format(java.util.Locale.ROOT, "%.2f", price);
        String txnid = "TXN" + System.nanoTime();
        String name = item.has("title") ? DataStore.text(item.get("title"))
                : item.has("course_name") ? DataStore.text(item.get("course_name")) : type;
        StubServer.store().add("checkouts", Json.obj("txnid", txnid, "user_id", Json.id(user), "type", type,
                "type_id", item.get("id"), "amount", amount, "items", name));
        JsonObject payu = Json.obj("key", "standin-key", "txnid", txnid, "amount", amount, "productinfo", name,
                "firstname", text(user, "name"), "email", text(user, "email"), "phone", text(user, "phone"),
                "surl", "http://127.0.0.1/payment/success", "furl", "http://127.0.0.1/payment/failure", "hash", "");
        JsonObject checkout = Json.obj("price", amount, "tax", "0.00", "discount", "0.00", "total", amount);
        return Json.data(Json.obj("checkout", checkout, "payudata", payu));
    }

    private static String text(JsonObject record, String field) {
        return record.has(field) && !record.get(field).isJsonNull() ? DataStore.text(record.get(field)) : "";
    }

    private static JsonObject confirmPayment(ApiRequest r) throws ApiError {
        long userId = r.userId();
        String txnid = r.str("txnid");
        String status = null;
        for (Map.Entry<String, String> e : r.params.entrySet()) {
            if (e.getKey().replace("_", "").equalsIgnoreCase("txnStatus")) {
                status = e.getValue();
            }
        }
        DataStore store = StubServer.store();
        List<JsonObject> found = store.where("checkouts", c -> DataStore.text(c.get("txnid")).equals(String.valueOf(txnid))
                && c.get("user_id").getAsLong() == userId);
        if (found.isEmpty()) {
            throw new ApiError(HTTP_NOT_FOUND, "Unknown transaction " + txnid);
        }
        JsonObject checkout = found.get(0);
        boolean paid = "SUCCESS".equalsIgnoreCase(status);
        store.add("transactions", Json.obj("user_id", userId, "txnid", txnid, "type", checkout.get("type"),
                "type_id", checkout.get("type_id"), "items", checkout.get("items"), "amount", checkout.get("amount"),
                "tax", "0.00", "discount", "0.00", "total", checkout.get("amount"),
                "status", paid ? "success" : "failed", "created_at", HomeRoutes.now()));
        if (paid) {
            store.add("purchases", Json.obj("user_id", userId, "type", checkout.get("type"), "type_id", checkout.get("type_id")));
        }
        return Json.message(paid ? "Payment successful" : "Payment failed");
    }

    private static List<JsonObject> transactions(long userId, String type) {
        List<JsonObject> list = StubServer.store().where("transactions", t -> t.get("user_id").getAsLong() == userId
                && DataStore.fieldIs("type", type).test(t));
        Collections.reverse(list);
        return list;
    }

    // ---- bookmarks: records { user_id, kind, question_id, ...posted fields }

    private static JsonObject bookmark(ApiRequest r, String kind) throws ApiError {
        long userId = r.userId();
        String questionId = r.str("question_id");
        DataStore store = StubServer.store();
        boolean removed = store.list("bookmarks").removeIf(b -> b.get("user_id").getAsLong() == userId
                && DataStore.text(b.get("kind")).equals(kind) && DataStore.text(b.get("question_id")).equals(String.valueOf(questionId)));
        if (!removed) {
            JsonObject b = new JsonObject();
            for (Map.Entry<String, String> e : r.params.entrySet()) {
                b.addProperty(e.getKey(), e.getValue());
            }
            b.addProperty("user_id", userId);
            b.addProperty("kind", kind);
            JsonObject question = store.find("questions", questionId);
            if (question != null) {
                b.add("question", question.deepCopy());
            } else if (kind.equals("question")) {
                MockTestRoutes.describeBookmark(b);
            }
            store.add("bookmarks", b);
        }
        JsonObject body = Json.message(removed ? "Bookmark removed" : "Bookmarked");
        body.addProperty("bookmarked", !removed);
        return body;
    }

    private static List<JsonObject> bookmarks(ApiRequest r, String kind) throws ApiError {
        long userId = r.userId();
        return StubServer.store().where("bookmarks", b -> b.get("user_id").getAsLong() == userId
                && DataStore.text(b.get("kind")).equals(kind)
                && DataStore.matches(r.str("search"), "question_text", "title", "question").test(b.has("question") ? b.getAsJsonObject("question") : b));
    }
}
