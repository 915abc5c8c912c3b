/*
 * Shows a list of strings in a Spinner, using one layout for the closed view and another for the
 * drop-down rows. Both paths share bind, which reuses a recycled view when one is given.
 */
package com.telretix.app.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telretix.app.R;

import java.util.List;

/**
 * Spinner showing a list of names as they are.
 */
public class SimpleSpinnerAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<String> mItems;

    public SimpleSpinnerAdapter(Context context, List<String> items) {
        this.mContext = context;
        this.mItems = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getItem and bind are never reached for it.
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public String getItem(int position) {
        // Valid only for positions below getCount; otherwise the list throws.
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are stable only while the list is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bind(position, convertView, parent, R.layout.row_spinner_item);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bind(position, convertView, parent, R.layout.row_spinner_dropdown_item);
    }

    /**
     * A recycled convertView is reused without inflating, so both row layouts must hold
     * txt_spinner_item, or the cast and setText fail.
     */
    private View bind(int position, View convertView, ViewGroup parent, int layoutId) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(layoutId, parent, false);
        ((TextView) view.findViewById(R.id.txt_spinner_item)).setText(getItem(position));
        return view;
    }
}
