/*
 * Shows a paged, searchable list of mock test packages for one package type and category passed in
 * through the intent extras. Results come back through PackageViewAllModel's LiveData, which
 * handleViewModel observes: a response appends rows and updates the page bookkeeping, and an error
 * either shows "No data found" or rolls back a failed page. getLatestPackageList resets paging to
 * page 1 and clears the adapter before getPackageList builds the request from the current fields.
 * Swipe refresh, a category change, a search submit and the search clear button all go through
 * that reset. Scrolling near the end requests the next page, and type "all" skips the first load
 * and waits for a search.
 */
package com.telretix.app.mocktest.activity;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telretix.app.R;
import com.telretix.app.app.PathshalaApplication;
import com.telretix.app.home.adapter.SimpleSpinnerAdapter;
import com.telretix.app.listener.PaginationScrollListener;
import com.telretix.app.mocktest.adapter.MockPackageChildAdapter;
import com.telretix.app.mocktest.model.mock_enum.Sort;
import com.telretix.app.mocktest.model.mock_package.PackageRequest;
import com.telretix.app.mocktest.viewmodel.PackageViewAllModel;
import com.telretix.app.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class MockHomeViewAllActivity extends AppCompatActivity implements View.OnClickListener {

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView mockAllRecyclerView;
    private ProgressBar loadingBar;
    private TextView loadingText;
    private TextView headerText;
    private ImageView goBack;
    private Spinner sectionSpinnerMock;
    private SearchView searchView;
    private PackageViewAllModel packageViewModel;
    /**
     * Page size sent with every request as the per-page count.
     */
    private int pagePerCount = 10;

    /**
     * Index from which pagination starts
     */
    private static final int PAGE_START = 1;
    /**
     * Indicates if the next page is loading
     */

    boolean isLoading = false;

    /**
     * If current page is the last page (Pagination will stop after this page load)
     */
    boolean isLastPage = false;

    /**
     * total number of pages in the list.
     */

    int TOTAL_PAGES = 1;

    /***
     * indicates the current page Which page we are in currently
     */
    int currentPage = PAGE_START;
    /**
     * Defaults that the "type", "categoryId" and "title" extras overwrite in onCreate.
     */
    private MockPackageChildAdapter mockPackageChildAdapter;
    private String packageType = "Free";
    private String categoryId = "";
    private String title = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mock_home_screen_viewall);
        // The view model is scoped to this activity; its LiveData observers are attached in
        // handleViewModel before any request is made.
        packageViewModel = new ViewModelProvider(this).get(PackageViewAllModel.class);
        if (getIntent() != null) {
            packageType = getIntent().getStringExtra("type");
            categoryId = getIntent().getStringExtra("categoryId");
            title = getIntent().getStringExtra("title");
        }
        initView();
        handleViewModel();

        // Type "all" comes from the home screen's search icon, so the list stays empty and hidden
        // until a query is submitted.
        if (packageType.equals("all")){
            loadingText.setVisibility(View.GONE);
            loadingBar.setVisibility(View.GONE);
        }else {
            loadingText.setText("Loading");
            loadingBar.setVisibility(View.VISIBLE);
            getLatestPackageList();
        }
    }

    /**
     * Paging must be reset before the request, because getPackageList reads currentPage. Without
     * it, a refresh after scrolling to page 3 would ask for page 3 and append to the old rows.
     */
    private void getLatestPackageList() {
        loadingText.setText("Loading");
        loadingText.setVisibility(View.VISIBLE);

        isLoading = false;
        isLastPage = false;
        TOTAL_PAGES = 1;
        currentPage = PAGE_START;
        mockPackageChildAdapter.clearAll();
        mockPackageChildAdapter.notifyDataSetChanged();
        getPackageList();
    }

    /**
     * Builds the request from field values at call time. For example, type "Free" becomes "free"
     * and currentPage 2 becomes "2". The search text is added only when the query is non-empty,
     * and results are always sorted newest first.
     */
    final void getPackageList() {
        PackageRequest packageRequest = new PackageRequest();
        packageRequest.setType(packageType.toLowerCase());
        packageRequest.setCategory_id(categoryId);
        packageRequest.setPage(currentPage + "");
        if (!searchView.getQuery().toString().isEmpty()) {
            packageRequest.setSearch(searchView.getQuery().toString());
        }
        packageRequest.setPerPageCount(String.valueOf(pagePerCount));
        packageRequest.setSort(Sort.newest.toString());

        packageViewModel.getMockTestPackages(packageRequest);
    }

    private void handleViewModel() {
        // LiveData delivers on the main thread. Example: currentPage 2 with last_page "3" leaves
        // isLastPage false so scrolling can load page 3, and after page 3 arrives isLastPage
        // becomes true and loading stops.
        packageViewModel.packageResponseLiveData().observe(this, packageResponse -> {
            mockAllRecyclerView.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setRefreshing(false);
            TOTAL_PAGES = Integer.parseInt(packageResponse.getData().getLast_page());
            mockPackageChildAdapter.addAll((ArrayList) packageResponse.getData().getPackageList());
            isLoading = false;
            isLastPage = currentPage >= TOTAL_PAGES;
            loadingBar.setVisibility(View.GONE);
            loadingText.setVisibility(View.GONE);
        });

        packageViewModel.isError().observe(this, isError -> {
            // Errors are shown only for the first page. A failing later page leaves the rows
            // already loaded in place and is asked for again on the next scroll.
            if (isError && currentPage == PAGE_START) {
                mockAllRecyclerView.setVisibility(View.GONE);
                loadingText.setText("No data found");
                loadingText.setVisibility(View.VISIBLE);
                loadingBar.setVisibility(View.GONE);
            } else if (isError) {
                isLoading = false;
                currentPage -= 1;
            }
        });
    }

    private void initView() {
        swipeRefreshLayout = findViewById(R.id.swipe_to_refresh);
        mockAllRecyclerView = findViewById(R.id.mockAllRecyclerView);
        headerText = findViewById(R.id.headerText);
        headerText.setText(title);
        goBack = findViewById(R.id.goBack);
        goBack.setOnClickListener(this);
        loadingBar = findViewById(R.id.loadingBar);
        loadingText = findViewById(R.id.loadingText);
        searchView = findViewById(R.id.viewAllSearchView);

        mockAllRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mockAllRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The page results are appended to this adapter; getLatestPackageList empties it.
        mockPackageChildAdapter = new MockPackageChildAdapter(this, true, false, new ArrayList<>());
        mockAllRecyclerView.setAdapter(mockPackageChildAdapter);

        // isLoading is set at once so further scroll events do not request the same page during
        // the one-second delay. The page is incremented before the delay so getPackageList sends
        // the new page number.
        mockAllRecyclerView.addOnScrollListener(new PaginationScrollListener(mockAllRecyclerView.getLayoutManager()) {
            @Override
            protected void loadMoreItems() {
                isLoading = true;
                ++currentPage;
                // The no-argument Handler posts to the current thread's looper, which is the main
                // thread here.
                new Handler().postDelayed(() -> {
                    getPackageList();
                }, 1000);

            }

            @Override
            public int getCurrentPage() {
                return currentPage;
            }

            @Override
            public int getTotalPageCount() {
                return TOTAL_PAGES;
            }

            @Override
            public boolean isLastPage() {
                return isLastPage;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }
        });

        swipeRefreshLayout.setOnRefreshListener(this::getLatestPackageList);
        sectionSpinnerMock = findViewById(R.id.sectionSpinnerMock);

        List<String> preferenceList = PathshalaApplication.getInstance().getPreferenceNameCategoryList();
        List<Integer> preferenceIdList = PathshalaApplication.getInstance().getPreferenceCategoryList();
        Log.i("preferenceList", preferenceList.toString() + "\n" + preferenceIdList.toString());
        sectionSpinnerMock.setAdapter(new SimpleSpinnerAdapter(this, preferenceList));

        // Preselects the incoming category without animation; categoryId has to be a numeric
        // string for parseInt.
        if (!AppUtils.isEmpty(categoryId)) {
            sectionSpinnerMock.setSelection(preferenceIdList.indexOf(Integer.parseInt(categoryId)), false);
        }

        sectionSpinnerMock.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // When the screen was opened without a category id, changing the spinner does
                // nothing. Otherwise the new id replaces categoryId and the list reloads from page
                // 1.
                if (!AppUtils.isEmpty(categoryId)) {
                    sectionSpinnerMock.setSelection(i, false);
                    categoryId = String.valueOf((preferenceIdList.get(i)));
                    loadingBar.setVisibility(View.VISIBLE);
                    getLatestPackageList();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Uses the appcompat SearchView's close button id; the query is emptied first so the
        // reload sends no search term.
        searchView.findViewById(R.id.search_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchView.setQuery("", false);
                searchView.clearFocus();
                getLatestPackageList();
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                getLatestPackageList();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
    }


    /**
     * goBack is the only view this activity registers with this listener.
     */
    @Override
    public void onClick(View v) {
        if (v == goBack) {
            finish();
        }
    }
}
