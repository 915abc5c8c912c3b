/*
 * Binds each YoutubeSnippet to a row: an optional header, a title, a formatted schedule date and a
 * thumbnail whose width the caller fixes. The title comes from the nested YouTube snippet when
 * there is one, otherwise from the class's own title. New pages are appended with addToList, and
 * the caller must then call a notify method itself. Taps report the holder's adapter position at
 * tap time rather than the bound one, so positions stay correct after inserts above the row.
 */
package com.telretix.app.youtube.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telretix.app.R;
import com.telretix.app.home.response.youtube.YoutubeSnippet;
import com.telretix.app.presenter.OnCourseDetailClickListener;
import com.telretix.app.utils.DateFormatUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical list of the YouTube classes of a channel, with a section header ("Upcoming Classes",
 * "All Classes") above the first class of each section. A tap reports the row's position.
 * The adapter keeps its own copy of the rows, so a caller that also appends the same classes to
 * the list it passed in does not show them twice.
 */
public class YoutubeLiveAdapter extends RecyclerView.Adapter<YoutubeLiveAdapter.ViewHolder> {

    /**
     * Positions reported to the listener index into this list.
     */
    private final List<YoutubeSnippet> mSnippets = new ArrayList<>();
    private final FragmentActivity mActivity;
    private final OnCourseDetailClickListener mListener;
    private final int mThumbnailWidth;

    public YoutubeLiveAdapter(ArrayList<YoutubeSnippet> snippets, FragmentActivity activity, OnCourseDetailClickListener listener, int thumbnailWidth) {
        // addAll throws NullPointerException if a null list is passed.
        mSnippets.addAll(snippets);
        mActivity = activity;
        mListener = listener;
        mThumbnailWidth = thumbnailWidth;
    }

    /**
     * Appends the classes; the caller notifies.
     */
    public void addToList(List<YoutubeSnippet> snippets) {
        // Without a following notifyItemRangeInserted or notifyDataSetChanged, the view falls out
        // of step with getItemCount.
        mSnippets.addAll(snippets);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_youtube_live, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        YoutubeSnippet snippet = mSnippets.get(position);
        // Visibility is set in both branches because rows are recycled; otherwise a header left
        // visible would reappear on a later row.
        if (snippet.getHeaderName() != null) {
            holder.header.setText(snippet.getHeaderName());
            holder.header.setVisibility(View.VISIBLE);
        } else {
            holder.header.setVisibility(View.GONE);
        }
        // Falls back to the flat title when the nested snippet is absent.
        holder.title.setText(snippet.getSnippet() != null ? snippet.getSnippet().getTitle() : snippet.getTitle());
        // Setting empty text clears a date left on a recycled row.
        holder.date.setText(snippet.getScheduled_for() != null ? DateFormatUtil.getFormattedDate(snippet.getScheduled_for()) : "");
        ViewGroup.LayoutParams params = holder.thumbnail.getLayoutParams();
        // Every thumbnail gets the constructor's width, set again on each bind.
        params.width = mThumbnailWidth;
        holder.thumbnail.setLayoutParams(params);
        // Each level is checked because any nested object may be missing; without a high image, no
        // load starts.
        if (snippet.getSnippet() != null && snippet.getSnippet().getThumbnails() != null
                && snippet.getSnippet().getThumbnails().getHighImage() != null) {
            Glide.with(mActivity).load(snippet.getSnippet().getThumbnails().getHighImage().getUrl()).into(holder.thumbnail);
        }
        holder.itemView.setOnClickListener(v -> {
            // The position is read when the tap happens, and NO_POSITION during a removal or
            // layout change is ignored.
            if (mListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                mListener.onCourseClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mSnippets.size();
    }

    /**
     * Holds the four views, looked up once per inflated row.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView header;
        TextView title;
        TextView date;
        ImageView thumbnail;

        ViewHolder(View itemView) {
            super(itemView);
            header = itemView.findViewById(R.id.tv_header);
            title = itemView.findViewById(R.id.tv_youtube_class_title);
            date = itemView.findViewById(R.id.txt_date);
            thumbnail = itemView.findViewById(R.id.iv_youtube);
        }
    }
}
