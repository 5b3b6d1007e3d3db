/*
 * Wraps a Robolectric-built calculatorMain so tests act through the same entry points a user does.
 * After each step it runs the main looper, because fragment commits and posted work take effect
 * only once the looper idles. Views are found by searching fragment managers recursively for a
 * fragment of the wanted class that has a view.
 */
package com.garnevik.calculatorpro2.calculatorpro;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

/** Drives the app from its start, calculatorMain, the way a user does: menu, keys and Back. */
final class AppDriver {
    static final int CALCULATOR = 0, PLOT = 1, MATRICES = 2;

    /**
     * setup() takes the activity through create, start, resume and visible.
     */
    final ActivityController<calculatorMain> controller = Robolectric.buildActivity(calculatorMain.class).setup();

    /** The activity now showing; a restart replaces it. */
    calculatorMain activity() {
        return controller.get();
    }

    void restart() {
        // recreate destroys the activity and builds a new one from its saved state; controller.get
        // then returns the new one.
        controller.recreate();
        idle();
    }

    AppDriver() {
        idle();
    }

    static void idle() {
        // Runs everything queued on the main looper, such as the replace committed by show and the
        // scroll CourseFragment posts.
        ShadowLooper.idleMainLooper();
    }

    void menu(int item) {
        // Calls the handler directly with a menu item whose id is item, matching calculatorMain's
        // ids.
        activity().onOptionsItemSelected(new RoboMenuItem(item));
        idle();
    }

    void back() {
        activity().onBackPressed();
        idle();
    }

    Fragment screen() {
        return activity().getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /** The live fragment of that type, searched through the child fragment managers. */
    <T extends Fragment> T fragment(Class<T> type) {
        return find(activity().getSupportFragmentManager(), type);
    }

    private static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            // Searches depth first and skips fragments without a view, so callers can use getView
            // on the result directly.
            if (type.isInstance(f) && f.getView() != null) return type.cast(f);
            T child = find(f.getChildFragmentManager(), type);
            if (child != null) return child;
        }
        return null;
    }

    <T extends View> T view(Class<? extends Fragment> page, int id) {
        return fragment(page).getView().findViewById(id);
    }

    void click(Class<? extends Fragment> page, int id) {
        view(page, id).performClick();
        idle();
    }

    /** Types on a classic keyboard page (ScreenSlideFragment or MPKeyboardSide1). */
    void type(Class<? extends Fragment> page, String keys) {
        for (char c : keys.toCharArray()) {
            click(page, keyId(c));
        }
    }

    private static int keyId(char c) {
        switch (c) {
            case '(': return R.id.bOpen;
            case ')': return R.id.bClose;
            case '+': return R.id.bAdd;
            case '-': return R.id.bSub;
            case '×': return R.id.bMul;
            case '÷': return R.id.bDiv;
            case '.': return R.id.bDot;
            case 'π': return R.id.bPi;
            default:
                // Digits index this array by c - '0'; any other character falls outside it and
                // throws, so only these keys and digits can be typed.
                return new int[]{R.id.b0, R.id.b1, R.id.b2, R.id.b3, R.id.b4, R.id.b5, R.id.b6, R.id.b7,
                        R.id.b8, R.id.b9}[c - '0'];
        }
    }

    static String text(TextView view) {
        return String.valueOf(view.getText());
    }
}
