/*
 * Shows a list of strings as one-line rows and reports taps by position. setTitles replaces the
 * whole list and redraws every row, and each bound row's click goes to the listener given at
 * construction, which must not be null.
 */
package com.telretix.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telretix.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain list of titles; a tap reports the row's position.
 */
public class SimpleTitleAdapter extends RecyclerView.Adapter<SimpleTitleAdapter.TitleViewHolder> {

    public interface OnRowClickListener {
        void onRowClick(int position);
    }

    private final Context mContext;
    private final OnRowClickListener mListener;
    private final List<String> mTitles = new ArrayList<>();

    public SimpleTitleAdapter(Context context, OnRowClickListener listener) {
        this.mContext = context;
        this.mListener = listener;
    }

    /**
     * Copies the items into the adapter's own list, so later changes to the caller's list only
     * show after another setTitles call; a null list throws.
     */
    public void setTitles(List<String> titles) {
        mTitles.clear();
        mTitles.addAll(titles);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public TitleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Not attached here (false) because the RecyclerView attaches the row itself; the parent
        // is still passed so the row's layout params are resolved against it.
        return new TitleViewHolder(LayoutInflater.from(mContext).inflate(R.layout.row_simple_title, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TitleViewHolder holder, int position) {
        holder.txtTitle.setText(mTitles.get(position));
        // The position is read when the tap happens, not at bind time, so a row that has moved
        // since binding reports where it is now.
        holder.itemView.setOnClickListener(v -> mListener.onRowClick(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return mTitles.size();
    }

    static class TitleViewHolder extends RecyclerView.ViewHolder {
        final TextView txtTitle;

        TitleViewHolder(View itemView) {
            super(itemView);
            txtTitle = itemView.findViewById(R.id.txt_title);
        }
    }
}
