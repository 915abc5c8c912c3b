// Stand-in for the app's server: the course player of an enrolled student (course content with its
// stream links, view counts and likes, view/download counts against the limits, ratings and the
// watch-time upload). A course record ("courses") holds its "topics" → "chapters" → "videos", plus
// "quizzes" and "assignments" per topic; a video may carry "views" (a base count),
// "view_restriction_count", "view_threshold", "download_restriction_count", "stream_link_object",
// "download_links_object". Enrolments come from "enrollments" ({ user_id, course_id }).
//   GET  student/course/{course} → { status, response: course + "students_course": [{ course_id,
//        last_viewed_chapter_id, last_viewed_chapter_duration }], "has_rated": [review], and per
//        video "user_view_download_count": [{ view_count, download_count, time_spent }] (empty when
//        none) }; 403 when the user is not enrolled, 404 for an unknown course
//   POST chapter/view-count?type=count|like&video_id (a chapter video, or a "youtube_live" class) → { code: 200, response: { like_video: "1"|"0",
//        view_count: "N" } }; "count" adds a view ("video_views"), "like" toggles the user's like
//        ("video_likes")
//   POST chapter/view/download/update (JSON: course_id, type, type_id, is_view, is_download) → adds
//        one view or download to the user's counts ("chapter_counts"); 403 once the video's limit
//        is reached
//   GET  docs/courses/{name} → the assignment document of that file name (the media host's copy):
//        a one-page PDF with the assignment's name; 404 when no course has it
// (The rating dialog's POST review is MockTestRoutes' route; its "reviews" records give "has_rated".)
//   POST course/chapter/analysis (form course_data: JSON { course_id, last_view_data, chapter_data })
//        → stores the user's latest snapshot of the course ("course_analysis"); 422 when empty
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static java.net.HttpURLConnection.HTTP_FORBIDDEN;
import static java.net.HttpURLConnection.HTTP_NOT_FOUND;
import static java.net.HttpURLConnection.HTTP_OK;

final class PlayerRoutes {

    private PlayerRoutes() {
    }

    static void register() {
        StubServer.route("GET", "student/course/{course}", PlayerRoutes::studentCourse);
        StubServer.route("POST", "chapter/view-count", PlayerRoutes::viewCount);
        StubServer.route("POST", "chapter/view/download/update", PlayerRoutes::viewDownloadUpdate);
        StubServer.route("POST", "course/chapter/analysis", PlayerRoutes::analysis);
        StubServer.route("GET", "docs/courses/{name}", PlayerRoutes::document);
    }

    private static DataStore store() {
        return StubServer.store();
    }

    private static boolean same(JsonObject record, String field, Object value) {
        return record.has(field) && !record.get(field).isJsonNull() && DataStore.text(record.get(field)).equals(String.valueOf(value));
    }

    private static JsonObject mine(String collection, long userId, String field, Object value) {
        List<JsonObject> found = store().where(collection, r -> same(r, "user_id", userId) && same(r, field, value));
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }

    private static int num(JsonObject record, String field) {
        return record != null && record.has(field) && !record.get(field).isJsonNull() ? record.get(field).getAsInt() : 0;
    }

    private static JsonObject studentCourse(ApiRequest r) throws ApiError {
        long userId = r.userId();
        String courseId = r.str("course");
        JsonObject record = store().find("courses", courseId);
        if (record == null) {
            throw new ApiError(HTTP_NOT_FOUND, "Course not found");
        }
        if (mine("enrollments", userId, "course_id", courseId) == null) {
            throw new ApiError(HTTP_FORBIDDEN, "You are not enrolled in this course");
        }
        JsonObject course = record.deepCopy();
        if (!course.has("topics")) {
            course.add("topics", new JsonArray());
        }
        if (!course.has("author") && course.has("author_id")) {
            JsonObject author = store().find("users", DataStore.text(course.get("author_id")));
            course.add("author", author == null ? null : DataStore.publicUser(author));
        }
        JsonObject snapshot = mine("course_analysis", userId, "course_id", courseId);
        JsonObject last = snapshot == null ? new JsonObject() : snapshot.getAsJsonObject("last_view_data");
        course.add("students_course", array(Json.obj("course_id", Long.parseLong(courseId),
                "last_viewed_chapter_id", (long) Double.parseDouble(text(last, "chapter_video_id", "0")),
                "last_viewed_chapter_duration", (long) Double.parseDouble(text(last, "duration", "0")))));
        course.add("has_rated", DataStore.array(store().where("reviews", v -> same(v, "user_id", userId)
                && same(v, "type", "course") && same(v, "type_id", courseId))));
        for (JsonObject video : videos(course)) {
            String videoId = DataStore.text(video.get("id"));
            JsonObject counts = mine("chapter_counts", userId, "type_id", videoId);
            String spent = timeSpent(snapshot, videoId);
            JsonArray mineCounts = new JsonArray();
            if (counts != null || spent != null) {
                mineCounts.add(Json.obj("view_count", num(counts, "view_count"), "download_count", num(counts, "download_count"),
                        "time_spent", spent == null ? 0 : (long) Double.parseDouble(spent)));
            }
            video.add("user_view_download_count", mineCounts);
        }
        return Json.ok(course);
    }

    private static JsonObject document(ApiRequest r) throws ApiError {
        for (JsonObject course : store().list("courses")) {
            for (JsonObject assignment : nested(course, "topics", "assignments")) {
                String document = text(assignment, "document", "");
                if (document.substring(document.lastIndexOf('/') + 1).equals(r.str("name"))) {
                    throw new StubServer.FileBody(EbookRoutes.pdf(text(assignment, "assignment_name", document), 1), "application/pdf");
                }
            }
        }
        throw new ApiError(HTTP_NOT_FOUND, "Document not found");
    }

    private static JsonArray array(JsonObject... records) {
        JsonArray array = new JsonArray();
        for (JsonObject record : records) {
            array.add(record);
        }
        return array;
    }

    private static String text(JsonObject object, String field, String fallback) {
        return object != null && object.has(field) && !object.get(field).isJsonNull() ? DataStore.text(object.get(field)) : fallback;
    }

    private static String timeSpent(JsonObject snapshot, String videoId) {
        if (snapshot == null || !snapshot.has("chapter_data") || !snapshot.get("chapter_data").isJsonArray()) {
            return null;
        }
        for (JsonElement chapter : snapshot.getAsJsonArray("chapter_data")) {
            if (same(chapter.getAsJsonObject(), "chapter_video_id", videoId)) {
                return text(chapter.getAsJsonObject(), "duration", null);
            }
        }
        return null;
    }

    /** The videos of every chapter of every topic of the course (the records themselves). */
    static List<JsonObject> videos(JsonObject course) {
        return nested(course, "topics", "chapters", "videos");
    }

    /** The records (themselves) that the arrays on the path hold, level by level; a missing array holds none. */
    private static List<JsonObject> nested(JsonObject record, String... path) {
        List<JsonObject> found = new ArrayList<>();
        if (path.length == 0) {
            found.add(record);
        } else if (record.has(path[0])) {
            for (JsonElement child : record.getAsJsonArray(path[0])) {
                found.addAll(nested(child.getAsJsonObject(), Arrays.copyOfRange(path, 1, path.length)));
            }
        }
        return found;
    }

    private static JsonObject video(String videoId) throws ApiError {
        for (JsonObject course : store().list("courses")) {
            for (JsonObject video : videos(course)) {
                if (same(video, "id", videoId)) {
                    return video;
                }
            }
        }
        // A YouTube live class (LiveRoutes) is liked and counted by its id too.
        JsonObject liveClass = store().find("youtube_live", videoId);
        if (liveClass != null) {
            return liveClass;
        }
        throw new ApiError(HTTP_NOT_FOUND, "Video not found");
    }

    private static JsonObject viewCount(ApiRequest r) throws ApiError {
        long userId = r.userId();
        String videoId = r.str("video_id");
        JsonObject video = video(videoId);
        if ("like".equals(r.str("type"))) {
            JsonObject like = mine("video_likes", userId, "video_id", videoId);
            if (like != null) {
                store().list("video_likes").remove(like);
            } else {
                store().add("video_likes", Json.obj("user_id", userId, "video_id", videoId));
            }
        } else if ("count".equals(r.str("type"))) {
            store().add("video_views", Json.obj("user_id", userId, "video_id", videoId, "created_at", HomeRoutes.now()));
        } else {
            throw new ApiError(422, "Unknown type");
        }
        int views = num(video, "views") + store().where("video_views", v -> same(v, "video_id", videoId)).size();
        boolean liked = mine("video_likes", userId, "video_id", videoId) != null;
        return Json.obj("code", HTTP_OK, "response", Json.obj("like_video", liked ? "1" : "0", "view_count", String.valueOf(views)));
    }

    private static JsonObject viewDownloadUpdate(ApiRequest r) throws ApiError {
        long userId = r.userId();
        String videoId = r.str("type_id");
        JsonObject video = video(videoId);
        JsonObject counts = mine("chapter_counts", userId, "type_id", videoId);
        if (counts == null) {
            counts = store().add("chapter_counts", Json.obj("user_id", userId, "course_id", r.str("course_id"),
                    "type", r.str("type"), "type_id", videoId, "view_count", 0, "download_count", 0));
        }
        boolean isView = "1".equals(r.str("is_view"));
        boolean isDownload = "1".equals(r.str("is_download"));
        if (isView && num(video, "view_restriction_count") > 0 && num(counts, "view_count") >= num(video, "view_restriction_count")) {
            throw new ApiError(HTTP_FORBIDDEN, "Your limit to view this video has exceeded.");
        }
        if (isDownload && num(video, "download_restriction_count") > 0
                && num(counts, "download_count") >= num(video, "download_restriction_count")) {
            throw new ApiError(HTTP_FORBIDDEN, "Your limit to download this video has exceeded.");
        }
        counts.addProperty("view_count", num(counts, "view_count") + (isView ? 1 : 0));
        counts.addProperty("download_count", num(counts, "download_count") + (isDownload ? 1 : 0));
        return Json.message("Count updated");
    }

    private static JsonObject analysis(ApiRequest r) throws ApiError {
        long userId = r.userId();
        String data = r.str("course_data");
        JsonElement parsed = data == null ? null : JsonParser.parseString(data);
        if (parsed == null || !parsed.isJsonObject() || !parsed.getAsJsonObject().has("course_id")) {
            throw new ApiError(422, "course_data is required");
        }
        JsonObject snapshot = parsed.getAsJsonObject();
        String courseId = DataStore.text(snapshot.get("course_id"));
        store().list("course_analysis").removeIf(a -> same(a, "user_id", userId) && same(a, "course_id", courseId));
        snapshot.addProperty("user_id", userId);
        store().add("course_analysis", snapshot);
        return Json.message("Course data saved");
    }
}
