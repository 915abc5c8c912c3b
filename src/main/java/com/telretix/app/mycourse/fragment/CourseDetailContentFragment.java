/*
 * Shows a course's topics, chapters and videos in the shared list of CourseDetailListFragment and
 * keeps videos marked as playing or not. A tap on a video first sets the playing flags in mItems
 * and redraws the list, then asks the host CourseDetailedViewActivity to play that video. The host
 * can call UpdateTheList to move the mark when it starts a video itself. Download taps go to the
 * host, which calls back so the list can redraw.
 */
package com.telretix.app.mycourse.fragment;

import android.view.View;

import com.multilevelview.models.RecyclerViewItem;
import com.telretix.app.R;
import com.telretix.app.mycourse.activity.CourseDetailedViewActivity;
import com.telretix.app.response.details.ChapterVideo;

/**
 * "Content" tab of the course player: topics, chapters and their videos. A tap plays the video in
 * the host activity; the download icon asks the host to download it.
 */
public class CourseDetailContentFragment extends CourseDetailListFragment {

    /**
     * Public no-argument constructor, which Android uses when it re-creates the fragment.
     */
    public CourseDetailContentFragment() {
    }

    /**
     * Marks this video as the one playing and scrolls to it.
     */
    public void UpdateTheList(ChapterVideo chapterVideo) {
        // A null video leaves every current mark as it is.
        if (chapterVideo != null) {
            updateCurrentlyPlayingItem(chapterVideo.getVideo());
        }
    }

    /**
     * Marks the video whose file name is videoName as playing, and every other video as not
     * playing.
     */
    public void updateCurrentlyPlayingItem(String videoName) {
        // Stays -1 when no video matches, and then the scroll is skipped. Example: if the items at
        // indexes 0 to 4 are in the list and only index 3 has the file name, the result is 3. If
        // several items share the name, all of them are marked and the last index wins.
        int playingPosition = -1;
        for (int i = 0; i < mItems.size(); i++) {
            RecyclerViewItem item = mItems.get(i);
            if (item instanceof ChapterVideo) {
                // With a null videoName, equals is never reached and every video is unmarked.
                boolean isPlaying = videoName != null && videoName.equals(((ChapterVideo) item).getVideo());
                ((ChapterVideo) item).setVideoIsPlaying(isPlaying);
                if (isPlaying) {
                    playingPosition = i;
                }
            }
        }
        // The list is redrawn before the scroll, so the scrolled-to row already shows the new
        // mark.
        refresh();
        // mRecyclerView is null before onCreateView. The marks are still kept in mItems and appear
        // once the view is built.
        if (mRecyclerView != null && playingPosition >= 0) {
            mRecyclerView.scrollToPosition(playingPosition);
        }
    }

    @Override
    protected int getEmptyTextId() {
        return R.string.no_content_available;
    }

    @Override
    public void onTopicClick(RecyclerViewItem object) {
        // Taps on topic or chapter rows do nothing, and so does any tap when the host is another
        // activity.
        if (object instanceof ChapterVideo && getActivity() instanceof CourseDetailedViewActivity) {
            ChapterVideo chapterVideo = (ChapterVideo) object;
            updateCurrentlyPlayingItem(chapterVideo.getVideo());
            ((CourseDetailedViewActivity) getActivity()).playFile(chapterVideo);
        }
    }

    @Override
    public void onTopicDownloadClick(View view, RecyclerViewItem object) {
        // The callback's refresh redraws the row once the host reports the download result.
        if (getActivity() instanceof CourseDetailedViewActivity) {
            ((CourseDetailedViewActivity) getActivity()).downloadFile(view, object, false, result -> refresh());
        }
    }
}
