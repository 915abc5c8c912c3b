/*
 * Stores a section's name and enabled flag as passed to the constructor; only the name has a
 * getter.
 */
package com.telretix.app.utils;

/**
 * One section of the subscription dashboard, loaded one after the other: the name that picks its
 * fragment and container, and whether it is enabled.
 */
public class SectionItem {

    private String sectionName;
    private boolean isEnabled;

    public SectionItem(String sectionName, boolean isEnabled) {
        this.sectionName = sectionName;
        this.isEnabled = isEnabled;
    }

    public String getSectionName() {
        return sectionName;
    }
}
