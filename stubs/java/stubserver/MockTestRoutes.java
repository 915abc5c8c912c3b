// Stand-in for the app's server: taking mock tests, their results and solutions, the comparison
// and leaderboard of the stored attempts, and package reviews.
// Data: "mocktests": [ { id, package_id, title, is_live, cutoff_percentage, enforce_sectional_time,
//          total_duration (minutes), sections: [ { id, section_id, title, duration (minutes),
//          positive_marks, negative_marks, negative_marks_applicable ("1"),
//          questions: [ { id, index, question, question_regional, solution, solution_regional, tag,
//                         options: [ { id, option, option_regional, correct } ] } ] } ] } ]
//       "mock_attempts": [ { id, user_id, package_id, mocktest_id, type, status (in-progress|completed),
//          total_time_spent, last_active_qn, last_active_section, last_sectional_time,
//          sections: [ { id, answers: [ { question_id, answer_id, bookmarked, time_spent } ] } ],
//          and once completed: score, percentage, pass } ]   (others' attempts may be given too)
//   POST mocktest/attempts (JSON mocktest_id, package_id) → { success, data: { id, package_id, mocktest_id, type, status } }
//   GET  mocktest/attempts/{id}        → { success, data: the attempt to take: id, package_id, mocktest_id,
//        mocktest: { enforce_sectional_time, total_duration: [ { total_duration } ] }, mocktest_sections:
//        [ { id, section_id, duration, section, questions (no right answers), answers } ], total_time_spent,
//        last_active_qn, last_active_section, last_sectional_time }
//   POST mocktest/attempts/mobile (form data = JSON { id, status, total_time_spent, last_active_section,
//        last_active_qn, last_sectional_time, mocktest_sections: [ { id, answers } ] }) → stores them; { success, message }
//   GET  mocktest/mobile/attempt/result/{id} → { success: true, data: result }, computed from the stored answers
//        and the right answers and marks: id, package_id, mocktest_id, score, percentage, rank, ranks, time,
//        has_passed, result_message, is_live, mocktest: { cutoff_percentage, enforce_sectional_time },
//        mocktest_sections: [ { id, section_id, section: { id, title, marks }, score, marks, correct_count,
//        wrong_count, question_count, duration, negative_marks, negative_marks_applicable } ],
//        sectional_time_spent: [ { mocktest_sections_id, time } ], bookmarked: [question id]
//   GET  mocktest/attempt/result/{id}  → the same, each section with its questions (options with "correct")
//        and user_answer: [ { question_id, answer_id, time_spent, answer_status: chosen option } ]
//   GET  analytics/compare?package_id&mocktest_id&count → { data_for_comparison: { others: [ { score, time } ],
//        user }, accuracy: { others: [ { accuracy } ], user }, sectional_time: { others: [ { sections:
//        [ { section_id, time } ] } ], user: [ { section_id, time } ] } }   the top `count` completed attempts
//   GET  analytics/compare/tagwise?...  → { others: [ { tag_data: [ { tag: right answers } ] } ], user }
//   GET  analytics/liveleaderboard?package_id&mocktest_id&count&skip → { mocktest: { loggedin_user, others:
//        [ { user, user_name, rank, score, percentage, user_profile } ] }, package: same over the package's tests
//        (null when no such package is stored) }
//   POST review?type_id&type&rating&review → stores it ("reviews"); { status, message }
// Question bookmarks (question/bookmark/store, question/bookmark) are UserRoutes'; describeBookmark
// gives a mock question bookmark its question, test and package as the app reads them.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static java.net.HttpURLConnection.HTTP_NOT_FOUND;

final class MockTestRoutes {

    private MockTestRoutes() {
    }

    static void register() {
        StubServer.route("POST", "mocktest/attempts", MockTestRoutes::start);
        StubServer.route("GET", "mocktest/attempts/{id}", MockTestRoutes::attempt);
        StubServer.route("POST", "mocktest/attempts/mobile", MockTestRoutes::submit);
        StubServer.route("GET", "mocktest/mobile/attempt/result/{id}", r -> result(r, false));
        StubServer.route("GET", "mocktest/attempt/result/{id}", r -> result(r, true));
        StubServer.route("GET", "analytics/compare", MockTestRoutes::compare);
        StubServer.route("GET", "analytics/compare/tagwise", MockTestRoutes::tagwise);
        StubServer.route("GET", "analytics/liveleaderboard", MockTestRoutes::leaderboard);
        StubServer.route("POST", "review", r -> {
            JsonObject review = Json.obj("user_id", r.userId(), "type", r.str("type"), "type_id", r.str("type_id"),
                    "rating", r.str("rating"), "review", r.str("review"), "created_at", HomeRoutes.now());
            StubServer.store().add("reviews", review);
            return Json.message("Thank you for your review");
        });
    }

    private static DataStore store() {
        return StubServer.store();
    }

    private static JsonObject mocktest(String id) throws ApiError {
        JsonObject mocktest = store().find("mocktests", id);
        if (mocktest == null) {
            throw new ApiError(HTTP_NOT_FOUND, "Mock test not found");
        }
        return mocktest;
    }

    /** The user's own attempt, or 404. */
    private static JsonObject ownAttempt(ApiRequest r, String id) throws ApiError {
        JsonObject attempt = store().find("mock_attempts", id);
        if (attempt == null || attempt.get("user_id").getAsLong() != r.userId()) {
            throw new ApiError(HTTP_NOT_FOUND, "Attempt not found");
        }
        return attempt;
    }

    private static JsonObject start(ApiRequest r) throws ApiError {
        long userId = r.userId();
        JsonObject mocktest = mocktest(r.str("mocktest_id"));
        JsonObject attempt = Json.obj("user_id", userId, "package_id", DataStore.text(mocktest.get("package_id")),
                "mocktest_id", DataStore.text(mocktest.get("id")), "type", str(mocktest, "type", "free"),
                "status", "in-progress", "total_time_spent", 0, "sections", new JsonArray());
        store().add("mock_attempts", attempt);
        return Json.data(Json.obj("id", DataStore.text(attempt.get("id")), "package_id", attempt.get("package_id"),
                "mocktest_id", attempt.get("mocktest_id"), "type", attempt.get("type"), "status", "in-progress"));
    }

    private static JsonObject attempt(ApiRequest r) throws ApiError {
        JsonObject attempt = ownAttempt(r, r.str("id"));
        JsonObject mocktest = mocktest(DataStore.text(attempt.get("mocktest_id")));
        JsonArray sections = new JsonArray();
        for (JsonElement s : mocktest.getAsJsonArray("sections")) {
            JsonObject section = s.getAsJsonObject();
            JsonArray questions = new JsonArray();
            for (JsonElement q : section.getAsJsonArray("questions")) {
                JsonObject question = q.getAsJsonObject().deepCopy();
                question.remove("solution");
                question.remove("solution_regional");
                for (JsonElement o : question.getAsJsonArray("options")) {
                    o.getAsJsonObject().remove("correct");
                }
                questions.add(question);
            }
            sections.add(Json.obj("id", DataStore.text(section.get("id")), "section_id", DataStore.text(section.get("section_id")),
                    "duration", DataStore.text(section.get("duration")), "section", sectionInfo(section),
                    "questions", questions, "answers", answersOf(attempt, DataStore.text(section.get("id")))));
        }
        JsonObject info = Json.obj("enforce_sectional_time", mocktest.get("enforce_sectional_time"),
                "total_duration", array(Json.obj("total_duration", mocktest.get("total_duration"))));
        return Json.data(Json.obj("id", DataStore.text(attempt.get("id")), "package_id", attempt.get("package_id"),
                "mocktest_id", attempt.get("mocktest_id"), "mocktest", info, "mocktest_sections", sections,
                "total_time_spent", number(attempt, "total_time_spent"), "last_active_qn", number(attempt, "last_active_qn"),
                "last_active_section", number(attempt, "last_active_section"),
                "last_sectional_time", number(attempt, "last_sectional_time")));
    }

    private static JsonObject submit(ApiRequest r) throws ApiError {
        if (r.str("data") == null) {
            throw new ApiError(422, "The data field is required.");
        }
        JsonObject data = JsonParser.parseString(r.str("data")).getAsJsonObject();
        JsonObject attempt = ownAttempt(r, DataStore.text(data.get("id")));
        if ("completed".equals(str(attempt, "status", ""))) {
            throw new ApiError(422, "This attempt is already submitted.");
        }
        String status = str(data, "status", "in-progress");
        attempt.addProperty("status", status);
        for (String key : new String[]{"total_time_spent", "last_active_qn", "last_active_section", "last_sectional_time"}) {
            attempt.addProperty(key, number(data, key));
        }
        JsonArray sections = new JsonArray();
        if (data.has("mocktest_sections") && data.get("mocktest_sections").isJsonArray()) {
            for (JsonElement s : data.getAsJsonArray("mocktest_sections")) {
                JsonObject section = s.getAsJsonObject();
                sections.add(Json.obj("id", DataStore.text(section.get("id")), "answers", section.get("answers")));
            }
        }
        attempt.add("sections", sections);
        if (status.equals("completed")) {
            Score score = score(attempt);
            attempt.addProperty("score", fmt(score.score));
            attempt.addProperty("percentage", score.percentage());
            attempt.addProperty("pass", score.percentage() >= mocktest(DataStore.text(attempt.get("mocktest_id")))
                    .get("cutoff_percentage").getAsDouble());
        }
        return Json.message(status.equals("completed") ? "Mock test submitted" : "Mock test saved");
    }

    // ---- results

    /** Counts of one attempt, whole and by section (keyed by the test's section id). */
    private static final class Score {
        double score, marks;
        int right, wrong, time;
        final Map<String, double[]> sections = new LinkedHashMap<>(); // score, marks, right, wrong, count, time
        final Map<String, Integer> tags = new LinkedHashMap<>();

        double percentage() {
            return marks == 0 ? 0 : Math.round(score * 10000 / marks) / 100.0;
        }

        double accuracy() {
            return right + wrong == 0 ? 0 : Math.round(right * 10000.0 / (right + wrong)) / 100.0;
        }
    }

    private static Score score(JsonObject attempt) throws ApiError {
        JsonObject mocktest = mocktest(DataStore.text(attempt.get("mocktest_id")));
        Score result = new Score();
        result.time = number(attempt, "total_time_spent");
        for (JsonElement s : mocktest.getAsJsonArray("sections")) {
            JsonObject section = s.getAsJsonObject();
            String sectionId = DataStore.text(section.get("id"));
            double positive = section.get("positive_marks").getAsDouble();
            double negative = "1".equals(str(section, "negative_marks_applicable", "0")) ? section.get("negative_marks").getAsDouble() : 0;
            double[] row = new double[6];
            for (JsonElement q : section.getAsJsonArray("questions")) {
                JsonObject question = q.getAsJsonObject();
                JsonObject answer = answerOf(attempt, sectionId, DataStore.text(question.get("id")));
                String tag = str(question, "tag", null);
                if (tag != null) {
                    result.tags.putIfAbsent(tag, 0);
                }
                row[1] += positive;
                row[4]++;
                if (answer == null) {
                    continue;
                }
                row[5] += number(answer, "time_spent");
                String chosen = str(answer, "answer_id", null);
                if (chosen == null) {
                    continue;
                }
                JsonObject option = option(question, chosen);
                if (option != null && option.has("correct") && option.get("correct").getAsBoolean()) {
                    row[0] += positive;
                    row[2]++;
                    if (tag != null) {
                        result.tags.put(tag, result.tags.get(tag) + 1);
                    }
                } else {
                    row[0] -= negative;
                    row[3]++;
                }
            }
            result.sections.put(sectionId, row);
            result.score += row[0];
            result.marks += row[1];
            result.right += (int) row[2];
            result.wrong += (int) row[3];
        }
        return result;
    }

    private static JsonObject result(ApiRequest r, boolean withQuestions) throws ApiError {
        JsonObject attempt = ownAttempt(r, r.str("id"));
        JsonObject mocktest = mocktest(DataStore.text(attempt.get("mocktest_id")));
        Score score = score(attempt);
        List<JsonObject> ranked = ranked(DataStore.text(attempt.get("mocktest_id")));
        int rank = 1;
        for (JsonObject other : ranked) {
            if (other != attempt && score(other).score > score.score) {
                rank++;
            }
        }
        int ranks = ranked.size() + (ranked.contains(attempt) ? 0 : 1);
        double cutoff = mocktest.get("cutoff_percentage").getAsDouble();
        boolean passed = score.percentage() >= cutoff;
        JsonArray sections = new JsonArray();
        JsonArray times = new JsonArray();
        for (JsonElement s : mocktest.getAsJsonArray("sections")) {
            JsonObject section = s.getAsJsonObject();
            String sectionId = DataStore.text(section.get("id"));
            double[] row = score.sections.get(sectionId);
            JsonObject out = Json.obj("id", sectionId, "section_id", DataStore.text(section.get("section_id")),
                    "section", sectionInfo(section), "score", fmt(row[0]), "marks", fmt(row[1]),
                    "correct_count", fmt(row[2]), "wrong_count", fmt(row[3]), "question_count", (int) row[4],
                    "duration", DataStore.text(section.get("duration")), "negative_marks", section.get("negative_marks"),
                    "negative_marks_applicable", str(section, "negative_marks_applicable", "0"));
            if (withQuestions) {
                out.add("questions", solutions(attempt, section));
            }
            sections.add(out);
            times.add(Json.obj("mocktest_sections_id", sectionId, "time", fmt(row[5])));
        }
        JsonArray bookmarked = new JsonArray();
        for (JsonObject b : store().where("bookmarks", b -> b.get("user_id").getAsLong() == attempt.get("user_id").getAsLong()
                && "question".equals(DataStore.text(b.get("kind"))))) {
            bookmarked.add(DataStore.text(b.get("question_id")));
        }
        JsonObject data = Json.obj("id", DataStore.text(attempt.get("id")), "package_id", DataStore.text(attempt.get("package_id")),
                "mocktest_id", DataStore.text(attempt.get("mocktest_id")), "score", fmt(score.score),
                "percentage", fmt(score.percentage()), "rank", String.valueOf(rank), "ranks", String.valueOf(ranks),
                "time", score.time, "has_passed", passed,
                "result_message", passed ? "Congratulations! You have cleared the cut-off" : "You have not cleared the cut-off",
                "is_live", mocktest.has("is_live") && mocktest.get("is_live").getAsBoolean(),
                "mocktest", Json.obj("cutoff_percentage", fmt(cutoff), "enforce_sectional_time", mocktest.get("enforce_sectional_time")),
                "mocktest_sections", sections, "sectional_time_spent", times, "bookmarked", bookmarked);
        JsonObject body = new JsonObject();
        body.addProperty("success", true);
        body.add("data", data);
        return body;
    }

    private static JsonArray solutions(JsonObject attempt, JsonObject section) {
        JsonArray questions = new JsonArray();
        for (JsonElement q : section.getAsJsonArray("questions")) {
            JsonObject question = q.getAsJsonObject().deepCopy();
            JsonArray userAnswer = new JsonArray();
            JsonObject answer = answerOf(attempt, DataStore.text(section.get("id")), DataStore.text(question.get("id")));
            if (answer != null && str(answer, "answer_id", null) != null) {
                JsonObject chosen = option(question, str(answer, "answer_id", null));
                userAnswer.add(Json.obj("question_id", DataStore.text(question.get("id")), "answer_id", str(answer, "answer_id", null),
                        "time_spent", String.valueOf(number(answer, "time_spent")), "answer_status", chosen));
            }
            question.add("user_answer", userAnswer);
            questions.add(question);
        }
        return questions;
    }

    // ---- comparison and leaderboard

    /** Completed attempts of a mock test, best first (higher score, then less time). */
    private static List<JsonObject> ranked(String mocktestId) throws ApiError {
        List<JsonObject> list = store().where("mock_attempts", a -> DataStore.text(a.get("mocktest_id")).equals(mocktestId)
                && "completed".equals(str(a, "status", "")));
        Map<JsonObject, Score> scores = new LinkedHashMap<>();
        for (JsonObject a : list) {
            scores.put(a, score(a));
        }
        list.sort(Comparator.comparingDouble((JsonObject a) -> -scores.get(a).score).thenComparingInt(a -> scores.get(a).time));
        return list;
    }

    /** The user's latest completed attempt of the test, or 404. */
    private static JsonObject latest(ApiRequest r, List<JsonObject> ranked) throws ApiError {
        long userId = r.userId();
        JsonObject mine = null;
        for (JsonObject a : ranked) {
            if (a.get("user_id").getAsLong() == userId && (mine == null || Json.id(a) > Json.id(mine))) {
                mine = a;
            }
        }
        if (mine == null) {
            throw new ApiError(HTTP_NOT_FOUND, "No completed attempt");
        }
        return mine;
    }

    private static JsonObject compare(ApiRequest r) throws ApiError {
        List<JsonObject> ranked = ranked(r.str("mocktest_id"));
        JsonObject mine = latest(r, ranked);
        JsonArray scores = new JsonArray(), accuracy = new JsonArray(), times = new JsonArray();
        for (JsonObject a : top(ranked, r)) {
            Score s = score(a);
            scores.add(Json.obj("score", s.score, "time", s.time));
            accuracy.add(Json.obj("accuracy", s.accuracy()));
            times.add(Json.obj("sections", sectionTimes(s)));
        }
        Score s = score(mine);
        return Json.obj("data_for_comparison", Json.obj("others", scores, "user", Json.obj("score", s.score, "time", s.time)),
                "accuracy", Json.obj("others", accuracy, "user", Json.obj("accuracy", s.accuracy())),
                "sectional_time", Json.obj("others", times, "user", sectionTimes(s)));
    }

    private static JsonObject tagwise(ApiRequest r) throws ApiError {
        List<JsonObject> ranked = ranked(r.str("mocktest_id"));
        JsonObject mine = latest(r, ranked);
        JsonArray others = new JsonArray();
        for (JsonObject a : top(ranked, r)) {
            others.add(Json.obj("tag_data", tags(score(a))));
        }
        return Json.obj("others", others, "user", Json.obj("tag_data", tags(score(mine))));
    }

    private static List<JsonObject> top(List<JsonObject> ranked, ApiRequest r) {
        return ranked.subList(0, Math.min(ranked.size(), Math.max(0, r.integer("count", 5))));
    }

    private static JsonArray sectionTimes(Score s) {
        JsonArray list = new JsonArray();
        for (Map.Entry<String, double[]> e : s.sections.entrySet()) {
            list.add(Json.obj("section_id", e.getKey(), "time", e.getValue()[5]));
        }
        return list;
    }

    private static JsonArray tags(Score s) {
        JsonArray list = new JsonArray();
        for (Map.Entry<String, Integer> e : s.tags.entrySet()) {
            list.add(Json.obj(e.getKey(), e.getValue()));
        }
        return list;
    }

    private static JsonObject leaderboard(ApiRequest r) throws ApiError {
        long userId = r.userId();
        Map<Long, double[]> test = new LinkedHashMap<>();
        best(r.str("mocktest_id"), test);
        Map<Long, double[]> pack = new LinkedHashMap<>();
        for (JsonObject mocktest : store().where("mocktests", DataStore.fieldIs("package_id", r.str("package_id")))) {
            best(DataStore.text(mocktest.get("id")), pack);
        }
        return Json.obj("mocktest", board(test, userId, r),
                "package", store().find("mock_packages", r.str("package_id")) == null ? null : board(pack, userId, r));
    }

    /** Adds each user's best score and its marks in one test to the totals (score, marks). */
    private static void best(String mocktestId, Map<Long, double[]> totals) throws ApiError {
        Map<Long, Score> best = new LinkedHashMap<>();
        for (JsonObject a : ranked(mocktestId)) {
            best.putIfAbsent(a.get("user_id").getAsLong(), score(a));
        }
        for (Map.Entry<Long, Score> e : best.entrySet()) {
            double[] total = totals.computeIfAbsent(e.getKey(), k -> new double[2]);
            total[0] += e.getValue().score;
            total[1] += e.getValue().marks;
        }
    }

    private static JsonObject board(Map<Long, double[]> totals, long userId, ApiRequest r) {
        List<Map.Entry<Long, double[]>> rows = new ArrayList<>(totals.entrySet());
        rows.sort(Comparator.comparingDouble(e -> -e.getValue()[0]));
        JsonArray others = new JsonArray();
        JsonObject me = null;
        int skip = Math.max(0, r.integer("skip", 0));
        int count = r.integer("count", 10);
        for (int i = 0; i < rows.size(); i++) {
            double[] t = rows.get(i).getValue();
            JsonObject user = store().find("users", rows.get(i).getKey());
            String name = user == null ? "" : str(user, "name", "");
            JsonObject row = Json.obj("user", name, "user_name", name, "rank", String.valueOf(i + 1), "score", fmt(t[0]),
                    "percentage", fmt(t[1] == 0 ? 0 : Math.round(t[0] * 10000 / t[1]) / 100.0),
                    "user_profile", user == null ? null : str(user, "avatar", null), "social_profile", null);
            if (rows.get(i).getKey() == userId) {
                me = row;
            }
            if (i >= skip && i < skip + count) {
                others.add(row);
            }
        }
        return Json.obj("loggedin_user", me, "others", others);
    }

    // ---- bookmarks (UserRoutes)

    /** Gives a stored mock question bookmark what the bookmark list shows: question, test and package. */
    static void describeBookmark(JsonObject bookmark) {
        String questionId = DataStore.text(bookmark.get("question_id"));
        for (JsonObject mocktest : store().list("mocktests")) {
            for (JsonElement s : mocktest.getAsJsonArray("sections")) {
                JsonObject section = s.getAsJsonObject();
                for (JsonElement q : section.getAsJsonArray("questions")) {
                    if (!DataStore.text(q.getAsJsonObject().get("id")).equals(questionId)) {
                        continue;
                    }
                    JsonObject question = q.getAsJsonObject().deepCopy();
                    question.add("mocktest_section", Json.obj("section", sectionInfo(section),
                            "package_mocks", Json.obj("title", mocktest.get("title"))));
                    bookmark.add("question", question);
                    bookmark.addProperty("bookmarked", "1");
                    bookmark.addProperty("mocktest_id", DataStore.text(mocktest.get("id")));
                    bookmark.addProperty("mocktest_section_id", DataStore.text(section.get("id")));
                    String packageId = DataStore.text(mocktest.get("package_id"));
                    JsonObject pack = store().find("mock_packages", packageId);
                    bookmark.add("package_details", Json.obj("package_id", packageId,
                            "package", pack == null ? null : Json.obj("id", packageId, "title", pack.get("title"))));
                    return;
                }
            }
        }
    }

    // ---- helpers

    private static JsonObject sectionInfo(JsonObject section) {
        int count = section.getAsJsonArray("questions").size();
        return Json.obj("id", DataStore.text(section.get("section_id")), "title", section.get("title"),
                "marks", fmt(count * section.get("positive_marks").getAsDouble()));
    }

    private static JsonArray answersOf(JsonObject attempt, String sectionId) {
        if (attempt.has("sections")) {
            for (JsonElement s : attempt.getAsJsonArray("sections")) {
                if (DataStore.text(s.getAsJsonObject().get("id")).equals(sectionId) && s.getAsJsonObject().get("answers").isJsonArray()) {
                    return s.getAsJsonObject().getAsJsonArray("answers").deepCopy();
                }
            }
        }
        return new JsonArray();
    }

    private static JsonObject answerOf(JsonObject attempt, String sectionId, String questionId) {
        for (JsonElement a : answersOf(attempt, sectionId)) {
            if (DataStore.text(a.getAsJsonObject().get("question_id")).equals(questionId)) {
                return a.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject option(JsonObject question, String optionId) {
        for (JsonElement o : question.getAsJsonArray("options")) {
            if (DataStore.text(o.getAsJsonObject().get("id")).equals(optionId)) {
                return o.getAsJsonObject().deepCopy();
            }
        }
        return null;
    }

    private static String str(JsonObject record, String key, String fallback) {
        return record.has(key) && !record.get(key).isJsonNull() ? DataStore.text(record.get(key)) : fallback;
    }

    private static int number(JsonObject record, String key) {
        String value = str(record, key, null);
        try {
            return value == null ? 0 : (int) Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JsonArray array(JsonElement... items) {
        JsonArray array = new JsonArray();
        for (JsonElement item : items) {
            array.add(item);
        }
        return array;
    }

    /** A number as the app's models read it: "8" for a whole number, else "7.5". */
    static String fmt(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(Math.round(value * 100) / 100.0);
    }
}
