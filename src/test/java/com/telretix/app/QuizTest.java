/*
 * Exercises a quiz end to end against the stub server: the introduction, answering in a fragment
 * inside the intro activity, submitting, the result screen with sharing, and the review with
 * bookmarks. Helpers build the introduction the way the quiz list opens it, start the quiz and
 * wait for question rows, and read stored attempts, answers, bookmarks and follows from the
 * server's store. Other tests cover following an author, a review opened before the result loads,
 * the unanswered-question prompt with the time-limit submit, and failures.
 */
package com.telretix.app;

import static com.telretix.app.AppTestSupport.stored;
import static com.telretix.app.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.telretix.app.account.activity.QuizIntroductionActivity;
import com.telretix.app.account.activity.QuizResultActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.StubServer;

/** A quiz from its introduction through answering and the result to the review with bookmarks. */
@RunWith(RobolectricTestRunner.class)
public class QuizTest {

    @Before
    public void signedIn() throws Exception {
        AppTestSupport.signIn("src/test/resources/quiz-data.json");
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    /** The introduction as the quiz list of view all opens it. */
    private static QuizIntroductionActivity intro(int quizId) {
        // QUIZ_ID goes in as an Integer object. QUIZ_DURATION is "5", the limit the time-limit
        // test runs out by idling five minutes.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuizIntroductionActivity.class);
        intent.putExtra("QUIZ_ID", Integer.valueOf(quizId));
        intent.putExtra("QUIZ_TITLE", "Beam basics");
        intent.putExtra("QUIZ_DURATION", "5");
        intent.putExtra("FROM_QUIZ_LIST", true);
        return Robolectric.buildActivity(QuizIntroductionActivity.class, intent).setup().get();
    }

    /**
     * Runs the main looper for 200 ms of virtual time, so posted work and layout complete before
     * views are read.
     */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The loaded intro, with the answering screen started: its view once the questions show. */
    private static View startQuiz(QuizIntroductionActivity intro) {
        // The title appears only after the quiz loads from the server, so start is tapped only
        // after that.
        waitUntil("the quiz", () -> "Beam basics".equals(text(intro.getWindow().getDecorView(), R.id.tv_ques_des)));
        intro.findViewById(R.id.tv_start).performClick();
        // A one-element array lets the polling lambda hand the fragment's view back, since a
        // lambda cannot assign a local variable.
        View[] view = new View[1];
        waitUntil("the questions", () -> {
            Fragment f = intro.getSupportFragmentManager().findFragmentById(R.id.quiz_container);
            view[0] = f == null ? null : f.getView();
            // Ready means the quiz fragment is attached to quiz_container and its list has bound
            // at least one question.
            return view[0] != null && ((RecyclerView) view[0].findViewById(R.id.rl_ques_answer)).getChildCount() > 0;
        });
        return view[0];
    }

    /**
     * Settles first because findViewHolderForAdapterPosition returns null for a position not yet
     * laid out.
     */
    private static View row(View screen, int position) {
        settle();
        RecyclerView pager = screen.findViewById(R.id.rl_ques_answer);
        return pager.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * True if any stored attempt by this user is marked submitted.
     */
    private static boolean submitted(int userId) {
        return stored("quiz_attempts").stream().anyMatch(a -> a.get("user_id").getAsInt() == userId
                && a.get("submitted").getAsBoolean());
    }

    @Test
    public void aQuizAnsweredOneRightOneWrongShowsItsScoreAndReview() throws Exception {
        QuizIntroductionActivity intro = intro(31);
        View screen = startQuiz(intro);
        View page = intro.getWindow().getDecorView();
        // The intro shows 2 questions worth 20 marks in all, plus the author's name and follower
        // count from the quiz data.
        assertEquals("2", text(page, R.id.tv_ques));
        assertEquals("20", text(page, R.id.tv_score));
        assertEquals("Meera Iyer", text(page, R.id.txt_author_name));
        assertEquals("120 followers", text(page, R.id.txt_followers_count));

        // Option 1 of question 1 is right and option 4 of question 2 is wrong. Worth 10 of the 20
        // marks, that gives 10/20, which is 50.00 %.
        row(screen, 0).findViewById(R.id.rb_que_1).performClick();
        screen.findViewById(R.id.tv_next).performClick();
        row(screen, 1).findViewById(R.id.rb_que_4).performClick();
        // Each answer is stored on the server when tapped, before any submit, so the test waits
        // for both.
        waitUntil("both answers stored", () -> stored("quiz_answers").size() == 2);
        screen.findViewById(R.id.tv_submit).performClick();

        AppCompatActivity result = (AppCompatActivity) AppTestSupport.followNext(intro);
        assertEquals(QuizResultActivity.class, result.getClass());
        View resultPage = result.getWindow().getDecorView();
        waitUntil("the score", () -> "10/20".equals(text(resultPage, R.id.tv_score)));
        assertEquals("2/2", text(resultPage, R.id.tv_rank));
        assertEquals("50.00 %", text(resultPage, R.id.tv_percentage));
        assertEquals("1", text(resultPage, R.id.tv_attempt));

        AppTestSupport.forgetFileProviderRoots();
        result.findViewById(R.id.share_result).performClick();
        // The share button starts a chooser whose EXTRA_INTENT holds the actual send intent, with
        // the score text and a screenshot.
        Intent chooser = shadowOf(result).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("I scored:10/20 and ranked: 2/2 in the Quiz:Beam basics"));
        // The screenshot goes out as a content URI with read permission granted, so the receiving
        // app can open it.
        Uri screenshot = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", screenshot.getScheme());
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // The review replaces the fragment in quiz_container, so the same helpers read its rows.
        result.findViewById(R.id.tv_review).performClick();
        settle();
        View review = result.getSupportFragmentManager().findFragmentById(R.id.quiz_container).getView();
        View first = row(review, 0);
        assertTrue(((RadioButton) first.findViewById(R.id.rb_que_1)).isChecked());
        assertEquals("At mid-span", text(first, R.id.rb_correct_ans));
        // Bookmarking from the review stores question 1 for user 1 on the server.
        first.findViewById(R.id.bookmarkImage).performClick();
        waitUntil("the bookmark stored", () -> stored("quiz_bookmarks").stream()
                .anyMatch(b -> b.get("question_id").getAsInt() == 1 && b.get("user_id").getAsInt() == 1));
        review.findViewById(R.id.tv_next).performClick();
        View second = row(review, 1);
        assertTrue(((RadioButton) second.findViewById(R.id.rb_que_4)).isChecked());
        assertFalse(((RadioButton) second.findViewById(R.id.rb_que_3)).isChecked());
        assertEquals("N m", text(second, R.id.rb_correct_ans));
    }

    @Test
    public void aNewAuthorWithoutCountsCanBeFollowed() {
        // The store is locked while changed, as it is also the data the stub server answers from.
        synchronized (StubServer.store()) {
            // Replaces the quiz's author with an object that has no follower counts, which the
            // intro shows as "New".
            StubServer.store().list("quizzes").get(0).add("user", JsonParser.parseString("{\"id\":7,\"name\":\"Meera Iyer\"}"));
        }
        QuizIntroductionActivity intro = intro(31);
        View page = intro.getWindow().getDecorView();
        waitUntil("the quiz", () -> "Beam basics".equals(text(page, R.id.tv_ques_des)));
        assertEquals("New", text(page, R.id.txt_followers_count));
        intro.findViewById(R.id.follow_contr).performClick();
        // The count and label change right on the tap, from "New" to "1 followers"; the follow
        // reaches the server later, so only that part is polled.
        assertEquals("1 followers", text(page, R.id.txt_followers_count));
        assertEquals("Following", text(page, R.id.txt_folllow));
        waitUntil("the follow stored", () -> stored("follows").stream().anyMatch(f -> f.get("follow_id").getAsInt() == 7));
    }

    @Test
    public void aReviewOpenedBeforeItsResultShowsTheQuestionsAsWritten() {
        // Both strings hold % and #, which must reach the WebViews unchanged.
        String question = "<p>Load at 50% of the span, case #2?</p>";
        String solution = "<p>100% at mid-span.</p>";
        synchronized (StubServer.store()) {
            StubServer.store().list("quiz_questions").get(0).addProperty("question", question);
            StubServer.store().list("quiz_questions").get(0).addProperty("solution", solution);
            // Adds a submitted attempt for user 1, so the result screen has an attempt without the
            // quiz being taken here.
            StubServer.store().list("quiz_attempts").add(JsonParser.parseString("{\"id\":90,\"quiz_id\":31,\"user_id\":1,"
                    + "\"created_at\":\"2024-01-05 10:00:00\",\"submitted\":true,\"score\":10}").getAsJsonObject());
        }
        // Review tapped before the result has come (no looper turn since the start).
        ActivityController<QuizResultActivity> controller = Robolectric.buildActivity(QuizResultActivity.class,
                new Intent().putExtra("QUIZ_ID", 31)).create().start().resume();
        // The activity is only created, started and resumed with no looper turn, so the result has
        // not loaded when review is tapped.
        AppCompatActivity result = controller.get();
        result.findViewById(R.id.tv_review).performClick();
        // Attaches the review fragment at once so its view exists before the activity becomes
        // visible.
        result.getSupportFragmentManager().executePendingTransactions();
        controller.visible();
        View review = result.getSupportFragmentManager().findFragmentById(R.id.quiz_container).getView();
        waitUntil("the questions", () -> ((RecyclerView) review.findViewById(R.id.rl_ques_answer)).getChildCount() > 0);
        View first = row(review, 0);
        // The question and the solution must both show exactly as stored.
        assertEquals(question, shadowOf((WebView) first.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL().data);
        assertEquals(solution, shadowOf((WebView) first.findViewById(R.id.web_view_solution)).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void anUnansweredQuestionAsksFirstAndTheTimeLimitSubmits() throws Exception {
        QuizIntroductionActivity intro = intro(31);
        View screen = startQuiz(intro);
        // Only the first of the two questions is answered, so submit first asks for confirmation.
        row(screen, 0).findViewById(R.id.rb_que_1).performClick();
        waitUntil("the answer stored", () -> stored("quiz_answers").size() == 1);
        screen.findViewById(R.id.tv_next).performClick();
        screen.findViewById(R.id.tv_submit).performClick();

        // The prompt counts the unanswered questions: one here.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("1 question(s) not answered. Submit anyway?",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Declining keeps the quiz open: no attempt is submitted and no result screen starts.
        dialog.getButton(Dialog.BUTTON_NEGATIVE).performClick();
        settle();
        assertFalse(submitted(1));
        assertNull(shadowOf(intro).getNextStartedActivity());

        // Idling five virtual minutes runs out the quiz's time limit, which submits and opens the
        // result. The one right answer then scores 10/20.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        Activity result = AppTestSupport.followNext(intro);
        assertEquals(QuizResultActivity.class, result.getClass());
        waitUntil("the score", () -> "10/20".equals(text(result.getWindow().getDecorView(), R.id.tv_score)));
    }

    /**
     * Null when no dialog was shown or the latest one was dismissed.
     */
    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? null
                : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void aFailedReplyOrNoNetworkStopsWithAMessage() {
        // Quiz 99 is not in the data, so the intro shows the server's not-found message.
        intro(99);
        waitUntil("the error", () -> "Not found: quizzes 99".equals(dialogMessage()));
        // User 1 has no attempt at quiz 32, so the result screen reports it was never taken.
        Intent never = new Intent(RuntimeEnvironment.getApplication(), QuizResultActivity.class).putExtra("QUIZ_ID", 32);
        Robolectric.buildActivity(QuizResultActivity.class, never).setup();
        waitUntil("the error", () -> "You have not taken this quiz yet".equals(dialogMessage()));

        QuizIntroductionActivity intro = intro(31);
        waitUntil("the quiz", () -> "Beam basics".equals(text(intro.getWindow().getDecorView(), R.id.tv_ques_des)));
        ConnectivityManager connectivity = (ConnectivityManager) intro.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes start show a toast and stop: no quiz fragment, and no
        // attempt created on the server.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        intro.findViewById(R.id.tv_start).performClick();
        settle();
        assertTrue(ShadowToast.showedToast("No internet connection"));
        assertNull(intro.getSupportFragmentManager().findFragmentById(R.id.quiz_container));
        assertTrue(stored("quiz_attempts").stream().noneMatch(a -> a.get("user_id").getAsInt() == 1));
    }
}
