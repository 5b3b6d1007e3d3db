/* Stand-in for MPAndroidChart's YAxis (a chart renderer, not served here): takes its position. */
package com.github.mikephil.charting.components;

public class YAxis {
    public enum YAxisLabelPosition { OUTSIDE_CHART, INSIDE_CHART }

    /**
     * Ignored here; MPAndroidChart stores the position to place the labels.
     */
    public void setPosition(YAxisLabelPosition position) {
    }
}
