/*
 * Fetches the solution of one mock test attempt, named by the "attempt_id" intent extra, and shows
 * it one question per page in a horizontal snapping list. onCreate builds the views, then starts
 * the request. A successful response is handed to HawkHandler and to initSolutions, which fills
 * the section spinner. Each spinner selection runs load_data_4_sections, which regroups that
 * section's questions into correct, incorrect and unattempted runs inside the shared allSolution
 * given to the adapter. The three counter containers, the scroll listener and the scroll-to-group
 * logic all read allSolution's type list. The counter containers stay highlighted in step with the
 * group of the current page.
 */
package com.telretix.app.mocktest.activity;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.telretix.app.R;
import com.telretix.app.app.PathshalaApplication;
import com.telretix.app.listener.SnapOnScrollListener;
import com.telretix.app.mocktest.adapter.MockSolutionAdapter;
import com.telretix.app.mocktest.database.HawkHandler;
import com.telretix.app.mocktest.model.mock_result_analysis.MTRMockTestSection;
import com.telretix.app.mocktest.model.mock_result_analysis.MTRQuestion;
import com.telretix.app.mocktest.model.mock_result_analysis.MTRSolution;
import com.telretix.app.mocktest.model.mock_result_analysis.MTRUserAnswer;
import com.telretix.app.mocktest.model.mock_result_analysis.ResultAnalysisData;
import com.telretix.app.mocktest.model.mock_result_analysis.ResultAnalysisResponse;
import com.telretix.app.network.CommunicationManager;
import com.telretix.app.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MockSolutionActivity extends AppCompatActivity implements View.OnClickListener {
	
	/**
	 * Spinner listing section titles; its selected position is used directly as the section index.
	 */
	private AppCompatSpinner txt_choose_section;
	private ImageView mockLanguage;
	private MockSolutionAdapter allSolutionAdapter;
	private TextView txt_correct,txt_incorrect,txt_unattempted;
	private LinearLayout correct_contr,incorrect_contr,unattempted_contr;
	
	/**
	 * One instance kept for the whole activity and handed to the adapter. It is cleared and
	 * refilled on every section change, so the adapter, snap listener and onClick all see the
	 * current section.
	 */
	private MTRSolution allSolution = new MTRSolution();
	private RecyclerView recycler_solution;
	private String attempt_id ="";
	/**
	 * Per-group lists kept parallel: entry k of the _type, _q, _a and _i lists of one group
	 * describe the same item.
	 */
	private List<String> corrected_list_type = new ArrayList<>();
	private List<String> incorrected_list_type = new ArrayList<>();
	private List<String> unattempted_list_type = new ArrayList<>();
	private List<MTRQuestion> corrected_list_q = new ArrayList<>();
	private List<MTRQuestion> incorrected_list_q = new ArrayList<>();
	private List<MTRQuestion> unattempted_list_q = new ArrayList<>();
	private List<MTRUserAnswer> corrected_list_a = new ArrayList<>();
	private List<MTRUserAnswer> incorrected_list_a = new ArrayList<>();
	private List<MTRUserAnswer> unattempted_list_a = new ArrayList<>();

	/**
	 * Position of each question within the selected section's own question list, kept alongside
	 * the grouped order.
	 */
	private List<Integer> corrected_list_i = new ArrayList<>();
	private List<Integer> incorrected_list_i = new ArrayList<>();
	private List<Integer> unattempted_list_i = new ArrayList<>();

	private List<String> bookmarkedQuestionList = new ArrayList<>();
	private List<MTRQuestion> section_list_ques = new ArrayList<>();
	/**
	 * Marks per question for the selected section, recomputed in load_data_4_sections.
	 */
	private double sectionalPositiveMark = 0;
	private double sectionalNegativeMark = 0;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//prevent screenshot in recent task
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
		setContentView(R.layout.lo_solution);
		if(getIntent() != null){
			attempt_id = getIntent().getStringExtra("attempt_id");
		}
		initViews();
		// Runs after initViews because the response callback writes into the views and adapter
		// created there.
		call_mock_solution_api(attempt_id);
	}
	
	/**
	 * initialize all views
	 */
	private void initViews() {
		((ImageView)findViewById(R.id.icon_view)).setImageResource(R.drawable.ic_arrow_back);
		findViewById(R.id.icon_view).setOnClickListener(view -> finish());
		TextView toolbar_title_textview = findViewById(R.id.txt_actionbar_title);
		toolbar_title_textview.setVisibility(View.VISIBLE);
		toolbar_title_textview.setText("Solutions");
		
		mockLanguage = findViewById(R.id.mockLanguage);
		mockLanguage.setOnClickListener(this);
		
		txt_correct = findViewById(R.id.txt_correct_ques_count);
		txt_incorrect = findViewById(R.id.txt_wrong_count);
		txt_unattempted = findViewById(R.id.txt_unattempted_count);
		txt_choose_section = findViewById(R.id.txt_spinner);
		correct_contr = findViewById(R.id.correct_contr);
		incorrect_contr = findViewById(R.id.incorrect_contr);
		unattempted_contr = findViewById(R.id.unattempted_contr);
		recycler_solution = findViewById(R.id.recycler_solution);
		recycler_solution.setNestedScrollingEnabled(false);
		// Horizontal layout plus the PagerSnapHelper below makes each question fill one page,
		// settling on one item per swipe.
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,
				LinearLayoutManager.HORIZONTAL, false);
		recycler_solution.setLayoutManager(linearLayoutManager);


		SnapHelper snapHelper = new PagerSnapHelper();
		snapHelper.attachToRecyclerView(recycler_solution);
		
		// adapterPosition indexes allSolution's type list, which matches the adapter's items
		// because both use the same object. A type other than the three known strings leaves the
		// highlight unchanged.
		SnapOnScrollListener snapOnScrollListener = new SnapOnScrollListener(SnapOnScrollListener.Behavior.NOTIFY_ON_SCROLL, snapHelper, adapterPosition -> {
			Log.d("snapOnScrollListener", adapterPosition + "");
			if (allSolution.getQuestionType().get(adapterPosition).equalsIgnoreCase("correct")){
				correct_contr.setAlpha(1.0f);
				incorrect_contr.setAlpha(0.3f);
				unattempted_contr.setAlpha(0.3f);
			}else if(allSolution.getQuestionType().get(adapterPosition).equalsIgnoreCase("incorrect")){
				correct_contr.setAlpha(0.3f);
				incorrect_contr.setAlpha(1.0f);
				unattempted_contr.setAlpha(0.3f);
			}else if(allSolution.getQuestionType().get(adapterPosition).equalsIgnoreCase("unattempted")){
				correct_contr.setAlpha(0.3f);
				incorrect_contr.setAlpha(0.3f);
				unattempted_contr.setAlpha(1.0f);
			}
		});
		
		recycler_solution.addOnScrollListener(snapOnScrollListener);
		// Starts with an empty solution, so the list shows nothing until a section is loaded.
		allSolutionAdapter = new MockSolutionAdapter(this, new MTRSolution());
		recycler_solution.setAdapter(allSolutionAdapter);
	}

	private void initSolutions(ResultAnalysisData data){
		/**Preparing list of section name for spinner*/
		List<String> sections = new ArrayList<>();
		// One title per section in server order, so spinner position i maps to section i.
		for (int index = 0; index < data.getMocktest_sections().size(); index ++) {
			sections.add(data.getMocktest_sections().get(index).getSection().getTitle());
		}

		/**Section items spinner setup*/
		ArrayAdapter<String> sectionsAdapter = new ArrayAdapter<>(MockSolutionActivity.this,
				android.R.layout.simple_list_item_1, sections);
		txt_choose_section.setAdapter(sectionsAdapter);


		txt_choose_section.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				load_data_4_sections(data, i);
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});
		// Makes the first section the initial selection; the listener then loads it through
		// load_data_4_sections.
		txt_choose_section.setSelection(0);

		// Counter clicks are wired only once data exists, so onClick's container branches never
		// run on an empty list.
		correct_contr.setOnClickListener(this);
		incorrect_contr.setOnClickListener(this);
		unattempted_contr.setOnClickListener(this);
	}
	
	private void load_data_4_sections(ResultAnalysisData data, int index) {
		// Clears the group lists and allSolution's lists first, so switching sections replaces the
		// content instead of appending to it.
		clearAllArrayList();
		bookmarkedQuestionList.addAll(data.getBookmarkedList());
		section_list_ques.addAll(data.getMocktest_sections().get(index).getQuestions());
		// Negative marking applies only when the flag is the string "1"; any other value gives 0.
		if (data.getMocktest_sections().get(index).getNegative_marks_applicable().equals("1")){
			sectionalNegativeMark = data.getMocktest_sections().get(index).getNegative_marks();
		}else {
			sectionalNegativeMark = 0;
		}
		double secPosiMark = Double.parseDouble(data.getMocktest_sections().get(index).getMarks());
		double quesCount = data.getMocktest_sections().get(index).getQuestion_count();
		// Per-question mark is section marks divided by question count: marks "50" over 25
		// questions gives 2.0, shown as "+2.0".
		sectionalPositiveMark = secPosiMark/quesCount;

		// Diagnostic logging of every section's question count; it has no effect on the result.
		for (int i = 0; i < data.getMocktest_sections().size(); i++) {
			Log.d("section_list_ques", data.getMocktest_sections().get(i).getId() + ":" + data.getMocktest_sections().get(i).getQuestions().size());
		}

		Log.d("section_list_ques", section_list_ques.size() + "");
		
		for(int quesIndex = 0; quesIndex < section_list_ques.size(); quesIndex++){
			/**Get each question as per actual index*/
			MTRQuestion mtr_question = section_list_ques.get(quesIndex);
			// Marks are written onto the question objects themselves. A negative mark of 0.5 shows
			// "-0.5"; no negative marking shows a single space.
			mtr_question.setPositiveMark("+" + sectionalPositiveMark);
			if (sectionalNegativeMark != 0){
				mtr_question.setNegativeMark("-" + sectionalNegativeMark);
			}else {
				mtr_question.setNegativeMark(" ");
			}

			// A question counts as attempted when its id is among the ids taken from its user
			// answers. Otherwise it is unattempted and gets an empty MTRUserAnswer, so the answer
			// list stays parallel to the question list.
			if (mtr_question.getQuestionIdsFromUserAnswer().contains(mtr_question.getId())){
				// Each user answer whose question_id matches adds one entry, so a question with
				// two matching answers appears twice.
				for(int userAnsIndex = 0; userAnsIndex < mtr_question.getUser_answer().size(); userAnsIndex ++){

					/**Get single question user answer details*/
					MTRUserAnswer mtr_single_ans = mtr_question.getUser_answer().get(userAnsIndex);

					// A null answer status, or one that is not correct, puts the answer in the
					// incorrect group.
					if (mtr_question.getId().equals(mtr_single_ans.getQuestion_id())){
						/**Filter for corrected answer as per match with question id and corrected status updated*/
						if (mtr_single_ans.getAnswer_status() != null && mtr_single_ans.getAnswer_status().isCorrect()){
							corrected_list_type.add("correct");
							corrected_list_q.add(mtr_question);
							corrected_list_a.add(mtr_single_ans);
							corrected_list_i.add(quesIndex);
						}else {
							/**Filter for incorrect answer as per match with question id and incorrected status updated*/
							incorrected_list_type.add("incorrect");
							incorrected_list_q.add(mtr_question);
							incorrected_list_a.add(mtr_single_ans);
							incorrected_list_i.add(quesIndex);
						}
					}
				}
			}else {
				unattempted_list_type.add("unattempted");
				unattempted_list_q.add(mtr_question);
				unattempted_list_a.add(new MTRUserAnswer());
				// Keeps the question's original position in the section despite the regrouping.
				unattempted_list_i.add(quesIndex);
			}
		}

		/**SET NEW DATA TO NESTED ADAPTER AND REFRESH*/
		allSolution.setPackageId(data.getPackage_id());
		allSolution.setMockTestAttemptId(data.getId());
		allSolution.setBookmarkedList(bookmarkedQuestionList);
		// Groups are appended in the order correct, incorrect, unattempted, so each forms one
		// contiguous run. For example, 3 correct, 2 incorrect and 1 unattempted put types at
		// positions 0–2, 3–4 and 5, and indexOf("incorrect") is 3.
		allSolution.getQuestionList().addAll(corrected_list_q);
		allSolution.getAnswerList().addAll(corrected_list_a);
		allSolution.getQuestionType().addAll(corrected_list_type);
		allSolution.getActualIndexList().addAll(corrected_list_i);
		allSolution.getQuestionList().addAll(incorrected_list_q);
		allSolution.getAnswerList().addAll(incorrected_list_a);
		allSolution.getQuestionType().addAll(incorrected_list_type);
		allSolution.getActualIndexList().addAll(incorrected_list_i);
		allSolution.getQuestionList().addAll(unattempted_list_q);
		allSolution.getAnswerList().addAll(unattempted_list_a);
		allSolution.getQuestionType().addAll(unattempted_list_type);
		allSolution.getActualIndexList().addAll(unattempted_list_i);

		// Passes the same allSolution object the listeners read, keeping positions in step.
		allSolutionAdapter.setNewSolution(allSolution);
		// Counts are the group list sizes; onClick compares these texts with "0" to ignore taps on
		// empty groups.
		txt_correct.setText(String.valueOf(corrected_list_q.size()));
		txt_incorrect.setText(String.valueOf(incorrected_list_q.size()));
		txt_unattempted.setText(String.valueOf(unattempted_list_q.size()));


		/**Scroll to first position*/
		if (allSolution.getQuestionType().contains("correct")){
			// Opens on the first non-empty group; correct items, when present, always start at
			// position 0.
			recycler_solution.scrollToPosition(0);
			correct_contr.setAlpha(1.0f);
			incorrect_contr.setAlpha(0.3f);
			unattempted_contr.setAlpha(0.3f);
		}else if (allSolution.getQuestionType().contains("incorrect")){
			Log.d("getQuestionType", allSolution.getQuestionType().indexOf("incorrect") + "");
			recycler_solution.scrollToPosition(allSolution.getQuestionType().indexOf("incorrect"));
			correct_contr.setAlpha(0.3f);
			incorrect_contr.setAlpha(1.0f);
			unattempted_contr.setAlpha(0.3f);
		}else if (allSolution.getQuestionType().contains("unattempted")){
			recycler_solution.scrollToPosition(allSolution.getQuestionType().indexOf("unattempted"));
			correct_contr.setAlpha(0.3f);
			incorrect_contr.setAlpha(0.3f);
			unattempted_contr.setAlpha(1.0f);
		}
	}
	
	/**
	 * Empties every group list, the bookmarks, the section questions and allSolution's four lists
	 * before a section is rebuilt.
	 */
	private void clearAllArrayList() {
		corrected_list_type.clear();
		incorrected_list_type.clear();
		unattempted_list_type.clear();
		corrected_list_q.clear();
		incorrected_list_q.clear();
		unattempted_list_q.clear();
		corrected_list_a.clear();
		incorrected_list_a.clear();
		unattempted_list_a.clear();
		corrected_list_i.clear();
		incorrected_list_i.clear();
		unattempted_list_i.clear();
		bookmarkedQuestionList.clear();
		section_list_ques.clear();
		
		allSolution.getQuestionList().clear();
		allSolution.getAnswerList().clear();
		allSolution.getQuestionType().clear();
		allSolution.getActualIndexList().clear();
	}

	@Override
	public void onClick(View view) {
		// A counter tap highlights its group and jumps to the group's first item, found with
		// indexOf on the type list. Taps are ignored while the count reads "0".
		if (view == correct_contr){
			if (!txt_correct.getText().toString().equalsIgnoreCase("0")) {
				correct_contr.setAlpha(1.0f);
				incorrect_contr.setAlpha(0.3f);
				unattempted_contr.setAlpha(0.3f);
				if (allSolution.getQuestionType().contains("correct")) {
					// Position 0 because the correct group is appended first.
					recycler_solution.scrollToPosition(0);
				}
			}
		}else if (view == incorrect_contr){
			if (!txt_incorrect.getText().toString().equalsIgnoreCase("0")) {
				correct_contr.setAlpha(0.3f);
				incorrect_contr.setAlpha(1.0f);
				unattempted_contr.setAlpha(0.3f);
				if (allSolution.getQuestionType().contains("incorrect")) {
					recycler_solution.scrollToPosition(allSolution.getQuestionType().indexOf("incorrect"));
				}
			}
		}else if (view == unattempted_contr){
			if (!txt_unattempted.getText().toString().equalsIgnoreCase("0")) {
				correct_contr.setAlpha(0.3f);
				incorrect_contr.setAlpha(0.3f);
				unattempted_contr.setAlpha(1.0f);
				if (allSolution.getQuestionType().contains("unattempted")) {
					recycler_solution.scrollToPosition(allSolution.getQuestionType().indexOf("unattempted"));
				}
			}
		}else if (view == mockLanguage){
			// Toggles the adapter between English and regional text. The icon is set to the
			// language being switched to: if regional was showing, it becomes the English icon.
			// Without regional text, a toast is shown instead.
			if (allSolutionAdapter != null){
				if (allSolutionAdapter.isLanguagesAvailable()){
					boolean showRegionalLanguage = allSolutionAdapter.getShowRegionalLanguage();
					if (showRegionalLanguage){
						mockLanguage.setImageResource(R.drawable.langu_english);
					}else {
						mockLanguage.setImageResource(R.drawable.langu_regional);
					}
					allSolutionAdapter.setShowRegionalLanguage(!showRegionalLanguage);
				}else {
					Toast.makeText(MockSolutionActivity.this, "Only English is available for this mock test", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * Needs a network connection and an attempt_id that Long.valueOf can parse as a decimal
	 * number. A progress dialog stays up until the callback runs.
	 */
	private void call_mock_solution_api(String attempt_id){
		if (NetworkUtil.checkNetworkStatus(MockSolutionActivity.this)){
			PathshalaApplication.getInstance().showProgressDialog(this);
			Call<ResultAnalysisResponse> call = CommunicationManager.getInstance().getMockSolution(Long.valueOf(attempt_id));
			if (call != null){
				call.enqueue(new Callback<ResultAnalysisResponse>() {
					@Override
					public void onResponse(Call<ResultAnalysisResponse> call, Response<ResultAnalysisResponse> response) {
						ResultAnalysisResponse result_response = response.body();
						// On any response, successful or not, the dialog is dismissed one second
						// later.
						new Handler().postDelayed(() -> PathshalaApplication.getInstance().dismissProgressDialog(), 1000);
						if(result_response!= null && result_response.isSuccess()){
							if(result_response.getData() != null){
								// On success the attempt id and data are passed to HawkHandler
								// before the screen is built from the same data.
								HawkHandler.saveSolutionIdToList(attempt_id);
								HawkHandler.saveSolutionToList(result_response.getData());
								initSolutions(result_response.getData());
							}else {
								Toast.makeText(MockSolutionActivity.this, "Something went wrong. Please try again", Toast.LENGTH_SHORT).show();
							}
						}else {
							Toast.makeText(MockSolutionActivity.this, "Something went wrong. Please try again", Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(Call call, Throwable t) {
						// On failure the dialog is dismissed at once and the error is only logged;
						// no message is shown.
						PathshalaApplication.getInstance().dismissProgressDialog();
						Log.d("response", "onFailure: " + t.getMessage());
					}
				});
			}
		}else {
			// Offline, no request is made and the list stays empty.
			Toast.makeText(MockSolutionActivity.this, "No internet. Please try again later", Toast.LENGTH_SHORT).show();
		}
	}
}
