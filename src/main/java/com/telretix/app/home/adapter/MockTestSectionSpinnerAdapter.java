package com.telretix.app.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telretix.app.R;
import com.telretix.app.mocktest.model.mock_test.MockTestSectionMain;

import java.util.List;

/**
 * Spinner of a mock test's sections, shown as "Section 1", "Section 2", ... in their order.
 */
public class MockTestSectionSpinnerAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<MockTestSectionMain> mSections;

    public MockTestSectionSpinnerAdapter(Context context, List<MockTestSectionMain> sections) {
        this.mContext = context;
        this.mSections = sections;
    }

    @Override
    public int getCount() {
        return mSections == null ? 0 : mSections.size();
    }

    @Override
    public MockTestSectionMain getItem(int position) {
        return mSections.get(position);
    }

    @Override
    public long getItemId(int position) {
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

    private View bind(int position, View convertView, ViewGroup parent, int layoutId) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(layoutId, parent, false);
        ((TextView) view.findViewById(R.id.txt_spinner_item)).setText(mContext.getString(R.string.lbl_section_n, position + 1));
        return view;
    }
}
