/* Stand-in for MPAndroidChart's LegendEntry (a chart renderer, not served here). */
package com.github.mikephil.charting.components;

public class LegendEntry {
}
