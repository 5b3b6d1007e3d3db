/*
 * Adds nothing to AutoResizeEditText: its three constructors pass their arguments to the matching
 * ones, so the field resizes whether it is built from XML or in code.
 */
package com.garnevik.calculatorpro2.calculatorpro;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The plot's formula field: an AutoResizeEditText.
 */
public class AutoResizeStaticCursorEditText extends AutoResizeEditText {

    public AutoResizeStaticCursorEditText(Context context) {
        super(context);
    }

    public AutoResizeStaticCursorEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoResizeStaticCursorEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
