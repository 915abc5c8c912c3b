/*
 * Loads the first page of the student's enrolled courses into a MyCourseListAdapter and shows an
 * empty hint when nothing arrives. onCreate sets up the toolbar and list, then calls loadCourses
 * once; its callbacks add the page and update the hint.
 */
package com.telretix.app.mycourse.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telretix.app.R;
import com.telretix.app.mycourse.adapter.MyCourseListAdapter;
import com.telretix.app.network.CommunicationManager;
import com.telretix.app.response.mycourses.MyCoursesResponse;
import com.telretix.app.utils.NetworkUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * "My Courses": the courses the student is enrolled in (GET enroll/course), one tap away from the
 * course player.
 */
public class MyCourseActivity extends AppCompatActivity {

    /**
     * Page size of the single request; loadCourses always asks for page 1, so courses beyond this
     * count are not listed.
     */
    private static final int PER_PAGE_COUNT = 50;
    private MyCourseListAdapter mAdapter;
    private TextView mEmptyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_course);
        ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.my_courses);
        findViewById(R.id.back_button).setOnClickListener(v -> finish());
        mEmptyText = findViewById(R.id.empty_text);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MyCourseListAdapter(this);
        recyclerView.setAdapter(mAdapter);
        loadCourses();
    }

    private void loadCourses() {
        // Offline, the hint shows at once and no request is made.
        if (!NetworkUtil.checkNetworkStatus(this)) {
            mEmptyText.setVisibility(View.VISIBLE);
            return;
        }
        Call<MyCoursesResponse> call = CommunicationManager.getInstance().getMyCourseList(1, PER_PAGE_COUNT);
        // A null call returns without touching the hint.
        if (call == null) {
            return;
        }
        call.enqueue(new Callback<MyCoursesResponse>() {
            @Override
            public void onResponse(Call<MyCoursesResponse> call, Response<MyCoursesResponse> response) {
                MyCoursesResponse body = response.body();
                if (body != null && body.getResponse() != null) {
                    // addToList appends and ignores a null list; loadCourses runs once per
                    // onCreate, so there is nothing to clear first.
                    mAdapter.addToList(body.getResponse().getData());
                }
                // The hint follows the adapter's count, so an empty or missing page shows it.
                mEmptyText.setVisibility(mAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(Call<MyCoursesResponse> call, Throwable t) {
                // On a failed request the hint shows unless rows are already listed.
                mEmptyText.setVisibility(mAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            }
        });
    }
}
