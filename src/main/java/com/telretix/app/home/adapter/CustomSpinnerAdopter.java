/*
 * Feeds a list of category names to a spinner, using one layout for the closed view and another
 * for the open list. Each open-list row carries a touch listener. When a finger lifts, it calls
 * HomeCategoryListener with the row's position and name, then leaves the touch for the spinner to
 * handle as usual.
 */
package com.telretix.app.home.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telretix.app.R;

import java.util.List;

/**
 * Spinner of the user's preferred category names. A tap on an entry of the open list is also
 * reported to the listener with its position and name; the spinner's own selection still happens.
 */
public class CustomSpinnerAdopter extends BaseAdapter {

    public interface HomeCategoryListener {
        /**
         * The first argument receives the row position, not an id taken from the data.
         */
        void onHomeCategoryTapped(Integer categoryId, String categoryName);
    }

    private final Context mContext;
    private final List<String> mCategoryList;
    private final HomeCategoryListener mListener;

    public CustomSpinnerAdopter(Context context, List<String> categoryList, HomeCategoryListener listener) {
        this.mContext = context;
        this.mCategoryList = categoryList;
        this.mListener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the spinner asks for no rows.
        return mCategoryList == null ? 0 : mCategoryList.size();
    }

    @Override
    public String getItem(int position) {
        return mCategoryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id stays tied to one name only while the list is
        // unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is given; only the text changes between positions.
        View view = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.row_spinner_item, parent, false);
        ((TextView) view.findViewById(R.id.txt_spinner_item)).setText(getItem(position));
        return view;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so every open-list row is freshly inflated with a listener bound
        // to its own position.
        View view = LayoutInflater.from(mContext).inflate(R.layout.row_spinner_dropdown_item, parent, false);
        ((TextView) view.findViewById(R.id.txt_spinner_item)).setText(getItem(position));
        view.setOnTouchListener((v, event) -> {
            // Not consumed, so the spinner still selects the entry and closes.
            if (event.getAction() == MotionEvent.ACTION_UP && mListener != null) {
                mListener.onHomeCategoryTapped(position, getItem(position));
            }
            return false;
        });
        return view;
    }
}
