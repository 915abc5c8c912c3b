// Stand-in for the app's server: the e-book packages, their e-books and files, the wishlist, and
// the user's own packages. Read from the data file; what the app posts is kept, so later reads show
// it. Buying goes through POST cart and POST payment (UserRoutes): a package counts as bought only
// after a successful payment ("purchases" { user_id, type: ebook, type_id }); follows are POST
// user-follow (UserRoutes, "follows" { user_id, follow_id }); reviews POST review ("reviews").
//   GET  ebook/packages?type(free|paid|wishlist|all)&category_id&search&page → { success, data: page of card }
//   GET  ebook/packages/{id}             → { success, data: package detail } or 404
//   GET  ebook/subscribed?page&search    → { success, data: page of { id, checkout_id, ebook_package: card } }
//   GET  viewlist?package_id&type(free|paid)&search&page&perPageCount → { success, data: page of entry }
//   POST wishlist/ebook?package_id&wishlist(1 adds, 0 removes) → { success, message }   "ebook_wishlist"
//   GET  ebook/files/{id}.pdf            → the e-book's file: a PDF of its "pages" pages (2 if not given)
//        showing its title; 403 for a paid e-book of a package the user has not bought
// Collections read:
//   "ebook_packages": { id, title, description, type: free|paid, price, validity, header_url, category_id,
//        end_time ("yyyy-MM-dd HH:mm:ss", past = expired), author_id (an "authors" record) or an embedded
//        "author" { id, name, follower_count, user_info { profile_pic } } }
//   "ebooks": { id, package_id, title, type: free|paid, cover_image, pages }
// card (EBookPackageModel): the record with avg_rating [ { average_rating } ], is_wishlisted_count, author
//   { id, name, follower_count, following_count (1 when the user follows), user_info }.
// detail (PackageDataModel): the record with is_wishlisted, rating, rating_count { "1".."5": percent,
//   total_rating_count }, review [ { rating, review, created_at, user_data { name } } ], has_rated (the
//   user's rating or null), author { ..., followers_count, following_count }, free_ebooks and paid_ebooks
//   (the first 5 entries of each), student_ebook_packages [ { checkout_id } ] when bought.
// entry (EbookBaseModel): { id, ebook_id, package_id, ebook: { id, title, cover_image, file_path } }; the
//   file_path of a paid e-book is null until its package is bought.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static java.net.HttpURLConnection.HTTP_FORBIDDEN;
import static java.net.HttpURLConnection.HTTP_NOT_FOUND;

final class EbookRoutes {

    private EbookRoutes() {
    }

    private static final int DETAIL_LIST_SIZE = 5;

    static void register() {
        StubServer.route("GET", "ebook/packages", r -> Json.data(CatalogueRoutes.page(r, cards(r, catalogue(r)))));
        StubServer.route("GET", "ebook/packages/{id}", EbookRoutes::detail);
        StubServer.route("GET", "ebook/subscribed", r -> {
            List<String> bought = CatalogueRoutes.purchased(r, "ebook");
            r.requireUser();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject p : cards(r, CatalogueRoutes.list("ebook_packages", DataStore.matches(r.str("search"), "title", "description")
                    .and(p -> bought.contains(DataStore.text(p.get("id"))))))) {
                rows.add(Json.obj("id", p.get("id"), "checkout_id", "checkout-" + DataStore.text(p.get("id")), "ebook_package", p));
            }
            return Json.data(CatalogueRoutes.page(r, rows));
        });
        StubServer.route("GET", "viewlist", r -> {
            JsonObject pkg = CatalogueRoutes.byId("ebook_packages", r.str("package_id"));
            List<JsonObject> rows = entries(r, pkg, DataStore.fieldIs("type", r.str("type"))
                    .and(DataStore.matches(r.str("search"), "title")));
            return Json.data(CatalogueRoutes.page(r, rows));
        });
        StubServer.route("POST", "wishlist/ebook", EbookRoutes::wishlist);
        StubServer.route("GET", "ebook/files/{name}", EbookRoutes::file);
    }

    private static DataStore store() {
        return StubServer.store();
    }

    private static String text(JsonObject record, String field) {
        return record.has(field) && !record.get(field).isJsonNull() ? DataStore.text(record.get(field)) : null;
    }

    private static long userId(ApiRequest r) {
        return r.user == null ? -1 : Json.id(r.user);
    }

    private static List<JsonObject> catalogue(ApiRequest r) throws ApiError {
        String type = r.str("type");
        if ("wishlist".equalsIgnoreCase(type)) {
            long userId = r.userId();
            return CatalogueRoutes.list("ebook_packages", DataStore.matches(r.str("search"), "title", "description")
                    .and(p -> isWishlisted(userId, DataStore.text(p.get("id")))));
        }
        return CatalogueRoutes.list("ebook_packages", CatalogueRoutes.filters(r));
    }

    private static boolean isWishlisted(long userId, String packageId) {
        return !store().where("ebook_wishlist", w -> w.get("user_id").getAsLong() == userId
                && DataStore.text(w.get("package_id")).equals(packageId)).isEmpty();
    }

    private static List<JsonObject> reviews(String packageId) {
        return store().where("reviews", v -> "ebook".equals(text(v, "type")) && packageId.equals(text(v, "type_id")));
    }

    private static String average(List<JsonObject> reviews) {
        double sum = 0;
        for (JsonObject v : reviews) {
            sum += Double.parseDouble(text(v, "rating"));
        }
        return reviews.isEmpty() ? null : String.format(Locale.ROOT, "%.1f", sum / reviews.size());
    }

    /** The package's author with the follow counts as the user sees them. */
    private static JsonObject author(ApiRequest r, JsonObject pkg) {
        JsonObject record = store().find("authors", text(pkg, "author_id"));
        JsonObject author = record != null ? record.deepCopy()
                : pkg.has("author") ? pkg.getAsJsonObject("author").deepCopy() : new JsonObject();
        String id = text(author, "id");
        long userId = userId(r);
        boolean following = !store().where("follows", f -> f.get("user_id").getAsLong() == userId
                && DataStore.text(f.get("follow_id")).equals(id)).isEmpty();
        author.addProperty("following_count", following ? 1 : 0);
        if (!author.has("user_info") && text(author, "profile_pic") != null) {
            author.add("user_info", Json.obj("profile_pic", text(author, "profile_pic")));
        }
        return author;
    }

    private static List<JsonObject> cards(ApiRequest r, List<JsonObject> packages) {
        List<JsonObject> cards = new ArrayList<>();
        for (JsonObject p : packages) {
            JsonObject card = p.deepCopy();
            String id = DataStore.text(p.get("id"));
            card.addProperty("type", CatalogueRoutes.kind(p));
            card.add("avg_rating", reviews(id).isEmpty() ? new JsonArray() : array(Json.obj("average_rating", average(reviews(id)))));
            card.addProperty("is_wishlisted_count", isWishlisted(userId(r), id) ? 1 : 0);
            card.add("author", author(r, p));
            cards.add(card);
        }
        return cards;
    }

    private static JsonArray array(JsonObject one) {
        JsonArray array = new JsonArray();
        array.add(one);
        return array;
    }

    private static boolean bought(ApiRequest r, JsonObject pkg) {
        return CatalogueRoutes.purchased(r, "ebook").contains(DataStore.text(pkg.get("id")));
    }

    /** The package's e-books that pass the test, as entries; paid files only for a buyer. */
    private static List<JsonObject> entries(ApiRequest r, JsonObject pkg, java.util.function.Predicate<JsonObject> test) {
        String packageId = DataStore.text(pkg.get("id"));
        boolean open = bought(r, pkg) || CatalogueRoutes.kind(pkg).equals("free");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject e : store().where("ebooks", e -> packageId.equals(text(e, "package_id")) && test.test(e))) {
            boolean free = "free".equalsIgnoreCase(text(e, "type"));
            JsonObject ebook = Json.obj("id", e.get("id"), "title", text(e, "title"), "cover_image", text(e, "cover_image"),
                    "file_path", free || open ? "ebook/files/" + DataStore.text(e.get("id")) + ".pdf" : null);
            rows.add(Json.obj("id", e.get("id"), "ebook_id", e.get("id"), "package_id", pkg.get("id"), "ebook", ebook));
        }
        return rows;
    }

    private static JsonObject detail(ApiRequest r) throws ApiError {
        JsonObject pkg = CatalogueRoutes.byId("ebook_packages", r.str("id"));
        String id = DataStore.text(pkg.get("id"));
        JsonObject detail = pkg.deepCopy();
        detail.addProperty("type", CatalogueRoutes.kind(pkg));
        detail.addProperty("price", (int) Double.parseDouble(CatalogueRoutes.price(pkg)));
        detail.addProperty("is_wishlisted", isWishlisted(userId(r), id));
        JsonObject author = author(r, pkg);
        author.add("followers_count", author.get("follower_count"));
        detail.add("author", author);
        List<JsonObject> reviews = reviews(id);
        detail.addProperty("rating", average(reviews));
        JsonObject counts = new JsonObject();
        for (int star = 1; star <= 5; star++) {
            final int s = star;
            long n = reviews.stream().filter(v -> Math.round(Double.parseDouble(text(v, "rating"))) == s).count();
            counts.addProperty(String.valueOf(star), reviews.isEmpty() ? 0 : 100.0 * n / reviews.size());
        }
        counts.addProperty("total_rating_count", reviews.size());
        detail.add("rating_count", counts);
        JsonArray shown = new JsonArray();
        String hasRated = null;
        for (JsonObject v : reviews) {
            JsonObject reviewer = store().find("users", text(v, "user_id"));
            shown.add(Json.obj("rating", text(v, "rating"), "review", text(v, "review"), "created_at", text(v, "created_at"),
                    "user_data", Json.obj("name", reviewer == null ? "" : text(reviewer, "name"))));
            if (v.get("user_id").getAsLong() == userId(r)) {
                hasRated = text(v, "rating");
            }
        }
        detail.add("review", shown);
        detail.addProperty("has_rated", hasRated);
        for (String type : new String[]{"free", "paid"}) {
            List<JsonObject> rows = entries(r, pkg, DataStore.fieldIs("type", type));
            detail.add(type + "_ebooks", DataStore.array(rows.subList(0, Math.min(DETAIL_LIST_SIZE, rows.size()))));
        }
        JsonArray studentPackages = new JsonArray();
        if (bought(r, pkg)) {
            studentPackages.add(Json.obj("checkout_id", "checkout-" + id));
        }
        detail.add("student_ebook_packages", studentPackages);
        return Json.data(detail);
    }

    private static JsonObject wishlist(ApiRequest r) throws ApiError {
        long userId = r.userId();
        JsonObject pkg = CatalogueRoutes.byId("ebook_packages", r.str("package_id"));
        String id = DataStore.text(pkg.get("id"));
        boolean add = r.integer("wishlist", 0) == 1;
        store().list("ebook_wishlist").removeIf(w -> w.get("user_id").getAsLong() == userId
                && DataStore.text(w.get("package_id")).equals(id));
        if (add) {
            store().add("ebook_wishlist", Json.obj("user_id", userId, "package_id", pkg.get("id")));
        }
        return Json.message(add ? "Added to your wishlist" : "Removed from your wishlist");
    }

    private static JsonObject file(ApiRequest r) throws ApiError {
        String name = r.str("name");
        JsonObject e = store().find("ebooks", name == null ? null : name.replaceAll("\\.pdf$", ""));
        if (e == null) {
            throw new ApiError(HTTP_NOT_FOUND, "No such e-book");
        }
        JsonObject pkg = CatalogueRoutes.byId("ebook_packages", text(e, "package_id"));
        boolean free = "free".equalsIgnoreCase(text(e, "type")) || CatalogueRoutes.kind(pkg).equals("free");
        if (!free && !bought(r, pkg)) {
            throw new ApiError(HTTP_FORBIDDEN, "Buy the package to read this e-book");
        }
        int pages = e.has("pages") ? e.get("pages").getAsInt() : 2;
        throw new StubServer.FileBody(pdf(text(e, "title"), pages), "application/pdf");
    }

    /** A plain PDF of the given number of pages, each showing the title and its page number. */
    static byte[] pdf(String title, int pages) {
        List<String> objects = new ArrayList<>();
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < pages; i++) {
            kids.append(4 + 2 * i).append(" 0 R ");
        }
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        objects.add("<< /Type /Pages /Kids [" + kids.toString().trim() + "] /Count " + pages + " >>");
        objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
        for (int i = 0; i < pages; i++) {
            String text = (title + " - page " + (i + 1)).replaceAll("[()\\\\]", " ");
            String stream = "BT /F1 18 Tf 40 700 Td (" + text + ") Tj ET";
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Resources << /Font << /F1 3 0 R >> >> /Contents "
                    + (5 + 2 * i) + " 0 R >>");
            objects.add("<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream");
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.size() + 1) + "\n0000000000 65535 f \n");
        write(out, "%PDF-1.4\n");
        for (int i = 0; i < objects.size(); i++) {
            xref.append(String.format(Locale.ROOT, "%010d 00000 n \n", out.size()));
            write(out, (i + 1) + " 0 obj\n" + objects.get(i) + "\nendobj\n");
        }
        int start = out.size();
        write(out, xref + "trailer\n<< /Size " + (objects.size() + 1) + " /Root 1 0 R >>\nstartxref\n" + start + "\n%%EOF\n");
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String text) {
        byte[] bytes = text.getBytes(StandardCharsets.ISO_8859_1);
        out.write(bytes, 0, bytes.length);
    }
}
