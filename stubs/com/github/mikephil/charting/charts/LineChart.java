/*
 * Stand-in for MPAndroidChart's LineChart (a chart renderer, not served here): a plain View that
 * keeps the data it is given and draws each data set as a polyline, or the no-data text when it
 * has none. Axes, legend, description and view port only take their settings.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

public class LineChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Starts empty, so a chart with no data shows no text until one is set; MPAndroidChart instead
     * has a visible default message.
     */
    private String noDataText = "";
    private int noDataTextColor;
    private LineData data;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setNoDataTextColor(int color) {
        noDataTextColor = color;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public ViewPortHandler getViewPortHandler() {
        return viewPortHandler;
    }

    /**
     * The offsets are ignored; in MPAndroidChart they set the margins between the view edge and
     * the plotted area.
     */
    public void setViewPortOffsets(float left, float top, float right, float bottom) {
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public LineData getData() {
        return data;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getDataSetCount() == 0) {
            paint.setColor(noDataTextColor);
            canvas.drawText(noDataText, 10, getHeight() / 2f, paint);
            return;
        }
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (int i = 0; i < data.getDataSetCount(); i++) {
            for (Entry e : data.getDataSetByIndex(i).getValues()) {
                if (Float.isInfinite(e.getY()) || Float.isNaN(e.getY())) continue;
                minX = Math.min(minX, e.getX());
                maxX = Math.max(maxX, e.getX());
                minY = Math.min(minY, e.getY());
                maxY = Math.max(maxY, e.getY());
            }
        }
        // Nothing at all is drawn when every finite point has the same x, or when no y is finite.
        if (minX >= maxX) return;
        float scaleX = getWidth() / (maxX - minX);
        float scaleY = maxY > minY ? getHeight() / (maxY - minY) : 0;
        for (int i = 0; i < data.getDataSetCount(); i++) {
            LineDataSet set = data.getDataSetByIndex(i);
            paint.setColor(set.getColor());
            List<Entry> values = set.getValues();
            for (int k = 1; k < values.size(); k++) {
                Entry a = values.get(k - 1), b = values.get(k);
                canvas.drawLine((a.getX() - minX) * scaleX, getHeight() - (a.getY() - minY) * scaleY,
                        (b.getX() - minX) * scaleX, getHeight() - (b.getY() - minY) * scaleY, paint);
            }
        }
    }
}
