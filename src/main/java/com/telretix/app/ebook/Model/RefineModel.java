/*
 * Plain holder for one refine option, filled in code rather than by Gson; selected marks the
 * option the popup shows as chosen.
 */
package com.telretix.app.ebook.Model;

/**
 * One entry of the e-book list's refine popup (Free, Paid, Wishlist, All).
 */
public class RefineModel {

    private String name;
    private boolean selected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
