/*
 * Shows a mock test's instructions and prepares the attempt before the test screen opens. On
 * creation it reads ids from the intent, renders the cached package instruction HTML in a WebView
 * and asks the view model to start an attempt. Each attempt id it delivers re-enables the action
 * button and fetches the result-analysis data that fills the hidden info panel with totals,
 * cut-off and a per-section list. The action button works in two steps: the first press reveals
 * the panel, and the second opens the main test with the attempt id. Back undoes the first step
 * before it closes the screen.
 */
package com.telretix.app.mocktest.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telretix.app.R;
import com.telretix.app.app.PathshalaApplication;
import com.telretix.app.mocktest.adapter.MTInstructionAdapter;
import com.telretix.app.mocktest.database.HawkHandler;
import com.telretix.app.mocktest.model.mock_attempt.MockTestAttemptRequest;
import com.telretix.app.mocktest.model.mock_package_details.MockPackageResponseModel;
import com.telretix.app.mocktest.model.mock_package_details.MocktestDetailModel;
import com.telretix.app.mocktest.model.mock_result_analysis.MTRMockTestSection;
import com.telretix.app.mocktest.model.mock_result_analysis.ResultAnalysisData;
import com.telretix.app.mocktest.model.mock_result_analysis.ResultAnalysisResponse;
import com.telretix.app.mocktest.viewmodel.MockTestViewModel;
import com.telretix.app.network.CommunicationManager;
import com.telretix.app.utils.AppUtils;
import com.telretix.app.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MockInstructionActivity extends AppCompatActivity implements View.OnClickListener {

    private  WebView webView;
    private TextView headerText, actionButton;
    private ProgressBar loadingBar;
    private ImageView goBack;

    /**
     * Tracks which step the screen is on: false means the instruction page with a NEXT label, true
     * means the info panel is shown with a START TEST label. Both onClick and onBackPressed flip
     * it.
     */
    private boolean isButtonClickedOnce = false;
    private View infoSectionalView;

    private TextView point1,point2, point6, totalMarksText, totalDurationText;
    private RecyclerView pointSectionListView;
    private MTInstructionAdapter instructionAdapter;
    /**
     * These start empty, but onCreate replaces the first, second and fourth with intent extras,
     * which are null if the extra is absent.
     */
    private  String packageId = "", mocktestId = "",mockTestAttemptId = "", mockTestTitle= "";

    /**
     * Both models are read from HawkHandler when the activity object is built, before onCreate
     * runs. onCreate, initView and assign_the_data_UI expect them to be present.
     */
    private MockPackageResponseModel mockPackageResponseModel = HawkHandler.getPackageDetails();

    private MocktestDetailModel mocktestDetailModel = HawkHandler.getMocktestDetailModel();
    private MockTestViewModel mockTestViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instruction_screen);
        if (getIntent() != null) {
            packageId = getIntent().getStringExtra("packageId");
            mocktestId = getIntent().getStringExtra("mocktestId");
            mockTestTitle = getIntent().getStringExtra("mockTestTitle");
        }

        Log.d("mocktestDetailModel",mocktestDetailModel.toString());
        initView();
        // Must run after initView, because it disables actionButton and shows loadingBar, which
        // initView looks up.
        handleViewModel();
    }

    private void handleViewModel() {
        mockTestViewModel = new ViewModelProvider(this).get(MockTestViewModel.class);
        MockTestAttemptRequest mockTestAttemptRequest = new MockTestAttemptRequest();
        mockTestAttemptRequest.setMocktest_id(mocktestId);
        mockTestAttemptRequest.setPackage_id(packageId);
        // The attempt starts before the observers below are attached. LiveData hands its latest
        // value to an observer once the activity is started, so an early result still reaches
        // them.
        mockTestViewModel.startMockTestAttempt(mockTestAttemptRequest);
        // Stays disabled until an attempt id arrives, so the user cannot reach START TEST without
        // one.
        actionButton.setEnabled(false);
        loadingBar.setVisibility(View.VISIBLE);

        mockTestViewModel.attemptLiveData().observe(this, mockTestAttempt -> {
            mockTestAttemptId = mockTestAttempt.getAttempt_id();
            actionButton.setEnabled(true);
            actionButton.setText("NEXT");
            loadingBar.setVisibility(View.GONE);
            // The attempt id must be a decimal string: for example "1234" is sent as 1234L.
            call_mock_result_analysis_api(Long.parseLong(mockTestAttemptId));
        });

        // Any attempt error closes this screen after the toast, so the user returns to the
        // previous screen.
        mockTestViewModel.attemptError().observe(this, error -> {
            Toast.makeText(MockInstructionActivity.this, "Something went wrong, please try again later", Toast.LENGTH_SHORT).show();
            finish();
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initView() {
        webView = findViewById(R.id.webView);
        headerText = findViewById(R.id.headerText);
        actionButton = findViewById(R.id.actionButton);
        loadingBar = findViewById(R.id.loadingBar);
        goBack = findViewById(R.id.goBack);
        actionButton.setOnClickListener(this);
        goBack.setOnClickListener(this);

        headerText.setText(mockTestTitle);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(false);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(true);

        webView.setFocusable(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(true);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        // The instruction comes from the cached package details rather than the network. A null
        // base URL means the HTML is loaded with no page address to resolve relative links
        // against.
        webView.loadDataWithBaseURL(null, mockPackageResponseModel.getInstruction().getInstruction().trim(),
                "text/html", "utf-8", null);

        infoSectionalView = findViewById(R.id.infoSectionalView);
        point1 = findViewById(R.id.point1);
        point2 = findViewById(R.id.point2);
        point6 = findViewById(R.id.point6);
        totalMarksText = findViewById(R.id.totalMarksText);
        totalDurationText = findViewById(R.id.totalDurationText);
        pointSectionListView = findViewById(R.id.pointSectionListView);

        Log.d("mockPackageResponse",mockPackageResponseModel.toString());
    }

    @Override
    public void onClick(View v) {
        if (v == actionButton) {
            if (isButtonClickedOnce) {
                // A second press does nothing until an attempt id exists. finish() removes this
                // screen, so leaving the test does not return here.
                if(!AppUtils.isEmpty(mockTestAttemptId)) {
                    Intent intent = new Intent(this, MockMainTestActivity.class);
                    intent.putExtra("mockTestAttemptId",mockTestAttemptId);
                    startActivity(intent);
                    finish();
                }
            } else {
                infoSectionalView.setVisibility(View.VISIBLE);
                actionButton.setText("START TEST");
                isButtonClickedOnce = true;
            }
        }else if(v ==goBack){
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // In the second step, back returns to the first: it scrolls the instructions to the top,
        // hides the panel and restores NEXT. Only a back press in the first step closes the
        // screen.
        if(isButtonClickedOnce) {
            webView.scrollTo(0, 0);
            infoSectionalView.setVisibility(View.GONE);
            actionButton.setText("NEXT");
            isButtonClickedOnce = false;
        }else{
            finish();
        }
    }

    private void call_mock_result_analysis_api(long mocktest_attempt_id) {

        // Without network only a toast is shown, and the info panel keeps whatever text the layout
        // defines.
        if(NetworkUtil.checkNetworkStatus(MockInstructionActivity.this)) {
            PathshalaApplication.getInstance().showProgressDialog(MockInstructionActivity.this);
            Call<ResultAnalysisResponse> responseModelCall = CommunicationManager.getInstance().getMockResult(mocktest_attempt_id);
            if (responseModelCall != null) {
                responseModelCall.enqueue(new Callback<ResultAnalysisResponse>() {
                    @Override
                    public void onResponse(Call<ResultAnalysisResponse> call, Response<ResultAnalysisResponse> response) {

                        ResultAnalysisResponse responseModel = response.body();
                        // The dialog is dismissed one second after any response, successful or
                        // not. The no-argument Handler posts to the current thread's looper, which
                        // for Retrofit's Android callbacks is the main thread.
                        Handler handler = new Handler();
                        handler.postDelayed(() -> {
                            PathshalaApplication.getInstance().dismissProgressDialog();
                        }, 1000);

                        // The panel is filled only when the body exists, reports success and
                        // carries data. Any other case gets a toast.
                        if (responseModel != null && responseModel.isSuccess() && responseModel.getData()!=null) {
                            assign_the_data_UI(responseModel.getData());
                        } else {
                            Toast.makeText(MockInstructionActivity.this, "Something went wrong. Please try again", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        // A failed call only logs the message; the user sees no toast.
                        PathshalaApplication.getInstance().dismissProgressDialog();
                        Log.d("response", "onFailure: " + t.getMessage());
                    }
                });
            }
        } else {
            Toast.makeText(MockInstructionActivity.this, "No internet. Please try again later", Toast.LENGTH_SHORT).show();
        }

    }

    private void assign_the_data_UI(ResultAnalysisData mocktestData) {

        // Totals come from the first element of each list in mocktestDetailModel, not from the
        // response. The check covers only the question list, so the marks and duration lists must
        // also be non-empty. For example, 100 questions and a cut-off of 35 produce "…consists of
        // 100 questions…" and "…is 35%.", since %% prints a literal percent sign.
        if(mocktestDetailModel.getTotalQuestion().size() >0) {
            point1.setText(String.format("1. The test consists of %s questions, comprising the following sections:", mocktestDetailModel.getTotalQuestion().get(0).getTotalQuestion()));
            totalMarksText.setText(String.format("Total Marks: %s", mocktestDetailModel.getTotalMarks().get(0).getTotalMarks()));
            totalDurationText.setText(String.format("Total Duration: %s minutes", String.valueOf(mocktestDetailModel.getTotalDuration().get(0).getTotalDuration())));
            point2.setText(String.format("2. Cut-off percentage for this test is %s%%.", mocktestDetailModel.getCutoffPercentage()));
        }
        // point6 is only ever made visible here, never hidden, so it shows whenever sectional
        // timing is enforced.
        if(mocktestData.getMocktest().getEnforce_sectional_time()){
            point6.setVisibility(View.VISIBLE);
        }
        pointSectionListView.setLayoutManager(new LinearLayoutManager(this,RecyclerView.VERTICAL,false));
        pointSectionListView.setHasFixedSize(true);
        pointSectionListView.setNestedScrollingEnabled(false);
        // First entry is an empty section used as the list header
        List<MTRMockTestSection> pointsList = new ArrayList<>();
        // Because of this placeholder, real sections start at adapter position 1. For example,
        // three sections give four items.
        pointsList.add(new MTRMockTestSection());
        pointsList.addAll(mocktestData.getMocktest_sections());
        // The adapter receives the same sectional-time flag that controls point6.
        instructionAdapter = new MTInstructionAdapter(pointsList,mocktestData.getMocktest().getEnforce_sectional_time());
        pointSectionListView.setAdapter(instructionAdapter);
    }
}
