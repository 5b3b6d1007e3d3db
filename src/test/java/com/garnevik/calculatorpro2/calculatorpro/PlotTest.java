/*
 * Drives the plot page. addGraph opens the formula entry, where MPKeyboardSide1 and
 * MPKeyboardSide2 type into MPFragment's text field. "=" closes the entry and draws the formula on
 * the LineChart. Checks read the chart's first data set, and the fx view, which is present only
 * while the entry is open.
 */
package com.garnevik.calculatorpro2.calculatorpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlotTest {

    private static final Class<MPKeyboardSide1> KEYS = MPKeyboardSide1.class;
    private static final Class<MPKeyboardSide2> SPEC = MPKeyboardSide2.class;
    private final AppDriver app = new AppDriver();

    private MPFragment plot() {
        return app.fragment(MPFragment.class);
    }

    private void openEntry() {
        app.click(MPFragment.class, R.id.addGraph);
        // fx is present only while the entry is open.
        assertNotNull(app.view(MPFragment.class, R.id.fx));
    }

    private String formula() {
        return AppDriver.text(plot().text);
    }

    private List<Entry> plotted() {
        LineData data = ((LineChart) app.view(MPFragment.class, R.id.chart)).getData();
        return data.getDataSetByIndex(0).getValues();
    }

    @Test
    public void plotsTwoX() {
        app.menu(AppDriver.PLOT);
        openEntry();
        app.type(KEYS, "2");
        app.click(SPEC, R.id.bX);
        assertEquals("2X", formula());
        app.click(KEYS, R.id.bSolve);
        // A valid formula closes the entry.
        assertNull(app.view(MPFragment.class, R.id.fx));
        List<Entry> points = plotted();
        // About 1000 samples, one more or one fewer depending on whether the last x is included.
        assertTrue(points.size() >= 1000 && points.size() <= 1001);
        // Sampling starts at x = -100.
        assertEquals(-100, points.get(0).getX(), 1e-3);
        for (Entry e : points) {
            assertEquals(2 * e.getX(), e.getY(), 1e-3);
        }
    }

    /** 1/X fails only at 0, and only that point is left out. */
    @Test
    public void plotsAroundAPointWhereTheFormulaFails() {
        app.menu(AppDriver.PLOT);
        openEntry();
        app.type(KEYS, "1÷");
        app.click(SPEC, R.id.bX);
        app.click(KEYS, R.id.bSolve);
        List<Entry> points = plotted();
        // One sample fewer than a full plot: the sample at x = 0, where 1÷X fails.
        assertTrue(points.size() >= 999 && points.size() <= 1000);
        // At x = -100, 1÷X = -0.01. The last check allows 1e-4, so the last x may lie a little
        // below 100; 99.8, for instance, would give about 0.01002.
        assertEquals(-0.01, points.get(0).getY(), 1e-6);
        assertEquals(0.01, points.get(points.size() - 1).getY(), 1e-4);
    }

    /**
     * Fails rather than waiting past 60 seconds.
     */
    @Test(timeout = 60000)
    public void plotsTheLogbTemplate() {
        app.menu(AppDriver.PLOT);
        openEntry();
        app.click(SPEC, R.id.bLog);
        plot().text.setSelection(6); // after the placeholder b
        app.click(SPEC, R.id.bDel);
        app.type(KEYS, "10");
        plot().text.setSelection(9); // after the placeholder x
        app.click(SPEC, R.id.bDel);
        app.click(SPEC, R.id.bX);
        // X2 appends ^2 after X, as the asserted formula shows.
        app.click(SPEC, R.id.bX2);
        app.type(KEYS, "+1");
        assertEquals("Logb(10;X^2+1)", formula());
        app.click(KEYS, R.id.bSolve);
        Entry last = plotted().get(plotted().size() - 1);
        // Checks the last point against log base 10 of x²+1.
        assertEquals(Math.log10(last.getX() * last.getX() + 1), last.getY(), 1e-3);
    }

    @Test
    public void clearDeleteEmptyOkFailAndBack() {
        app.menu(AppDriver.PLOT);
        openEntry();
        app.type(KEYS, "12");
        // Del removes the last character.
        app.click(KEYS, R.id.bDel);
        assertEquals("1", formula());
        app.click(KEYS, R.id.bC);
        assertEquals("", formula());
        app.click(KEYS, R.id.bSolve);
        // "=" on an empty formula leaves the entry open.
        assertNotNull(app.view(MPFragment.class, R.id.fx));

        app.type(KEYS, "2+");
        app.click(KEYS, R.id.bSolve);
        // An incomplete formula shows the fail toast and puts no data on the chart.
        assertEquals(app.activity().getString(R.string.fail), ShadowToast.getTextOfLatestToast());
        assertNull(((LineChart) app.view(MPFragment.class, R.id.chart)).getData());

        openEntry();
        // Back closes the entry and stays on the plot page.
        app.back();
        assertTrue(app.screen() instanceof MPFragment);
        assertNull(app.view(MPFragment.class, R.id.fx));
        assertNotNull(app.view(MPFragment.class, R.id.chart));
        app.back();
        // The next Back finishes the activity, because no page was put on the back stack.
        assertTrue(app.activity().isFinishing());
    }
}
