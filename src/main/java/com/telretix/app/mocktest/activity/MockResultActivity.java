/*
 * Shows the result analysis of one mock test attempt, identified by the "attempt_id" intent extra.
 * onCreate binds the views and starts one network call for that attempt's analysis. When the call
 * succeeds, assign_the_data_UI fills the summary, the section spinner and the section card. It
 * then starts two more calls: one compares the user with the top scorers, and one reports
 * performance per tag. Those responses feed setBarValue and showOverallBarValue, which redraw
 * compareChart and barChart from shared entry and label lists. Most taps and spinner callbacks
 * read mResultAnalysisDataModel, so they only work after the first call has succeeded.
 */
package com.telretix.app.mocktest.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.telretix.app.R;
import com.telretix.app.app.PathshalaApplication;
import com.telretix.app.mocktest.adapter.SectionAdapter;
import com.telretix.app.mocktest.adapter.SectionPiechartAdapter;
import com.telretix.app.mocktest.database.HawkHandler;
import com.telretix.app.mocktest.model.mock_package_details.MockPackageResponseModel;
import com.telretix.app.mocktest.model.mock_package_details.MocktestDetailModel;
import com.telretix.app.mocktest.model.mock_result_analysis.MTRMockTestSection;
import com.telretix.app.mocktest.model.mock_result_analysis.ResultAnalysisData;
import com.telretix.app.mocktest.model.mock_result_analysis.ResultAnalysisResponse;
import com.telretix.app.mocktest.model.mock_result_analysis_graph.AccuracyData;
import com.telretix.app.mocktest.model.mock_result_analysis_graph.DataForComparisonData;
import com.telretix.app.mocktest.model.mock_result_analysis_graph.MockAnalysisCompareResponse;
import com.telretix.app.mocktest.model.mock_result_analysis_graph.PerformanceData;
import com.telretix.app.mocktest.model.mock_result_analysis_graph.PerformanceResponse;
import com.telretix.app.mocktest.model.mock_result_analysis_graph.SectionalTimeData;
import com.telretix.app.mocktest.model.mock_result_analysis_graph.SectionalTimeDataHolder;
import com.telretix.app.mocktest.util.MockResultDialog;
import com.telretix.app.mocktest.util.TimeUtil;
import com.telretix.app.mocktest.util.UtilMethod;
import com.telretix.app.network.CommunicationManager;
import com.telretix.app.utils.AnimMethod;
import com.telretix.app.utils.NetworkUtil;
import com.telretix.app.utils.RatingDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the section_changed callback, whose onSectionChange the section spinner calls directly
 * here. It is also the RatingDialog callback, whose onSubmitSuccess records that the user has
 * rated.
 */
public class MockResultActivity extends AppCompatActivity implements SectionAdapter.section_changed, RatingDialog.RatingDialogInterface {
    Spinner spinner_sel_section2;
    /**
     * Topper count for the first comparison and performance requests. It matches the number in the
     * first spinner entry "TOP 5", so the first draw and the default spinner choice ask for the
     * same data.
     */
    private final String countOfTopper = "5";
    TextView txt_accuracy;
    ArrayAdapter section_spinner_adapter;
    TextView txt_score;
    TextView txt_time;
    View compareLinLayout;
    /**
     * Both models are read from HawkHandler when the activity object is built, before onCreate
     * runs. They therefore hold whatever was stored before this screen opened, and the test title
     * and rating package id come from them.
     */
    MocktestDetailModel mocktestDetailModel = HawkHandler.getMocktestDetailModel();
    MockPackageResponseModel mockPackageResponseModel = HawkHandler.getPackageDetails();
    TextView txt_sectional_time;
    View constraintLayout2;
    private String attempt_id;
    /**
     * Assigned only in assign_the_data_UI, so it stays null until the analysis call succeeds. The
     * share, leaderboard, comparison and performance paths all read it.
     */
    ResultAnalysisData mResultAnalysisDataModel;
    private TextView txt_hdr_section, tv_facebook, tv_whatsapp;
    private RecyclerView recyclerView_pieChart_list;
    private SectionPiechartAdapter sectionPiechartAdapter;
    private NestedScrollView result_dtl_contr;
    /**
     * Section titles for both section spinners, in the same order as getMocktest_sections(). A
     * spinner position is therefore also an index into that list.
     */
    private ArrayList<String> section_list = new ArrayList<>();
    private TextView tv_correct_ques_count, tv_incorrect_ques_count, tv_unattempted_ques_count, tv_user_score, tv_obtained_rank, txt_over_all_rank, tv_cut_off,
            txt_graphical_form, txt_total_mark, txt_tabular_form, txt_no_data_found, txt_leader_board, txt_section_obtained, txt_section_total_mark,
            tv_percentile, tv_time_taken, tv_sec_time_taken, tv_sec_correct_count, tv_sec_incorrect_count, tv_sec_unattemped_count,resultText;
    private ImageView img_hdr;
    private ConstraintLayout sec_tabular_contr;
    private Spinner tag_sel_spinner, spinner_sel_section, topper_sel_spinner, topper_sel_spinner2;
    private View performanceLinLayout;
    private BarChart barChart, compareChart;
    private ArrayAdapter tag_spinner_adapter;
    private ArrayAdapter topper_spinner_adapter;
    /**
     * Sum of the marks of all sections, added up in assign_the_data_UI. It is shown after the
     * slash beside the score and passed to the share dialog as text.
     */
    private double total_marks = 0;
    /**
     * Bars and x-axis labels of compareChart. setBarValue refills both on each draw, and the
     * chart's formatter keeps reading labels after that, so the two must be rebuilt together.
     */
    private ArrayList<BarEntry> rank_axis = new ArrayList<>();
    private ArrayList<String> labels = new ArrayList<>();
    /**
     * The same pair for barChart, refilled by showOverallBarValue.
     */
    private ArrayList<BarEntry> rank_axis2 = new ArrayList<>();
    private ArrayList<String> labels2 = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE makes the system treat the window content as secure, which blocks
        // screenshots and display on non-secure screens.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        this.setContentView(R.layout.lo_mock_result);
        TextView cartText = findViewById(R.id.tv_cart);
        cartText.setVisibility(View.GONE);
        ImageView mock_test_filter_iv = findViewById(R.id.filter);
        // Only the edu store build shows the header icon, used here as a share button; other
        // builds hide it.
        if (PathshalaApplication.getInstance().isEduStoreApp()) {
            mock_test_filter_iv.setVisibility(View.VISIBLE);
            mock_test_filter_iv.setImageResource(R.drawable.ic_share_connect);
            mock_test_filter_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This reads mResultAnalysisDataModel, which is assigned only in
                    // assign_the_data_UI after the analysis call succeeds, so a tap before that
                    // does nothing. total_marks is likewise filled there.
                    if (mResultAnalysisDataModel == null) return;
                    new MockResultDialog(MockResultActivity.this).showDialog(false, false, mocktestDetailModel.getTitle(), mResultAnalysisDataModel.getScore(), String.valueOf(total_marks), mResultAnalysisDataModel.getRank(), mResultAnalysisDataModel.getRanks(), mResultAnalysisDataModel.getPercentage(), String.valueOf(mResultAnalysisDataModel.getTime()));
                }
            });
        } else {
            mock_test_filter_iv.setVisibility(View.GONE);
        }

        ImageView iconview = findViewById(R.id.icon_view);
        iconview.setImageResource(R.drawable.ic_arrow_back);
        findViewById(R.id.icon_view).setOnClickListener(view -> MockResultActivity.this.finish());
        findViewById(R.id.searchImage).setVisibility(View.GONE);
        TextView title = findViewById(R.id.txt_actionbar_title);
        findViewById(R.id.wishlist_icon).setVisibility(View.GONE);
        title.setText("Result Analysis");
        title.setVisibility(View.VISIBLE);
        spinner_sel_section = findViewById(R.id.section_sel_spinner);
        spinner_sel_section2 = findViewById(R.id.section_sel_spinner2);
        tv_facebook = findViewById(R.id.txt_fb);
        tv_whatsapp = findViewById(R.id.txt_whatsapp);
        topper_sel_spinner = findViewById(R.id.topper_sel_spinner);
        topper_sel_spinner2 = findViewById(R.id.topper_sel_spinner2);
        tag_sel_spinner = findViewById(R.id.tag_sel_spinner);
        txt_section_obtained = findViewById(R.id.txt_section_obtained);
        txt_section_total_mark = findViewById(R.id.txt_section_total_mark);
        sec_tabular_contr = findViewById(R.id.sec_tabular_contr);
        resultText=findViewById(R.id.resultText);
        barChart = findViewById(R.id.barChart);
        txt_no_data_found = findViewById(R.id.txt_oops_data_not_found);
        TextView txt_view_solution = findViewById(R.id.txt_view_solution);
        img_hdr = findViewById(R.id.img_mock_test);
        txt_graphical_form = findViewById(R.id.txt_graphical_form);
        txt_tabular_form = findViewById(R.id.txt_tabular_form);
        tv_cut_off = findViewById(R.id.txt_cut_off_score);
        tv_user_score = findViewById(R.id.txt_mark_obtained);
        tv_obtained_rank = findViewById(R.id.txt_rank_obtained);
        tv_correct_ques_count = findViewById(R.id.txt_ques_count);
        txt_leader_board = findViewById(R.id.txt_leader_board);
        result_dtl_contr = findViewById(R.id.result_dtl_contr);
        tv_incorrect_ques_count = findViewById(R.id.txt_wrong_count);
        tv_unattempted_ques_count = findViewById(R.id.txt_unattempted_count);
        tv_percentile = findViewById(R.id.txt_percentile_val);
        txt_hdr_section = findViewById(R.id.hdr_sel_section);
        recyclerView_pieChart_list = findViewById(R.id.recycler_pieChart);
        tv_time_taken = findViewById(R.id.txt_time_taken_val);
        tv_sec_correct_count = findViewById(R.id.txt_sec_correct_count);
        tv_sec_incorrect_count = findViewById(R.id.txt_sec_wrong_val);
        tv_sec_unattemped_count = findViewById(R.id.txt_sec_unattempted_val);
        tv_sec_time_taken = findViewById(R.id.txt_sec_time_taken_val);
        txt_over_all_rank = findViewById(R.id.txt_over_all_rank);
        txt_total_mark = findViewById(R.id.txt_total_mark);
        txt_score = findViewById(R.id.txt_score);
        txt_accuracy = findViewById(R.id.txt_accuracy);
        txt_time = findViewById(R.id.txt_time);
        txt_sectional_time = findViewById(R.id.txt_sectional_time);
        compareLinLayout = findViewById(R.id.compareLinLayout);
        performanceLinLayout = findViewById(R.id.performanceLinLayout);
        constraintLayout2 = findViewById(R.id.constraintLayout2);
        compareChart = findViewById(R.id.compareChart);
        // The adapter starts empty so it can be attached now; update_list fills it once the
        // analysis arrives.
        sectionPiechartAdapter = new SectionPiechartAdapter(this, new ArrayList<>());
        recyclerView_pieChart_list.setAdapter(sectionPiechartAdapter);
        // This is null if the extra is missing; the analysis request below parses it as a long.
        attempt_id = getIntent().getStringExtra("attempt_id");
        Log.e("attempt_id","attempt_id"+attempt_id);
        call_mock_result_analysis_api();

        // These two buttons switch between the list of section graphs and the tabular section
        // card. assign_the_data_UI clicks the graphical one once data arrives, so the graphs show
        // by default.
        txt_graphical_form.setOnClickListener(view -> {
            txt_graphical_form.setBackgroundResource(R.drawable.curve_rounded_selected);
            txt_tabular_form.setBackgroundResource(R.drawable.curve_rounded);
            sec_tabular_contr.setVisibility(View.GONE);
            recyclerView_pieChart_list.setVisibility(View.VISIBLE);
        });

        txt_tabular_form.setOnClickListener(view -> {
            txt_graphical_form.setBackgroundResource(R.drawable.curve_rounded);
            txt_tabular_form.setBackgroundResource(R.drawable.curve_rounded_selected);
            sec_tabular_contr.setVisibility(View.VISIBLE);
            recyclerView_pieChart_list.setVisibility(View.GONE);
        });

        tv_facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        tv_whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the same share dialog as the header icon. total_marks is sent as the text
                // of a double, for example "150.0".
                if (mResultAnalysisDataModel == null) return;
                new MockResultDialog(MockResultActivity.this).showDialog(false, false, mocktestDetailModel.getTitle(), mResultAnalysisDataModel.getScore(), String.valueOf(total_marks), mResultAnalysisDataModel.getRank(), mResultAnalysisDataModel.getRanks(), mResultAnalysisDataModel.getPercentage(), String.valueOf(mResultAnalysisDataModel.getTime()));
            }
        });

        // Needs only attempt_id, so the solutions screen opens even when the analysis call has
        // failed.
        txt_view_solution.setOnClickListener(view -> {
            AnimMethod.bounceEffect(MockResultActivity.this, view);
            Intent intent = new Intent(MockResultActivity.this, MockSolutionActivity.class);
            intent.putExtra("attempt_id", attempt_id);
            startActivity(intent);
        });
        txt_leader_board.setOnClickListener(view -> {
            // The leaderboard needs the package and mock test ids from the analysis, so taps
            // before it arrives are ignored. assign_the_data_UI shows the button only for live
            // tests.
            if (mResultAnalysisDataModel == null) return;
            AnimMethod.bounceEffect(MockResultActivity.this, view);
            Intent intent = new Intent(MockResultActivity.this, LeaderBoardActivity.class);
            intent.putExtra("package_id", mResultAnalysisDataModel.getPackage_id());
            intent.putExtra("MOCK_TEST_ID", mResultAnalysisDataModel.getMocktest_id());
            startActivity(intent);
        });



        // The flag is cleared before the dialog opens, so the rating prompt appears once per time
        // the flag is set, and only in the edu store build. Its package id comes from the model
        // loaded when the activity was built.
        if (HawkHandler.isReviewPopupShow()) {
            if (PathshalaApplication.getInstance().isEduStoreApp()) {
                HawkHandler.setReviewPopupShow(false);
                new RatingDialog(this, this).showDialog(String.valueOf(mockPackageResponseModel.getId()), "mocktest");
            }
        }


    }


    /**
     * Inflates the share layout into a focusable popup that is full width and as tall as its
     * content, and shows it just below anchorView. A new window is created on each call.
     */
    public void set_share_dialog(View anchorView) {
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.lo_result_share_dlg, null);
        PopupWindow popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.showAsDropDown(anchorView);
    }

    /************************* method to call mock result analysis api *****************/
    private void call_mock_result_analysis_api() {
        if (NetworkUtil.checkNetworkStatus(this)) {
            PathshalaApplication.getInstance().showProgressDialog(this);
            // attempt_id must be a decimal long, because Long.valueOf throws NumberFormatException
            // for null or non-numeric text. If CommunicationManager returns a null call, nothing
            // is sent and the progress dialog stays open.
            Call<ResultAnalysisResponse> getAnalysisCall = CommunicationManager.getInstance().getMockResult(Long.valueOf(attempt_id));
            if (getAnalysisCall != null) {
                getAnalysisCall.enqueue(new Callback<ResultAnalysisResponse>() {
                    @Override
                    public void onResponse(Call<ResultAnalysisResponse> call, Response<ResultAnalysisResponse> response) {
                        ResultAnalysisResponse responseModel = response.body();
                        // The progress dialog stays up for one more second after any response,
                        // successful or not.
                        new Handler().postDelayed(() -> PathshalaApplication.getInstance().dismissProgressDialog(), 1000);
                        // Data is shown only when the body is non-null, marked as success and
                        // carries data. An HTTP error, which Retrofit reports with a null body, or
                        // success set to false shows a toast instead.
                        if (responseModel != null && responseModel.isSuccess() && responseModel.getData() != null)
                            assign_the_data_UI(responseModel.getData());
                        else
                            Toast.makeText(MockResultActivity.this, "Something went wrong. Please try again", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        // On a transport failure the dialog closes at once and a log entry is
                        // written; nothing else on screen changes.
                        PathshalaApplication.getInstance().dismissProgressDialog();
                        Log.d("response", "onFailure: " + t.getMessage());

                    }
                });
            }
        } else {
            // Without a connection no request is made and no progress dialog is shown.
            Toast.makeText(MockResultActivity.this, "No internet. Please try again later", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Fetches how the user compares with the top N scorers, where topper is N as text, for example
     * "5". It runs with countOfTopper after the analysis arrives and again whenever
     * topper_sel_spinner changes. mResultAnalysisDataModel must already be set, because its
     * package and mock test ids go into the request.
     */
    private void getMockTestComparison(String topper) {
        if (NetworkUtil.checkNetworkStatus(this)) {
            Call<MockAnalysisCompareResponse> getMockTestComparison = CommunicationManager.getInstance().getMockTestComparison(mResultAnalysisDataModel.getPackage_id(), mResultAnalysisDataModel.getMocktest_id(), topper);
            if (getMockTestComparison != null) {
                getMockTestComparison.enqueue(new Callback<MockAnalysisCompareResponse>() {
                    @Override
                    public void onResponse(Call<MockAnalysisCompareResponse> call, Response<MockAnalysisCompareResponse> response) {
                        MockAnalysisCompareResponse responseModel = response.body();
                        // A null body is ignored, so any comparison already on screen stays.
                        // Otherwise the comparison block appears with the score tab selected and
                        // drawn.
                        if (responseModel != null) {
                            compareLinLayout.setVisibility(View.VISIBLE);
                            txt_score.setBackgroundResource(R.drawable.curve_rounded_selected);
                            txt_accuracy.setBackgroundResource(R.drawable.curve_rounded);
                            txt_time.setBackgroundResource(R.drawable.curve_rounded);
                            txt_sectional_time.setBackgroundResource(R.drawable.curve_rounded);
                            setBarValue(txt_score, responseModel, true, "");
                            // Each tab listener captures this responseModel, so later taps redraw
                            // from it without a new request. A newer response installs new
                            // listeners that replace these.
                            txt_score.setOnClickListener(v -> {
                                constraintLayout2.setVisibility(View.GONE);
                                txt_score.setBackgroundResource(R.drawable.curve_rounded_selected);
                                txt_accuracy.setBackgroundResource(R.drawable.curve_rounded);
                                txt_time.setBackgroundResource(R.drawable.curve_rounded);
                                txt_sectional_time.setBackgroundResource(R.drawable.curve_rounded);
                                setBarValue(txt_score, responseModel, true, "");
                            });
                            txt_accuracy.setOnClickListener(v -> {
                                constraintLayout2.setVisibility(View.GONE);
                                txt_score.setBackgroundResource(R.drawable.curve_rounded);
                                txt_accuracy.setBackgroundResource(R.drawable.curve_rounded_selected);
                                txt_time.setBackgroundResource(R.drawable.curve_rounded);
                                txt_sectional_time.setBackgroundResource(R.drawable.curve_rounded);
                                setBarValue(txt_accuracy, responseModel, true, "");
                            });
                            txt_time.setOnClickListener(v -> {
                                constraintLayout2.setVisibility(View.GONE);
                                txt_score.setBackgroundResource(R.drawable.curve_rounded);
                                txt_accuracy.setBackgroundResource(R.drawable.curve_rounded);
                                txt_time.setBackgroundResource(R.drawable.curve_rounded_selected);
                                txt_sectional_time.setBackgroundResource(R.drawable.curve_rounded);
                                setBarValue(txt_time, responseModel, true, "");
                            });
                            txt_sectional_time.setOnClickListener(v -> {
                                // Only the sectional tab shows constraintLayout2, which holds the
                                // second section spinner; the other tabs hide it again.
                                constraintLayout2.setVisibility(View.VISIBLE);
                                txt_score.setBackgroundResource(R.drawable.curve_rounded);
                                txt_accuracy.setBackgroundResource(R.drawable.curve_rounded);
                                txt_time.setBackgroundResource(R.drawable.curve_rounded);
                                txt_sectional_time.setBackgroundResource(R.drawable.curve_rounded_selected);
                                // The first section is drawn first. Sectional data is matched on
                                // the section row's getId(), not on getSection_id().
                                setBarValue(txt_sectional_time, responseModel, false, mResultAnalysisDataModel.getMocktest_sections().get(0).getId());
                                spinner_sel_section2.setAdapter(section_spinner_adapter);
                                spinner_sel_section2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                        spinner_sel_section2.setSelection(position, false);
                                        // The view argument does nothing here because isForOverall
                                        // is false. Only the id of the section at this spinner
                                        // position matters, and that works because the spinner
                                        // uses the same order as getMocktest_sections().
                                        setBarValue(view, responseModel, false, mResultAnalysisDataModel.getMocktest_sections().get(position).getId());
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> parent) {

                                    }
                                });
                                spinner_sel_section2.setSelection(0, false);
                            });
                            // Logs the first section's section id and row id together as
                            // "sectionId:id", the two ids the sectional chart could be matched on.
                            String id = mResultAnalysisDataModel.getMocktest_sections().get(0).getSection_id() + ":" + mResultAnalysisDataModel.getMocktest_sections().get(0).getId();
                            Log.d("sectionId1", id);
                        }

                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        Log.d("response", "onFailure: " + t.getMessage());
                    }
                });
            }
        }
    }

    /**************************************** reset the data to all UI element *********************/
    private void assign_the_data_UI(ResultAnalysisData resultAnalysisData) {
        // The analysis is stored in HawkHandler before it is shown.
        HawkHandler.setResultAnalysis(resultAnalysisData);
        this.mResultAnalysisDataModel = resultAnalysisData;
        Log.d("ResultAnalysis", mResultAnalysisDataModel.toString());
        List<MTRMockTestSection> list = resultAnalysisData.getMocktest_sections();
        // Sections are required. With a null or empty list the details are hidden, the not-found
        // text is shown, and no comparison or performance request is made.
        if (list != null && resultAnalysisData.getMocktest_sections().size() > 0) {
            txt_no_data_found.setVisibility(View.GONE);
            result_dtl_contr.setVisibility(View.VISIBLE);
            resultText.setText(resultAnalysisData.getResult_message());
            // The result message is styled by pass state: a pass uses the attempt-now background
            // and colour, and anything else uses the resume style.
            if(resultAnalysisData.isHas_passed()){
                resultText.setBackgroundResource(R.drawable.rounded_attempt_now);
                resultText.setTextColor(getResources().getColor(R.color.color_attempt_text));
            }else {
                resultText.setBackgroundResource(R.drawable.rounded_resume);
                resultText.setTextColor(getResources().getColor(R.color.color_resume_text));
            }

            if (mResultAnalysisDataModel.isIs_live())
                txt_leader_board.setVisibility(View.VISIBLE);
            else
                txt_leader_board.setVisibility(View.GONE);
            // The cut-off is shown as a percentage; for example, 40 becomes "Cut off is 40%".
            tv_cut_off.setText("Cut off is " + resultAnalysisData.getMocktest().getCutoff_percentage() + "%");
            // One title is appended per section, in response order. That order is what lets
            // spinner positions index getMocktest_sections().
            for (MTRMockTestSection mockTestSectionModel : resultAnalysisData.getMocktest_sections()) {
                section_list.add(mockTestSectionModel.getSection().getTitle());
            }
            section_spinner_adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, section_list);
            spinner_sel_section.setAdapter(section_spinner_adapter);
            spinner_sel_section.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The spinner calls onSectionChange directly with the section at the same
                    // position.
                    onSectionChange(position, mResultAnalysisDataModel.getMocktest_sections().get(position));
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            spinner_sel_section.setSelection(0, false);

            // Both topper spinners share these two options. The number is cut out of the option
            // text when a request is made.
            final ArrayList<String> topper_list = new ArrayList<>();
            topper_list.add("TOP 5");
            topper_list.add("TOP 10");

            topper_spinner_adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, topper_list);
            topper_sel_spinner.setAdapter(topper_spinner_adapter);
            topper_sel_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Removing "TOP " turns "TOP 10" into "10", the count sent in the comparison
                    // request.
                    getMockTestComparison(topper_list.get(position).replace("TOP ", ""));
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            topper_sel_spinner.setSelection(0, false);

            topper_sel_spinner2.setAdapter(topper_spinner_adapter);
            topper_sel_spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The same options drive the performance request, so the two spinners choose
                    // their counts independently.
                    getMockTestPerformance(topper_list.get(position).replace("TOP ", ""));
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            topper_sel_spinner2.setSelection(0, false);

            // The section card starts on the first section; onSectionChange overwrites these
            // fields when a section is chosen.
            txt_section_obtained.setText(String.format("%s", resultAnalysisData.getMocktest_sections().get(0).getScore()));
            txt_section_total_mark.setText(String.format("/%s", resultAnalysisData.getMocktest_sections().get(0).getMarks()));
            sectionPiechartAdapter.update_list(resultAnalysisData.getMocktest_sections());
            // performClick runs the graphical-form listener, so the graph list rather than the
            // table is visible first.
            txt_graphical_form.performClick();

            int correct_count = 0;
            int wrong_count = 0;
            int unattempted_cnt = 0;
            int total_attempt = 0;

            // Correct and wrong counts arrive as strings and are parsed for each section; a
            // non-numeric count throws NumberFormatException here.
            for (int i = 0; i < resultAnalysisData.getMocktest_sections().size(); i++) {
                correct_count += Integer.parseInt(resultAnalysisData.getMocktest_sections().get(i).getCorrectCount());
                wrong_count += Integer.parseInt(resultAnalysisData.getMocktest_sections().get(i).getWrongCount());
                total_attempt += resultAnalysisData.getMocktest_sections().get(i).getQuestion_count();
                // Marks add into the field, which starts at 0. For sections of 100 and 50 marks it
                // ends at 150.0 and is shown as "/150.0".
                total_marks += Integer.parseInt(resultAnalysisData.getMocktest_sections().get(i).getMarks());
                // This is recomputed from the running totals on each pass, so after the last
                // section it equals total questions minus correct minus wrong. For 60 questions
                // with 30 correct and 10 wrong, that gives 20.
                unattempted_cnt = (total_attempt - correct_count) - wrong_count;
            }
            tv_time_taken.setText(TimeUtil.humanReadableSeconds(resultAnalysisData.getTime()));
            tv_correct_ques_count.setText("" + correct_count);
            tv_incorrect_ques_count.setText("" + wrong_count);
            tv_unattempted_ques_count.setText("" + unattempted_cnt);
            tv_user_score.setText("" + resultAnalysisData.getScore());
            txt_total_mark.setText("/" + total_marks);
            tv_obtained_rank.setText("" + resultAnalysisData.getRank());
            txt_over_all_rank.setText("/" + resultAnalysisData.getRanks());
            // The percentage is formatted by UtilMethod.getProperDecimal before it is displayed.
            tv_percentile.setText(UtilMethod.getProperDecimal(resultAnalysisData.getPercentage()));

            // Both graph requests start only here, after the model they read has been set. Both
            // ask for the top 5, matching the first entry of each topper spinner.
            getMockTestComparison(countOfTopper);
            getMockTestPerformance(countOfTopper);


        } else {
            result_dtl_contr.setVisibility(View.GONE);
            txt_no_data_found.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Fetches per-tag results for the top N and for the user, then fills the tag spinner and draws
     * barChart. Like the comparison call, it reads ids from mResultAnalysisDataModel, so it must
     * run after the analysis arrives.
     */
    private void getMockTestPerformance(String topper) {
        if (NetworkUtil.checkNetworkStatus(this)) {
            Call<PerformanceResponse> getMockTestPerformanceCall = CommunicationManager.getInstance().getMockTestPerformance(mResultAnalysisDataModel.getPackage_id(), mResultAnalysisDataModel.getMocktest_id(), topper);
            if (getMockTestPerformanceCall != null) {
                getMockTestPerformanceCall.enqueue(new Callback<PerformanceResponse>() {
                    @Override
                    public void onResponse(Call<PerformanceResponse> call, Response<PerformanceResponse> response) {
                        PerformanceResponse responseModel = response.body();
                        if (responseModel != null) {
                            Log.d("PerformanceResponse", responseModel.toString());
                            List<PerformanceData> dataOtherList = responseModel.getDataOthersList();
                            PerformanceData dataUser = responseModel.dataUser();
                            // Toppers with no tag data are dropped. They are collected first and
                            // removed after the loop, so the indexed loop is not disturbed while
                            // it runs.
                            List<PerformanceData> removableItems = new ArrayList<>();
                            for (int i = 0; i < dataOtherList.size(); i++) {
                                if (dataOtherList.get(i).getTag_data().size() == 0) {
                                    removableItems.add(dataOtherList.get(i));
                                }
                            }
                            dataOtherList.removeAll(removableItems);
                            // Tag names come only from the user's tag maps, in order. A map may
                            // hold several keys, and each key becomes a spinner option.
                            int tag_size = dataUser.getTag_data().size();
                            final List<String> tagKey = new ArrayList<>();
                            for (int i = 0; i < tag_size; i++) {
                                for (Map.Entry<String, Integer> entry : dataUser.getTag_data().get(i).entrySet()) {
                                    tagKey.add(String.valueOf(entry.getKey()));
                                }
                            }
                            // The user is appended last, so the user's bar is the last x position
                            // in the chart and gets the "You" label.
                            dataOtherList.add(dataUser);
                            // With no user tags there is nothing to choose, so the whole
                            // performance block is hidden.
                            if (tagKey.size() > 0) {
                                // The first tag is drawn at once; the spinner listener redraws the
                                // chart for later choices.
                                showOverallBarValue(tagKey.get(0), tag_size, dataOtherList);

                                tag_spinner_adapter = new ArrayAdapter(MockResultActivity.this, android.R.layout.simple_list_item_1, tagKey);
                                tag_sel_spinner.setAdapter(tag_spinner_adapter);
                                tag_sel_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                        showOverallBarValue(tagKey.get(position), tag_size, dataOtherList);
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> parent) {

                                    }
                                });
                                tag_sel_spinner.setSelection(0, false);

                            } else {
                                performanceLinLayout.setVisibility(View.GONE);
                            }

                        }

                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        Log.d("response", "onFailure: " + t.getMessage());
                    }
                });
            }
        }
    }

    /**
     * Draws barChart for one tag. For each person i in dataOtherList, every entry keyed by tag
     * within their first tag_size maps becomes a bar at x = i. tag_size is the user's map count,
     * so maps beyond that count are not read for anyone.
     */
    private void showOverallBarValue(String tag, int tag_size, List<PerformanceData> dataOtherList) {

        rank_axis2.clear();
        labels2.clear();
        if (dataOtherList != null) {
            for (int i = 0; i < dataOtherList.size(); i++) {
                for (int j = 0; j < tag_size; j++) {
                    // Skips map indexes that this person does not have, since a topper can hold
                    // fewer tag maps than the user.
                    if (j < dataOtherList.get(i).getTag_data().size())
                        for (Map.Entry<String, Integer> entry : dataOtherList.get(i).getTag_data().get(j).entrySet()) {
                            if (String.valueOf(entry.getKey()).equals(tag)) {
                                // Values are Integers in the maps and are converted to float
                                // through their text.
                                rank_axis2.add(new BarEntry(i, Float.parseFloat(String.valueOf(entry.getValue()))));
                            }
                        }
                }
            }
            BarDataSet barDataSet = new BarDataSet(rank_axis2, "Correct Question Count By Tag");
            // Labels follow the number of bars added, not the person index. The last bar is "You"
            // and the rest are "Top 1", "Top 2" and so on; five toppers plus the user, all with
            // the tag, give six bars labelled Top 1 to Top 5 and You.
            for (int i = 0; i < rank_axis2.size(); i++) {
                if (i == rank_axis2.size() - 1)
                    labels2.add("You");
                else
                    labels2.add("Top " + (i + 1));
            }
            barChart.getXAxis().setValueFormatter(new ValueFormatter() {

                @Override
                public String getFormattedValue(float value) {
                    // The formatter turns an x value into a label. The modulo keeps the index
                    // inside labels2; for example, x = 6 with six labels reads the first label.
                    return labels2.get(((int) value % labels2.size()));
                }
            });
            // Touch, scaling, drag and pinch are all turned off, so the chart is a static picture
            // whose bars animate up over 500 ms on each redraw.
            barChart.setTouchEnabled(false);
            barChart.setScaleEnabled(false);
            barChart.setDragEnabled(false);
            barChart.setPinchZoom(false);
            barChart.animateY(500);
            barChart.getAxisLeft().setDrawGridLines(false);
            // Only the left axis shows values; the right axis labels and all grid lines are
            // hidden.
            barChart.getAxisRight().setDrawLabels(false);
            barChart.getXAxis().setLabelCount(labels2.size());
            barChart.getXAxis().setDrawGridLines(false);
            barChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
            barDataSet.setColors(ColorTemplate.JOYFUL_COLORS);
            BarData data = new BarData(barDataSet);
            barChart.setData(data);
            barChart.setFitBars(true);
            barChart.getDescription().setText("");
            barChart.invalidate();
        }
    }

    /**
     * Rebuilds compareChart from one comparison response. With isForOverall true, the tab view v
     * picks the metric (score, accuracy or total time), drawn as one bar per topper in order with
     * the user's bar last, and id is not used. With isForOverall false, v is not used and id picks
     * the section whose times are drawn. The legend names the unit.
     */
    final void setBarValue(View v, MockAnalysisCompareResponse responseModel, boolean isForOverall, String id) {
        String legend = "Comparison";
        if (isForOverall) {
            // Views are compared by identity, so only the three tab TextViews select a metric.
            if (v == txt_score) {
                List<DataForComparisonData> dataOtherList = responseModel.getDataForComparison().getDataForComparisonOthersList();
                rank_axis.clear();
                labels.clear();
                if (dataOtherList != null) {
                    for (int i = 0; i < dataOtherList.size(); i++) {
                        labels.add("Top " + (i + 1));
                        rank_axis.add(new BarEntry(i, (float) dataOtherList.get(i).getScore()));
                    }
                    // The user's bar sits right after the toppers' bars, for example at x = 5 when
                    // five toppers are returned.
                    rank_axis.add(new BarEntry(dataOtherList.size(), (float) responseModel.getDataForComparison().dataForComparisonUser().getScore()));
                    labels.add("You");
                    legend = "Score Compare";
                }
            } else if (v == txt_accuracy) {
                List<AccuracyData> dataOtherList = responseModel.getAccuracy().getAccuracyOthersList();
                rank_axis.clear();
                labels.clear();
                if (dataOtherList != null) {
                    for (int i = 0; i < dataOtherList.size(); i++) {
                        labels.add("Top " + (i + 1));
                        rank_axis.add(new BarEntry(i, (float) dataOtherList.get(i).getAccuracy()));
                    }
                    rank_axis.add(new BarEntry(dataOtherList.size(), (float) responseModel.getAccuracy().accuracyDataUser().getAccuracy()));
                    labels.add("You");
                    // Accuracy bars are in percent, while time bars are in seconds.
                    legend = "In Percentage";
                }

            } else if (v == txt_time) {
                List<DataForComparisonData> dataOtherList = responseModel.getDataForComparison().getDataForComparisonOthersList();
                rank_axis.clear();
                labels.clear();
                if (dataOtherList != null) {
                    for (int i = 0; i < dataOtherList.size(); i++) {
                        labels.add("Top " + (i + 1));
                        rank_axis.add(new BarEntry(i, (float) dataOtherList.get(i).getTime()));
                    }
                    rank_axis.add(new BarEntry(dataOtherList.size(), (float) responseModel.getDataForComparison().dataForComparisonUser().getTime()));
                    labels.add("You");
                    legend = "In Seconds";
                }
            }
        } else {
            // Sectional mode keeps, for each topper, only the time entries whose section id equals
            // id. A topper's bar keeps x = i, that topper's position in the response.
            rank_axis.clear();
            labels.clear();
            List<SectionalTimeDataHolder> dataOtherList = responseModel.getSectionalTime().getSectionalTimeOthersList();
            if (dataOtherList != null) {
                for (int i = 0; i < dataOtherList.size(); i++) {
                    for (int j = 0; j < dataOtherList.get(i).getSectionalTimeDataList().size(); j++) {
                        Log.d("sectionId2", dataOtherList.get(i).getSectionalTimeDataList().get(j).getSection_id());
                        if (id.equals(dataOtherList.get(i).getSectionalTimeDataList().get(j).getSection_id())) {
                            labels.add("Top " + (i + 1));
                            rank_axis.add(new BarEntry(i, (float) dataOtherList.get(i).getSectionalTimeDataList().get(j).getTime()));
                        }
                    }
                }

                List<SectionalTimeData> dataUserList = responseModel.getSectionalTime().getSectionalTimeUserList();
                for (int i = 0; i < dataUserList.size(); i++) {
                    Log.d("sectionId3", dataUserList.get(i).getSection_id());
                    if (id.equals(dataUserList.get(i).getSection_id())) {
                        labels.add("You");
                        // The user's bar takes x equal to the number of bars so far; when all five
                        // toppers match, that is 5, just after them.
                        rank_axis.add(new BarEntry(rank_axis.size(), (float) dataUserList.get(i).getTime()));
                        legend = "In Seconds";
                    }
                }
            }
        }

        // Every branch ends here, so the chart shows whatever rank_axis and labels now hold, with
        // the legend chosen by the branch.
        BarDataSet barDataSet = new BarDataSet(rank_axis, legend);
        compareChart.getXAxis().setValueFormatter(new ValueFormatter() {

            @Override
            public String getFormattedValue(float value) {
                // This is the same modulo lookup as in barChart's formatter, so an x value beyond
                // the label count wraps to an earlier label.
                return labels.get(((int) value % labels.size()));
            }
        });
        compareChart.setTouchEnabled(false);
        compareChart.setScaleEnabled(false);
        compareChart.setDragEnabled(false);
        compareChart.setPinchZoom(false);
        compareChart.animateY(500);
        compareChart.getAxisLeft().setDrawGridLines(false);
        compareChart.getAxisRight().setDrawLabels(false);
        // One x-axis label is requested per bar.
        compareChart.getXAxis().setLabelCount(rank_axis.size());
        compareChart.getXAxis().setDrawGridLines(false);
        compareChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        barDataSet.setColors(ColorTemplate.MATERIAL_COLORS);
        BarData data = new BarData(barDataSet);
        compareChart.setData(data);
        compareChart.setFitBars(true);
        compareChart.getDescription().setText("");
        compareChart.invalidate();
    }

    // method which set the section data UI
    @Override
    public void onSectionChange(int pos, MTRMockTestSection sectionModel) {
        txt_hdr_section.setText(sectionModel.getSection().getTitle());
        tv_sec_correct_count.setText("" + sectionModel.getCorrectCount());
        tv_sec_incorrect_count.setText("" + sectionModel.getWrongCount());
        // attemptedCount is correct plus wrong. For example, 25
        // questions with 12 correct and 5 wrong leave 8 unattempted.
        int attemptedCount=Integer.parseInt(sectionModel.getCorrectCount())+Integer.parseInt(sectionModel.getWrongCount());
        tv_sec_unattemped_count.setText("" + (sectionModel.getQuestion_count() - attemptedCount));
        txt_section_obtained.setText("" + sectionModel.getScore());
        txt_section_total_mark.setText("/" + sectionModel.getSection().getMarks());

        // Sectional time comes from the entry at the same position, but only when that entry's
        // mocktest_sections_id matches this section's id. If the list is empty, shorter or in
        // another order, the card shows "0".
        if (mResultAnalysisDataModel.getSectional_time_spent().size() > 0 && pos < mResultAnalysisDataModel.getSectional_time_spent().size()
                && sectionModel.getId().equals(mResultAnalysisDataModel.getSectional_time_spent().get(pos).getMocktest_sections_id())) {
            // The stored time is a text count of seconds, which is parsed and formatted by
            // TimeUtil.
            tv_sec_time_taken.setText(TimeUtil.humanReadableSeconds(Integer.parseInt(mResultAnalysisDataModel.getSectional_time_spent().get(pos).getTime())));
        } else {
            tv_sec_time_taken.setText("0");
        }
    }


    @Override
    public void onSubmitSuccess() {
        HawkHandler.setUserRated(true);
        HawkHandler.setReviewPopupShow(false);
        HawkHandler.setMockInstructionCalled(true);
    }
}
