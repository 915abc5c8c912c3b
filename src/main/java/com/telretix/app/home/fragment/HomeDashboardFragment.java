/*
 * Shows the home page sections in a RecyclerView, loaded by a single request for page 1 when the
 * view is created. The response fills HomeSectionAdapter, or shows the empty text on no network,
 * failure or an empty list. The fragment is also the adapter's listener: item taps and "View all"
 * taps are routed by the section's type string into quiz, live class, YouTube live, course or list
 * screens. Subclasses can swap the layout through getLayoutId, as long as it keeps the same view
 * ids.
 */
package com.telretix.app.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.telretix.app.R;
import com.telretix.app.account.activity.QuizIntroductionActivity;
import com.telretix.app.home.Model.HomeBaseResponse;
import com.telretix.app.home.Model.HomeSection;
import com.telretix.app.home.Model.HomeSectionItem;
import com.telretix.app.home.activity.CourseDetailActivity;
import com.telretix.app.home.activity.ViewAllActivity1;
import com.telretix.app.home.adapter.HomeSectionAdapter;
import com.telretix.app.liveClasses.activity.LiveClassesActivity;
import com.telretix.app.network.CommunicationManager;
import com.telretix.app.utils.NetworkUtil;
import com.telretix.app.utils.PathshalUtils;
import com.telretix.app.utils.PathshalaConstants;
import com.telretix.app.youtube.activity.YoutubeLiveActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Home page content (old layout): the sections of dynamic/home. An item opens its course, quiz,
 * YouTube class or live class; "View all" opens the list of the section's type.
 */
public class HomeDashboardFragment extends Fragment implements HomeSectionAdapter.HomeSectionListener {

    /**
     * Only this first page is ever requested here; there is no paging on scroll.
     */
    private static final int PAGE = 1;
    private static final int PER_PAGE_COUNT = 10;

    private HomeSectionAdapter mSectionAdapter;
    private ProgressBar mProgressBar;
    private TextView mEmptyText;

    /**
     * Any layout returned must contain progress_bar, emptyText and rv_home_sections, since
     * onViewCreated looks them up unchecked.
     */
    protected int getLayoutId() {
        return R.layout.fragment_home_dashboard;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mProgressBar = view.findViewById(R.id.progress_bar);
        mEmptyText = view.findViewById(R.id.emptyText);
        RecyclerView sectionList = view.findViewById(R.id.rv_home_sections);
        // Passing this fragment makes it the target of every item and "View all" tap.
        mSectionAdapter = new HomeSectionAdapter(getContext(), this);
        sectionList.setAdapter(mSectionAdapter);
        // Runs after the view lookups, because the callbacks use mProgressBar, mEmptyText and
        // mSectionAdapter.
        loadHomeSections();
    }

    private void loadHomeSections() {
        // The call is built before the network check. When offline or when no call is returned,
        // the progress bar is never shown and the empty text appears at once.
        Call<HomeBaseResponse> call = CommunicationManager.getInstance().getHomeScreenData(PAGE, PER_PAGE_COUNT);
        if (!NetworkUtil.checkNetworkStatus(getContext()) || call == null) {
            showEmpty(true);
            return;
        }
        mProgressBar.setVisibility(View.VISIBLE);
        call.enqueue(new Callback<HomeBaseResponse>() {
            @Override
            public void onResponse(Call<HomeBaseResponse> call, Response<HomeBaseResponse> response) {
                // The reply can arrive after the fragment has been detached, when its views are no
                // longer shown, so results are dropped then.
                if (!isAdded()) {
                    return;
                }
                mProgressBar.setVisibility(View.GONE);
                HomeBaseResponse body = response.body();
                // A success code alone is not enough: a null body, a null section list or an empty
                // one all show the empty text instead.
                if (response.isSuccessful() && body != null && body.getResponse() != null && !body.getResponse().isEmpty()) {
                    mSectionAdapter.setSections(body.getResponse());
                    showEmpty(false);
                } else {
                    showEmpty(true);
                }
            }

            @Override
            public void onFailure(Call<HomeBaseResponse> call, Throwable t) {
                if (!isAdded()) {
                    return;
                }
                mProgressBar.setVisibility(View.GONE);
                showEmpty(true);
            }
        });
    }

    /**
     * Only the empty text is toggled; the list keeps whatever sections it last received.
     */
    private void showEmpty(boolean isEmpty) {
        mEmptyText.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onSectionItemClick(HomeSection section, HomeSectionItem item) {
        Intent intent;
        if (isQuiz(section)) {
            if (item.getId() == null) {
                return;
            }
            intent = new Intent(getActivity(), QuizIntroductionActivity.class);
            // The quiz screen gets the id as an int. FROM_QUIZ_LIST marks where it was opened
            // from.
            intent.putExtra("QUIZ_ID", item.getId().intValue());
            intent.putExtra("FROM_QUIZ_LIST", true);
        } else if (isLiveClasses(section)) {
            intent = new Intent(getActivity(), LiveClassesActivity.class);
            if (item.getId() != null) {
                // The live class id is passed as text, so id 42 is sent as "42".
                intent.putExtra(LiveClassesActivity.EXTRA_LIVE_CLASSES_ID, String.valueOf(item.getId()));
            }
        } else if (isYoutubeLive(section)) {
            intent = new Intent(getActivity(), YoutubeLiveActivity.class);
            intent.putExtra("CHANNEL_ID", item.getChannelId());
            intent.putExtra("VIDEO_NOTIFICATION_ID", item.getVideoId());
            intent.putExtra("push_notification", true);
        } else {
            if (item.getId() == null) {
                return;
            }
            intent = new Intent(getActivity(), CourseDetailActivity.class);
            intent.putExtra("CourseId", item.getId().intValue());
        }
        startActivity(intent);
    }

    @Override
    public void onViewAllClick(HomeSection section) {
        if (isLiveClasses(section)) {
            startActivity(new Intent(getActivity(), LiveClassesActivity.class));
            return;
        }
        // ViewAllActivity1 reads its list type from PathshalUtils, not from the intent.
        if (isQuiz(section)) {
            PathshalUtils.setView_all_navigation(PathshalaConstants.TYPE_VIEW_ALL.TYPE_QUIZ);
        } else if (isYoutubeLive(section)) {
            PathshalUtils.setView_all_navigation(PathshalaConstants.TYPE_VIEW_ALL.TYPE_YOUTUBE_LIVE);
        } else if ("popular_course".equalsIgnoreCase(section.getType())) {
            PathshalUtils.setView_all_navigation(PathshalaConstants.TYPE_VIEW_ALL.TYPE_POPULAR_COURSE);
        } else if ("featured_courses".equalsIgnoreCase(section.getType())) {
            PathshalUtils.setView_all_navigation(PathshalaConstants.TYPE_VIEW_ALL.TYPE_FEATURED_COURSE);
        } else if ("popular_free_courses".equalsIgnoreCase(section.getType())) {
            PathshalUtils.setView_all_navigation(PathshalaConstants.TYPE_VIEW_ALL.TYPE_POPULAR_FREE_COURSE);
        } else {
            // Any unmatched type, including null, shows the general course list.
            PathshalUtils.setView_all_navigation(PathshalaConstants.TYPE_VIEW_ALL.TYPE_COURSE);
        }
        startActivity(new Intent(getActivity(), ViewAllActivity1.class));
    }

    /**
     * The type is matched without regard to case, so "Quiz" and "QUIZ" both count; a null type
     * matches none of these checks.
     */
    private static boolean isQuiz(HomeSection section) {
        return "quiz".equalsIgnoreCase(section.getType());
    }

    private static boolean isLiveClasses(HomeSection section) {
        return "live_classes".equalsIgnoreCase(section.getType());
    }

    private static boolean isYoutubeLive(HomeSection section) {
        return "youtube_live".equalsIgnoreCase(section.getType());
    }
}
