/*
 * Lists the user's bookmarked mock-test questions as a horizontal list that snaps one card at a
 * time, loading them ten per page through MockTestBookmarkViewModel. getBookmarkList sends the
 * current page, the page size and any search text. Two LiveData observers then append the results
 * and update the count and paging state, or show the empty state on error. A scroll listener asks
 * for the next page, while refresh and a submitted search call getLatestPackageList to restart
 * from page 1. onCreate must run initView before loading, because the request reads the search
 * view and the reset clears the adapter.
 */
package com.telretix.app.mocktest.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.telretix.app.R;
import com.telretix.app.listener.PaginationScrollListener;
import com.telretix.app.mocktest.adapter.MockBookmarkAdapter;
import com.telretix.app.mocktest.model.mock_bookmark.MockTestBookmarkData;
import com.telretix.app.mocktest.model.mock_package.PackageRequest;
import com.telretix.app.mocktest.viewmodel.MockTestBookmarkViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MockBookmarkActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Pages are numbered from 1, and this value is sent as the page of the first request.
     */
    private static final int PAGE_START = 1;
    private RecyclerView mockBookmarkRecyclerView;
    private ImageView goBack, mockLanguage, refreshView;
    private TextView headerText, subHeaderText;
    private MockTestBookmarkViewModel viewModel;
    private MockBookmarkAdapter mockBookmarkAdapter;
    private ProgressBar loadingBar;
    private TextView loadingText;
    /**
     * Sent as the page size with every request.
     */
    private int pagePerCount = 10;
    private SearchView searchView;
    /**
     * Paging state read by the scroll listener: isLoading blocks a second load, isLastPage stops
     * further loads, and currentPage is the page last requested.
     */
    boolean isLoading = false;
    boolean isLastPage = false;
    int TOTAL_PAGES = 1;
    int currentPage = PAGE_START;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mock_bookmark);
        viewModel = new ViewModelProvider(this).get(MockTestBookmarkViewModel.class);
        initView();
        handleViewModel();

        loadingText.setText("Loading..");
        loadingBar.setVisibility(View.VISIBLE);
        getLatestPackageList();
    }

    private void getLatestPackageList() {
        // All paging fields go back to their start values before the adapter is emptied, so a
        // refresh or new search begins at page 1. The scroll listener sees no last page until a
        // reply says so.
        isLoading = false;
        isLastPage = false;
        TOTAL_PAGES = 1;
        currentPage = PAGE_START;
        mockBookmarkAdapter.clearAll();
        mockBookmarkAdapter.notifyDataSetChanged();
        getBookmarkList();
    }

    final void getBookmarkList() {
        PackageRequest packageRequest = new PackageRequest();
        packageRequest.setPage(String.valueOf(currentPage));
        packageRequest.setPerPageCount(String.valueOf(pagePerCount));

        // The untrimmed query decides whether a search is sent, so a query of only spaces sends an
        // empty search string, while a truly empty query sends none.
        if (!searchView.getQuery().toString().isEmpty())
            packageRequest.setSearch(searchView.getQuery().toString().trim());

        // The result comes back through the observers set up in handleViewModel, not as a return
        // value.
        viewModel.getBookmarkedList(packageRequest);
    }

    private void handleViewModel() {
        viewModel.mockTestBookmarkResponseLiveData().observe(this, mockTestBookmarkResponse -> {

            // Totals below 2 use the singular: a total of 1 shows "1 item" and a total of 3 shows
            // "3 items".
            if (mockTestBookmarkResponse.getData().getTotal() < 2)
                subHeaderText.setText(String.format(Locale.ENGLISH, "%d item", mockTestBookmarkResponse.getData().getTotal()));
            else
                subHeaderText.setText(String.format(Locale.ENGLISH, "%d items", mockTestBookmarkResponse.getData().getTotal()));

            mockBookmarkRecyclerView.setVisibility(View.VISIBLE);
            refreshView.setEnabled(true);
            refreshView.clearAnimation();
            isLoading = false;

            // last_page arrives as a string, and parseInt throws on anything non-numeric. With
            // currentPage 3 and last_page "3", isLastPage becomes true and scrolling requests no
            // more pages.
            TOTAL_PAGES = Integer.parseInt(mockTestBookmarkResponse.getData().getLast_page());
            isLastPage = currentPage >= TOTAL_PAGES;

            // Only bookmarks that still have a question are shown
            List<MockTestBookmarkData> responseList = mockTestBookmarkResponse.getData().getBookmarkDataList();
            List<MockTestBookmarkData> listData = new ArrayList<>();
            for (MockTestBookmarkData packageData : responseList) {
                if (packageData.getQuestion() != null){
                    listData.add(packageData);
                }
            }
            // Items are appended, so pages accumulate until getLatestPackageList clears the
            // adapter.
            mockBookmarkAdapter.addAll(new ArrayList<>(listData));

            loadingBar.setVisibility(View.GONE);
            loadingText.setVisibility(View.GONE);
        });

        viewModel.isError().observe(this, isError -> {
            // A false value is ignored, so clearing the error state changes nothing on screen.
            if (isError) {
                refreshView.setEnabled(true);
                refreshView.clearAnimation();
                isLoading = false;
                // The empty state replaces the list only for page 1. A failure on a later page
                // leaves the loaded items showing, and that page is asked for again on the next
                // scroll.
                if (currentPage == PAGE_START) {
                    mockBookmarkRecyclerView.setVisibility(View.GONE);
                    loadingText.setText("No data found");
                    loadingText.setVisibility(View.VISIBLE);
                    loadingBar.setVisibility(View.GONE);
                } else {
                    currentPage -= 1;
                }
            }
        });
    }

    private void initView() {
        refreshView = findViewById(R.id.refreshImage);
        mockBookmarkRecyclerView = findViewById(R.id.mockBookmarkRecyclerView);
        headerText = findViewById(R.id.headerText);
        subHeaderText = findViewById(R.id.subHeaderText);
        goBack = findViewById(R.id.goBack);
        goBack.setOnClickListener(this);
        loadingBar = findViewById(R.id.loadingBar);
        loadingText = findViewById(R.id.loadingText);
        mockLanguage = findViewById(R.id.mockLanguage);
        mockLanguage.setOnClickListener(this);
        searchView = findViewById(R.id.bookmarkSearchView);
        mockBookmarkRecyclerView.setNestedScrollingEnabled(false);
        // A horizontal layout combined with PagerSnapHelper below makes each bookmark settle as a
        // single full card after a swipe.
        LinearLayoutManager layoutManager = new LinearLayoutManager(MockBookmarkActivity.this, LinearLayoutManager.HORIZONTAL, false);
        mockBookmarkRecyclerView.setLayoutManager(layoutManager);
        mockBookmarkRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mockBookmarkAdapter = new MockBookmarkAdapter(MockBookmarkActivity.this, new ArrayList<>());
        mockBookmarkRecyclerView.setAdapter(mockBookmarkAdapter);
        SnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(mockBookmarkRecyclerView);

        // The overrides hand the listener the live paging fields, so it reads current values on
        // every scroll.
        mockBookmarkRecyclerView.addOnScrollListener(new PaginationScrollListener((LinearLayoutManager) mockBookmarkRecyclerView.getLayoutManager()) {
            @Override
            protected void loadMoreItems() {
                // The page number rises before the request is sent; if that request fails, the
                // error observer lowers it again. The 500 ms delay is posted on the current
                // thread's looper.
                isLoading = true;
                currentPage += 1;
                new Handler().postDelayed(() -> getBookmarkList(), 500);
            }

            @Override
            public int getTotalPageCount() {
                return TOTAL_PAGES;
            }

            @Override
            public int getCurrentPage() {
                return currentPage;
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

        // The icon spins and stays disabled until the data or error observer clears the animation
        // and re-enables it.
        refreshView.setOnClickListener(view -> {
            Animation rotation = AnimationUtils.loadAnimation(MockBookmarkActivity.this, R.anim.rotate_refresh);
            rotation.setRepeatCount(Animation.INFINITE);
            refreshView.startAnimation(rotation);
            refreshView.setEnabled(false);
            getLatestPackageList();
        });

        // Only submitting a query reloads; returning false leaves SearchView its default handling,
        // and text changes alone trigger nothing.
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

    @Override
    public void onClick(View view) {
        if (view == goBack) {
            finish();
        } else if (view == mockLanguage) {
            if (mockBookmarkAdapter != null) {
                // The icon is set to the language being switched to: while regional text is shown,
                // it becomes the English icon and the adapter switches to English.
                if (mockBookmarkAdapter.isLanguagesAvailable()) {
                    boolean showRegionalLanguage = mockBookmarkAdapter.getShowRegionalLanguage();
                    if (showRegionalLanguage)
                        mockLanguage.setImageResource(R.drawable.langu_english);
                    else
                        mockLanguage.setImageResource(R.drawable.langu_regional);

                    mockBookmarkAdapter.setShowRegionalLanguage(!showRegionalLanguage);
                } else {
                    Toast.makeText(MockBookmarkActivity.this, "Only English is available for this mock test", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
