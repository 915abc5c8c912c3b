/*
 * Loads the first page of the user's enrolled courses into a horizontal row and hides the whole
 * section when none arrive. onCreateView inflates the layout, wires the adapter and then starts
 * loadCourses. Every exit of loadCourses ends in onLoaded: not signed in, offline, no call, a
 * reply or a failure. onLoaded sets the section's visibility and tells the dashboard, through
 * LoadedBaseInterface, whether the course section is empty.
 */
package com.telretix.app.mycourse.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telretix.app.R;
import com.telretix.app.Subscription.Fragment.LoadedBaseInterface;
import com.telretix.app.app.PathshalaApplication;
import com.telretix.app.mycourse.activity.MyCourseActivity;
import com.telretix.app.mycourse.adapter.MyCourseListAdapter;
import com.telretix.app.network.CommunicationManager;
import com.telretix.app.response.mycourses.MyCoursesResponse;
import com.telretix.app.utils.NetworkUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * "My Courses" section of the subscription dashboard: the first enrolled courses in a horizontal
 * row, with "View all" opening MyCourseActivity. Reports tag "course" once loaded.
 */
public class MyCoursesFragment extends Fragment {

    private static final String TAG_COURSE = "course";
    /**
     * Only the first page is ever asked for, so the row shows at most this many courses.
     */
    private static final int PER_PAGE_COUNT = 10;
    /**
     * May be null; onLoaded checks it before reporting.
     */
    private final LoadedBaseInterface mLoadedBaseInterface;
    private MyCourseListAdapter mAdapter;
    private View mRootView;

    public MyCoursesFragment(LoadedBaseInterface loadedBaseInterface) {
        mLoadedBaseInterface = loadedBaseInterface;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_my_courses, container, false);
        ((TextView) mRootView.findViewById(R.id.section_title)).setText(R.string.my_courses);
        mRootView.findViewById(R.id.view_all).setOnClickListener(v -> startActivity(new Intent(getActivity(), MyCourseActivity.class)));
        RecyclerView recyclerView = mRootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mAdapter = new MyCourseListAdapter(getContext());
        recyclerView.setAdapter(mAdapter);
        loadCourses();
        return mRootView;
    }

    private void loadCourses() {
        // Without a signed-in user or a network, no request is made and the section reports itself
        // empty at once.
        if (!PathshalaApplication.getInstance().isUserLoggedIn() || !NetworkUtil.checkNetworkStatus(getContext())) {
            onLoaded();
            return;
        }
        Call<MyCoursesResponse> call = CommunicationManager.getInstance().getMyCourseList(1, PER_PAGE_COUNT);
        // Checked because some CommunicationManager methods return null instead of a Call.
        if (call == null) {
            onLoaded();
            return;
        }
        // CommunicationManager posts callbacks to the main looper, so both methods here may touch
        // the adapter and views directly.
        call.enqueue(new Callback<MyCoursesResponse>() {
            @Override
            public void onResponse(Call<MyCoursesResponse> call, Response<MyCoursesResponse> response) {
                MyCoursesResponse body = response.body();
                // A null body, as on an HTTP error, or a missing response object leaves the list
                // as it was. onLoaded still runs.
                if (body != null && body.getResponse() != null) {
                    mAdapter.addToList(body.getResponse().getData());
                }
                onLoaded();
            }

            @Override
            public void onFailure(Call<MyCoursesResponse> call, Throwable t) {
                onLoaded();
            }
        });
    }

    private void onLoaded() {
        // Emptiness is judged from the adapter's count. Example: when 0 courses were added, the
        // section becomes GONE and the dashboard gets onLoaded(true, "course").
        boolean isEmpty = mAdapter.getItemCount() == 0;
        // mRootView is assigned in onCreateView before loadCourses starts, so it is set on every
        // path that reaches here from this fragment.
        if (mRootView != null) {
            mRootView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        }
        if (mLoadedBaseInterface != null) {
            mLoadedBaseInterface.onLoaded(isEmpty, TAG_COURSE);
        }
    }
}
