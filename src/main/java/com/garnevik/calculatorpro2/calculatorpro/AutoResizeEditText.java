/*
 * Sizes the text so it fits the field's inner width, each time the text or the view's size
 * changes. onTextChanged and onSizeChanged both call adjustTextSize. adjustTextSize takes a size
 * from sizeCache, or from fittedSize when the cache has none, and applies it in pixels. fittedSize
 * always starts again from startTextSize, which is why shorter text grows back. Cached sizes hold
 * for one width only, so a size change empties the cache.
 */
package com.garnevik.calculatorpro2.calculatorpro;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;

import java.util.HashMap;
import java.util.Map;

/**
 * An EditText that shrinks its text size, down to a floor, until the text fits the width of the
 * field, and grows back towards its starting size as the text gets shorter. Fitted sizes may be
 * cached by text; setEnableSizeCache(false) measures afresh each time.
 */
public class AutoResizeEditText extends EditText {

    /** The smallest text size, as a share of the starting size. */
    private static final float MIN_SIZE_FACTOR = 0.4f;

    /**
     * Read once, after the superclass constructor has applied any XML or default size, in pixels;
     * every fit starts from this value.
     */
    private float startTextSize;
    private boolean enableSizeCache = true;
    private final Map<String, Float> sizeCache = new HashMap<>();

    public AutoResizeEditText(Context context) {
        super(context);
        startTextSize = getTextSize();
    }

    public AutoResizeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        startTextSize = getTextSize();
    }

    public AutoResizeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        startTextSize = getTextSize();
    }

    public void setEnableSizeCache(boolean enable) {
        enableSizeCache = enable;
        // Emptied on either setting, so no size cached before the switch is used again.
        sizeCache.clear();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        adjustTextSize();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A fitted size depends on the width, so no size fitted for the old width may be reused.
        sizeCache.clear();
        adjustTextSize();
    }

    private void adjustTextSize() {
        int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        // The TextView constructor sets the text before startTextSize is known.
        if (startTextSize == 0 || width <= 0) return;
        String text = String.valueOf(getText());
        Float size = enableSizeCache ? sizeCache.get(text) : null;
        if (size == null) {
            size = fittedSize(text, width);
            if (enableSizeCache) sizeCache.put(text, size);
        }
        // Set in pixels, because getTextSize and fittedSize both work in pixels. An unchanged size
        // is not set again, which avoids a needless relayout.
        if (size != getTextSize()) setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    /** The largest size from the starting size down to the floor at which the text fits the width. */
    private float fittedSize(String text, int width) {
        // A copy, so trying sizes leaves the paint that draws the field untouched.
        TextPaint paint = new TextPaint(getPaint());
        float size = startTextSize;
        float minSize = startTextSize * MIN_SIZE_FACTOR;
        paint.setTextSize(size);
        // Steps down one pixel at a time. With a start of 60 the floor is 24, and text that first
        // fits at 50 is measured at 60, 59 and so on down to 50. Text still too wide at 24 stops
        // there and overflows. Empty text measures 0 and keeps 60.
        while (size > minSize && paint.measureText(text) > width) {
            size = Math.max(minSize, size - 1);
            paint.setTextSize(size);
        }
        return size;
    }
}
