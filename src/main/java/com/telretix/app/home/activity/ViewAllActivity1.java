/*
 * Shows a paged, searchable list of courses, quizzes, the user's own quizzes or live videos,
 * picked from the navigation type kept by PathshalUtils and loaded from CommunicationManager.
 * Every reset path (tab buttons, search submit or close, swipe refresh, spinner change, filters)
 * follows the same steps: set PAGE to 1, zero the bottom-reached marker, clear both the local item
 * list and the adapter, then start a new load. Unfiltered loads run through loadViewALL, which
 * appends each page. Filtered loads run through getCourse_filtered_subjects and set is_filter,
 * which stops onBottomReached from asking for more pages. Item taps look up the same local list by
 * position, so it must stay in step with the adapter rows.
 */
package com.telretix.app.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telretix.app.R;
import com.telretix.app.Teacher.Fragment.FilterDialog;
import com.telretix.app.Teacher.Model.CategoryBaseResponse;
import com.telretix.app.account.activity.QuizBookmarkActivity;
import com.telretix.app.account.activity.QuizIntroductionActivity;
import com.telretix.app.account.model.quiz.MyQuizListDatum;
import com.telretix.app.app.PathshalaApplication;
import com.telretix.app.dynamicLink.DynamicLinkListener;
import com.telretix.app.filter.ActionBottomSheetDialogFragment;
import com.telretix.app.filter.FilterBaseResponse;
import com.telretix.app.filter.FilterCategoryBaseModel;
import com.telretix.app.home.adapter.CustomSpinnerAdopter;
import com.telretix.app.home.adapter.ViewAllAdapter;
import com.telretix.app.network.CommunicationManager;
import com.telretix.app.preference.TelreTixPreferences;
import com.telretix.app.utils.NetworkUtil;
import com.telretix.app.utils.PathshalUtils;
import com.telretix.app.utils.PathshalaConstants;
import com.telretix.app.viewall_model.CourseDataModel;
import com.telretix.app.viewall_model.QuizDataModel;
import com.telretix.app.viewall_model.ViewAllBaseModel;
import com.telretix.app.viewall_model.ViewAllStatusModel;
import com.telretix.app.viewall_model.YoutubeDataModel;
import com.telretix.app.youtube.activity.YoutubeLiveActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is itself the search listener, the filter callback target, the dynamic link
 * listener, the spinner adapter listener and the adapter's bottom-reached and item-click listener,
 * so all of these callbacks share the paging fields below.
 */
public class ViewAllActivity1 extends AppCompatActivity implements  SearchView.OnQueryTextListener,
        FilterDialog.OnDoneClickListerner, DynamicLinkListener , ActionBottomSheetDialogFragment.OnDoneClickListener
        , CustomSpinnerAdopter.HomeCategoryListener, ViewAllAdapter.BottomReachedListener,
        ViewAllAdapter.ViewAllItemClicked {

    public static final  String Header="header";
    public static final String Key_filter_list = "filter_list";

    /**
     * Holds the items from every page loaded so far for the current type. After each page a fresh
     * copy of it goes to the adapter, and OnViewAllItemClicked reads it by position.
     */
    private ArrayList<ViewAllBaseModel> glob_view_all_base_model_obj = new ArrayList<>();
    /**
     * Decides which request variant, which model class and which detail screen is used. It falls
     * back to TYPE_COURSE when no navigation type was stored.
     */
    private PathshalaConstants.TYPE_VIEW_ALL selected_Type_all;
    private SwipeRefreshLayout swipe_to_refresh;
    private SearchView searchView;
    private ProgressBar mProgress;
    private ViewAllAdapter viewAllAdapterObj;

    private TextView emptyText;
    private RecyclerView recyclerViewList;
    private LinearLayoutManager mLayoutManager;
    /**
     * One-based number of the page being requested. Every fresh load resets it to 1, and only
     * onBottomReached increases it.
     */
    private int PAGE = 1;
    /**
     * Page size sent with both the unfiltered and the filtered request.
     */
    private final int PER_PAGE_COUNT = 15;
    /**
     * True while a next-page request started by onBottomReached is outstanding. loadViewALL reads
     * it to show the inline progress bar instead of the blocking dialog, and the loadViewALL
     * callbacks clear it.
     */
    private boolean mIsRequestSent = false;
    /**
     * Either "course" or "quiz", set in initView. The filter dialog is told it shows quizzes when
     * this is "quiz".
     */
    private String path;
    /**
     * Set just before the first load so that the spinner's first selection report is absorbed and
     * does not start a second, duplicate load.
     */
    private boolean isFirstApiCall = false;
    private Integer selectedItem;

    private Button btn_myQuiz;
    private Button btn_quiz;
    /**
     * True once a filter is applied. While it is set, onBottomReached does nothing, so a filtered
     * listing shows a single page.
     */
    private boolean is_filter;
    private Spinner catg_sel_spinner;
    /**
     * Selected preference category ID, or -1 when none is known. It is sent as the home category
     * in filtered requests and used to pre-mark the matching entry in the filter sheet.
     */
    private Integer sel_preferenceId = -1;
    private CustomSpinnerAdopter customSpinnerAdopter;
    /**
     * Last adapter position that triggered a next-page load. A repeated report of the same
     * position is ignored, and every reset puts it back to 0.
     */
    private int adapter_bottom_reached_pos=0;
    private Boolean isMyQuizSelected=false;
    /**
     * Search term sent by loadViewALL. Null means no term, which is what an empty submit, the
     * close button and swipe refresh all produce.
     */
    private String search_str = null;

    // keys for filter
    private Integer subject;
    /**
     * Filter values remembered from the last quiz or course filter callback. A null value from the
     * callback is stored as 0.
     */
    private Integer subcategory;
    private String sort = "";





    /**
     * Wires views and listeners, settles the list type, starts the first load, then builds the
     * preference spinner. Android reports the spinner's initial selection once it is laid out,
     * after the first load has already started, and isFirstApiCall absorbs that report.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_view_all);

        emptyText = findViewById(R.id.emptyText);
        emptyText.setVisibility(View.GONE);
        recyclerViewList = findViewById(R.id.list_item);
        swipe_to_refresh = findViewById(R.id.swipe_to_refresh);
        ImageView dropDownButton=findViewById(R.id.drop_down_btn);
        mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mProgress = findViewById(R.id.progress_bar);
        recyclerViewList.setLayoutManager(mLayoutManager);
        btn_myQuiz = findViewById(R.id.btn_my_quiz);
        btn_quiz = findViewById(R.id.btn_quiz);

        searchView = findViewById(R.id.search_view);
        TextView cartView = findViewById(R.id.tv_cart);
        cartView.setVisibility(View.GONE);
        ImageView filterView=findViewById(R.id.filter);
        filterView.setVisibility(View.GONE);

        // Closing the search restarts from page 1 with no term. The adapter already exists by the
        // time this listener can run, because onCreate creates it before returning.
        searchView.findViewById(R.id.search_close_btn).setOnClickListener(v -> {
            searchView.setQuery("", false);
            PAGE = 1;
            adapter_bottom_reached_pos=0;
            glob_view_all_base_model_obj.clear();
            viewAllAdapterObj.clear();
            search_str = null;
            loadViewALL(PAGE, PER_PAGE_COUNT);
        });

        // The top filter icon is hidden, but it and the filter button both run the same category
        // request and open the same filter sheet.
        filterView.setOnClickListener(v-> {

            CategoryApi();

        });

        ImageView filterButton=findViewById(R.id.filter_btn);
        filterButton.setOnClickListener(v->{
            CategoryApi();

        });

        // A tap anywhere on the collapsed search view expands it and gives it focus for typing.
        searchView.setOnClickListener(v -> {

            searchView.setIconified(false);
            searchView.requestFocus();
        });



        catg_sel_spinner=findViewById(R.id.home_catg_list);

        // The arrow image opens the spinner's dropdown as if the spinner itself had been tapped.
        dropDownButton.setOnClickListener(v->{
            catg_sel_spinner.performClick();
        });



        // Reads the type chosen on the previous screen. The quiz checks below run before the null
        // fallback, so a missing type keeps the course layout.
        selected_Type_all = PathshalUtils.getView_all_navigation();

        // My quizzes hides the filter button. Both quiz types show the bookmark icon, which opens
        // QuizBookmarkActivity.
        if ( selected_Type_all == PathshalaConstants.TYPE_VIEW_ALL.TYPE_MY_QUIZ ) {
            filterButton.setVisibility(View.GONE);
            cartView.setVisibility(View.VISIBLE);
            cartView.setBackgroundResource(R.drawable.ic_bookmarked);
        }
        if ( selected_Type_all==PathshalaConstants.TYPE_VIEW_ALL.TYPE_QUIZ ) {
            cartView.setVisibility(View.VISIBLE);
            cartView.setBackgroundResource(R.drawable.ic_bookmarked);
        }

        if (selected_Type_all==null)
            selected_Type_all = PathshalaConstants.TYPE_VIEW_ALL.TYPE_COURSE;

        // The adapter is built with the start-up type. For quiz responses, loadViewALL sets its
        // type again, which keeps it right after a tab switch.
        viewAllAdapterObj = new ViewAllAdapter(this, this, selected_Type_all , this);

        recyclerViewList.setAdapter(viewAllAdapterObj);


        ((ImageView)findViewById(R.id.icon_view)).setImageResource(R.drawable.ic_arrow_back);
        findViewById(R.id.icon_view).setOnClickListener(v-> {
            finish();
        });

        // initView must run after selected_Type_all is settled, because it picks the path and
        // search hint from it.
        initView();
        isFirstApiCall = true;
        loadViewALL(PAGE,PER_PAGE_COUNT);
        // The filter container starts hidden. It is shown only when the user switches to the quiz
        // tab.
        findViewById(R.id.filter_contr).setVisibility(View.GONE);
        cartView.setOnClickListener(v->{
            startActivity(new Intent(this, QuizBookmarkActivity.class));
        });



        // my  quiz

        btn_myQuiz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a real switch resets the list; tapping the tab that is already active does
                // nothing. The new type is also saved through PathshalUtils so later reads of the
                // navigation type see it.
                if(selected_Type_all != PathshalaConstants.TYPE_VIEW_ALL.TYPE_MY_QUIZ) {
                    PathshalUtils.setView_all_navigation(PathshalaConstants.TYPE_VIEW_ALL.TYPE_MY_QUIZ);

                    selected_Type_all= PathshalaConstants.TYPE_VIEW_ALL.TYPE_MY_QUIZ;


                    btn_myQuiz.setBackgroundResource(R.drawable.drawable_background_green);
                    btn_quiz.setBackgroundResource(R.drawable.btn_grey_bg);

                    btn_myQuiz.setTextColor(getResources().getColor(R.color.color_white));
                    btn_quiz.setTextColor(getResources().getColor(R.color.color_black));

                    adapter_bottom_reached_pos=0;

                    // The local list and the adapter are cleared together. Otherwise items of the
                    // old type would stay in the list, and the cast in OnViewAllItemClicked would
                    // throw for them.
                    glob_view_all_base_model_obj.clear();
                    viewAllAdapterObj.clear();
                    findViewById(R.id.filter_contr).setVisibility(View.GONE);

                    PAGE = 1;
                    loadViewALL( PAGE, PER_PAGE_COUNT);
                }
            }
        });



        // quiz

        btn_quiz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works like the my-quiz handler, except that the quiz tab shows the filter
                // container.
                if (selected_Type_all != PathshalaConstants.TYPE_VIEW_ALL.TYPE_QUIZ) {
                    PathshalUtils.setView_all_navigation(PathshalaConstants.TYPE_VIEW_ALL.TYPE_QUIZ);
                    selected_Type_all= PathshalaConstants.TYPE_VIEW_ALL.TYPE_QUIZ;


                    btn_quiz.setBackgroundResource(R.drawable.drawable_background_green);
                    btn_myQuiz.setBackgroundResource(R.drawable.btn_grey_bg);
                    findViewById(R.id.filter_contr).setVisibility(View.VISIBLE);
                    btn_quiz.setTextColor(getResources().getColor(R.color.color_white));
                    btn_myQuiz.setTextColor(getResources().getColor(R.color.color_black));

                    adapter_bottom_reached_pos=0;
                    glob_view_all_base_model_obj.clear();
                    viewAllAdapterObj.clear();

                    PAGE = 1;
                    loadViewALL(PAGE, PER_PAGE_COUNT);
                }
            }
        });



        /*
        Add labels and preference spinner
         */

        if (PathshalaApplication.getInstance().getPreferenceNameCategoryList() != null ) {
            if (PathshalaApplication.getInstance().getPreferenceNameCategoryList().size() > 0) {
                List<String> preferenceList = PathshalaApplication.getInstance().getPreferenceNameCategoryList();
                sel_preferenceId = PathshalaApplication.getInstance().getSelectedPreferenceId();
                Log.d("preferenceId", "onViewCreated: " + sel_preferenceId);
                customSpinnerAdopter = new CustomSpinnerAdopter(ViewAllActivity1.this, preferenceList, this);

                catg_sel_spinner.setAdapter(customSpinnerAdopter);
                Integer pre_sel_position = -1;
                List<Integer> preferenceCategoryList = PathshalaApplication.getInstance().getPreferenceCategoryList();
                if (sel_preferenceId != -1 && preferenceCategoryList!= null && preferenceList.size()>=0) {
                    // The ID list and the name list are read as parallel, so index i of the IDs is
                    // spinner row i. For example, with IDs [4, 9, 12] and a stored ID of 9, the
                    // spinner starts on row 1; with no match it keeps its default row.
                    for (int i = 0 ; i<  preferenceCategoryList.size() ; i++) {
                        if (preferenceCategoryList.get(i).equals(sel_preferenceId)) {
                            pre_sel_position = i;
                            break;
                        }
                    }
                    if (pre_sel_position != -1) {
                        Log.d("preferenceId", "onViewCreated: " + preferenceList.get(pre_sel_position));
                        catg_sel_spinner.setSelection(pre_sel_position);
                    }
                }
                catg_sel_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // The "Add" row, compared without case, is skipped here, so choosing it
                        // neither stores a preference nor reloads.
                        if (!(preferenceList.get(position)).equalsIgnoreCase("Add")) {
                            if (PathshalaApplication.getInstance().getPreferenceCategoryList() != null) {
                                Integer selectedItem = PathshalaApplication.getInstance().getPreferenceCategoryList().get(position);
                                Log.d("selectedItem", "onItemSelected: " + selectedItem);
                                // The chosen ID is saved under SELECTED_PREFERENCE_DATA_ID even on
                                // the first report, so the stored preference always follows the
                                // spinner row.
                                TelreTixPreferences my_preference = new TelreTixPreferences(ViewAllActivity1.this);
                                my_preference.addOrUpdateInt("SELECTED_PREFERENCE_DATA_ID", selectedItem);
                                // The first report only clears the flag, since onCreate has
                                // already started the first load. Later picks update
                                // sel_preferenceId, reset paging and reload page 1.
                                if (isFirstApiCall) {
                                    isFirstApiCall = false;
                                } else {

                                    adapter_bottom_reached_pos=0;
                                    sel_preferenceId= selectedItem;
                                    PAGE = 1;
                                    glob_view_all_base_model_obj.clear();
                                    viewAllAdapterObj.clear();
                                    loadViewALL(PAGE,PER_PAGE_COUNT);
                                }

                            }


                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            }


        }


        // Pull-to-refresh drops any search term, both the field and the text in the view, and
        // reloads page 1. The load callbacks stop the swipe spinner.
        swipe_to_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                PAGE=1;
                adapter_bottom_reached_pos=0;
                glob_view_all_base_model_obj.clear();
                viewAllAdapterObj.clear();
               search_str = null;
               searchView.setQuery("",false);
                loadViewALL(PAGE,PER_PAGE_COUNT);

            }
        });

        searchView.setOnQueryTextListener(this);

        // When the launching intent carries extras, the isMyQuiz flag is read from them,
        // defaulting to false.
        if ( getIntent().getExtras() !=  null ) {

            Toast.makeText(this, "Inside", Toast.LENGTH_SHORT).show();
            isMyQuizSelected=getIntent().getBooleanExtra("isMyQuiz", false);
         }

    }



    /**
     * Shows the blocking dialog, fetches the filter categories, marks the one whose ID equals
     * sel_preferenceId and opens the bottom sheet with that index. The dialog is dismissed on
     * every path: no network, no call, any reply, or failure.
     */
    private void CategoryApi()
    {
        PathshalaApplication.getInstance().showProgressDialog(this);

        Call<FilterBaseResponse> categoryBaseCall = CommunicationManager.getInstance().dynamic_filterApi();
        if (NetworkUtil.checkNetworkStatus(this) && categoryBaseCall != null) {
            Log.d("filter", "onclick: inside");

            categoryBaseCall.enqueue(new Callback<FilterBaseResponse>() {
                @Override
                public void onResponse(Call<FilterBaseResponse> call, Response<FilterBaseResponse> response) {
                    PathshalaApplication.getInstance().dismissProgressDialog();
                    Log.d("filter", "onclick: inside"+response.code());

                    // Only a 200 reply with a body opens the sheet. Any other reply just closes
                    // the dialog.
                    if (response.code() == 200) {
                        FilterBaseResponse categoryBaseResponse = response.body();
                        if(categoryBaseResponse!=null)
                        {
                            // When the loop ends, i is the index of the first matching category,
                            // or the list size when none matches. For example, with IDs [3, 7, 8]
                            // and sel_preferenceId 7, item 1 is marked and 1 is passed; with
                            // sel_preferenceId -1, nothing is marked and 3 is passed.
                            int i=0;
                           outer: for (FilterCategoryBaseModel filterCategoryBaseModel:categoryBaseResponse.getResponse())
                             {
                                 if(sel_preferenceId.equals(filterCategoryBaseModel.getId()))
                                 {
                                     filterCategoryBaseModel.setSelected(true);
                                     // The marked item is written back at the same index before
                                     // the loop exits, so the sheet receives it already selected.
                                     categoryBaseResponse.getResponse().set(i, filterCategoryBaseModel);
                                     break outer;
                                 }
                                i=i+1;
                             }

                            // Both quiz types open the sheet in quiz mode. Neither type asks the
                            // sheet to show subjects.
                            if (selected_Type_all == PathshalaConstants.TYPE_VIEW_ALL.TYPE_QUIZ || selected_Type_all == PathshalaConstants.TYPE_VIEW_ALL.TYPE_MY_QUIZ)
                                showBottomSheet(categoryBaseResponse,i, true,false);
                            else
                                showBottomSheet(categoryBaseResponse,i, false,false);
                        }

                    }
                }

                @Override
                public void onFailure(Call<FilterBaseResponse> call, Throwable t) {
                    PathshalaApplication.getInstance().dismissProgressDialog();
                    Log.d("filter", "onResponse: "+t.getMessage());
                }
            });

        } else {
            PathshalaApplication.getInstance().dismissProgressDialog();
        }
    }


    // bottomSheetDialog
    public void showBottomSheet(FilterBaseResponse categoryBaseResponse,int selectedCat, boolean isQuiz, boolean showSubject)
    {
        // The category response, the index to pre-mark and the flags go to the fragment's factory.
        // The sheet is shown under the tag ActionBottomDialog.
        ActionBottomSheetDialogFragment actionBottomSheetDialogFragment = ActionBottomSheetDialogFragment.newInstance(categoryBaseResponse,selectedCat,isQuiz,showSubject,true);
        actionBottomSheetDialogFragment.show(getSupportFragmentManager(), "ActionBottomDialog");
    }



    /**
     * Opens FilterDialog with the categories from a CategoryBaseResponse.
     * PathshalaConstants.FILTER_VIEW_ALL is true only while showDialog runs and is set back to
     * false as soon as it returns.
     */
    private void FilterDialog(Response<CategoryBaseResponse> response) {

        FilterDialog filterDialog = new FilterDialog(ViewAllActivity1.this, this);
        CategoryBaseResponse categoryBaseResponse = response.body();
        categoryBaseResponse.getResponse();
        PathshalaConstants.FILTER_VIEW_ALL = true;
        // The second argument is true when path is "quiz", which initView sets for both quiz
        // types.
        filterDialog.showDialog(categoryBaseResponse.getResponse(), path.equals("quiz"));
        PathshalaConstants.FILTER_VIEW_ALL = false;


    }



    /**
     * Requests one filtered page for the current type using the given home category, category,
     * subject and sort, and appends the result the way loadViewALL does. The request takes its
     * page number from the PAGE field, together with PER_PAGE_COUNT.
     */
    private void getCourse_filtered_subjects(int home_Category_id ,int categoryId, int subjectId, String sort, int pageNumber) {

        PathshalaApplication.getInstance().showProgressDialog(this);
        // Without network only the dialog is closed, so the list the caller just cleared stays
        // empty.
        if (NetworkUtil.checkNetworkStatus(this)) {

            Call<ViewAllStatusModel> courseCall = CommunicationManager.getInstance().getFilteredCourses(home_Category_id,categoryId, subjectId, sort, PAGE, PER_PAGE_COUNT , this.selected_Type_all);
            if (NetworkUtil.checkNetworkStatus(this) && courseCall != null) {

                courseCall.enqueue(new Callback<ViewAllStatusModel>() {
                    @Override
                    public void onResponse(Call<ViewAllStatusModel> call, Response<ViewAllStatusModel> response) {

                        PathshalaApplication.getInstance().dismissProgressDialog();
                        mProgress.setVisibility(View.GONE);
                        emptyText.setVisibility(View.GONE);
                        if (swipe_to_refresh.isRefreshing())
                            swipe_to_refresh.setRefreshing(false);

                        PathshalaApplication.getInstance().dismissProgressDialog();
                        mIsRequestSent = false;

                        ViewAllStatusModel viewAllStatusModel = response.body();
                        if (viewAllStatusModel != null  ) {
                           if ( viewAllStatusModel.getResponse() != null ) {
                               if ( viewAllStatusModel.getResponse().getDataModel() != null ) {
                                   // The data model is written to JSON and parsed back as a list
                                   // of the concrete model for the current type, so each row has
                                   // the class that OnViewAllItemClicked casts to. Unlike
                                   // loadViewALL, this path does not update the adapter's type.
                                   Gson gson = new Gson();
                                   try {
                                       switch (  selected_Type_all ) {
                                           case TYPE_QUIZ:
                                               List<QuizDataModel>  quizDataModelList = new ArrayList<>();
                                               String quizString = gson.toJson(viewAllStatusModel.getResponse().getDataModel());
                                               quizDataModelList = gson.fromJson(quizString, new TypeToken<List<QuizDataModel>>() {}.getType());
                                               glob_view_all_base_model_obj.addAll(quizDataModelList);
                                               viewAllAdapterObj.add_to_adapterlist(new ArrayList<>(glob_view_all_base_model_obj));
                                               break;
                                           case TYPE_MY_QUIZ:
                                               List<MyQuizListDatum> myQuizDataModelList = new ArrayList<>();
                                               String myQuizString = gson.toJson(viewAllStatusModel.getResponse().getDataModel());
                                               myQuizDataModelList = gson.fromJson(myQuizString, new TypeToken<List<MyQuizListDatum>>() {}.getType());
                                               glob_view_all_base_model_obj.addAll(myQuizDataModelList);
                                               viewAllAdapterObj.add_to_adapterlist(new ArrayList<>(glob_view_all_base_model_obj));
                                               break;
                                           case TYPE_YOUTUBE_LIVE:
                                               List<YoutubeDataModel> youtubeModelList= new ArrayList<>();
                                               String youtubeString = gson.toJson( viewAllStatusModel.getResponse().getDataModel());
                                               youtubeModelList = gson.fromJson(youtubeString, new TypeToken<List<YoutubeDataModel>>() {}.getType());
                                               glob_view_all_base_model_obj.addAll( youtubeModelList );
                                               viewAllAdapterObj.add_to_adapterlist( new ArrayList<>( glob_view_all_base_model_obj ) );
                                               break;
                                           default:
                                               List<CourseDataModel> courseDataModels = new ArrayList<>();
                                               String courseString = gson.toJson( viewAllStatusModel.getResponse().getDataModel());
                                               courseDataModels = gson.fromJson(courseString, new TypeToken<List<CourseDataModel>>() {}.getType());
                                               glob_view_all_base_model_obj.addAll(courseDataModels);
                                               viewAllAdapterObj.add_to_adapterlist( new ArrayList<>( glob_view_all_base_model_obj ) );
                                               break;
                                       }

                                   } catch ( Exception e ) {
                                       // A mapping error is sent to Crashlytics and the indicators
                                       // are reset. Items already added before the error stay in
                                       // the list.
                                       mIsRequestSent = false;

                                       if (swipe_to_refresh.isRefreshing())
                                           swipe_to_refresh.setRefreshing(false);
                                       mProgress.setVisibility(View.GONE);
                                       PathshalaApplication.getInstance().dismissProgressDialog();
                                       Crashlytics.logException(e);
                                       Log.e("Error", "Excepe" + e.getMessage());
                                   }


                               }

                           }

                        }

                        // After any reply, including a missing or unreadable body, the empty text
                        // appears when the adapter holds no rows.
                        if (viewAllAdapterObj.getItemCount() == 0)
                            emptyText.setVisibility(View.VISIBLE);

                    }

                    // A failed filtered request closes the dialog and logs the message. The list
                    // stays as the caller cleared it.
                    @Override
                    public void onFailure(Call<ViewAllStatusModel> call, Throwable t) {
                        PathshalaApplication.getInstance().dismissProgressDialog();
                        Log.e("Error", "Exception" + t.getMessage());
                    }
                });
            }
        } else {
            PathshalaApplication.getInstance().dismissProgressDialog();
        }
    }

    /**
     * Picks the path key and search hint from the list type. Both quiz types use "quiz"; every
     * other type keeps "course".
     */
    private void initView() {


        path = "course";
        searchView.setQueryHint("Search Course");

        switch (selected_Type_all) {
            case TYPE_QUIZ:
                path = "quiz";
                searchView.setQueryHint("Search Quiz");
                break;
            case TYPE_MY_QUIZ:
                path = "quiz";
                searchView.setQueryHint("Search Quiz");
                break;
            default:
                break;
        }

    }

    /*
     * Loads one page of view-all items from CommunicationManager
     */
    private void loadViewALL(int currentPage , int perPage) {
        // An unfiltered load ends the filtered listing, so paging works again.
        is_filter = false;


        // There are three progress modes. A next-page load shows the inline bar. A load into an
        // empty list that is not a swipe refresh shows the blocking dialog. A swipe refresh relies
        // on its own spinner.
        if (mIsRequestSent )
            mProgress.setVisibility(View.VISIBLE);
        else {
            if(glob_view_all_base_model_obj.size()==0&&!swipe_to_refresh.isRefreshing())
            {
                PathshalaApplication.getInstance().showProgressDialog(this);
            }

            mProgress.setVisibility(View.GONE);
        }

        // The current type and search term are sent along with the page and size. For example,
        // after two bottom reaches the call asks for page 3 with 15 per page.
        Call<ViewAllStatusModel> viewAllCall = CommunicationManager.getInstance().getViewAll_call( currentPage , perPage , this.selected_Type_all , this.search_str );
        if (NetworkUtil.checkNetworkStatus(this) && viewAllCall != null) {

             viewAllCall.enqueue(new Callback<ViewAllStatusModel>() {
                 @Override
                 public void onResponse(Call<ViewAllStatusModel> call, Response<ViewAllStatusModel> response) {

                     // All indicators are cleared before the body is read, so the nested null
                     // checks below can simply fall through when the body is missing.
                     mProgress.setVisibility(View.GONE);
                     emptyText.setVisibility(View.GONE);
                     if (swipe_to_refresh.isRefreshing())
                         swipe_to_refresh.setRefreshing(false);

                     PathshalaApplication.getInstance().dismissProgressDialog();
                     mIsRequestSent = false;

                     ViewAllStatusModel viewAllStatusModel = response.body();

                     if (viewAllStatusModel != null  ) {
                         if ( viewAllStatusModel.getResponse() != null ) {
                             if ( viewAllStatusModel.getResponse().getDataModel() != null ) {
                                 Gson gson = new Gson();
                                 try {
                                     // The typed list is appended to the page list. Both quiz
                                     // types also set the adapter's type, which matters after a
                                     // tab switch because the adapter was built with the start-up
                                     // type.
                                     switch (  selected_Type_all ) {
                                         case TYPE_QUIZ:
                                             List<QuizDataModel>  quizDataModelList = new ArrayList<>();
                                             String quizString = gson.toJson(viewAllStatusModel.getResponse().getDataModel());
                                             quizDataModelList = gson.fromJson(quizString, new TypeToken<List<QuizDataModel>>() {}.getType());
                                             glob_view_all_base_model_obj.addAll(quizDataModelList);
                                             viewAllAdapterObj.setSelected_type_all(PathshalaConstants.TYPE_VIEW_ALL.TYPE_QUIZ);
                                             viewAllAdapterObj.add_to_adapterlist(new ArrayList<>(glob_view_all_base_model_obj));
                                             break;
                                         case TYPE_MY_QUIZ:
                                             List<MyQuizListDatum> myQuizDataModelList = new ArrayList<>();
                                             String myQuizString = gson.toJson(viewAllStatusModel.getResponse().getDataModel());
                                             myQuizDataModelList = gson.fromJson(myQuizString, new TypeToken<List<MyQuizListDatum>>() {}.getType());
                                             glob_view_all_base_model_obj.addAll(myQuizDataModelList);
                                             viewAllAdapterObj.setSelected_type_all(PathshalaConstants.TYPE_VIEW_ALL.TYPE_MY_QUIZ);
                                             viewAllAdapterObj.add_to_adapterlist(new ArrayList<>(glob_view_all_base_model_obj));
                                             break;
                                         case TYPE_YOUTUBE_LIVE:
                                             List<YoutubeDataModel> youtubeModelList= new ArrayList<>();
                                             String youtubeString = gson.toJson( viewAllStatusModel.getResponse().getDataModel());
                                             youtubeModelList = gson.fromJson(youtubeString, new TypeToken<List<YoutubeDataModel>>() {}.getType());
                                             glob_view_all_base_model_obj.addAll( youtubeModelList );
                                             viewAllAdapterObj.add_to_adapterlist( new ArrayList<>( glob_view_all_base_model_obj ) );
                                             break;
                                         default:
                                             List<CourseDataModel> courseDataModels = new ArrayList<>();
                                             String courseString = gson.toJson( viewAllStatusModel.getResponse().getDataModel());
                                             courseDataModels = gson.fromJson(courseString, new TypeToken<List<CourseDataModel>>() {}.getType());
                                             glob_view_all_base_model_obj.addAll(courseDataModels);
                                             viewAllAdapterObj.add_to_adapterlist( new ArrayList<>( glob_view_all_base_model_obj ) );
                                             break;
                                     }

                                 } catch ( Exception e ) {
                                     // A mapping error is reported to Crashlytics. Rows added
                                     // before the failing step remain, and the next bottom reach
                                     // still asks for the following page.
                                     mIsRequestSent = false;

                                     if (swipe_to_refresh.isRefreshing())
                                         swipe_to_refresh.setRefreshing(false);
                                     mProgress.setVisibility(View.GONE);
                                     PathshalaApplication.getInstance().dismissProgressDialog();
                                     Crashlytics.logException(e);
                                     Log.e("Error", "Excepe" + e.getMessage());
                                 }


                             }

                         }

                     }

                     // An empty first page therefore shows the empty text, while an empty later
                     // page leaves the earlier rows visible.
                     if (viewAllAdapterObj.getItemCount() == 0)
                         emptyText.setVisibility(View.VISIBLE);
                 }

                 @Override
                 public void onFailure(Call<ViewAllStatusModel> call, Throwable t) {


                     // A failure clears the request flag and all indicators and reports the error.
                     // PAGE keeps the value onBottomReached already advanced it to.
                     mIsRequestSent = false;
                     if (swipe_to_refresh.isRefreshing())
                         swipe_to_refresh.setRefreshing(false);
                     mProgress.setVisibility(View.GONE);
                     PathshalaApplication.getInstance().dismissProgressDialog();
                     Crashlytics.logException(t);
                 }
             });

         } else {
             // Without network or a call, the swipe spinner and dialog are closed at once and no
             // callback runs.
             swipe_to_refresh.setRefreshing(false);
             PathshalaApplication.getInstance().dismissProgressDialog();
         }

    }


    /**
     * Loads the next page when the network is up, no filter is active and the adapter reports a
     * bottom position different from the last one. Example: the adapter reports 14, so PAGE goes
     * from 1 to 2 and 14 is stored; a second report of 14 is ignored; after a reset, reports are
     * compared against 0.
     */
    @Override
    public void onBottomReached(int adapter_bottom_reached_pos) {
        if (NetworkUtil.checkNetworkStatus(this)&& this.adapter_bottom_reached_pos !=adapter_bottom_reached_pos&&!is_filter) {
            PAGE += 1;
            // Setting the flag before the call makes loadViewALL show the inline bar rather than
            // the dialog.
            mIsRequestSent = true;
            loadViewALL( PAGE, PER_PAGE_COUNT);

            this.adapter_bottom_reached_pos=adapter_bottom_reached_pos;
        }
    }


    /**
     * An empty query clears the term so the reload is unfiltered. Every submit restarts at page 1,
     * and returning true tells SearchView the submit was handled.
     */
    @Override
    public boolean onQueryTextSubmit(String searchQuery) {
        if(!searchQuery.isEmpty())
        {
            this.search_str =  searchQuery;
        }
        else
        {
            this.search_str = null;
        }

        PAGE = 1;
        this.adapter_bottom_reached_pos = 0;
        glob_view_all_base_model_obj.clear();
        viewAllAdapterObj.clear();

        loadViewALL(PAGE, PER_PAGE_COUNT);
        return true;
    }



    /**
     * Returning false leaves typing to SearchView's default handling, so the list changes only on
     * submit.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }



    /**
     * Stores the quiz filter choices, turning each null ID into 0, marks the listing as filtered
     * and loads page 1 of the filtered results. The sort string is stored as given, including
     * null.
     */
    @Override
    public void onQuizclick( Integer sel_preferenceId,Integer subcategory, Integer subject, String sort) {

        PAGE = 1;

        if(sel_preferenceId!=null) {
            this.sel_preferenceId = sel_preferenceId;
        } else
            this.sel_preferenceId=0;

        if(subcategory!=null) {
            this.subcategory = subcategory;
        } else
            this.subcategory=0;

        if(subject!=null) {
            this.subject = subject;
        } else
            this.subject=0;

        this.sort = sort;
        this.is_filter = true;

        this.adapter_bottom_reached_pos = 0;
        glob_view_all_base_model_obj.clear();
        viewAllAdapterObj.clear();

        getCourse_filtered_subjects( this.sel_preferenceId,this.subcategory, this.subject, this.sort, PAGE);

    }

    /**
     * Works like the quiz filter but with no subject: the request always sends subject 0, and the
     * subject field keeps its earlier value.
     */
    @Override
    public void onCourseclick(Integer sel_preferenceId, Integer subcategory, String sort) {

        PAGE = 1;

        if(sel_preferenceId!=null) {
            this.sel_preferenceId = sel_preferenceId;
        } else
            this.sel_preferenceId=0;

        if(subcategory!=null) {
            this.subcategory = subcategory;
        } else
            this.subcategory=0;

        this.sort = sort;
        this.is_filter = true;

        this.adapter_bottom_reached_pos = 0;
        glob_view_all_base_model_obj.clear();
        viewAllAdapterObj.clear();

        getCourse_filtered_subjects( this.sel_preferenceId, this.subcategory, 0, this.sort, PAGE);

    }

    /**
     * Opens the detail screen for the tapped row. It takes the item from the local list at that
     * position and casts it to the model class of the current type, so the list must hold only
     * that type, in adapter order.
     */
    @Override
    public void OnViewAllItemClicked(int clickePos) {

        switch (  selected_Type_all ) {
            case TYPE_QUIZ:
                QuizDataModel quizDataModel= (QuizDataModel)glob_view_all_base_model_obj.get( clickePos );
                Intent quizIntent = new Intent(this, QuizIntroductionActivity.class);
                quizIntent.putExtra("QUIZ_ID", quizDataModel.getId());
                quizIntent.putExtra("QUIZ_TITLE", quizDataModel.getTitle());
                quizIntent.putExtra("QUIZ_QUES", quizDataModel.getMax_number_questions());
                quizIntent.putExtra("QUIZ_DURATION", quizDataModel.getDuration());
                quizIntent.putExtra("QUIZ_SCORE", quizDataModel.getQuestion_score());
                quizIntent.putExtra("QUIZ_MIN_SCORE", quizDataModel.getMin_score());
                quizIntent.putExtra("FROM_QUIZ_LIST",true);
                startActivity(quizIntent);
                break;
            case TYPE_MY_QUIZ:
                // My-quiz rows carry the quiz ID in quizId and the other details in a nested quiz
                // object, so the extras are read from there.
                MyQuizListDatum myQuizListDatum= (MyQuizListDatum)glob_view_all_base_model_obj.get( clickePos );
                Intent myQuizIntent = new Intent(this, QuizIntroductionActivity.class);
                myQuizIntent.putExtra("QUIZ_ID", myQuizListDatum.getQuizId());
                myQuizIntent.putExtra("QUIZ_TITLE", myQuizListDatum.getQuiz().getTitle());
                myQuizIntent.putExtra("QUIZ_QUES", myQuizListDatum.getQuiz().getMaxNumberQuestions());
                myQuizIntent.putExtra("QUIZ_DURATION", myQuizListDatum.getQuiz().getDuration());
                myQuizIntent.putExtra("QUIZ_SCORE", myQuizListDatum.getQuiz().getQuestionScore());
                myQuizIntent.putExtra("QUIZ_MIN_SCORE", myQuizListDatum.getQuiz().getMinScore());
                myQuizIntent.putExtra("FROM_QUIZ_LIST",true);
                startActivity(myQuizIntent);
                break;
            case TYPE_YOUTUBE_LIVE:
                // Live rows open YoutubeLiveActivity with the channel and video IDs and
                // push_notification set to true.
                YoutubeDataModel youtubeDataModel = (YoutubeDataModel) glob_view_all_base_model_obj.get( clickePos );
                Intent liveIntent = new Intent(this, YoutubeLiveActivity.class);
                liveIntent.putExtra("CHANNEL_ID", youtubeDataModel.getChannelId());
                liveIntent.putExtra("VIDEO_NOTIFICATION_ID", youtubeDataModel.getVideoId());
                liveIntent.putExtra("push_notification", true);
                startActivity(liveIntent);
                break;
            default:
                CourseDataModel courseDataModel= (CourseDataModel)glob_view_all_base_model_obj.get( clickePos );
                // A course row without an ID is ignored and opens nothing.
                if (courseDataModel.getId() != null ) {
                    Intent intent = new Intent(this, CourseDetailActivity.class);
                    intent.putExtra("CourseId", courseDataModel.getId());
                    startActivity(intent);
                }
                break;
        }

    }

    /**
     * filterList must hold three Integer values (home category, category, subject) followed by a
     * String sort, in that order. A different type at any position throws ClassCastException, and
     * a null Integer throws NullPointerException when it is unboxed into the int parameters.
     */
    @Override
    public void onDoneClick(ArrayList<Object> filterList) {

        is_filter = true;
        PAGE = 1;
        this.adapter_bottom_reached_pos = 0;
        this.glob_view_all_base_model_obj.clear();
        viewAllAdapterObj.clear();

        getCourse_filtered_subjects( (Integer) filterList.get(0),(Integer)filterList.get(1), (Integer) filterList.get(2), (String) filterList.get(3), PAGE);

    }

    /**
     * Closes the dialog and sends the generated link as plain text with ACTION_SEND.
     */
    @Override
    public void OnDynamicLinkSuccessListener(String dynamicUrl) {
        PathshalaApplication.getInstance().dismissProgressDialog();

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, "Hey check out my app at: "+dynamicUrl);
        intent.setType("text/plain");
        startActivity(intent);
    }

    @Override
    public void OnDynamicLinkFailureListener(String failUrl) {
        // A failed link only closes the progress dialog; nothing is shown to the user.
        PathshalaApplication.getInstance().dismissProgressDialog();

    }

    /**
     * Category taps reported by the spinner adapter are not acted on here. Selection is handled by
     * the spinner listener set in onCreate.
     */
    @Override
    public void onHomeCategoryTapped( Integer categoryId, String categoryName) {

    }



}
