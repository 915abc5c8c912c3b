/*
 * Subclasses supply the loading and last-page state and the load itself. On each forward scroll
 * this class compares the visible range against the total item count.
 */
package com.telretix.app.listener;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks for the next page when a list (vertical or horizontal) comes within a few rows of its end,
 * unless a page is loading or the last page has been reached.
 */
public abstract class PaginationScrollListener extends RecyclerView.OnScrollListener {

    /**
     * How many items before the end the next page is requested.
     */
    private static final int VISIBLE_THRESHOLD = 2;

    private final LinearLayoutManager layoutManager;

    public PaginationScrollListener(RecyclerView.LayoutManager layoutManager) {
        // The cast requires a LinearLayoutManager (GridLayoutManager extends it); any other
        // manager throws here.
        this.layoutManager = (LinearLayoutManager) layoutManager;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Only forward scrolling counts, meaning dx for a horizontal list and dy for a vertical
        // one. Backward scrolls and zero layout passes never trigger a load.
        if (layoutManager == null || (layoutManager.getOrientation() == RecyclerView.HORIZONTAL ? dx : dy) <= 0) {
            return;
        }
        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

        // loadMoreItems can fire on every scroll event near the end, so isLoading must turn true
        // as soon as a load starts to avoid duplicate requests.
        if (!isLoading() && !isLastPage()) {
            // Example: 5 visible items, first visible at 13, total 20: 5 + 13 + 2 = 20 >= 20, so
            // the next page loads. The position check skips the empty case, where the first
            // visible position is -1.
            if ((visibleItemCount + firstVisibleItemPosition + VISIBLE_THRESHOLD) >= totalItemCount
                    && firstVisibleItemPosition >= 0) {
                loadMoreItems();
            }
        }
    }

    protected abstract void loadMoreItems();

    public abstract int getTotalPageCount();

    public abstract int getCurrentPage();

    public abstract boolean isLastPage();

    public abstract boolean isLoading();
}
