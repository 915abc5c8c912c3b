/*
 * Sets up a SearchView, a list and a progress bar. Each submitted query fetches page 1 of matches
 * and refills mCourses and the adapter's titles in the same order. A tapped row's position then
 * picks the course whose id goes to CourseDetailActivity as the CourseId extra.
 */
package com.telretix.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.telretix.app.R;
import com.telretix.app.home.activity.CourseDetailActivity;
import com.telretix.app.network.CommunicationManager;
import com.telretix.app.response.search.SearchDataResponse;
import com.telretix.app.ui.adapter.SimpleTitleAdapter;
import com.telretix.app.utils.NetworkUtil;
import com.telretix.app.viewall_model.CourseDataModel;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Course search (GET search): a submitted text lists the matching courses; a tap opens the
 * course's detail page.
 */
public class SearchCourseActivity extends PathshalaActivity {

    /**
     * Every search asks for page 1 with 20 courses, so a query with more matches shows only the
     * first 20, and no later page is fetched.
     */
    private static final int PAGE = 1;
    private static final int PER_PAGE_COUNT = 20;

    private ProgressBar mProgressBar;
    private TextView mEmptyText;
    private final List<CourseDataModel> mCourses = new ArrayList<>();
    private SimpleTitleAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_course);
        setUpToolBar(getString(R.string.lbl_search));
        mProgressBar = findViewById(R.id.progress_bar);
        mEmptyText = findViewById(R.id.emptyText);
        RecyclerView list = findViewById(R.id.list_item);
        mAdapter = new SimpleTitleAdapter(this, position -> {
            Integer courseId = mCourses.get(position).getId();
            // A course without an id opens nothing.
            if (courseId != null) {
                Intent intent = new Intent(this, CourseDetailActivity.class);
                intent.putExtra("CourseId", courseId.intValue());
                startActivity(intent);
            }
        });
        list.setAdapter(mAdapter);
        SearchView searchView = findViewById(R.id.search_view);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Blank queries are ignored, and the text is trimmed, so "  algebra " is sent as
                // "algebra".
                if (!query.trim().isEmpty()) {
                    search(query.trim());
                }
                // Returning true marks the submit as handled by this listener.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves typing to SearchView's default handling, so the results
                // change only on submit.
                return false;
            }
        });
    }

    private void search(String text) {
        Call<SearchDataResponse> call = CommunicationManager.getInstance().getSearchByType(text, PAGE, PER_PAGE_COUNT);
        // Without network, or with a null call, it returns before showing the progress bar and
        // leaves the previous results and the empty text as they were.
        if (!NetworkUtil.checkNetworkStatus(this) || call == null) {
            return;
        }
        mProgressBar.setVisibility(View.VISIBLE);
        call.enqueue(new Callback<SearchDataResponse>() {
            @Override
            public void onResponse(Call<SearchDataResponse> call, Response<SearchDataResponse> response) {
                mProgressBar.setVisibility(View.GONE);
                // Clearing first keeps mCourses index for index with the titles added below, which
                // the tap handler relies on.
                mCourses.clear();
                List<String> titles = new ArrayList<>();
                SearchDataResponse body = response.body();
                if (response.isSuccessful() && body != null && body.getResponse() != null && body.getResponse().getData() != null) {
                    for (CourseDataModel course : body.getResponse().getData()) {
                        mCourses.add(course);
                        titles.add(course.getCourse_name());
                    }
                }
                // Set on every reply, so a query with no matches or an unsuccessful reply empties
                // the list and shows the empty text.
                mAdapter.setTitles(titles);
                mEmptyText.setVisibility(titles.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(Call<SearchDataResponse> call, Throwable t) {
                // A failed request hides the progress bar and shows the empty text.
                mProgressBar.setVisibility(View.GONE);
                mEmptyText.setVisibility(View.VISIBLE);
            }
        });
    }
}
