// Stand-in for MPAndroidChart (com.github.mikephil.charting), a chart renderer that no registry
// here serves. A labelled list of bars with their colours.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class BarDataSet {

    private final List<BarEntry> entries;
    private final String label;
    private int[] colors = new int[0];

    public BarDataSet(List<BarEntry> entries, String label) {
        this.entries = new ArrayList<>(entries);
        this.label = label;
    }

    public List<BarEntry> getEntries() {
        return entries;
    }

    public String getLabel() {
        return label;
    }

    public void setColors(int... colors) {
        this.colors = colors.clone();
    }

    public int[] getColors() {
        return colors.clone();
    }
}
