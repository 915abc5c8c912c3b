/*
 * Keeps its own copy of the list given to setList and redraws every row on each change. Each row
 * shows the title and the scheduled time formatted by DateFormatUtil, and a tap hands that row's
 * item to the listener. Built with the no-argument constructor, there is no listener and taps do
 * nothing.
 */
package com.telretix.app.liveClasses.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telretix.app.R;
import com.telretix.app.liveClasses.model.LiveClassesItem;
import com.telretix.app.utils.DateFormatUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of live classes: title and scheduled time. A tap reports the row's class.
 */
public class LiveClassesAdapter extends RecyclerView.Adapter<LiveClassesAdapter.ViewHolder> {

    public interface OnLiveClassClickListener {
        void onLiveClassClick(LiveClassesItem item);
    }

    /**
     * The adapter's own list: setList copies items into it, so later changes to the caller's list
     * do not reach the rows unnoticed.
     */
    private final List<LiveClassesItem> mItems = new ArrayList<>();
    private OnLiveClassClickListener mListener;

    public LiveClassesAdapter() {
    }

    public LiveClassesAdapter(OnLiveClassClickListener listener) {
        mListener = listener;
    }

    /**
     * Replaces all rows; a null list clears them.
     */
    public void setList(List<LiveClassesItem> items) {
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
        // The whole list is notified because no difference between the old and new lists is worked
        // out.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_class, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        LiveClassesItem item = mItems.get(position);
        holder.title.setText(item.getTitle());
        holder.scheduledFor.setText(DateFormatUtil.getFormattedDate(item.getScheduledFor()));
        // The listener is set again on every bind, replacing the one from the row's previous item,
        // so a recycled row reports the class it now shows.
        holder.itemView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onLiveClassClick(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView scheduledFor;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.txt_live_class_title);
            scheduledFor = itemView.findViewById(R.id.txt_live_class_time);
        }
    }
}
