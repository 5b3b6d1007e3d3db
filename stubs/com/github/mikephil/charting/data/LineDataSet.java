/*
 * Stand-in for MPAndroidChart's LineDataSet (a chart renderer, not served here): keeps its entries
 * and its colour; the stand-in LineChart draws it as a plain polyline whatever its mode.
 */
package com.github.mikephil.charting.data;

import java.util.List;

public class LineDataSet {
    public enum Mode { LINEAR, CUBIC_BEZIER }

    private final List<Entry> values;
    private int color;

    /**
     * The label is dropped; MPAndroidChart keeps it to name the set in the legend.
     */
    public LineDataSet(List<Entry> values, String label) {
        this.values = values;
    }

    public List<Entry> getValues() {
        return values;
    }

    public void setDrawCircles(boolean drawCircles) {
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setMode(Mode mode) {
    }
}
