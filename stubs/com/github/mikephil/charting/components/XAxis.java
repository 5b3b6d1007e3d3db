/* Stand-in for MPAndroidChart's XAxis (a chart renderer, not served here): takes its position. */
package com.github.mikephil.charting.components;

public class XAxis {
    public enum XAxisPosition { TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE }

    /**
     * Ignored here; MPAndroidChart stores the position to place the axis labels.
     */
    public void setPosition(XAxisPosition position) {
    }
}
