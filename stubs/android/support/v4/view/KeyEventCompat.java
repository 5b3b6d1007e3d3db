/*
 * Stand-in for android.support.v4.view.KeyEventCompat, gone from the support library 28 but still
 * called by VerticalViewPager 19.0.1 on the Tab key. It hands on to KeyEvent.
 */
package android.support.v4.view;

import android.view.KeyEvent;

public final class KeyEventCompat {
    private KeyEventCompat() {
    }

    public static boolean hasNoModifiers(KeyEvent event) {
        return event.hasNoModifiers();
    }

    public static boolean hasModifiers(KeyEvent event, int modifiers) {
        return event.hasModifiers(modifiers);
    }
}
