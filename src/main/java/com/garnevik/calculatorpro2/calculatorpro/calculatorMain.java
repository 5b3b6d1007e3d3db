/*
 * Shows one page at a time in the content view and swaps pages by replacing the fragment, never
 * adding to the back stack. The menu and Back both go through show. Before showing the plot or
 * matrix page they clear that page's static flag. onBackPressed reads that flag to decide whether
 * Back goes to the page's main view or leaves the activity.
 */
package com.garnevik.calculatorpro2.calculatorpro;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;

/**
 * The launcher activity. It opens on the calculator (calculateCourse) and switches between the
 * calculator, the plot and the matrices through its options menu.
 */
public class calculatorMain extends AppCompatActivity {

    /**
     * Menu item ids; the test driver selects items by these same values.
     */
    private static final int CALCULATOR = 0, PLOT = 1, MATRICES = 2;

    /**
     * Static, so the fragments can reach them. They are set in onCreate, before any fragment is
     * created.
     */
    public static SharedPreferences prefs;
    public static SharedPreferences.Editor editor;
    public static InputMethodManager imm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, because on a restart that call restores the saved fragments.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        editor = prefs.edit();
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        super.onCreate(savedInstanceState);
        // On a restart the fragment manager brings back the page that was showing, so only a first
        // start adds the calculator.
        if (savedInstanceState == null) {
            show(new calculateCourse());
        }
    }

    private void show(Fragment fragment) {
        // Nothing is added to the back stack, so Back never steps to an earlier page;
        // onBackPressed handles the sub-views itself.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, CALCULATOR, Menu.NONE, R.string.calculator);
        menu.add(Menu.NONE, PLOT, Menu.NONE, R.string.plot);
        menu.add(Menu.NONE, MATRICES, Menu.NONE, R.string.matrices);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case CALCULATOR:
                show(new calculateCourse());
                return true;
            case PLOT:
                // Cleared, so a Back on the fresh plot page is not taken as leaving the formula
                // entry.
                MPFragment.enterGraph = false;
                show(new MPFragment());
                return true;
            case MATRICES:
                MatrixFragment.details = false;
                show(new MatrixFragment());
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Back leaves a matrix editor or detail view for the matrix list, and the plot's formula entry
     * for the plot; otherwise it does what it always does.
     */
    @Override
    public void onBackPressed() {
        Fragment current = getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (current instanceof MatrixFragment && MatrixFragment.details) {
            // Cleared first, so a second Back falls through to super and ends the activity.
            MatrixFragment.details = false;
            show(new MatrixFragment());
        } else if (current instanceof MPFragment && MPFragment.enterGraph) {
            MPFragment.enterGraph = false;
            show(new MPFragment());
        } else {
            super.onBackPressed();
        }
    }
}
