/*
 * Runs one timed mock test attempt. onCreate asks MockTestViewModel for the attempt and shows a
 * progress dialog. The response observer saves the attempt into HawkHandler and loads the active
 * section into two adapters: a horizontal one-question-per-page list and a question palette in the
 * drawer. After a one-second delay it either starts the timers or first plays a one-time tutorial,
 * whose swipe intro then starts them. The overall CountDownTimer both shows remaining time and
 * counts seconds on the current page; those seconds are added to answers through handleSetTime.
 * Pause, submit and countdown expiry all go through submitMockTest, which saves progress and hands
 * the status to a WorkManager worker.
 */
package com.telretix.app.mocktest.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;
import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.android.material.navigation.NavigationView;
import com.telretix.app.R;
import com.telretix.app.app.PathshalaApplication;
import com.telretix.app.home.adapter.MockTestSectionSpinnerAdapter;
import com.telretix.app.listener.MockTestListener;
import com.telretix.app.listener.SelectListener;
import com.telretix.app.listener.SnapOnScrollListener;
import com.telretix.app.mocktest.adapter.RealMockSideAdapter;
import com.telretix.app.mocktest.adapter.RealMockTestAdapter;
import com.telretix.app.mocktest.database.HawkHandler;
import com.telretix.app.mocktest.model.mock_test.MockTestAnswer;
import com.telretix.app.mocktest.model.mock_test.MockTestEntity;
import com.telretix.app.mocktest.model.mock_test.MockTestQuestion;
import com.telretix.app.mocktest.model.mock_test.MockTestSectionMain;
import com.telretix.app.mocktest.util.UtilMethod;
import com.telretix.app.mocktest.viewmodel.MockTestViewModel;
import com.telretix.app.mocktest.workmanager.MockTestSubmitWorker;
import com.telretix.app.utils.AnimMethod;
import com.telretix.app.utils.DialogMethod;
import com.telretix.app.utils.NetworkUtil;
import com.telretix.app.utils.ShowCaseViewUtil;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;

public class MockMainTestActivity extends AppCompatActivity implements View.OnClickListener, SelectListener {
    /**
     * Set from the "mockTestAttemptId" intent extra, which is null when the extra is absent. It is
     * also stamped on new answer records and passed to the result screen.
     */
    private String mockTestAttemptId = "";
    /**
     * Page whose elapsed seconds are still unrecorded; the snap listener charges time to it before
     * moving it to the new page.
     */
    private int previousPosition = 0;
    /**
     * Updated on every tick of the overall countdown as seconds elapsed this session plus
     * previousTotalTimeSpent, then saved by submitMockTest.
     */
    private int totalTimeSpent = 0;
    private int previousTotalTimeSpent = 0; //to add with current time
    /**
     * Index into mocktest_sections and also the selected position of both section spinners.
     */
    int lastActiveSection = 0;
    /**
     * Page the user last settled on; saved on submit so a resumed attempt reopens there.
     */
    private int lastActiveQuestion = 0;
    MockTestEntity selectedMockTestEntity = null;
    /**
     * Seconds spent on the current page. It is incremented only by the overall countdown's onTick
     * and reset to zero by stopTimerTask and initializeTimerTask.
     */
    private int timeInSeconds = 0;
    /**
     * Remaining seconds of the current section's countdown, refreshed each tick so a pause can
     * save it.
     */
    private int sectionalTime = 0;
    /**
     * Either "in-progress" (pause) or "completed" (submit or expiry); sent to the worker as input
     * data.
     */
    private String status = "in-progress";
    private boolean showBookmarkedListOnly = false;
    /**
     * When true and there is more than one section, sections change only when the sectional
     * countdown ends.
     */
    boolean enforceSectionalTime = false;
    /**
     * Set before a scroll triggered by answering; while true the snap listener ignores moves to
     * earlier pages. It is cleared by palette taps and section changes.
     */
    boolean isScrolledFromAnswered = false;
    /**
     * Set by the sectional countdown just before it changes the spinners, so that
     * handleSectionSpinnerClick lets that one change through instead of reverting it.
     */
    private boolean callToChangeSection = false;
    private int currentPosition = 0;

    RecyclerView mockTestRecyclerView;
    RealMockTestAdapter realMockTestAdapter;
    RealMockSideAdapter realMockSideAdapter;
    private DrawerLayout drawer;
    private NavigationView navigationView;
    private RecyclerView mockSideRecyclerView;
    private MockTestViewModel mockTestViewModel;
    private Toolbar toolbar;
    private ImageView mockPause;
    private ImageView mockLanguage;
    private TextView mockCountDown;
    TextView mockSubmit;
    AppCompatSpinner sectionSpinner;
    AppCompatSpinner sectionSpinnerMock;
    private TextView answeredText;
    private TextView notAttemptedText;
    private TextView attemptedText;
    private TextView bookmarkedText;
    private CountDownTimer countDownTimer;
    private ImageView goBack;
    private ImageView showSideGrid;
    private ImageView showSideList;
    private TextView sectionalTimeText;
    private TextView switchingSectionText;
    private CountDownTimer sectionalCountDown;
    private RelativeLayout swipeIntro;
    private View bookmarkView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE blocks screenshots and screen recording of the test and blanks it in the
        // recent-apps view.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_realmock_screen);
        if (getIntent() != null) {
            mockTestAttemptId = getIntent().getStringExtra("mockTestAttemptId");
        }

        // Views are built before the data request because the response observer writes straight
        // into the adapters and spinners created here.
        initView();
        // Must run after initView: its grid or list performClick goes through onClick, and the
        // side adapter has to exist before that call.
        initSidebar();

        // The fetched attempt arrives through mockTestResponseLiveData. The progress dialog opened
        // here is closed in that observer or the error one.
        mockTestViewModel = new ViewModelProvider(MockMainTestActivity.this).get(MockTestViewModel.class);
        mockTestViewModel.getMockTest(mockTestAttemptId);
        PathshalaApplication.getInstance().showProgressDialog(MockMainTestActivity.this);
        // Observers are attached after the request; LiveData still hands an observer the latest
        // value once it is active, so a response that arrives first is not lost.
        handleViewModel();
    }

    /**
     * Queues up to six showcase steps, each pointing at a toolbar or screen view. The sequence is
     * stored under the "MOCK_TEST_ID" key, and handleViewModel checks hasFired on that key before
     * calling here.
     */
    private void initTutorial(MaterialShowcaseSequence showcaseSequence) {
        ShowCaseViewUtil showCaseViewUtil = new ShowCaseViewUtil();
        showcaseSequence.setConfig(showCaseViewUtil.addConfig());
        showcaseSequence.addSequenceItem(showCaseViewUtil.createRectangularShowCaseView(MockMainTestActivity.this, "To open question palate and submit the test", UtilMethod.getToolbarNavigationIcon(toolbar), "OK"));
        showcaseSequence.addSequenceItem(showCaseViewUtil.createCircularShowCaseView(MockMainTestActivity.this, "Pause the mocktest and reattempt it later", mockPause, "OK"));
        showcaseSequence.addSequenceItem(showCaseViewUtil.createRectangularShowCaseView(MockMainTestActivity.this, "Here is the mocktest timer", mockCountDown, "OK"));
        showcaseSequence.addSequenceItem(showCaseViewUtil.createCircularShowCaseView(MockMainTestActivity.this, "Here is the option to switch to available regional language", mockLanguage, "OK"));
        showcaseSequence.addSequenceItem(showCaseViewUtil.createRectangularShowCaseView(MockMainTestActivity.this, "Change the dropdown to switch the section", sectionSpinnerMock, "OK"));
        // bookmarkView is filled only once the test adapter reports its bookmark view. If no view
        // has been reported yet, the bookmark step is left out and the sequence has five items.
        if (bookmarkView != null)
            showcaseSequence.addSequenceItem(showCaseViewUtil.createCircularShowCaseView(MockMainTestActivity.this, "Mark the questions to review later", bookmarkView, "OK"));
        final int lastPosition = bookmarkView != null ? 5 : 4;
        showcaseSequence.start();
        showcaseSequence.setOnItemDismissedListener((itemView, position) -> {
            // The last item added is the bookmark step (position 5) when the bookmark view was
            // reported, else the section step (position 4). Dismissing it reveals the swipe
            // intro, whose click handler starts the timers.
            if (position == lastPosition) {
                // Handler() binds to the main looper here, so the overlay is shown on the UI
                // thread 250 ms after the last step closes.
                new Handler().postDelayed(() -> swipeIntro.setVisibility(View.VISIBLE), 250);
            }
        });
    }

    private void handleViewModel() {

        // On a failed fetch the dialog is closed and a toast is shown. The activity stays open
        // with empty adapters and no timers running.
        mockTestViewModel.isError().observe(this, error -> {
            PathshalaApplication.getInstance().dismissProgressDialog();
            Toast.makeText(MockMainTestActivity.this, "Something went wrong. Please try again later.", Toast.LENGTH_SHORT).show();
        });

        // Runs once per delivered response, rebuilding the whole test state from it.
        mockTestViewModel.mockTestResponseLiveData().observe(MockMainTestActivity.this, mockTestResponse -> {
            MockTestEntity mockTestEntity = new MockTestEntity();
            // Integer.parseInt throws NumberFormatException if the id is not numeric.
            mockTestEntity.setMockTestId(Integer.parseInt(mockTestResponse.getMockTestData().getMocktest_id()));
            mockTestEntity.setMockTestData(mockTestResponse.getMockTestData());
            // The id of the final section is passed to the test adapter; get(size - 1) requires at
            // least one section.
            String lastSectionId = mockTestResponse.getMockTestData().getMocktest_sections().get(mockTestResponse.getMockTestData().getMocktest_sections().size() - 1).getId();
            HawkHandler.setMockTestEntity(mockTestEntity);
            // From here on the code works with the object HawkHandler returns, not the local
            // mockTestEntity, and later saves write that object back.
            selectedMockTestEntity = HawkHandler.getMockTestEntity();
            previousTotalTimeSpent = selectedMockTestEntity.getMockTestData().getTotalTimeSpent();
            lastActiveQuestion = selectedMockTestEntity.getMockTestData().getLastActiveQuestion();
            Log.d("lastActiveQuestion1", lastActiveQuestion + "");
            lastActiveSection = selectedMockTestEntity.getMockTestData().getLastActiveSection();
            // A stored position is used only for a resumed attempt. For example, with 3 sections a
            // stored section 3 is out of range and becomes 0, and any attempt with no time spent
            // starts at section 0, question 0.
            if (lastActiveSection >= selectedMockTestEntity.getMockTestData().getMocktest_sections().size() || previousTotalTimeSpent == 0)
                lastActiveSection = 0;
            if (lastActiveQuestion >= selectedMockTestEntity.getMockTestData().getMocktest_sections().get(lastActiveSection).getQuestions().size() || previousTotalTimeSpent == 0)
                lastActiveQuestion = 0;

            enforceSectionalTime = selectedMockTestEntity.getMockTestData().getMocktest().isEnforce_sectional_time();

            // Builds the question-id to bookmarked map from saved answers in every section; if one
            // question id appears twice, the later answer's flag wins.
            for (MockTestSectionMain mockTestSectionMain : selectedMockTestEntity.getMockTestData().getMocktest_sections()) {
                for (MockTestAnswer mockTestAnswer : mockTestSectionMain.getAnswers()) {
                    selectedMockTestEntity.getMockTestData().markedForReviewMap.put(mockTestAnswer.getQuestion_id(), mockTestAnswer.getBookmarked());
                }
            }

            realMockTestAdapter.setLastSectionId(lastSectionId);
            // Both adapters get the same map and the same section object, so a change made through
            // one shows in the other after notifyDataSetChanged.
            realMockTestAdapter.setMarkedForReviewMap(selectedMockTestEntity.getMockTestData().markedForReviewMap);
            realMockTestAdapter.setMockTestData(selectedMockTestEntity.getMockTestData().getMocktest_sections().get(lastActiveSection));

            realMockSideAdapter.setMarkedForReviewMap(selectedMockTestEntity.getMockTestData().markedForReviewMap);
            realMockSideAdapter.setMockTestData(selectedMockTestEntity.getMockTestData().getMocktest_sections().get(lastActiveSection));

            mockTestRecyclerView.scrollToPosition(lastActiveQuestion);
            sectionSpinner.setAdapter(new MockTestSectionSpinnerAdapter(MockMainTestActivity.this, selectedMockTestEntity.getMockTestData().getMocktest_sections()));
            // The saved section is selected before the listener is attached, so this initial
            // selection is not routed to handleSectionSpinnerClick.
            sectionSpinner.setSelection(lastActiveSection, false);

            // The drawer spinner and the on-screen spinner share one handler, which also keeps the
            // two in step.
            sectionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    handleSectionSpinnerClick(i);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });

            sectionSpinnerMock.setAdapter(new MockTestSectionSpinnerAdapter(MockMainTestActivity.this, selectedMockTestEntity.getMockTestData().getMocktest_sections()));
            sectionSpinnerMock.setSelection(lastActiveSection, false);

            sectionSpinnerMock.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    handleSectionSpinnerClick(i);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });

            // After a one-second delay, users who have already seen the tutorial get timers at
            // once. Otherwise the tutorial runs, and the timers start only when the swipe intro it
            // reveals is tapped.
            new Handler().postDelayed(() -> {
                PathshalaApplication.getInstance().dismissProgressDialog();
                MaterialShowcaseSequence showcaseSequence = new MaterialShowcaseSequence(MockMainTestActivity.this, "MOCK_TEST_ID");
                if (showcaseSequence.hasFired()) {
                    handleTimer();
                } else {
                    initTutorial(showcaseSequence);
                }
            }, 1000);
        });
    }

    /**
     * Starts per-page counting and the overall countdown, and, for enforced multi-section tests,
     * the sectional countdown.
     */
    private void handleTimer() {
        startTimer();
        // Remaining overall seconds are the total duration in minutes times 60 minus time already
        // spent. For example, 90 minutes with 1200 s spent gives 5400 - 1200 = 4200 s.
        startCountDown((selectedMockTestEntity.getMockTestData().getMocktest().getTotal_duration()[0].getTotalDuration() * 60) - previousTotalTimeSpent);
        // A saved remaining sectional time resumes the section where it stopped. Zero means none
        // was saved, so the full section duration is used; for example "20" becomes 1200 s.
        sectionalTime = selectedMockTestEntity.getMockTestData().getLastSectionalTime();
        if (sectionalTime == 0)
            sectionalTime = Integer.parseInt(selectedMockTestEntity.getMockTestData().getMocktest_sections().get(lastActiveSection).getDuration()) * 60;
        Log.d("sectionalTime", sectionalTime + " seconds");
        // Without enforcement or with a single section, no sectional countdown is started and only
        // the switching notice is hidden.
        if (enforceSectionalTime && selectedMockTestEntity.getMockTestData().getMocktest_sections().size() > 1) {
            switchingSectionText.setVisibility(View.VISIBLE);
            sectionalTimeText.setVisibility(View.VISIBLE);
            startSectionalCountDown(sectionalTime);
        } else {
            switchingSectionText.setVisibility(View.GONE);
        }
    }

    /**
     * Called by both spinners. In enforced mode a user choice is undone by resetting both spinners
     * to lastActiveSection and showing an alert, while a change flagged by the sectional countdown
     * is accepted once and the flag cleared. Otherwise the chosen section is loaded into both
     * adapters and the list jumps to its first unattempted question.
     */
    final void handleSectionSpinnerClick(int value) {
        if (enforceSectionalTime && selectedMockTestEntity.getMockTestData().getMocktest_sections().size() > 1) {
            Log.d("setSelection", lastActiveSection + ":" + value);
            if (callToChangeSection) {
                callToChangeSection = false;
            } else {
                sectionSpinnerMock.setSelection(lastActiveSection, false);
                sectionSpinner.setSelection(lastActiveSection, false);
                DialogMethod.askUserFor(MockMainTestActivity.this, "Alert", "You can not change the section until the sectional time is ended. You will be redirected to next section automatically.", "OK", unused -> {
                });
            }
        } else {
            sectionSpinner.setSelection(value, false);
            sectionSpinnerMock.setSelection(value, false);
            lastActiveSection = value;
            realMockTestAdapter.setMockTestData(selectedMockTestEntity.getMockTestData().getMocktest_sections().get(value));
            realMockSideAdapter.setMockTestData(selectedMockTestEntity.getMockTestData().getMocktest_sections().get(value));
            // Cleared so that backward snaps inside the new section are tracked again.
            isScrolledFromAnswered = false;
            mockTestRecyclerView.scrollToPosition(realMockSideAdapter.getFirstUnAttempted());
            closeDrawer();
        }
    }

    /**
     * Wires the drawer's palette, grid/list toggles, bookmark filter, submit button and section
     * spinner. The side adapter starts with an empty section until the response arrives.
     */
    private void initSidebar() {
        navigationView = findViewById(R.id.nav_view);
        mockSideRecyclerView = navigationView.findViewById(R.id.mockSideRecyclerView);
        goBack = navigationView.findViewById(R.id.goBack);
        goBack.setOnClickListener(this);
        mockSubmit = navigationView.findViewById(R.id.mockSubmit);
        mockSubmit.setOnClickListener(this);
        showSideGrid = navigationView.findViewById(R.id.showGrid);
        showSideGrid.setOnClickListener(this);
        showSideList = navigationView.findViewById(R.id.showList);
        showSideList.setOnClickListener(this);
        bookmarkedText = navigationView.findViewById(R.id.bookmarkedText);
        bookmarkedText.setOnClickListener(this);
        sectionSpinner = navigationView.findViewById(R.id.sectionSpinner);
        realMockSideAdapter = new RealMockSideAdapter(MockMainTestActivity.this, new MockTestSectionMain(), this);
        mockSideRecyclerView.setLayoutManager(new LinearLayoutManager(MockMainTestActivity.this));
        mockSideRecyclerView.setAdapter(realMockSideAdapter);
        // Replays the saved grid or list choice through onClick, which sets the layout manager and
        // the highlighted icon.
        if (HawkHandler.isGridShow()) {
            showSideGrid.performClick();
        } else {
            showSideList.performClick();
        }
    }

    private void initView() {
        drawer = findViewById(R.id.drawer_layout);
        toolbar = findViewById(R.id.toolbar);
        swipeIntro = findViewById(R.id.swipeIntro);
        // This tap is the path that starts the timers when the tutorial was shown.
        swipeIntro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                swipeIntro.setVisibility(View.GONE);
                handleTimer();
            }
        });
        setSupportActionBar(toolbar);
        mockPause = toolbar.findViewById(R.id.mockPause);
        mockPause.setOnClickListener(this);
        mockLanguage = toolbar.findViewById(R.id.mockLanguage);
        mockLanguage.setOnClickListener(this);
        mockCountDown = toolbar.findViewById(R.id.mockCountDown);
        sectionalTimeText = findViewById(R.id.sectionalTimeText);
        sectionSpinnerMock = findViewById(R.id.sectionSpinnerMock);
        switchingSectionText = findViewById(R.id.switchingSectionText);

        // The hamburger indicator is disabled and replaced by a custom icon that opens the drawer
        // on tap.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(MockMainTestActivity.this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        toggle.setDrawerIndicatorEnabled(false);
        toggle.setToolbarNavigationClickListener(view -> drawer.openDrawer(GravityCompat.START));
        toggle.setHomeAsUpIndicator(R.drawable.ic_mock_show_side);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        mockTestRecyclerView = findViewById(R.id.mockTestRecyclerView);
        // A horizontal LinearLayoutManager with PagerSnapHelper shows exactly one question per
        // page.
        LinearLayoutManager layoutManager = new LinearLayoutManager(MockMainTestActivity.this, RecyclerView.HORIZONTAL, false);
        mockTestRecyclerView.setLayoutManager(layoutManager);
        SnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(mockTestRecyclerView);

        // A one-element array so the lambda can change it. It becomes true after the first snap to
        // a page other than 0, so the initial report of page 0 does not charge time or restart
        // counting.
        final boolean[] hasScrolled = {false};
        final SnapOnScrollListener snapOnScrollListener = new SnapOnScrollListener(SnapOnScrollListener.Behavior.NOTIFY_ON_SCROLL, snapHelper, position -> {
            Log.d("snapOnScrollListener", position + "");
            currentPosition = position;
            // When the move follows an answer, only forward moves count. For example, answering
            // page 3 scrolls to 4, and 3 < 4 passes.
            if (!isScrolledFromAnswered || (isScrolledFromAnswered && previousPosition < position)) {
                lastActiveQuestion = position;
                Log.i("onAnswered2", position + "");
                if (realMockSideAdapter != null)
                    realMockSideAdapter.notifyDataSetChanged();
                if (position != 0 || hasScrolled[0]) {
                    hasScrolled[0] = true;
                    // Order matters: elapsed seconds are charged to the page being left before
                    // previousPosition moves and the counter resets. Updating previousPosition
                    // first would credit the time to the new page.
                    handleSetTime(previousPosition);
                    if (previousPosition != position) {
                        previousPosition = position;
                    }
                    stopTimerTask();
                    startTimer();
                    // The entity is persisted after each counted page change, so recorded times
                    // survive if the app is killed.
                    HawkHandler.setMockTestEntity(selectedMockTestEntity);
                }
            }
        });

        mockTestRecyclerView.addOnScrollListener(snapOnScrollListener);

        // Callbacks from the question adapter keep the palette refreshed and the entity saved.
        realMockTestAdapter = new RealMockTestAdapter(MockMainTestActivity.this, new MockTestSectionMain(), new MockTestListener() {
            @Override
            public void onBookMarked(int position) {
                realMockSideAdapter.notifyDataSetChanged();
                HawkHandler.setMockTestEntity(selectedMockTestEntity);
            }

            @Override
            public void onAnswered(int position, boolean isSelected, boolean isLastQuestion, boolean isUserAction) {
                if (realMockSideAdapter != null)
                    realMockSideAdapter.notifyDataSetChanged();
                HawkHandler.setMockTestEntity(selectedMockTestEntity);
                // Only user actions go on to record time or move the list.
                if (isUserAction) {
                    // When isSelected is true, time is charged to the answered page and the
                    // counter restarts. When it is false, the list moves to the next page after
                    // 250 ms and the callback returns without the submit or section logic below.
                    if (isSelected) {
                        handleSetTime(position);
                        stopTimerTask();
                        startTimer();
                        HawkHandler.setMockTestEntity(selectedMockTestEntity);
                    } else {
                        new Handler().postDelayed(() -> {
                            Log.i("onAnswered1", position + "");
                            isScrolledFromAnswered = true;
                            mockTestRecyclerView.scrollToPosition(position + 1);
                        }, 250);
                        return;
                    }
                    // On the last question the submit button is clicked through, which opens the
                    // confirmation dialog. Otherwise, without enforced sectional time,
                    // lastActiveSection is increased by one after 250 ms, both spinners and
                    // adapters move to it, and the list jumps to its first unattempted question.
                    if (isLastQuestion) {
                        mockSubmit.performClick();
                    } else if (!enforceSectionalTime) {
                        new Handler().postDelayed(() -> {
                            Log.i("onAnswered1", position + "");
                            isScrolledFromAnswered = true;
                            lastActiveSection = lastActiveSection + 1;
                            sectionSpinner.setSelection(lastActiveSection, false);
                            sectionSpinnerMock.setSelection(lastActiveSection, false);
                            realMockTestAdapter.setMockTestData(selectedMockTestEntity.getMockTestData().getMocktest_sections().get(lastActiveSection));
                            realMockSideAdapter.setMockTestData(selectedMockTestEntity.getMockTestData().getMocktest_sections().get(lastActiveSection));
                            mockTestRecyclerView.scrollToPosition(realMockSideAdapter.getFirstUnAttempted());
                        }, 250);
                    }
                }
            }
        }, bookMarkView -> bookmarkView = bookMarkView);

        mockTestRecyclerView.setAdapter(realMockTestAdapter);
    }

    private void closeDrawer() {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }
    }

    /**
     * Takes the remaining section time in seconds and ticks every second.
     */
    private void startSectionalCountDown(int time) {
        sectionalCountDown = new CountDownTimer(time * 1000, 1000) {
            @Override
            public void onTick(long millis) {
                // Truncated to whole seconds; this is the value submitMockTest saves as the last
                // sectional time.
                sectionalTime = (int) (millis / 1000);
                sectionalTimeText.setText(String.format("  %s", showProperCountDown(millis)));

            }

            @Override
            public void onFinish() {
                stopSectionalCountDown();
                // Before the last section, the code advances one section and sets
                // callToChangeSection before changing the spinners so the change is accepted. It
                // then loads the section at page 0, restarts this countdown with the new section's
                // minutes times 60 and tells the user. In the last section it only shows "done!",
                // and the overall countdown keeps running.
                if (lastActiveSection != selectedMockTestEntity.getMockTestData().getMocktest_sections().size() - 1) {
                    lastActiveSection = lastActiveSection + 1;
                    callToChangeSection = true;
                    sectionSpinner.setSelection(lastActiveSection, false);
                    sectionSpinnerMock.setSelection(lastActiveSection, false);
                    realMockTestAdapter.setMockTestData(selectedMockTestEntity.getMockTestData().getMocktest_sections().get(lastActiveSection));
                    realMockSideAdapter.setMockTestData(selectedMockTestEntity.getMockTestData().getMocktest_sections().get(lastActiveSection));
                    mockTestRecyclerView.scrollToPosition(0);
                    isScrolledFromAnswered = false;
                    closeDrawer();
                    Log.d("startSectionalCountDown", selectedMockTestEntity.getMockTestData().getMocktest_sections().get(lastActiveSection).getDuration());
                    startSectionalCountDown(Integer.parseInt(selectedMockTestEntity.getMockTestData().getMocktest_sections().get(lastActiveSection).getDuration()) * 60);
                    DialogMethod.askUserFor(MockMainTestActivity.this, "Continue the test", "Section has been changed. You can continue the mocktest.", "OK, Thank you!", unused -> {
                    });
                } else {
                    sectionalTimeText.setText("done!");
                }
            }
        }.start();
    }

    /**
     * Takes remaining overall seconds; each one-second tick also advances the per-page counter.
     */
    private void startCountDown(int time) {
        countDownTimer = new CountDownTimer(time * 1000, 1000) {
            @Override
            public void onTick(long unit) {
                timeInSeconds = timeInSeconds + 1;
                // Elapsed this session plus earlier sessions. For example, time 4200, previous
                // 1200 and 4,100,000 ms left give 4200 - 4100 + 1200 = 1300 s.
                totalTimeSpent = time - ((int) unit / 1000) + previousTotalTimeSpent;
                mockCountDown.setText(showProperCountDown(unit));
            }

            @Override
            public void onFinish() {
                mockCountDown.setText("done!");
                stopTimerTask();
                stopCountDown();

                status = "completed";
                submitMockTest(status);
            }
        }.start();
    }

    /**
     * Formats milliseconds as hours, minutes and seconds. For example, 3,725,000 ms gives 1 h, 62
     * - 60 = 2 min and 3725 - 3720 = 5 s, shown as "01 : 02 : 05".
     */
    private String showProperCountDown(long unit) {
        return String.format(Locale.getDefault(), "%02d : %02d : %02d",
                TimeUnit.MILLISECONDS.toHours(unit),
                TimeUnit.MILLISECONDS.toMinutes(unit) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(unit)),
                TimeUnit.MILLISECONDS.toSeconds(unit) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(unit)));
    }

    /**
     * The null check covers exits before the timers start, such as a failed fetch or leaving
     * during the tutorial.
     */
    private void stopCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private void stopSectionalCountDown() {
        if (sectionalCountDown != null) {
            sectionalCountDown.cancel();
        }
    }

    /**
     * Views are dispatched by identity. The bounce animation also plays for the programmatic
     * performClick calls.
     */
    @Override
    public void onClick(View view) {
        AnimMethod.bounceEffect(MockMainTestActivity.this, view);
        if (view == goBack) {
            closeDrawer();
        } else if (view == showSideGrid) {
            showSideGrid.setBackgroundResource(R.color.color_app_bg);
            showSideList.setBackgroundResource(android.R.color.transparent);
            // The grid palette shows five question cells per row.
            mockSideRecyclerView.setLayoutManager(new GridLayoutManager(MockMainTestActivity.this, 5));
            realMockSideAdapter.setGridShow(true);
            realMockSideAdapter.notifyDataSetChanged();
        } else if (view == showSideList) {
            showSideList.setBackgroundResource(R.color.color_app_bg);
            showSideGrid.setBackgroundResource(android.R.color.transparent);
            mockSideRecyclerView.setLayoutManager(new LinearLayoutManager(MockMainTestActivity.this));
            realMockSideAdapter.setGridShow(false);
            realMockSideAdapter.notifyDataSetChanged();
        } else if (view == bookmarkedText) {
            if (showBookmarkedListOnly) {
                showBookmarkedListOnly = false;
                bookmarkedText.setBackgroundResource(android.R.color.transparent);
            } else {
                showBookmarkedListOnly = true;
                bookmarkedText.setBackgroundResource(R.drawable.bg_background_white_border_grey);
            }
            realMockSideAdapter.showBookmarkedQuestions(showBookmarkedListOnly);
            realMockTestAdapter.showBookmarkedQuestions(showBookmarkedListOnly);
        } else if (view == mockLanguage) {
            if (realMockTestAdapter != null) {
                if (realMockTestAdapter.isLanguagesAvailable()) {
                    // The icon is set to the language about to be shown: when regional text is
                    // currently displayed, the English icon appears and both adapters switch to
                    // English.
                    boolean showRegionalLanguage = realMockTestAdapter.getShowRegionalLanguage();
                    if (showRegionalLanguage) {
                        mockLanguage.setImageResource(R.drawable.langu_english);
                    } else {
                        mockLanguage.setImageResource(R.drawable.langu_regional);
                    }
                    realMockTestAdapter.setShowRegionalLanguage(!showRegionalLanguage);
                    realMockSideAdapter.setShowRegionalLanguage(!showRegionalLanguage);
                } else {
                    Toast.makeText(MockMainTestActivity.this, "Only English is available for this mock test", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (view == mockPause) {
            // After confirmation the page counter is reset and the overall countdown is cancelled
            // before the attempt is saved as "in-progress".
            DialogMethod.askUserFor(MockMainTestActivity.this, "Pause Mock Test?", "Are you sure you want to pause this test?\nYour progress will be saved and you can resume it later too.", "YES, PAUSE!", "CANCEL", unused -> {
                stopTimerTask();
                stopCountDown();
                status = "in-progress";
                submitMockTest(status);
            });
        } else if (view == mockSubmit) {
            DialogMethod.askUserFor(MockMainTestActivity.this, "Submit Mock Test?", "Are you sure you want to submit this test?", "YES, SUBMIT", "CANCEL", unused -> {
                stopTimerTask();
                stopCountDown();
                status = "completed";
                submitMockTest(status);
            });
        }
    }

    /**
     * Copies time spent, position and remaining sectional time into the entity and persists it
     * before queuing the worker. The worker's input holds only the status string.
     */
    private void submitMockTest(String status) {
        selectedMockTestEntity.getMockTestData().setTotalTimeSpent(totalTimeSpent);
        selectedMockTestEntity.getMockTestData().setLastActiveQuestion(lastActiveQuestion);
        selectedMockTestEntity.getMockTestData().setLastActiveSection(lastActiveSection);
        selectedMockTestEntity.getMockTestData().setLastSectionalTime(sectionalTime);
        HawkHandler.setMockTestEntity(selectedMockTestEntity);

        Data inputData = new Data.Builder().putString("status", status).build();
        Constraints constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();
        // The request waits for a connected network; retries back off linearly starting at 10
        // seconds.
        OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(MockTestSubmitWorker.class).setInputData(inputData).setConstraints(constraints).setBackoffCriteria(BackoffPolicy.LINEAR, 10000, TimeUnit.MILLISECONDS).build();
        WorkManager.getInstance().enqueue(workRequest);

        // Offline, the request stays queued with WorkManager until a connection exists, and the
        // user is told the progress is saved. finishAffinity then closes this activity and those
        // beneath it in the task.
        if (!NetworkUtil.checkNetworkStatus(MockMainTestActivity.this)) {
            DialogMethod.askUserFor(MockMainTestActivity.this, "NO internet", "Since there is no internet, you can not proceed further but your progress will be saved", "OK, Thank you!", unused -> finishAffinity());
        } else {
            PathshalaApplication.getInstance().showProgressDialog(MockMainTestActivity.this);
            // Acts only once the work reaches a finished state. On success, "completed" opens the
            // result screen with the attempt id and a pause just closes the activity; any failure
            // closes it after a toast.
            WorkManager.getInstance().getWorkInfoByIdLiveData(workRequest.getId()).observe(this, workInfo -> {
                if (workInfo != null) {
                    if (workInfo.getState().isFinished()) {
                        PathshalaApplication.getInstance().dismissProgressDialog();
                        if (workInfo.getOutputData().getBoolean("isSuccess", false)) {
                            if (workInfo.getOutputData().getString("status").equalsIgnoreCase("completed")) {
                                Toast.makeText(MockMainTestActivity.this, "Mock test is submitted successfully", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(MockMainTestActivity.this, MockResultActivity.class);
                                intent.putExtra("attempt_id", mockTestAttemptId);
                                startActivity(intent);
                                finish();
                            } else {
                                Toast.makeText(MockMainTestActivity.this, "Mock test is paused", Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        } else {
                            Toast.makeText(MockMainTestActivity.this, "Something went wrong. Please try again later.", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }
                }
            });
        }
    }

    /**
     * Adds the seconds counted on a page to that question's answer record in the current section.
     * Positions index the bookmarked list when the filter is on, otherwise the full list, and an
     * out-of-range position leaves the question null so nothing is recorded.
     */
    final void handleSetTime(int position) {
        MockTestQuestion mockTestQuestion = null;
        try {
            if (showBookmarkedListOnly) {
                if (position < selectedMockTestEntity.getMockTestData().getMocktest_sections().get(lastActiveSection).getBookQuestions().size())
                    mockTestQuestion = selectedMockTestEntity.getMockTestData().getMocktest_sections().get(lastActiveSection).getBookQuestions().get(position);
            } else {
                if (position < selectedMockTestEntity.getMockTestData().getMocktest_sections().get(lastActiveSection).getQuestions().size())
                    mockTestQuestion = selectedMockTestEntity.getMockTestData().getMocktest_sections().get(lastActiveSection).getQuestions().get(position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        List<MockTestAnswer> mockTestAnswerList = selectedMockTestEntity.getMockTestData().getMocktest_sections().get(lastActiveSection).getAnswers();
        try {
            boolean isStored = false;
            if (mockTestQuestion != null && mockTestAnswerList != null && mockTestAnswerList.size() > 0) {
                // Every answer with a matching question id gets the time added. For example, 12
                // counted seconds on an answer holding 30 makes 42.
                for (int i = 0; i < mockTestAnswerList.size(); i++) {
                    if (mockTestAnswerList.get(i).getQuestion_id().equals(mockTestQuestion.getId())) {
                        isStored = true;
                        MockTestAnswer mockTestAnswer = mockTestAnswerList.get(i);
                        mockTestAnswer.setTime_spent(mockTestAnswer.getTime_spent() + timeInSeconds);
                    }
                }
            }
            // With no matching answer, a placeholder is appended with id "0", no chosen option,
            // not bookmarked, and the counted seconds as its time.
            if (!isStored) {
                if (mockTestQuestion != null) {
                    MockTestAnswer mockTestAnswer = new MockTestAnswer();
                    mockTestAnswer.setId("0");
                    mockTestAnswer.setAnswer_id(null);
                    mockTestAnswer.setQuestion_id(mockTestQuestion.getId());
                    mockTestAnswer.setBookmarked(false);
                    mockTestAnswer.setMocktest_attempt_id(mockTestAttemptId);
                    mockTestAnswer.setMocktest_id(selectedMockTestEntity.getMockTestData().getMocktest_id());
                    mockTestAnswer.setMocktest_section_id(selectedMockTestEntity.getMockTestData().getMocktest_sections().get(lastActiveSection).getSection_id());
                    mockTestAnswer.setTime_spent(timeInSeconds);
                    if (mockTestAnswerList != null) mockTestAnswerList.add(mockTestAnswer);
                }
            }
        } catch (Exception e) {
            // If the lookup throws, the same placeholder answer is appended.
            MockTestAnswer mockTestAnswer = new MockTestAnswer();
            mockTestAnswer.setId("0");
            mockTestAnswer.setAnswer_id(null);
            mockTestAnswer.setQuestion_id(mockTestQuestion.getId());
            mockTestAnswer.setBookmarked(false);
            mockTestAnswer.setMocktest_attempt_id(mockTestAttemptId);
            mockTestAnswer.setMocktest_id(selectedMockTestEntity.getMockTestData().getMocktest_id());
            mockTestAnswer.setMocktest_section_id(selectedMockTestEntity.getMockTestData().getMocktest_sections().get(lastActiveSection).getSection_id());
            mockTestAnswer.setTime_spent(timeInSeconds);
            if (mockTestAnswerList != null) mockTestAnswerList.add(mockTestAnswer);
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first; otherwise it opens the pause dialog instead of leaving
        // directly.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            mockPause.performClick();
        }
    }

    /**
     * Called when a palette entry is tapped. It clears isScrolledFromAnswered so that a jump to an
     * earlier question is also tracked by the snap listener.
     */
    @Override
    public void onSelect(int position) {
        closeDrawer();
        isScrolledFromAnswered = false;
        mockTestRecyclerView.scrollToPosition(position);
    }

    /**
     * Per-page seconds are counted by the overall countdown's onTick; starting only resets the
     * counter.
     */
    final void startTimer() {
        initializeTimerTask();
    }

    /**
     * Stopping also just zeroes the counter; the overall countdown keeps ticking and counting
     * starts again from zero.
     */
    final void stopTimerTask() {
        timeInSeconds = 0;
    }

    @SuppressLint("CheckResult")
    private void initializeTimerTask() {
        timeInSeconds = 0;
    }

    /**
     * Both countdowns are cancelled so their callbacks, including the automatic submit on expiry,
     * cannot run after the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopCountDown();
        stopSectionalCountDown();
    }
}
