// Stand-in for MPAndroidChart (com.github.mikephil.charting), a chart renderer that no registry
// here serves. Holds the x axis settings MockResultActivity gives it.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

public class XAxis {

    /**
     * MPAndroidChart also has BOTH_SIDED, TOP_INSIDE and BOTTOM_INSIDE; this stub has only these
     * two.
     */
    public enum XAxisPosition {
        TOP, BOTTOM
    }

    private ValueFormatter valueFormatter;
    private int labelCount;
    private boolean drawGridLines = true;
    private XAxisPosition position = XAxisPosition.TOP;

    public void setValueFormatter(ValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setLabelCount(int labelCount) {
        this.labelCount = labelCount;
    }

    public int getLabelCount() {
        return labelCount;
    }

    public void setDrawGridLines(boolean drawGridLines) {
        this.drawGridLines = drawGridLines;
    }

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public XAxisPosition getPosition() {
        return position;
    }
}
