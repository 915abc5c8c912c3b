/*
 * Drives the analytics screen and the upload of timed screen visits under Robolectric, against the
 * stub server loaded from the profile data, with user 1 signed in before every test. The list
 * tests open the screen, walk its rows with dates so that binding the last row requests the next
 * page, and set a range through filter, which drives the dialog and its two date pickers.
 * waitUntil then idles the main looper until the server's answer shows in the adapter or the
 * views. The upload tests store visit logs through HawkHandler, run the upload, and read what the
 * server's timespent collection holds for user 1.
 */
package com.telretix.app;

import static com.telretix.app.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Data;
import androidx.work.WorkerParameters;

import com.google.gson.JsonObject;
import com.telretix.app.Analytics.DataBase.HawkHandler;
import com.telretix.app.Analytics.Model.LogModel;
import com.telretix.app.Analytics.Screen.AnalyticsScreen;
import com.telretix.app.Analytics.WorkManager.AnalyticsWorkManager;
import com.telretix.app.account.activity.ProfileActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executors;

import stubserver.StubServer;

/** My activities (time spent per date) and the upload of the timed screen visits. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    /**
     * Restarts the server on the profile data before each test, so rows that one test writes don't
     * reach the next, and signs in with id 1, the user whose rows the upload test keeps.
     */
    @Before
    public void signedIn() throws Exception {
        AppTestSupport.startServer("src/test/resources/profile-data.json");
        ProfileTest.signIn("token-1", 1, "Asha Rao");
    }

    /**
     * Stops the server once every test of the class has run; between tests, startServer restarts
     * it.
     */
    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    /** The dates of the rows, each scrolled into view (which also asks for the next page). */
    private static List<String> dates(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.analyticsRecyclerView);
        List<String> dates = new ArrayList<>();
        // The count is read again on every round, so rows added while walking are walked as well,
        // and an adapter that is still null gives an empty list.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            TransactionTest.layOut(list, i);
            // findViewHolderForAdapterPosition gives null for a row that is not laid out, so this
            // depends on the line above having bound position i.
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            dates.add(((TextView) row.findViewById(R.id.txt_analytics_date)).getText().toString());
        }
        return dates;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Picks a date in the filter dialog's picker behind the given field. */
    private static void pick(Dialog filter, int field, int year, int month, int day) {
        filter.findViewById(field).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog counts months from zero, so month 2 given here is passed to the picker
        // as 1.
        picker.updateDate(year, month - 1, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs whatever the picker's confirm posted, so the field shows the date before the
        // next picker opens.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens the filter, picks the start day and then the end day of one month, and applies. The
     * year is fixed here, so tests vary only the days and the month.
     */
    private static void filter(Activity screen, int fromDay, int toDay, int month) {
        screen.findViewById(R.id.filter).performClick();
        // The dialog is taken as the latest one shown, so no other dialog may open between the
        // click and this read.
        Dialog filter = ShadowDialog.getLatestDialog();
        pick(filter, R.id.txt_start_date, 2024, month, fromDay);
        pick(filter, R.id.txt_end_date, 2024, month, toDay);
        filter.findViewById(R.id.btn_apply).performClick();
    }

    @Test
    public void listsTheTimeSpentPerDateAndADateFilterNarrowsIt() throws Exception {
        Activity profile = ProfileTest.profile();
        profile.findViewById(R.id.tv_analytics).performClick();
        Activity screen = AppTestSupport.followNext(profile);
        assertEquals(AnalyticsScreen.class, screen.getClass());
        RecyclerView list = screen.findViewById(R.id.analyticsRecyclerView);
        // The first page holds ten rows. The adapter is checked for null first because it is set
        // only once an answer has come in.
        waitUntil("the first page", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        // Walking the rows binds the last one, which asks for page two. The data has twelve days
        // in all, so that page adds two rows.
        dates(screen);
        waitUntil("the second page", () -> list.getAdapter().getItemCount() == 12);
        // Rows are listed newest first, as the filtered list also shows.
        assertEquals("2024-02-12", dates(screen).get(0));
        // A day of 120 minutes is shown as hours and minutes, "2h 00m", while a day under an hour
        // is shown as minutes and seconds, as the filtered check below expects.
        assertEquals("2h 00m", ((TextView) list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.txt_analytics_time)).getText().toString());

        // Days 3 to 5 of month 2: the title shows the range, and only those three days remain,
        // newest first.
        filter(screen, 3, 5, 2);
        assertEquals("2024-02-03 to 2024-02-05", text(screen, R.id.title));
        waitUntil("the filtered days", () -> list.getAdapter().getItemCount() == 3);
        assertEquals(Arrays.asList("2024-02-05", "2024-02-04", "2024-02-03"), dates(screen));
        assertEquals("50m 00s", ((TextView) list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.txt_analytics_time)).getText().toString());

        // Reset drops the range, so the title reads All again and the first page of ten loads
        // anew.
        screen.findViewById(R.id.reset).performClick();
        assertEquals("All", text(screen, R.id.title));
        waitUntil("all days again", () -> list.getAdapter().getItemCount() == 10);
    }

    @Test
    public void aRangeWithNoEntriesShowsTheEmptyText() {
        // The screen is opened directly with an empty intent; setup takes it through create, start
        // and resume.
        Activity screen = Robolectric.buildActivity(AnalyticsScreen.class, new Intent()).setup().get();
        RecyclerView list = screen.findViewById(R.id.analyticsRecyclerView);
        waitUntil("the first page", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        // While rows are shown, the empty text stays gone. A range in month 1, which has no
        // entries, must show it and leave the adapter at zero rows.
        assertEquals(View.GONE, screen.findViewById(R.id.emptyText).getVisibility());
        filter(screen, 1, 5, 1);
        waitUntil("the empty text", () -> screen.findViewById(R.id.emptyText).getVisibility() == View.VISIBLE);
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void aScreenVisitIsTimedAndUploadedPerDateWhenTheAppLeavesTheForeground() throws Exception {
        // WorkManager is started afresh, so the upload queued when the app leaves the foreground
        // runs on this test's app and sees a validated network.
        AppTestSupport.startWorkManager();
        // A stored session over midnight counts on each date only its own part.
        HawkHandler.addAnalyticsData(log("2024-03-09 23:00:00", "2024-03-10 01:00:00", 7200000));
        // A second visit of 30 minutes on the later date is added to that date's share of the
        // first session, so that date totals 60 + 30 = 90 minutes.
        HawkHandler.addAnalyticsData(log("2024-03-10 10:00:00", "2024-03-10 10:30:00", 1800000));

        ActivityController<ProfileActivity> visit = Robolectric.buildActivity(ProfileActivity.class, new Intent()).setup();
        // Advances the main looper by 1.5 s, so the profile screen's visit has a length before the
        // screen is paused and stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // Pausing and stopping the only started screen takes the app out of the foreground, and
        // the upload follows from that.
        visit.pause().stop();
        // The stored list empties only once the upload has been answered.
        waitUntil("the upload", () -> HawkHandler.getAnalyticsList().isEmpty());

        List<JsonObject> stored = new ArrayList<>();
        for (JsonObject t : StubServer.store().list("timespent")) {
            // Only user 1's rows from the month of the stored visits are kept, so rows from the
            // data file and the profile screen's own visit are not counted.
            if (t.get("user_id").getAsLong() == 1 && t.get("date").getAsString().startsWith("2024-03")) {
                stored.add(t);
            }
        }
        // Two rows, one per date, so the midnight session is split and not counted twice. The
        // earlier date gets 23:00 to midnight, 60 min; the later date gets 60 + 30 = 90 min, both
        // in milliseconds.
        assertEquals(2, stored.size());
        assertEquals(60 * 60000L, timeOn(stored, "2024-03-09"));
        assertEquals(60 * 60000L + 1800000L, timeOn(stored, "2024-03-10"));
        assertTrue("today's visit is uploaded too", StubServer.store().list("timespent").size() > 15);
    }

    @Test
    public void aVisitStoredWhileTheUploadRunsStaysForTheNextOne() throws Exception {
        // One visit is stored, and then the worker is called directly on the test thread with
        // parameters built by hand, without going through WorkManager.
        HawkHandler.addAnalyticsData(log("2024-03-10 10:00:00", "2024-03-10 10:30:00", 1800000));
        WorkerParameters parameters = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, Executors.newSingleThreadExecutor(), null, null, null, null);
        new AnalyticsWorkManager(RuntimeEnvironment.getApplication(), parameters).doWork();
        // The server has the upload; its answer waits on the main looper while a visit is stored.
        long end = System.currentTimeMillis() + 15000;
        // Polls a locked copy of the server's rows for up to 15 s without idling the main looper,
        // so the app's handling of the answer stays queued until a second visit has been stored.
        while (AppTestSupport.stored("timespent").stream().noneMatch(t -> t.get("date").getAsString().equals("2024-03-10"))
                && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // This visit is stored after the server has taken the upload but before the answer is
        // handled, so it was not part of what was sent.
        HawkHandler.addAnalyticsData(log("2024-03-11 09:00:00", "2024-03-11 09:10:00", 600000));
        // Idling the main looper lets the answer run, and the list drops from two visits to fewer.
        waitUntil("the answer", () -> HawkHandler.getAnalyticsList().size() < 2);
        assertEquals(1, HawkHandler.getAnalyticsList().size());
        // Only the visit stored during the upload is left; the one that was sent is gone.
        assertEquals("2024-03-11", HawkHandler.getAnalyticsList().get(0).getStartDate());
    }

    @Test
    public void aResetWhileThePageLoadsShowsOnlyTheNewAnswer() throws Exception {
        // Only create runs here, so the first page is requested but the screen is not yet started.
        // Reset then asks again while that answer is still out.
        ActivityController<AnalyticsScreen> controller = Robolectric.buildActivity(AnalyticsScreen.class, new Intent()).create();
        controller.get().findViewById(R.id.reset).performClick();   // the first page is still on its way
        Activity screen = controller.start().resume().visible().get();
        RecyclerView list = screen.findViewById(R.id.analyticsRecyclerView);
        // The progress bar is gone once a page has loaded.
        waitUntil("the first page", () -> list.getAdapter() != null && screen.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        // Leaves time for the second answer to arrive and be handled. If both answers were added,
        // the count would be twenty, not ten.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(10, list.getAdapter().getItemCount());
    }

    @Test
    public void aFailedNextPageIsAskedForAgain() throws Exception {
        Activity screen = Robolectric.buildActivity(AnalyticsScreen.class, new Intent()).setup().get();
        RecyclerView list = screen.findViewById(R.id.analyticsRecyclerView);
        waitUntil("the first page", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        // With the server down, the request for page two fails.
        StubServer.stop();
        dates(screen);   // the last row asks for page 2, which fails
        waitUntil("the failure", () -> screen.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        // The server is back before any retry. A retry comes only when the last row is bound
        // again.
        AppTestSupport.startServer("src/test/resources/profile-data.json");
        // Scrolled to the top and down again on a short screen, the last row is bound anew.
        list.setItemViewCacheSize(0);
        // With no view cache and a list 100 px tall, only the top rows fit. Going to row 0 unbinds
        // row 9, and going back to 9 binds it afresh, which asks for page two again.
        for (int position : new int[]{0, 9}) {
            list.scrollToPosition(position);
            // Measure and layout are run by hand, since nothing else lays out the list between the
            // two scrolls.
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 720, 100);
        }
        waitUntil("the second page", () -> list.getAdapter().getItemCount() == 12);
    }

    /**
     * Fails when a date has no row instead of returning 0, so a missing date can't pass as zero
     * time.
     */
    private static long timeOn(List<JsonObject> stored, String date) {
        for (JsonObject t : stored) {
            if (t.get("date").getAsString().equals(date)) {
                return t.get("time_spent").getAsLong();
            }
        }
        throw new AssertionError("nothing on " + date);
    }

    /**
     * Builds one stored visit. The date fields are the first ten characters of the yyyy-MM-dd
     * HH:mm:ss times, and the time spent is the milliseconds written as a string.
     */
    private static LogModel log(String start, String end, long millis) {
        LogModel log = new LogModel();
        log.setStartDate(start.substring(0, 10));
        log.setEndDate(end.substring(0, 10));
        log.setStartDateTime(start);
        log.setEndDateTime(end);
        log.setTimeSpent(String.valueOf(millis));
        return log;
    }
}
