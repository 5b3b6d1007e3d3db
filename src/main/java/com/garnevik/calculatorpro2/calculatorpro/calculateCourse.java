/*
 * Hosts a vertical pager whose adapter, built on the child FragmentManager, gives a CourseFragment
 * sized to 65 percent of a page as page 0 and a ScreenSlidePagerFragment as page 1, opening on
 * page 1. The adapter sits in a static field, so static setPagerItem acts on the most recently
 * created instance. resetAdapter, reached from a keyboard page after a solve, sets that adapter on
 * the pager again.
 */
package com.garnevik.calculatorpro2.calculatorpro;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

/**
 * This Fragment handles the two vertical pager views: The graph view in it's upper part and the
 * keyboard at the bottom.
 */

public class calculateCourse extends Fragment{

    /**
     * Replaced on each onCreateView; setPagerItem reads it, so it must not be called before a view
     * has been created.
     */
    private static ScreenSlidePagerAdapter mPagerAdapter;
    private calculateCourse object;
    private ViewGroup container;
    private static final int NUM_PAGES = 2;
    private Bundle savedInstanceState;
    private LayoutInflater inflater;
    protected static SharedPreferences prefs;
    protected static SharedPreferences.Editor editor;
    private VerticalViewPager mPager;
    public static InputMethodManager imm;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        super.onCreateView(inflater,container,savedInstanceState);
        object = this;
        this.inflater = inflater;
        this.container = container;
        this.savedInstanceState = savedInstanceState;
        View rootView = inflater.inflate(R.layout.calculator_verticalswipe,container,false);

        mPager = (VerticalViewPager) rootView.findViewById(R.id.verticalPager);
        // Using the child FragmentManager makes the pages child fragments, so their
        // getParentFragment returns this instance.
        mPagerAdapter = new ScreenSlidePagerAdapter(getChildFragmentManager(), this);
        mPager.setAdapter(mPagerAdapter);
        mPager.setCurrentItem(1);
        return rootView;
    }

    public static void setPagerItem(int pos, boolean displaySurface) {
        mPagerAdapter.setDisplaySurface(displaySurface);
        // Moves the pager of the calculateCourse stored in the adapter, which is the instance that
        // created that adapter.
        mPagerAdapter.calculateCourse.mPager.setCurrentItem(pos);
    }


    @Override
    public void onStart() {
        super.onStart();
    }
    /**
     * Setting the same adapter again makes the pager destroy its pages and request them anew
     * through getItem, rebuilding the course page; 2 is clamped to index 1, the keyboard.
     */
    public void resetAdapter() {
        mPager.setAdapter(mPagerAdapter);
        mPager.setCurrentItem(2);
    }
    @Override
    public void onStop() {
        super.onStop();
    }

    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {

        private calculateCourse calculateCourse;
        private boolean displaySurface = false;

        public ScreenSlidePagerAdapter(FragmentManager fm, calculateCourse calculateCourse) {
            super(fm);
            this.calculateCourse = calculateCourse;
        }


        @Override
        public float getPageWidth(int position)
        {
            // Page 0 gets 0.65 of a full page and every other page 1.0.
            float firstPageWidth = 0.65f; // the first page only takes part of the width
            if(position == 0){
                return firstPageWidth; }else return 1.0f;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment item;
            CourseFragment courseFragment = new CourseFragment();
            if (position == 0) {
                item = courseFragment;
            } else if(position == 1){
                ScreenSlidePagerFragment classicFragment = new ScreenSlidePagerFragment();
                classicFragment.setParentFragment(calculateCourse);
                item = classicFragment;
            } else {
                ScreenSlidePagerFragment specialFragment = new ScreenSlidePagerFragment();
                specialFragment.setParentFragment(calculateCourse);
                item = specialFragment;
            }
            return item;
        }

        public void setDisplaySurface(boolean b) {
            displaySurface = b;
        }

        @Override
        public int getCount() {
            return NUM_PAGES;
        }
    }
}
