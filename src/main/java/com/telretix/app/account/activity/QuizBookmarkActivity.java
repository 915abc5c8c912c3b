/*
 * Shows bookmarked quiz questions page by page in a horizontal list that snaps one card at a time.
 * onCreate builds the views, subscribes to QuizBookmarkViewModel's LiveData, then requests page 1.
 * Each response appends its items, and each error is reported through isError. The paging fields
 * are shared between the scroll listener, which advances currentPage, and the observers, which
 * clear isLoading and set TOTAL_PAGES. Refresh and search submit both reset paging and clear the
 * list before fetching again.
 */
package com.telretix.app.account.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.telretix.app.R;
import com.telretix.app.account.adapter.QuizBookmarkAdapter;
import com.telretix.app.account.model.quiz.QuizBookmarkData;
import com.telretix.app.account.viewmodel.QuizBookmarkViewModel;
import com.telretix.app.listener.PaginationScrollListener;
import com.telretix.app.mocktest.model.mock_package.PackageRequest;

import java.util.ArrayList;
import java.util.Locale;

public class QuizBookmarkActivity extends AppCompatActivity implements View.OnClickListener {

    private RecyclerView quizBookmarkRecyclerView;
    private QuizBookmarkViewModel viewModel;
    private ImageView mockLanguage, goBack;
    private QuizBookmarkAdapter bookmarkAdapter;
    /**
     * Page size sent with every request: 10 bookmarks per page.
     */
    private int pagePerCount = 10;
    private SearchView searchView;
    private ProgressBar loadingBar;
    private TextView loadingText;
    private TextView headerText, subHeaderText;
    private static final int PAGE_START = 1;
    /**
     * Paging state that the scroll listener reads to decide whether to load more;
     * getLatestPackageList resets all of it together.
     */
    boolean isLoading = false;
    boolean isLastPage = false;
    int TOTAL_PAGES = 1;
    int currentPage = PAGE_START;
    private ImageView refreshView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_bookmark);
        viewModel = new ViewModelProvider(this).get(QuizBookmarkViewModel.class);
        // initView must run before getLatestPackageList, which uses the adapter and the search
        // view that initView creates.
        initView();
        handleViewModel();
        loadingText.setText("Loading..");
        loadingBar.setVisibility(View.VISIBLE);
        getLatestPackageList();
    }

    /**
     * Resets paging to page 1 and empties the adapter before the fetch, so the observer's addAll
     * starts from an empty list instead of appending to the previous items.
     */
    private void getLatestPackageList() {
        isLoading = false;
        isLastPage = false;
        TOTAL_PAGES = 1;
        currentPage = PAGE_START;
        bookmarkAdapter.clearAll();
        bookmarkAdapter.notifyDataSetChanged();
        getBookmarkList();
    }

    /**
     * Builds the request from currentPage and pagePerCount as strings, for example page "3" with
     * per-page "10". The search term is sent trimmed, and only when the query is non-empty. The
     * result arrives through the LiveData observed in handleViewModel.
     */
    final void getBookmarkList() {
        PackageRequest packageRequest = new PackageRequest();
        packageRequest.setPage(String.valueOf(currentPage));
        packageRequest.setPerPageCount(String.valueOf(pagePerCount));

        if (!searchView.getQuery().toString().isEmpty()) {
            packageRequest.setSearch(searchView.getQuery().toString().trim());
        }
        viewModel.getBookmarkedList(packageRequest);
    }


    private void handleViewModel() {
        viewModel.quizBookmarkResponseLiveData().observe(this, quizBookmarkResponse -> {
            // Totals below 2 use the singular "item", so 1 gives "1 item", while 5 gives "5
            // items".
            if (quizBookmarkResponse.getData().getTotal() < 2) {
                subHeaderText.setText(String.format(Locale.ENGLISH, "%d item", quizBookmarkResponse.getData().getTotal()));
            } else {
                subHeaderText.setText(String.format(Locale.ENGLISH, "%d items", quizBookmarkResponse.getData().getTotal()));
            }


            quizBookmarkRecyclerView.setVisibility(View.VISIBLE);
            refreshView.setEnabled(true);
            refreshView.clearAnimation();
            isLoading = false;
            // last_page arrives as a string, and Integer.parseInt throws if it is not a whole
            // number.
            TOTAL_PAGES = Integer.parseInt(quizBookmarkResponse.getData().getLast_page());
            ArrayList<QuizBookmarkData> bookmarkDataList = new ArrayList<>();
            // Entries without a question are dropped before they reach the adapter.
            for (QuizBookmarkData data : quizBookmarkResponse.getData().getBookmarkDataList()) {
                if (data.getQuestion() != null) {
                    bookmarkDataList.add(data);
                }
            }
            bookmarkAdapter.addAll(bookmarkDataList);

            loadingBar.setVisibility(View.GONE);
            loadingText.setVisibility(View.GONE);

        });

        viewModel.isError().observe(this, aBoolean -> {
            if (aBoolean) {
                refreshView.setEnabled(true);
                refreshView.clearAnimation();
                isLoading = false;
                // Only a failure on the first page replaces the list with "No data found"; a
                // failure on a later page keeps the cards already loaded.
                if (currentPage == PAGE_START) {
                    quizBookmarkRecyclerView.setVisibility(View.GONE);
                    loadingText.setText("No data found");
                    loadingText.setVisibility(View.VISIBLE);
                    loadingBar.setVisibility(View.GONE);
                }
            }
        });
    }

    private void initView() {
        refreshView = findViewById(R.id.refreshImage);
        quizBookmarkRecyclerView = findViewById(R.id.quizBookmarkRecyclerView);
        headerText = findViewById(R.id.headerText);
        subHeaderText = findViewById(R.id.subHeaderText);
        goBack = findViewById(R.id.goBack);
        goBack.setOnClickListener(this);
        loadingBar = findViewById(R.id.loadingBar);
        loadingText = findViewById(R.id.loadingText);
        mockLanguage = findViewById(R.id.mockLanguage);
        mockLanguage.setOnClickListener(this);
        searchView = findViewById(R.id.bookmarkSearchView);

        quizBookmarkRecyclerView.setNestedScrollingEnabled(false);
        // A horizontal layout together with a PagerSnapHelper makes each swipe settle on one
        // bookmark card.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        quizBookmarkRecyclerView.setLayoutManager(layoutManager);
        quizBookmarkRecyclerView.setItemAnimator(new DefaultItemAnimator());
        bookmarkAdapter = new QuizBookmarkAdapter(this, new ArrayList<>());
        quizBookmarkRecyclerView.setAdapter(bookmarkAdapter);
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(quizBookmarkRecyclerView);

        quizBookmarkRecyclerView.addOnScrollListener(new PaginationScrollListener(quizBookmarkRecyclerView.getLayoutManager()) {
            @Override
            protected void loadMoreItems() {
                // isLoading is set before the fetch, which is delayed by one second, so the
                // listener does not request the next page again while scrolling continues; the
                // observers clear it.
                isLoading = true;
                currentPage += 1;
                // fetch data from server
                new Handler().postDelayed(() -> getBookmarkList(), 1000);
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
        // The spinning icon stays disabled until a response or an error clears its animation and
        // enables it again, so repeated taps cannot start overlapping reloads.
        refreshView.setOnClickListener(view -> {
            Animation animation = AnimationUtils.loadAnimation(QuizBookmarkActivity.this, R.anim.rotate_refresh);
            animation.setRepeatCount(Animation.INFINITE);
            refreshView.startAnimation(animation);
            refreshView.setEnabled(false);
            getLatestPackageList();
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


    @Override
    public void onClick(View view) {
        if (view == goBack)
            finish();
    }
}
