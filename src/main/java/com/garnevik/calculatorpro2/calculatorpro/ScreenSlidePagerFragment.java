/*
 * Holds the calculator display, an expression field and a result field stored in static fields
 * that the keyboard pages edit, above a horizontal pager of two keyboard pages built by the inner
 * adapter. The expression field takes no typed input, and the soft keyboard is hidden on click,
 * long click, focus change and ordinary touch releases, so only the keys change it. onTouch counts
 * two presses less than 300 ms apart as a double tap and moves the cursor to the end. reloadCourse
 * passes a keyboard page's request on to the enclosing calculateCourse.
 */
package com.garnevik.calculatorpro2.calculatorpro;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

public class ScreenSlidePagerFragment extends Fragment implements View.OnClickListener, View.OnLongClickListener,
        View.OnFocusChangeListener, View.OnTouchListener{

    /**
     * Time of the last ACTION_DOWN, used both for the 300 ms double-tap window and the 800 ms
     * long-press check in onTouch.
     */
    private long startTime = 0;
    private long endTime = 0;
    /**
     * firstTap marks that one press has opened a possible double tap; flag marks that the current
     * press completed one and is cleared when its release is handled.
     */
    private boolean firstTap = false;
    private boolean flag = false;
    private calculateCourse parentFragment;

    /**
     * The number of keyboard pages to show.
     */
    protected static final int NUM_PAGES = 2;
    private static final int NUM_SCREENS = 2;

    /**
     * The pager widget, which handles animation and allows swiping horizontally to access the
     * keyboard pages.
     */
    protected ViewPager mPager, sPager;

    /**
     * The pager adapter, which provides the pages to the view pager widget.
     */
    protected KeyboardSlidePagerAdapter mPagerAdapter;
    protected InputMethodManager imm;
    protected int maxTextSize;
    private Button[] mainBtns;
    /**
     * Each onCreateView overwrites these, so keyboard pages edit the views of the most recently
     * created instance.
     */
    static AutoResizeEditText solvedText, text;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View root = super.onCreateView(inflater,container,savedInstanceState);
        root = inflater.inflate(R.layout.activity_main,container,false);

        // Instantiate a ViewPager and a PagerAdapter.
        mPager = (ViewPager) root.findViewById(R.id.pagerNew);

        // mPager is assigned first because the adapter's constructor calls mPager.setCurrentItem.
        this.mPagerAdapter = new KeyboardSlidePagerAdapter(getChildFragmentManager(), this);

        mPager.setAdapter(mPagerAdapter);
        // getCount is 2, so the pager clamps 2 to the last index, 1, and opens on the
        // ScreenSlideFragment page.
        mPager.setCurrentItem(2);
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) { }
            @Override
            public void onPageScrollStateChanged(int state) { }
        });


        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        solvedText = (AutoResizeEditText) root.findViewById(R.id.solvedtext);
        text = (AutoResizeEditText) root.findViewById(R.id.editText);

        text.setEnabled(true);
        text.setFocusableInTouchMode(true);
        text.setFocusable(true);
        text.setEnableSizeCache(false);
        text.setMovementMethod(null);
        text.setMaxHeight(330);

        text.setOnClickListener(this);
        text.setOnLongClickListener(this);
        text.setOnCreateContextMenuListener(this);
        text.setOnFocusChangeListener(this);
        text.setOnTouchListener(this);

        // With no key listener nothing can be typed, while selectable text keeps the cursor and
        // selection that the keys insert at.
        text.setKeyListener(null);
        text.setTextIsSelectable(true);
        text.setCursorVisible(true);

        maxTextSize = (int) text.getTextSize();
        if(Build.VERSION.SDK_INT >= 11) {
            text.setRawInputType(InputType.TYPE_CLASS_TEXT);
        }
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Restored from saved state, as after a restart of the activity, this fragment does not
        // pass getItem, so setParentFragment is not called on it.
        parentFragment = (calculateCourse) getParentFragment();
        return root;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.editText) {
            imm.hideSoftInputFromWindow(text.getWindowToken(),0);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning true marks the long click handled, so the view skips its own long-click
        // handling.
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(text.getWindowToken(), 0);
        return true;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        imm.hideSoftInputFromWindow(text.getWindowToken(), 0);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Presses at 1000 ms and 1200 ms are 200 ms apart, inside (0, 300), so the second press
        // sets flag and its release moves the cursor to the end; a third press starts a new pair
        // because firstTap was reset.
        boolean b = false;
        int action = event.getAction();

        if (action == MotionEvent.ACTION_DOWN) {
            if (firstTap && (event.getEventTime() - startTime < 300) && (event.getEventTime() - startTime > 0)) {

                firstTap = false;
                flag = true;
            } else {
                firstTap = true;
                flag = false;
            }

            startTime = event.getEventTime();

        }

        if (action == MotionEvent.ACTION_MOVE) {
            // Move events are consumed so dragging never reaches the view's own handling.
            b = true; // consume move events
        }

        if (action == MotionEvent.ACTION_UP) {
            endTime = event.getEventTime();
            // A press held over 800 ms is consumed here without hiding the keyboard.
            if (endTime - startTime > 800) { // long enough to open on long click listener menu.
                return true;
            }
            if (flag) {
                flag = false;
                text.setSelection(text.length());
                return true;
            }

            // An ordinary tap hides the keyboard and returns false, so the field still handles the
            // release itself.
            imm.hideSoftInputFromWindow(text.getWindowToken(), 0);
            b = false;
        }
        return b;
    }
    /**
     * Position 1 gives a ScreenSlideFragment and every other position an SSFSpec; with two pages,
     * page 0 is the SSFSpec.
     */
    protected class KeyboardSlidePagerAdapter extends FragmentStatePagerAdapter {
        private final ScreenSlidePagerFragment sspf;

        public KeyboardSlidePagerAdapter(FragmentManager fm, ScreenSlidePagerFragment sspf) {
                super(fm);
                this.sspf = sspf;
                mPager.setCurrentItem(2);
            }


        @Override
        public Fragment getItem(int position) {
            if (position == 1) {
                ScreenSlideFragment classicFragment = new ScreenSlideFragment();
                classicFragment.setParentFragment(sspf);
                return classicFragment;
            } else {
                SSFSpec specialFragment = new SSFSpec();
                specialFragment.setParentFragment(sspf);
                return specialFragment;
            }
        }

        @Override
        public int getCount() {
            return NUM_PAGES;
        }
    }

    /**
     * Called by a keyboard page after a solve; the enclosing calculateCourse sets its vertical
     * adapter again.
     */
    public void reloadCourse() {
        parentFragment.resetAdapter();
    }

    public void setParentFragment(calculateCourse f) {
        parentFragment = f;
    }
}
