/*
 * Builds the app with AppDriver and prints its first screen. It prints the showing fragment's
 * class, the result and input fields, and one line for each key row of the classic keyboard.
 */
package com.garnevik.calculatorpro2.calculatorpro;

import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric, as the launcher would, and prints what its first screen shows.
 * Not part of the test run: README.md gives the command that runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        AppDriver app = new AppDriver();
        System.out.println("Screen: " + app.screen().getClass().getSimpleName());
        System.out.println("Result: [" + ScreenSlidePagerFragment.solvedText.getText() + "]");
        System.out.println("Input:  [" + ScreenSlidePagerFragment.text.getText() + "]");
        // The keyboard's view is a group of rows, and each row is a group of key views.
        ViewGroup keys = (ViewGroup) app.fragment(ScreenSlideFragment.class).getView();
        for (int row = 0; row < keys.getChildCount(); row++) {
            ViewGroup keyRow = (ViewGroup) keys.getChildAt(row);
            StringBuilder line = new StringBuilder("Keys:  ");
            for (int key = 0; key < keyRow.getChildCount(); key++) {
                // Each label is right-aligned in four characters, so the rows line up in columns.
                line.append(String.format(" [%4s]", ((TextView) keyRow.getChildAt(key)).getText()));
            }
            System.out.println(line);
        }
    }
}
