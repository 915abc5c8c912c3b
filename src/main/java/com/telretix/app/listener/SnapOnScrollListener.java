/*
 * Works out the snapped item's adapter position through the SnapHelper and calls the listener only
 * when that position changes. The Behavior chosen at construction decides whether this check runs
 * on every scroll frame or only once scrolling goes idle. The SnapHelper should be the one
 * attached to the same RecyclerView.
 */
package com.telretix.app.listener;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

/**
 * Reports the adapter position of the item a SnapHelper settles on, either while scrolling or once
 * the scroll has come to rest.
 */
public class SnapOnScrollListener extends RecyclerView.OnScrollListener {

    /**
     * NOTIFY_ON_SCROLL reports while the list is still moving; NOTIFY_ON_SCROLL_STATE_IDLE reports
     * only after it stops.
     */
    public enum Behavior {
        NOTIFY_ON_SCROLL,
        NOTIFY_ON_SCROLL_STATE_IDLE
    }

    public interface OnSnapPositionChangeListener {
        void onSnapPositionChange(int position);
    }

    private final Behavior behavior;
    private final SnapHelper snapHelper;
    private final OnSnapPositionChangeListener listener;
    /**
     * Starts at NO_POSITION, so the first real snap always reports, including position 0.
     */
    private int snapPosition = RecyclerView.NO_POSITION;

    public SnapOnScrollListener(Behavior behavior, SnapHelper snapHelper, OnSnapPositionChangeListener listener) {
        this.behavior = behavior;
        this.snapHelper = snapHelper;
        this.listener = listener;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        if (behavior == Behavior.NOTIFY_ON_SCROLL) {
            maybeNotifySnapPositionChange(recyclerView);
        }
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        // Only the move to idle counts; dragging and settling states are ignored in this mode.
        if (behavior == Behavior.NOTIFY_ON_SCROLL_STATE_IDLE && newState == RecyclerView.SCROLL_STATE_IDLE) {
            maybeNotifySnapPositionChange(recyclerView);
        }
    }

    private void maybeNotifySnapPositionChange(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        // Null when the layout has no child views, for example while the list is empty.
        View snapView = snapHelper.findSnapView(layoutManager);
        if (snapView == null) {
            return;
        }
        int position = layoutManager.getPosition(snapView);
        // Reporting only a changed position means repeated scroll events over the same item notify
        // once.
        if (position != RecyclerView.NO_POSITION && position != snapPosition) {
            // Updated even when no listener is set, so adding one later would not re-report the
            // current item.
            snapPosition = position;
            if (listener != null) {
                listener.onSnapPositionChange(position);
            }
        }
    }
}
