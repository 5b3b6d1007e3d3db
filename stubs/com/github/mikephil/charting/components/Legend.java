/*
 * Stand-in for MPAndroidChart's Legend (a chart renderer, not served here): it takes its settings;
 * the stand-in LineChart draws no legend.
 */
package com.github.mikephil.charting.components;

import java.util.List;

public class Legend {
    public enum LegendHorizontalAlignment { LEFT, CENTER, RIGHT }

    public enum LegendVerticalAlignment { TOP, CENTER, BOTTOM }

    public void setCustom(List<LegendEntry> entries) {
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment alignment) {
    }

    public void setVerticalAlignment(LegendVerticalAlignment alignment) {
    }

    public void setFormSize(float size) {
    }

    public void setTextSize(float size) {
    }
}
