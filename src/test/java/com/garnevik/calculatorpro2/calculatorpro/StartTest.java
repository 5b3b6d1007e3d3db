package com.garnevik.calculatorpro2.calculatorpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startsOnCalculatorAndSwitchesScreens() {
        ActivityController<calculatorMain> controller = Robolectric.buildActivity(calculatorMain.class).setup();
        calculatorMain activity = controller.get();
        ShadowLooper.idleMainLooper();
        assertTrue(current(activity) instanceof calculateCourse);
        assertNotNull(activity.findViewById(R.id.bSolve));

        activity.onOptionsItemSelected(new RoboMenuItem(1));
        ShadowLooper.idleMainLooper();
        assertTrue(current(activity) instanceof MPFragment);
        assertNotNull(activity.findViewById(R.id.chart));

        activity.onOptionsItemSelected(new RoboMenuItem(2));
        ShadowLooper.idleMainLooper();
        assertTrue(current(activity) instanceof MatrixFragment);
        assertNotNull(activity.findViewById(R.id.scrollcontainer));

        activity.onOptionsItemSelected(new RoboMenuItem(0));
        ShadowLooper.idleMainLooper();
        assertTrue(current(activity) instanceof calculateCourse);
        assertEquals("=", String.valueOf(((android.widget.Button) activity.findViewById(R.id.bSolve)).getText()));
    }

    private static Fragment current(calculatorMain activity) {
        return activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }
}
