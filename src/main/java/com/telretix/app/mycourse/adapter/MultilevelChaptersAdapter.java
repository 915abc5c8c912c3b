/*
 * Binds a flat list of tree rows (topics, chapters, videos and quizzes) from the multilevel view
 * library into one row layout and handles their taps. onBindViewHolder resets each reused row,
 * sets its text by the item's runtime type, and installs a click handler that either toggles the
 * row's children in the MultiLevelRecyclerView or reports a leaf to the listener. The same item
 * list is given to the base adapter and read here by position, so both work on the same rows.
 */
package com.telretix.app.mycourse.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.multilevelview.MultiLevelAdapter;
import com.multilevelview.MultiLevelRecyclerView;
import com.multilevelview.models.RecyclerViewItem;
import com.telretix.app.R;
import com.telretix.app.response.details.ChapterVideo;
import com.telretix.app.response.details.CourseQuiz;
import com.telretix.app.response.details.Topic;
import com.telretix.app.response.details.TopicChapter;
import com.telretix.app.utils.AppUtils;

import java.util.List;

/**
 * Course syllabus as a tree: topics open to show their chapters and quizzes, chapters open to
 * show their videos. The adapter opens and closes rows itself (the host removes the view's own
 * click handling).
 */
public class MultilevelChaptersAdapter extends MultiLevelAdapter {

    private final Context mContext;
    private final List<RecyclerViewItem> mItems;
    private final MultiLevelRecyclerView mMultiLevelRecyclerView;
    private final MultiLevelItemClickListener mListener;

    public MultilevelChaptersAdapter(Context context, List<RecyclerViewItem> items, MultiLevelRecyclerView multiLevelRecyclerView,
                                     MultiLevelItemClickListener listener, boolean isFromMyCourses) {
        super(items);
        mContext = context;
        mItems = items;
        mMultiLevelRecyclerView = multiLevelRecyclerView;
        mListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_layout_children, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder holder = (ViewHolder) viewHolder;
        RecyclerViewItem item = mItems.get(position);
        // Every field is reset first because holders are reused; otherwise a video's duration or a
        // topic's bold title would carry over to the next row bound to this holder.
        holder.textSerialNumber.setText("");
        holder.textSubtitle.setText("");
        holder.textTitle.setTypeface(null, Typeface.NORMAL);
        holder.download.setVisibility(View.GONE);
        holder.isPlaying.setVisibility(View.GONE);
        if (item instanceof Topic) {
            holder.textTitle.setTypeface(null, Typeface.BOLD);
            // For example topic number 2 named Algebra reads as the R.string.topic text followed
            // by " 2 - Algebra".
            holder.textTitle.setText(mContext.getString(R.string.topic) + " " + ((Topic) item).getTopicNumber() + " - " + ((Topic) item).getTopicName());
        } else if (item instanceof TopicChapter) {
            // Leading spaces indent each level: two for chapters and quizzes, four for videos.
            holder.textTitle.setText("  " + ((TopicChapter) item).getChapterName());
        } else if (item instanceof ChapterVideo) {
            ChapterVideo chapterVideo = (ChapterVideo) item;
            holder.textTitle.setText("    " + chapterVideo.getTitle());
            String duration = chapterVideo.getDuration();
            // Empty durations and the literal text "null" are skipped; any other value must parse
            // as a double, or parseDouble throws.
            if (!AppUtils.isEmpty(duration) && !duration.equals("null")) {
                holder.textSubtitle.setText(AppUtils.getFormattedTimeString(Double.parseDouble(duration)));
            }
        } else if (item instanceof CourseQuiz) {
            holder.textTitle.setText("  " + ((CourseQuiz) item).getTitle());
            // Quizzes show the quiz label as subtitle in place of a time.
            holder.textSubtitle.setText(mContext.getString(R.string.quiz));
        }
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time, not captured at bind time, because rows shift as
            // groups open and close; at NO_POSITION the tap is dropped.
            int adapterPosition = holder.getAdapterPosition();
            if (adapterPosition == RecyclerView.NO_POSITION) {
                return;
            }
            RecyclerViewItem tapped = mItems.get(adapterPosition);
            // Rows with children only open or close; the listener is not told about them.
            if (tapped.hasChildren()) {
                mMultiLevelRecyclerView.toggleItemsGroup(adapterPosition);
            } else if (mListener != null) {
                // Leaves reach the host through onMyCoursesTapped; with a null listener a leaf tap
                // does nothing.
                mListener.onMyCoursesTapped(tapped);
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // The tree level becomes the view type, so rows of different depth are not recycled into
        // each other even though all use the same layout.
        return mItems.get(position).getLevel();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView textTitle;
        TextView textSubtitle;
        /**
         * serialNumber, download and isPlaying are only cleared or hidden here, never filled.
         */
        TextView textSerialNumber;
        ImageView download;
        ImageView isPlaying;

        ViewHolder(View itemView) {
            super(itemView);
            textTitle = itemView.findViewById(R.id.title);
            textSubtitle = itemView.findViewById(R.id.subtitle);
            textSerialNumber = itemView.findViewById(R.id.serialNumber);
            download = itemView.findViewById(R.id.download);
            isPlaying = itemView.findViewById(R.id.isPlaying);
        }
    }

    /**
     * Of these callbacks, onMyCoursesTapped is the one this adapter calls.
     */
    public interface MultiLevelItemClickListener {
        void onDownloadTapped(RecyclerViewItem item);

        void onMyCoursesTapped(RecyclerViewItem item);

        void onBottomReached();
    }
}
