// Stand-in for the app's server: quizzes to answer, their attempts and answers (stored), the
// review computed from the stored answers against the stored right answers, and bookmarked quiz
// questions (stored).
// Data: "quizzes" { id, title, image, author_id, max_number_questions, duration (min), question_score,
//       min_score } (the author comes from "authors"); "quiz_questions" { id, quiz_id, question, solution,
//       options: [ { id, option, correct: true } ] }. Stored: "quiz_attempts" { id, quiz_id, user_id,
//       created_at, submitted, score }, "quiz_answers" { attempt_id, question_id, answer_id },
//       "quiz_bookmarks" { user_id, question_id }.
//   GET  quizzes/{id}?type=question → { status, response: quiz + user + questions (options without "correct") }
//   GET  quizzes/{id}?type=review   → { status, response: quiz + score, attempts, rank: { user_rank: [ { urank,
//        created_at } ], total }, questions (options with "correct", solution, bookmarked), answers:
//        [ { question_id, answer_id } ] } of the user's last submitted attempt; 404 when there is none
//   POST quiz/attempts (JSON quiz_id)  → { status, response: { id, quiz_id, user_id, created_at } }
//   GET  quiz/attempts?page&perPageCount&search → { status, response: page of the user's last submitted
//        attempt of each quiz: { id, quiz_id, user_id, score, created_at, quiz } }
//   POST question/user/answers (JSON attempt_id, quiz_id, question_id, answer_id) → stores the pick
//   PUT  quiz/attempts/{quizId}     → submits the user's open attempt: { status, message, score }
//   POST quizquestion/bookmark (form bookmarked true|false, question_id) → { status, message }
//   GET  quizquestion/bookmark/list?page&perPageCount&search → { success, data: page of { id, question_id,
//        bookmarked: "1", question } }
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static java.net.HttpURLConnection.HTTP_NOT_FOUND;

final class QuizRoutes {

    private QuizRoutes() {
    }

    static void register() {
        StubServer.route("GET", "quizzes/{id}", r -> "review".equals(r.str("type")) ? review(r) : quiz(r));
        StubServer.route("POST", "quiz/attempts", QuizRoutes::startAttempt);
        StubServer.route("GET", "quiz/attempts", QuizRoutes::myQuizzes);
        StubServer.route("PUT", "quiz/attempts/{id}", QuizRoutes::submit);
        StubServer.route("POST", "question/user/answers", QuizRoutes::answer);
        StubServer.route("POST", "quizquestion/bookmark", QuizRoutes::bookmark);
        StubServer.route("GET", "quizquestion/bookmark/list", QuizRoutes::bookmarks);
    }

    private static DataStore store() {
        return StubServer.store();
    }

    private static boolean is(JsonObject record, String field, Object value) {
        return record.has(field) && !record.get(field).isJsonNull()
                && DataStore.text(record.get(field)).equals(String.valueOf(value));
    }

    /** The quiz with its author as the app reads it ("user"). */
    private static JsonObject quizRecord(ApiRequest r, String id) throws ApiError {
        JsonObject quiz = CatalogueRoutes.byId("quizzes", id);
        JsonObject author = quiz.has("author_id") ? store().find("authors", DataStore.text(quiz.get("author_id"))) : null;
        if (!quiz.has("user") && author != null) {
            long followers = author.has("follower_count") ? author.get("follower_count").getAsLong() : 0;
            boolean following = r.user != null && !store().where("follows", f -> is(f, "user_id", Json.id(r.user))
                    && is(f, "follow_id", DataStore.text(author.get("id")))).isEmpty();
            quiz.add("user", Json.obj("id", author.get("id"), "name", author.get("name"), "user_info", author.get("user_info"),
                    "followers_count", followers, "following_count", following ? 1 : 0));
        }
        return quiz;
    }

    private static List<JsonObject> questions(String quizId) {
        return store().where("quiz_questions", q -> is(q, "quiz_id", quizId));
    }

    private static JsonObject quiz(ApiRequest r) throws ApiError {
        JsonObject quiz = quizRecord(r, r.str("id"));
        JsonArray questions = new JsonArray();
        for (JsonObject q : questions(r.str("id"))) {
            JsonObject copy = q.deepCopy();
            copy.remove("solution");
            for (JsonElement option : copy.getAsJsonArray("options")) {
                option.getAsJsonObject().remove("correct");
            }
            questions.add(copy);
        }
        quiz.add("questions", questions);
        return Json.ok(quiz);
    }

    private static List<JsonObject> attempts(long userId, String quizId, boolean submitted) {
        return store().where("quiz_attempts", a -> is(a, "user_id", userId) && (quizId == null || is(a, "quiz_id", quizId))
                && a.get("submitted").getAsBoolean() == submitted);
    }

    private static JsonObject review(ApiRequest r) throws ApiError {
        long userId = r.userId();
        String quizId = r.str("id");
        JsonObject quiz = quizRecord(r, quizId);
        List<JsonObject> done = attempts(userId, quizId, true);
        if (done.isEmpty()) {
            throw new ApiError(HTTP_NOT_FOUND, "You have not taken this quiz yet");
        }
        JsonObject last = done.get(done.size() - 1);
        // Rank: the user's last score against the best score of every user who took the quiz.
        Map<String, Integer> best = new HashMap<>();
        for (JsonObject a : store().where("quiz_attempts", a -> is(a, "quiz_id", quizId) && a.get("submitted").getAsBoolean())) {
            best.merge(DataStore.text(a.get("user_id")), a.get("score").getAsInt(), Math::max);
        }
        int score = last.get("score").getAsInt();
        long above = best.entrySet().stream().filter(e -> !e.getKey().equals(String.valueOf(userId)) && e.getValue() > score).count();
        JsonArray userRank = new JsonArray();
        userRank.add(Json.obj("urank", above + 1, "created_at", last.get("created_at")));
        quiz.add("rank", Json.obj("user_rank", userRank, "total", best.size()));
        quiz.addProperty("score", score);
        quiz.addProperty("attempts", done.size());
        JsonArray questions = new JsonArray();
        for (JsonObject q : questions(quizId)) {
            JsonObject copy = q.deepCopy();
            copy.addProperty("bookmarked", isBookmarked(userId, DataStore.text(q.get("id"))));
            questions.add(copy);
        }
        quiz.add("questions", questions);
        JsonArray answers = new JsonArray();
        for (JsonObject a : store().where("quiz_answers", a -> is(a, "attempt_id", Json.id(last)))) {
            answers.add(Json.obj("question_id", a.get("question_id"), "answer_id", a.get("answer_id")));
        }
        quiz.add("answers", answers);
        return Json.ok(quiz);
    }

    private static JsonObject startAttempt(ApiRequest r) throws ApiError {
        long userId = r.userId();
        JsonObject quiz = CatalogueRoutes.byId("quizzes", r.str("quiz_id"));
        JsonObject attempt = store().add("quiz_attempts", Json.obj("quiz_id", quiz.get("id"), "user_id", userId,
                "created_at", HomeRoutes.now(), "submitted", false, "score", 0));
        return Json.ok(Json.obj("id", attempt.get("id"), "quiz_id", quiz.get("id"), "user_id", userId,
                "created_at", attempt.get("created_at")));
    }

    private static JsonObject myQuizzes(ApiRequest r) throws ApiError {
        Map<String, JsonObject> lastOfQuiz = new LinkedHashMap<>();
        for (JsonObject a : attempts(r.userId(), null, true)) {
            lastOfQuiz.remove(DataStore.text(a.get("quiz_id")));
            lastOfQuiz.put(DataStore.text(a.get("quiz_id")), a);
        }
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject a : lastOfQuiz.values()) {
            JsonObject quiz = quizRecord(r, DataStore.text(a.get("quiz_id")));
            if (DataStore.matches(r.str("search"), "title").test(quiz)) {
                items.add(Json.obj("id", a.get("id"), "quiz_id", a.get("quiz_id"), "user_id", a.get("user_id"),
                        "score", a.get("score"), "created_at", a.get("created_at"), "quiz", quiz));
            }
        }
        Collections.reverse(items);
        return Json.ok(CatalogueRoutes.page(r, items));
    }

    private static JsonObject openAttempt(ApiRequest r, String quizId) throws ApiError {
        List<JsonObject> open = attempts(r.userId(), quizId, false);
        if (open.isEmpty()) {
            throw new ApiError(422, "This quiz has no open attempt");
        }
        return open.get(open.size() - 1);
    }

    private static JsonObject answer(ApiRequest r) throws ApiError {
        JsonObject attempt = openAttempt(r, r.str("quiz_id"));
        if (!is(attempt, "id", r.str("attempt_id"))) {
            throw new ApiError(422, "This attempt is closed");
        }
        String questionId = r.str("question_id");
        JsonObject question = store().find("quiz_questions", questionId);
        if (question == null || !is(question, "quiz_id", r.str("quiz_id")) || option(question, r.str("answer_id")) == null) {
            throw new ApiError(422, "No such question or option in this quiz");
        }
        store().list("quiz_answers").removeIf(a -> is(a, "attempt_id", Json.id(attempt)) && is(a, "question_id", questionId));
        store().add("quiz_answers", Json.obj("attempt_id", Json.id(attempt), "question_id", question.get("id"),
                "answer_id", r.integer("answer_id", 0)));
        return Json.message("Answer saved");
    }

    private static JsonObject option(JsonObject question, String optionId) {
        for (JsonElement o : question.getAsJsonArray("options")) {
            if (is(o.getAsJsonObject(), "id", optionId)) {
                return o.getAsJsonObject();
            }
        }
        return null;
    }

    /** Scores the open attempt: question_score for each stored answer that is a right option. */
    private static JsonObject submit(ApiRequest r) throws ApiError {
        JsonObject attempt = openAttempt(r, r.str("id"));
        JsonObject quiz = CatalogueRoutes.byId("quizzes", r.str("id"));
        int perQuestion = quiz.has("question_score") ? quiz.get("question_score").getAsInt() : 1;
        int score = 0;
        for (JsonObject a : store().where("quiz_answers", a -> is(a, "attempt_id", Json.id(attempt)))) {
            JsonObject picked = option(store().find("quiz_questions", DataStore.text(a.get("question_id"))), DataStore.text(a.get("answer_id")));
            if (picked != null && picked.has("correct") && picked.get("correct").getAsBoolean()) {
                score += perQuestion;
            }
        }
        attempt.addProperty("submitted", true);
        attempt.addProperty("score", score);
        JsonObject body = Json.message("Quiz submitted");
        body.addProperty("score", score);
        return body;
    }

    private static boolean isBookmarked(long userId, String questionId) {
        return !store().where("quiz_bookmarks", b -> is(b, "user_id", userId) && is(b, "question_id", questionId)).isEmpty();
    }

    private static JsonObject bookmark(ApiRequest r) throws ApiError {
        long userId = r.userId();
        String questionId = r.str("question_id");
        if (store().find("quiz_questions", questionId) == null) {
            throw new ApiError(HTTP_NOT_FOUND, "No such question");
        }
        store().list("quiz_bookmarks").removeIf(b -> is(b, "user_id", userId) && is(b, "question_id", questionId));
        boolean marked = "true".equals(r.str("bookmarked"));
        if (marked) {
            store().add("quiz_bookmarks", Json.obj("user_id", userId, "question_id", questionId));
        }
        return Json.message(marked ? "Bookmarked" : "Bookmark removed");
    }

    private static JsonObject bookmarks(ApiRequest r) throws ApiError {
        long userId = r.userId();
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject b : store().where("quiz_bookmarks", b -> is(b, "user_id", userId))) {
            JsonObject question = store().find("quiz_questions", DataStore.text(b.get("question_id")));
            if (question == null) {
                continue;
            }
            question = question.deepCopy();
            question.remove("solution");
            for (JsonElement option : question.getAsJsonArray("options")) {
                option.getAsJsonObject().remove("correct");
            }
            if (DataStore.matches(r.str("search"), "question").test(question)) {
                items.add(Json.obj("id", b.get("id"), "question_id", b.get("question_id"), "bookmarked", "1", "question", question));
            }
        }
        return Json.data(CatalogueRoutes.page(r, items));
    }
}
