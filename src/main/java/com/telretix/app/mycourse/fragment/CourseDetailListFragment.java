/*
 * Base of the course player's list tabs. It holds the items in mItems, which the adapter reads
 * directly, and switches between the list and the empty text. Data may arrive through
 * setDataInList before the view exists: refresh does nothing until onCreateView builds the
 * adapter, which then draws whatever mItems holds. Subclasses supply the empty text and handle
 * item taps, while share and download taps do nothing unless a subclass overrides them.
 */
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
import com.telretix.app.mycourse.adapter.CourseDetailRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A tab of the course player: one list of the course's items, or a text when it has none.
 */
public abstract class CourseDetailListFragment extends Fragment implements CourseDetailRecyclerView.OnTopicClickListener {

    /**
     * The adapter gets this same list object, so it must be changed in place (clear, addAll) and
     * never replaced. A replaced list would leave the adapter drawing the old one.
     */
    protected final List<RecyclerViewItem> mItems = new ArrayList<>();
    protected RecyclerView mRecyclerView;
    private TextView mEmptyText;
    private CourseDetailRecyclerView mAdapter;

    /** The text shown when the tab has no items. */
    protected abstract int getEmptyTextId();

    /**
     * May be called before the fragment is attached; the list is shown once the view exists.
     */
    public void setDataInList(List<RecyclerViewItem> items) {
        // A null argument empties the tab, and the empty text shows once the view exists.
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
        refresh();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course_detail_list, container, false);
        mRecyclerView = view.findViewById(R.id.recycler_view);
        mEmptyText = view.findViewById(R.id.empty_text);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is built on mItems itself, so items set earlier are drawn at once.
        mAdapter = new CourseDetailRecyclerView(getContext(), mItems, this, false);
        mRecyclerView.setAdapter(mAdapter);
        mEmptyText.setText(getEmptyTextId());
        // Draws any data set before the view was created and picks the right visibility for the
        // empty text.
        refresh();
        return view;
    }

    protected void refresh() {
        // mAdapter and mEmptyText are both set in onCreateView, so a non-null adapter means the
        // empty text view exists too.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
            mEmptyText.setVisibility(mItems.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onShareClick(RecyclerViewItem object) {
    }

    @Override
    public void onTopicDownloadClick(View view, RecyclerViewItem object) {
    }
}
