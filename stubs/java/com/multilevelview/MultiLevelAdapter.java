// Stand-in for multilevelview's MultiLevelAdapter (com.multilevelview), which no registry here
// serves. The base of an adapter for a MultiLevelRecyclerView: it holds the list of the items now
// shown (top-level items plus the children of open items); MultiLevelRecyclerView inserts and
// removes children in this same list when an item opens or closes.
package com.multilevelview;

import androidx.recyclerview.widget.RecyclerView;

import com.multilevelview.models.RecyclerViewItem;

import java.util.List;

public abstract class MultiLevelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<RecyclerViewItem> recyclerViewItems;

    /** The list is used as it is, not copied: the subclass may keep and read the same list. */
    public MultiLevelAdapter(List<RecyclerViewItem> recyclerViewItems) {
        this.recyclerViewItems = recyclerViewItems;
    }

    public List<RecyclerViewItem> getRecyclerViewItemList() {
        return recyclerViewItems;
    }

    public void setRecyclerViewItemList(List<RecyclerViewItem> recyclerViewItems) {
        this.recyclerViewItems = recyclerViewItems;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return recyclerViewItems == null ? 0 : recyclerViewItems.size();
    }
}
