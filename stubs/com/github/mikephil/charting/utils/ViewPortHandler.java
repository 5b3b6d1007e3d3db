/* Stand-in for MPAndroidChart's ViewPortHandler (a chart renderer, not served here): takes the zoom limits. */
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
    /**
     * Both limits are ignored here; MPAndroidChart caps zooming with them.
     */
    public void setMaximumScaleX(float scale) {
    }

    public void setMaximumScaleY(float scale) {
    }
}
