// Stand-in for multilevelview's MultiLevelRecyclerView (com.multilevelview), which no registry
// here serves. A RecyclerView whose adapter (a MultiLevelAdapter) shows items that have a level and
// children: clicking an item with children opens it (its children appear right under it) or closes
// it (its shown descendants go). An adapter that handles clicks itself calls
// removeItemClickListeners() and then toggleItemsGroup(position) from its own click listener.
package com.multilevelview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.multilevelview.models.RecyclerViewItem;

import java.util.List;

public class MultiLevelRecyclerView extends RecyclerView {

    private OnItemTouchListener itemClickListener;

    public MultiLevelRecyclerView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public MultiLevelRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MultiLevelRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        GestureDetector detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
        itemClickListener = new SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                View child = rv.findChildViewUnder(e.getX(), e.getY());
                if (child != null && detector.onTouchEvent(e)) {
                    int position = rv.getChildAdapterPosition(child);
                    if (position != NO_POSITION) {
                        toggleItemsGroup(position);
                    }
                }
                return false;
            }
        };
        addOnItemTouchListener(itemClickListener);
    }

    /** Stops the view's own click handling; the adapter then opens and closes items itself. */
    public void removeItemClickListeners() {
        if (itemClickListener != null) {
            removeOnItemTouchListener(itemClickListener);
            itemClickListener = null;
        }
    }

    /** Opens the item at this adapter position if it is closed, closes it if it is open. */
    public void toggleItemsGroup(int position) {
        if (!(getAdapter() instanceof MultiLevelAdapter)) {
            return;
        }
        MultiLevelAdapter adapter = (MultiLevelAdapter) getAdapter();
        List<RecyclerViewItem> items = adapter.getRecyclerViewItemList();
        if (items == null || position < 0 || position >= items.size()) {
            return;
        }
        RecyclerViewItem item = items.get(position);
        if (!item.hasChildren()) {
            return;
        }
        if (item.isExpanded()) {
            int shown = collapse(item);
            for (int i = 0; i < shown; i++) {
                items.remove(position + 1);
            }
            adapter.notifyItemRangeRemoved(position + 1, shown);
        } else {
            List<RecyclerViewItem> children = item.getChildren();
            items.addAll(position + 1, children);
            item.setExpanded(true);
            adapter.notifyItemRangeInserted(position + 1, children.size());
        }
        adapter.notifyItemChanged(position);
    }

    /** Closes the item and its open descendants; answers how many rows were shown under it. */
    private int collapse(RecyclerViewItem item) {
        int shown = 0;
        if (item.isExpanded()) {
            for (RecyclerViewItem child : item.getChildren()) {
                shown += 1 + collapse(child);
            }
            item.setExpanded(false);
        }
        return shown;
    }
}
