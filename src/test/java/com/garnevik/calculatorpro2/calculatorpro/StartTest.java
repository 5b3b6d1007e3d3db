/*
 * Checks that the app opens on calculateCourse with the "=" key shown. It then checks that each
 * menu item replaces the screen with its page and that the page's main view exists.
 */
package com.garnevik.calculatorpro2.calculatorpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startsOnCalculatorAndSwitchesScreens() {
        AppDriver app = new AppDriver();
        assertTrue(app.screen() instanceof calculateCourse);
        assertEquals("=", AppDriver.text((Button) app.view(ScreenSlideFragment.class, R.id.bSolve)));

        app.menu(AppDriver.PLOT);
        assertTrue(app.screen() instanceof MPFragment);
        assertNotNull(app.view(MPFragment.class, R.id.chart));

        app.menu(AppDriver.MATRICES);
        assertTrue(app.screen() instanceof MatrixFragment);
        assertNotNull(app.view(MatrixFragment.class, R.id.scrollcontainer));

        // Back on the calculator, its keys are built again.
        app.menu(AppDriver.CALCULATOR);
        assertTrue(app.screen() instanceof calculateCourse);
        assertNotNull(app.view(ScreenSlideFragment.class, R.id.bSolve));
    }
}
