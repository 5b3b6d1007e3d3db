/* Stand-in for MPAndroidChart's Description (a chart renderer, not served here): the stand-in LineChart draws none. */
package com.github.mikephil.charting.components;

public class Description {
    public void setText(String text) {
    }
}
