/*
 * Drives the mock-test screens under Robolectric against a local stub server, from the instruction
 * screen through answering, pausing, offline submit and the background submit worker, and checks
 * what the server's store holds afterwards. Before each test the user is signed in and WorkManager
 * is started, and the stub server is stopped once after all tests. The helpers store the package
 * detail that the instruction screen reads, open the question screen for an attempt, tap options
 * and confirm dialogs, and find a stored attempt and its answers by id. Time moves only when the
 * main looper's clock is advanced with idle, so the countdown and any delayed steps run without
 * real waiting.
 */
package com.telretix.app;

import static com.telretix.app.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telretix.app.app.PathshalaApplication;
import com.telretix.app.mocktest.activity.MockInstructionActivity;
import com.telretix.app.mocktest.activity.MockMainTestActivity;
import com.telretix.app.mocktest.activity.MockResultActivity;
import com.telretix.app.mocktest.database.HawkHandler;
import com.telretix.app.mocktest.model.mock_package_details.MockPackageResponseModel;
import com.telretix.app.mocktest.model.mock_test.MockTestEntity;
import com.telretix.app.mocktest.workmanager.MockTestSubmitWorker;
import com.telretix.app.network.CommunicationManager;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.Executors;

import stubserver.StubServer;

/** Taking a mock test from its instructions to the submit worker, and the paths it checks. */
@RunWith(RobolectricTestRunner.class)
public class MockTestTest {

    /**
     * Fixture used both to sign in and by packageDetailChose, whose first entry of
     * collections.mock_packages is the package these tests open.
     */
    static final String DATA = "src/test/resources/mocktest-data.json";

    @Before
    public void signedIn() throws Exception {
        // Signing in comes first, because the user name and the work manager are set on the
        // application instance that signIn returns.
        PathshalaApplication application = AppTestSupport.signIn(DATA);
        application.setUserName("Asha Rao");
        // The submit in the first test runs through WorkManager, so it is started before every
        // test.
        AppTestSupport.startWorkManager();
    }

    @AfterClass
    public static void stopServer() {
        // Runs once after the last test, so every test in the class shares the stub server.
        StubServer.stop();
    }

    /** What MockTestListAdapter keeps before it opens a test of the package detail. */
    static void packageDetailChose(int mockIndex) throws Exception {
        // Parses the fixture afresh on each call and stores the first package and the mock at
        // mockIndex of its free list. For example, 0 picks the first free mock, and an index past
        // the list's end makes get throw.
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(DATA)), "UTF-8")).getAsJsonObject();
        MockPackageResponseModel pack = new Gson().fromJson(
                data.getAsJsonObject("collections").getAsJsonArray("mock_packages").get(0), MockPackageResponseModel.class);
        HawkHandler.setPackageDetails(pack);
        HawkHandler.setMocktestDetailModel(pack.getPackageMocks_free().get(mockIndex).getMocktest());
    }

    static void idle(long millis) {
        // Advances the main looper's clock by millis and runs every task due up to then; for
        // example, idle(1100) lets one tick of the countdown fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Taps option {@code option} of the question page at {@code page}, as a person does. */
    private static void answer(MockMainTestActivity test, int page, int option) {
        RecyclerView pager = test.findViewById(R.id.mockTestRecyclerView);
        // findViewByPosition gives null for a page that is not laid out yet, so the wait comes
        // before the lookup.
        waitUntil("question page " + page, () -> pager.getLayoutManager().findViewByPosition(page) != null);
        RecyclerView options = pager.getLayoutManager().findViewByPosition(page).findViewById(R.id.optionsRecyclerView);
        // The option index is a child index of the options list, so only options that are laid out
        // can be tapped.
        options.getChildAt(option).findViewById(R.id.rootItem).performClick();
        // Lets the steps the tap posts run, such as moving on to the next page or section.
        idle(300);
    }

    private static void confirm(String title) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The title is checked before the positive button is pressed, so an unexpected dialog
        // fails the test instead of being accepted.
        assertEquals(title, ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle() runs only what is already due, without moving the clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the test of a stored attempt with the tutorial already seen, so the clock runs at once. */
    private static MockMainTestActivity openTest(String attemptId) {
        // Marking the showcase key as seen skips the first-time tutorial.
        PathshalaApplication.getInstance().getSharedPreferences("material_showcaseview_prefs", Context.MODE_PRIVATE)
                .edit().putBoolean("MOCK_TEST_ID", true).apply();
        Intent intent = new Intent(PathshalaApplication.getInstance(), MockMainTestActivity.class).putExtra("mockTestAttemptId", attemptId);
        MockMainTestActivity test = Robolectric.buildActivity(MockMainTestActivity.class, intent).setup().get();
        RecyclerView pager = test.findViewById(R.id.mockTestRecyclerView);
        // setup() shows the activity, but the questions arrive asynchronously, so the wait is for
        // laid-out rows.
        waitUntil("the questions", () -> pager.getChildCount() > 0);
        // Lets the first second of the countdown pass.
        idle(1100);
        return test;
    }

    private static JsonObject storedAttempt(String id) {
        // A linear search of the stub server's attempts that compares ids as strings, so an id
        // stored as a JSON number still matches.
        for (JsonObject attempt : StubServer.store().list("mock_attempts")) {
            if (attempt.get("id").getAsString().equals(id)) {
                return attempt;
            }
        }
        // Failing with an assertion names the missing id instead of ending in a null pointer.
        throw new AssertionError("no attempt " + id);
    }

    private static String storedAnswer(JsonObject attempt, String questionId) {
        for (com.google.gson.JsonElement s : attempt.getAsJsonArray("sections")) {
            for (com.google.gson.JsonElement a : s.getAsJsonObject().getAsJsonArray("answers")) {
                JsonObject answer = a.getAsJsonObject();
                if (answer.get("question_id").getAsString().equals(questionId)) {
                    // A JSON-null answer_id and a question with no answer entry both give null, so
                    // assertEquals(null, ...) treats them alike.
                    return answer.get("answer_id").isJsonNull() ? null : answer.get("answer_id").getAsString();
                }
            }
        }
        return null;
    }

    @Test
    public void aFreeTestOfTwoSectionsIsAnsweredAndSubmitted() throws Exception {
        // The instruction screen reads the stored package detail, so it has to be chosen before
        // the screen is built.
        packageDetailChose(0);
        Intent open = new Intent(PathshalaApplication.getInstance(), MockInstructionActivity.class)
                .putExtra("packageId", "5").putExtra("mocktestId", "11").putExtra("mockTestTitle", "Aptitude Test 1");
        Activity instructions = Robolectric.buildActivity(MockInstructionActivity.class, open).setup().get();
        TextView action = instructions.findViewById(R.id.actionButton);
        RecyclerView sections = instructions.findViewById(R.id.pointSectionListView);
        // The action button is checked only after the started attempt's sections fill the list
        // with three rows.
        waitUntil("the sections of the started attempt", () -> sections.getAdapter() != null && sections.getAdapter().getItemCount() == 3);
        assertTrue(action.isEnabled());
        assertEquals("1. The test consists of 4 questions, comprising the following sections:",
                ((TextView) instructions.findViewById(R.id.point1)).getText().toString());
        // The first tap changes the button to START TEST; the second opens the question screen.
        action.performClick();
        assertEquals("START TEST", action.getText().toString());
        action.performClick();
        MockMainTestActivity test = (MockMainTestActivity) AppTestSupport.followNext(instructions);
        String attemptId = test.getIntent().getStringExtra("mockTestAttemptId");
        // The attempt exists on the server as in progress before any answer is given.
        assertEquals("in-progress", storedAttempt(attemptId).get("status").getAsString());

        // The first-time tutorial runs, then the swipe intro starts the clock.
        RecyclerView pager = test.findViewById(R.id.mockTestRecyclerView);
        waitUntil("the questions", () -> pager.getChildCount() > 0);
        View swipeIntro = test.findViewById(R.id.swipeIntro);
        // Gives the tutorial time to finish so that the swipe intro becomes visible.
        idle(1500);
        assertEquals(View.VISIBLE, swipeIntro.getVisibility());
        swipeIntro.performClick();
        idle(3000);
        // A prefix of "00 : 00 : 5" means between 50 and 59 seconds are left, which shows the
        // clock started and has ticked.
        assertTrue(((TextView) test.findViewById(R.id.mockCountDown)).getText().toString().startsWith("00 : 00 : 5"));

        answer(test, 0, 0);   // Maths Q1: 4 (right)
        answer(test, 1, 0);   // Maths Q2: 9 (wrong), the last of the section: on to Reasoning
        // Spinner position 1 is the second section, so answering the last Maths question moved the
        // test on.
        assertEquals(1, ((androidx.appcompat.widget.AppCompatSpinner) test.findViewById(R.id.sectionSpinnerMock)).getSelectedItemPosition());
        answer(test, 0, 0);   // Reasoning Q1: G (right); Q2 is left unanswered
        // In the regional language, Q2 has no regional text: the palette keeps its own.
        test.findViewById(R.id.mockLanguage).performClick();
        idle(300);
        // The side palette is searched for a row that shows this question's own text.
        assertNotNull(AppTestSupport.find(test.findViewById(R.id.mockSideRecyclerView),
                v -> v instanceof TextView && "Odd one out: 3, 5, 9, 11?".contentEquals(((TextView) v).getText())));
        test.findViewById(R.id.mockSubmit).performClick();
        confirm("Submit Mock Test?");

        // The status only turns completed once the worker's submit reaches the server, so the wait
        // covers the background work.
        waitUntil("the worker's submit", () -> "completed".equals(storedAttempt(attemptId).get("status").getAsString()));
        Activity result = AppTestSupport.followNext(test);
        assertTrue(result instanceof MockResultActivity);
        assertTrue(ShadowToast.showedToast("Mock test is submitted successfully"));
        JsonObject stored = storedAttempt(attemptId);
        assertEquals("completed", stored.get("status").getAsString());
        assertEquals("1", storedAnswer(stored, "1001"));
        assertEquals("3", storedAnswer(stored, "1002"));
        assertEquals("5", storedAnswer(stored, "1003"));
        assertEquals(null, storedAnswer(stored, "1004"));
        // This is only a lower bound: the 3000 ms idle comes after the clock starts, and each
        // answer adds 300 ms more.
        assertTrue(stored.get("total_time_spent").getAsInt() >= 3);
        // The score is the one held in the store for this attempt after the submit.
        assertEquals("2.5", stored.get("score").getAsString());
    }

    @Test
    public void theTutorialStartsTheClockAlsoWhenNoBookmarkViewWasReported() throws Exception {
        // A synchronous network call creates the attempt directly, bypassing the instruction
        // screen.
        String attemptId = CommunicationManager.getInstance().startMockTestAttempt(request()).execute().body().getMockTestAttempt().getAttempt_id();
        Intent intent = new Intent(PathshalaApplication.getInstance(), MockMainTestActivity.class).putExtra("mockTestAttemptId", attemptId);
        // Not yet shown: no question row is laid out, so the tutorial has no bookmark step.
        ActivityController<MockMainTestActivity> controller = Robolectric.buildActivity(MockMainTestActivity.class, intent).create().start().resume();
        RecyclerView pager = controller.get().findViewById(R.id.mockTestRecyclerView);
        // The wait is on the adapter's item count, because no child views exist while the activity
        // is not visible.
        waitUntil("the questions", () -> pager.getAdapter().getItemCount() > 0);
        idle(1500);
        View swipeIntro = controller.get().findViewById(R.id.swipeIntro);
        assertEquals(View.VISIBLE, swipeIntro.getVisibility());
        // The activity is made visible only after the swipe intro has appeared, so the intro came
        // without any row laid out.
        controller.visible();
        swipeIntro.performClick();
        idle(3000);
        assertTrue(((TextView) controller.get().findViewById(R.id.mockCountDown)).getText().toString().startsWith("00 : 00 : 5"));
    }

    @Test
    public void aPausedTestResumesWithItsAnswersAndTimeAndIsSubmittedWhenTimeRunsOut() throws Exception {
        packageDetailChose(0);
        String attemptId = CommunicationManager.getInstance().startMockTestAttempt(request()).execute().body().getMockTestAttempt().getAttempt_id();
        MockMainTestActivity test = openTest(attemptId);
        // Five seconds pass before answering, so the stored time is clearly above zero.
        idle(5000);
        // Option 1 of the first question is stored as answer "2", as checked at the end.
        answer(test, 0, 1);   // Maths Q1: 5 (wrong)
        test.onBackPressed();
        confirm("Pause Mock Test?");
        // The pause path closes the screen asynchronously after the confirmation.
        waitUntil("the paused test to close", test::isFinishing);
        assertTrue(ShadowToast.showedToast("Mock test is paused"));
        assertEquals("in-progress", storedAttempt(attemptId).get("status").getAsString());

        MockMainTestActivity resumed = openTest(attemptId);
        RecyclerView pager = resumed.findViewById(R.id.mockTestRecyclerView);
        // After the first question was answered the pager had moved to page 1, and the resumed
        // screen opens there.
        assertTrue(pager.getLayoutManager().findViewByPosition(1) != null);   // where it was left
        pager.scrollToPosition(0);
        idle(100);
        RecyclerView options = pager.getLayoutManager().findViewByPosition(0).findViewById(R.id.optionsRecyclerView);
        // Scrolling back shows that the earlier choice, option 1, is still checked.
        assertTrue(((RadioButton) options.getChildAt(1).findViewById(R.id.optionRadioButton)).isChecked());
        String left = ((TextView) resumed.findViewById(R.id.mockCountDown)).getText().toString();
        // Any value other than 59 seconds shows that the time already used was kept across the
        // pause.
        assertTrue(left, left.startsWith("00 : 00 : 5") && !left.equals("00 : 00 : 59"));

        // 61 seconds is more than the under-a-minute that remains, so time runs out and the submit
        // starts by itself.
        idle(61000);
        Activity result = AppTestSupport.followNext(resumed);
        assertTrue(result instanceof MockResultActivity);
        JsonObject stored = storedAttempt(attemptId);
        assertEquals("completed", stored.get("status").getAsString());
        assertEquals("2", storedAnswer(stored, "1001"));
        // 55 seconds is a lower bound made of the five-second wait plus the time after resuming.
        assertTrue(stored.get("total_time_spent").getAsInt() >= 55);
    }

    private static com.telretix.app.mocktest.model.mock_attempt.MockTestAttemptRequest request() {
        com.telretix.app.mocktest.model.mock_attempt.MockTestAttemptRequest request = new com.telretix.app.mocktest.model.mock_attempt.MockTestAttemptRequest();
        // The same mock and package ids as the instruction intent in the first test.
        request.setMocktest_id("11");
        request.setPackage_id("5");
        return request;
    }

    @Test
    public void aFailedSubmitIsRetriedByTheWorker() throws Exception {
        String attemptId = CommunicationManager.getInstance().startMockTestAttempt(request()).execute().body().getMockTestAttempt().getAttempt_id();
        MockTestEntity entity = new MockTestEntity();
        // The attempt's test data comes from the server, with one answer added, and is stored in
        // Hawk as the worker's input; this is where the "1" and 7 checked later come from.
        entity.setMockTestData(CommunicationManager.getInstance().getMockTest(attemptId).execute().body().getMockTestData());
        entity.getMockTestData().getMocktest_sections().get(0).getAnswers().add(new Gson().fromJson(
                "{question_id: '1001', answer_id: '1', bookmarked: false, time_spent: 7}", com.telretix.app.mocktest.model.mock_test.MockTestAnswer.class));
        entity.getMockTestData().setTotalTimeSpent(7);
        HawkHandler.setMockTestEntity(entity);
        // The status input tells the worker to submit the attempt as completed.
        Data input = new Data.Builder().putString("status", "completed").build();
        // Parameters built by hand let doWork run directly, without WorkManager scheduling it.
        WorkerParameters parameters = new WorkerParameters(UUID.randomUUID(), input, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, Executors.newSingleThreadExecutor(), null, null, null, null);

        // With the server down the submit cannot connect, and the worker asks for a retry instead
        // of failing.
        StubServer.stop();
        assertTrue(new MockTestSubmitWorker(PathshalaApplication.getInstance(), parameters).doWork() instanceof ListenableWorker.Result.Retry);

        // Restarting reloads the fixture and loses the attempt created above, so it is added back
        // as in progress under the same id.
        StubServer.start(AppTestSupport.PORT, DATA);
        StubServer.store().list("mock_attempts").add(JsonParser.parseString("{id: " + attemptId
                + ", user_id: 1, package_id: '5', mocktest_id: '11', status: 'in-progress', sections: []}").getAsJsonObject());
        Data done = ((ListenableWorker.Result.Success) new MockTestSubmitWorker(PathshalaApplication.getInstance(), parameters).doWork()).getOutputData();
        // The default false means a missing key also fails this assertion.
        assertTrue(done.getBoolean("isSuccess", false));
        assertEquals("completed", done.getString("status"));
        assertEquals("1", storedAnswer(storedAttempt(attemptId), "1001"));
        // The stored total comes from the entity's total time spent, 7.
        assertEquals(7, storedAttempt(attemptId).get("total_time_spent").getAsInt());

        // The same attempt again is refused: isSuccess false, no retry.
        assertFalse(((ListenableWorker.Result.Success) new MockTestSubmitWorker(PathshalaApplication.getInstance(), parameters).doWork())
                .getOutputData().getBoolean("isSuccess", true));
    }

    @Test
    public void offlineSubmitKeepsTheProgressAndAFailedLoadSaysSo() throws Exception {
        // The attempt is created directly, so the instruction screen is not involved.
        String attemptId = CommunicationManager.getInstance().startMockTestAttempt(request()).execute().body().getMockTestAttempt().getAttempt_id();
        MockMainTestActivity test = openTest(attemptId);
        answer(test, 0, 0);
        ConnectivityManager connectivity = (ConnectivityManager) test.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
        // The current network info is saved first, so it can be put back before the load check.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        test.findViewById(R.id.mockSubmit).performClick();
        confirm("Submit Mock Test?");
        // Offline, the submit confirmation leads to a second dialog whose positive button closes
        // the screen.
        confirm("NO internet");
        assertTrue(test.isFinishing());
        // The tapped first option, stored as "1", stays in the locally stored entity for a later
        // submit.
        assertEquals("1", HawkHandler.getMockTestEntity().getMockTestData().getMocktest_sections().get(0).getAnswers().get(0).getAnswer_id());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // An attempt id the store does not hold makes the load fail.
        Intent unknown = new Intent(PathshalaApplication.getInstance(), MockMainTestActivity.class).putExtra("mockTestAttemptId", "999");
        Robolectric.buildActivity(MockMainTestActivity.class, unknown).setup();
        waitUntil("the failed load", () -> ShadowToast.showedToast("Something went wrong. Please try again later."));
        Dialog progress = ShadowDialog.getLatestDialog();
        assertNotNull(progress);
        // The progress dialog was created but has been dismissed by the time the error toast
        // shows.
        assertFalse(progress.isShowing());
    }
}
