// Stand-in for multilevelview's RecyclerViewItem (com.multilevelview.models), which no registry
// here serves. An item of a MultiLevelRecyclerView: it has a level (the adapters use it as the view
// type) and children that open and close under it. The tree fields are transient, so the app's
// Gson models that extend this class read and write only their own JSON keys.
package com.multilevelview.models;

import java.util.ArrayList;
import java.util.List;

public abstract class RecyclerViewItem {

    private transient int level;
    private transient List<RecyclerViewItem> children;
    private transient boolean expanded;

    protected RecyclerViewItem(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void addChildren(List<RecyclerViewItem> children) {
        if (this.children == null) {
            this.children = new ArrayList<>();
        }
        this.children.addAll(children);
    }

    public List<RecyclerViewItem> getChildren() {
        return children == null ? new ArrayList<>() : children;
    }

    public boolean hasChildren() {
        return children != null && !children.isEmpty();
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
