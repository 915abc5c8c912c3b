package com.telretix.app.mycourse.fragment;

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

import com.multilevelview.models.RecyclerViewItem;
import com.telretix.app.R;
import com.telretix.app.mycourse.activity.CourseDetailedViewActivity;
import com.telretix.app.mycourse.adapter.CourseDetailRecyclerView;
import com.telretix.app.response.details.ChapterVideo;

import java.util.ArrayList;
import java.util.List;

/**
 * "Content" tab of the course player: topics, chapters and their videos. A tap plays the video in
 * the host activity; the download icon asks the host to download it.
 */
public class CourseDetailContentFragment extends Fragment implements CourseDetailRecyclerView.OnTopicClickListener {

    private final List<RecyclerViewItem> mItems = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private TextView mEmptyText;
    private CourseDetailRecyclerView mAdapter;

    public CourseDetailContentFragment() {
    }

    /**
     * May be called before the fragment is attached; the list is shown once the view exists.
     */
    public void setDataInList(List<RecyclerViewItem> items) {
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
        refresh();
    }

    /**
     * Marks this video as the one playing and scrolls to it.
     */
    public void UpdateTheList(ChapterVideo chapterVideo) {
        if (chapterVideo != null) {
            updateCurrentlyPlayingItem(chapterVideo.getVideo());
        }
    }

    /**
     * Marks the video whose file name is videoName as playing, and every other video as not
     * playing.
     */
    public void updateCurrentlyPlayingItem(String videoName) {
        int playingPosition = -1;
        for (int i = 0; i < mItems.size(); i++) {
            RecyclerViewItem item = mItems.get(i);
            if (item instanceof ChapterVideo) {
                boolean isPlaying = videoName != null && videoName.equals(((ChapterVideo) item).getVideo());
                ((ChapterVideo) item).setVideoIsPlaying(isPlaying);
                if (isPlaying) {
                    playingPosition = i;
                }
            }
        }
        refresh();
        if (mRecyclerView != null && playingPosition >= 0) {
            mRecyclerView.scrollToPosition(playingPosition);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course_detail_list, container, false);
        mRecyclerView = view.findViewById(R.id.recycler_view);
        mEmptyText = view.findViewById(R.id.empty_text);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new CourseDetailRecyclerView(getContext(), mItems, this, false);
        mRecyclerView.setAdapter(mAdapter);
        mEmptyText.setText(R.string.no_content_available);
        refresh();
        return view;
    }

    private void refresh() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
            mEmptyText.setVisibility(mItems.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onTopicClick(RecyclerViewItem object) {
        if (object instanceof ChapterVideo && getActivity() instanceof CourseDetailedViewActivity) {
            ChapterVideo chapterVideo = (ChapterVideo) object;
            updateCurrentlyPlayingItem(chapterVideo.getVideo());
            ((CourseDetailedViewActivity) getActivity()).playFile(chapterVideo);
        }
    }

    @Override
    public void onShareClick(RecyclerViewItem object) {
    }

    @Override
    public void onTopicDownloadClick(View view, RecyclerViewItem object) {
        if (getActivity() instanceof CourseDetailedViewActivity) {
            ((CourseDetailedViewActivity) getActivity()).downloadFile(view, object, false, result -> refresh());
        }
    }
}
