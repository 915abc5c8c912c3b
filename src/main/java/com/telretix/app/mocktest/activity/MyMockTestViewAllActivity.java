/*
 * Lists the user's mock test packages, fetched through MyPackageViewAllModel, as a paged and
 * searchable list that can be refreshed by swiping. Each request carries the current page, a page
 * size of 10, the search text and a newest-first sort. Results come back through the model's
 * response and error LiveData, which the activity observes to append rows to
 * MockPackageChildAdapter and to update its paging fields. getLatestPackageList resets those
 * fields and empties the adapter before asking for page 1, and first load, swipe refresh, search
 * submit and search close all go through it. Reaching the end of the list asks for the next page
 * after a one-second delay.
 */
package com.telretix.app.mocktest.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telretix.app.R;
import com.telretix.app.listener.PaginationScrollListener;
import com.telretix.app.mocktest.adapter.MockPackageChildAdapter;
import com.telretix.app.mocktest.model.mock_enum.Sort;
import com.telretix.app.mocktest.model.mock_package.MyPackageResponse;
import com.telretix.app.mocktest.model.mock_package.PackageData;
import com.telretix.app.mocktest.model.mock_package.PackageRequest;
import com.telretix.app.mocktest.viewmodel.MyPackageViewAllModel;
import com.telretix.app.utils.AppUtils;
import com.telretix.app.utils.DateFormatUtil;

import java.util.ArrayList;

public class MyMockTestViewAllActivity extends AppCompatActivity implements View.OnClickListener, SearchView.OnQueryTextListener {

    private ImageView goBack;
    private TextView headerText;
    private RecyclerView mockAllRecyclerView;
    private MockPackageChildAdapter mockPackageChildAdapter;

    private ProgressBar loadingBar;
    private TextView loadingText;

    private MyPackageViewAllModel packageViewModel;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Pages are numbered from 1. Each fresh load resets currentPage to this, and the error
     * observer compares against it to tell a failed first page from a failed later one.
     */
    private static final int PAGE_START = 1;
    private int pagePerCount = 10;
    /**
     * Null means no search filter. A non-empty submitted query sets it, and closing the search
     * view clears it again.
     */
    private String search_str = null;

    private SearchView sv_mock_test;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_mock_viewall);

        sv_mock_test = findViewById(R.id.sv_mock_test);
        sv_mock_test.setOnQueryTextListener(this);

        // Returning false lets the SearchView carry out its own close handling after the filter is
        // dropped and the list reloaded.
        sv_mock_test.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                search_str = null;
                getLatestPackageList();
                return false;
            }
        });

        // The view model must exist and initView must create the adapter before
        // getLatestPackageList runs, because that method clears the adapter.
        packageViewModel = new ViewModelProvider(this).get(MyPackageViewAllModel.class);
        initView();
        handleViewModel();
        // The progress bar and text are shown only here, for the first load, and the response
        // observer hides them again.
        loadingText.setText("Loading..");
        loadingBar.setVisibility(View.VISIBLE);
        getLatestPackageList();
    }

    /**
     * Resets every paging field and empties the adapter before fetching, so rows from an earlier
     * search or refresh never mix with the new first page.
     */
    private void getLatestPackageList() {
        isLoading = false;
        isLastPage = false;
        TOTAL_PAGES = 1;
        currentPage = PAGE_START;
        mockPackageChildAdapter.clearAll();
        mockPackageChildAdapter.notifyDataSetChanged();
        getPackageList();
    }

    /**
     * Paging state shared by the scroll listener, the response observer and the error observer.
     * isLastPage is recomputed from currentPage and TOTAL_PAGES each time a page arrives.
     */
    boolean isLoading = false;
    boolean isLastPage = false;
    int TOTAL_PAGES = 1;
    int currentPage = PAGE_START;

    /**
     * Builds the request from the current fields, with page numbers sent as strings. Nothing is
     * returned; the result arrives later through myPackageResponseLiveData.
     */
    final void getPackageList() {
        PackageRequest packageRequest = new PackageRequest();
        packageRequest.setType("package");
        packageRequest.setPage(String.valueOf(currentPage));
        packageRequest.setPerPageCount(String.valueOf(pagePerCount));
        packageRequest.setSearch(search_str);
        packageRequest.setSort(Sort.newest.toString());

        packageViewModel.getMyMockTestPackages(packageRequest);
    }

    private void handleViewModel() {

        packageViewModel.myPackageResponseLiveData().observe(this, new Observer<MyPackageResponse>() {
            @Override
            public void onChanged(@Nullable MyPackageResponse myPackageResponse) {
                mockAllRecyclerView.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setRefreshing(false);

                // The server's last_page becomes the total page count that the scroll listener is
                // given through getTotalPageCount.
                TOTAL_PAGES = Integer.parseInt(myPackageResponse.getData().getLast_page());

                ArrayList<PackageData> packageDataArrayList = new ArrayList<>();

                // Entries without package data are skipped. For the rest, the checkout id and
                // expiry of the wrapping entry are copied onto the PackageData so the adapter row
                // can read them.
                for (int i = 0; i < myPackageResponse.getData().getPackageList().size(); i++) {
                    PackageData packageData = myPackageResponse.getData().getPackageList().get(i).getPackageData();

                    if (packageData != null) {
                        packageData.setCheckoutId(myPackageResponse.getData().getPackageList().get(i).getCheckout_id());
                        packageData.setExpire_at(myPackageResponse.getData().getPackageList().get(i).getExpired_at());
                        packageDataArrayList.add(packageData);
                    }
                }

                // One expired flag is set for the whole adapter, taken from the first entry of
                // this page only. An empty page, or a null time difference for that entry's
                // expiry, gives false, and anything else gives true. Each new page overwrites the
                // flag.
                if(myPackageResponse.getData().getPackageList().isEmpty() || DateFormatUtil.getTimeDifference(myPackageResponse.getData().getPackageList().get(0).getExpired_at()) == null)
                {
                    mockPackageChildAdapter.setExpired(false);
                }
                else {
                    mockPackageChildAdapter.setExpired(true);
                }
                mockPackageChildAdapter.addAll(packageDataArrayList);
                isLoading = false;
                // Example: with last_page "3", after page 3 arrives 3 >= 3 makes isLastPage true,
                // and the listener's isLastPage override reports it.
                isLastPage = currentPage >= TOTAL_PAGES;

                loadingBar.setVisibility(View.GONE);
                loadingText.setVisibility(View.GONE);
            }
        });

        packageViewModel.isError().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean error) {
                // An error only switches to "No data found" on page 1. On later pages the rows
                // already shown are kept, and the failed page is asked for again on the next
                // scroll.
                if (error && currentPage == PAGE_START) {
                    mockAllRecyclerView.setVisibility(View.GONE);
                    loadingText.setText("No data found");
                    loadingText.setVisibility(View.VISIBLE);
                    loadingBar.setVisibility(View.GONE);
                } else if (error) {
                    isLoading = false;
                    // Example: if page 4 fails, currentPage goes back to 3, and the next
                    // loadMoreItems raises it to 4 again.
                    currentPage -= 1;
                }
            }
        });
    }

    private void initView() {
        swipeRefreshLayout = findViewById(R.id.swipe_to_refresh);
        mockAllRecyclerView = findViewById(R.id.mockAllRecyclerView);
        headerText = findViewById(R.id.headerText);
        headerText.setText("My Mock Test Packages");
        goBack = findViewById(R.id.goBack);
        goBack.setOnClickListener(this);
        loadingBar = findViewById(R.id.loadingBar);
        loadingText = findViewById(R.id.loadingText);

        mockAllRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mockAllRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // The adapter starts empty; only the response observer adds rows to it.
        mockPackageChildAdapter = new MockPackageChildAdapter(this, true, true, new ArrayList<PackageData>());
        mockAllRecyclerView.setAdapter(mockPackageChildAdapter);

        // The overrides hand the activity's paging fields to the listener, so it reads the same
        // values that the observers update.
        mockAllRecyclerView.addOnScrollListener(new PaginationScrollListener(mockAllRecyclerView.getLayoutManager()) {
            @Override
            protected void loadMoreItems() {
                // isLoading stops the listener from requesting another page while this one is
                // pending. It is set back to false when the page arrives.
                isLoading = true;
                currentPage += 1;
                // The request runs one second later on this thread's looper, and isLoading stays
                // true throughout the wait.
                new Handler().postDelayed(() -> getPackageList(), 1000);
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


        // A refresh keeps the current search text and restarts from page 1. The response observer
        // turns the spinner off.
        swipeRefreshLayout.setOnRefreshListener(() -> getLatestPackageList());
    }

    @Override
    public void onClick(View v) {
        // Only the back icon has this activity registered as its click listener.
        if (v == goBack)
            finish();
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Queries that AppUtils.isEmpty reports as empty are ignored, so the earlier filter and
        // list stay as they are. Returning false lets the SearchView run its default submit
        // action.
        if (!AppUtils.isEmpty(query)) {
            search_str = query;
            getLatestPackageList();
        }

        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Typing alone never searches; only a submit does.
        return false;
    }
}
