package com.garnevik.calculatorpro2.calculatorpro;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app under Robolectric, as the launcher would, and prints what its first screen shows.
 * Not part of the test run: README.md gives the command that runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        calculatorMain activity = Robolectric.buildActivity(calculatorMain.class).setup().get();
        ShadowLooper.idleMainLooper();
        System.out.println("Screen: " + activity.getSupportFragmentManager().findFragmentById(android.R.id.content).getClass().getSimpleName());
        System.out.println("Result: [" + ScreenSlidePagerFragment.solvedText.getText() + "]");
        System.out.println("Input:  [" + ScreenSlidePagerFragment.text.getText() + "]");
        ViewGroup keys = (ViewGroup) find(activity.getSupportFragmentManager(), ScreenSlideFragment.class).getView();
        for (int row = 0; row < keys.getChildCount(); row++) {
            ViewGroup keyRow = (ViewGroup) keys.getChildAt(row);
            StringBuilder line = new StringBuilder("Keys:  ");
            for (int key = 0; key < keyRow.getChildCount(); key++) {
                line.append(String.format(" [%4s]", ((TextView) keyRow.getChildAt(key)).getText()));
            }
            System.out.println(line);
        }
    }

    private static Fragment find(FragmentManager fm, Class<?> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) return f;
            Fragment child = find(f.getChildFragmentManager(), type);
            if (child != null) return child;
        }
        return null;
    }
}
