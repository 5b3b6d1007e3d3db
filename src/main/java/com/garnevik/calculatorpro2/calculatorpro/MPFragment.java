/*
 * Plots one formula f(x) as a line chart over x from -100 to 100 and swaps the fragment's content
 * between that chart and a formula-entry screen with a two-page on-screen keyboard. The floating
 * button opens the entry screen. The keyboard's OK button calls setViewLayout(R.layout.mpplot),
 * which copies the typed formula into fx and rebuilds the chart. generateSeries samples the curve
 * by calling getY, which writes each x value into the expression that MyCAS translates and then
 * evaluates it with EvalEx. Taps, long presses and focus changes on the entry field hide the
 * system keyboard through the shared calculatorMain.imm, and a double tap moves the cursor to the
 * end.
 */
package com.garnevik.calculatorpro2.calculatorpro;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.garnevik.calculatorpro2.cas.MyCAS;
import com.udojava.evalex.Expression;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class MPFragment extends Fragment implements View.OnClickListener, View.OnLongClickListener, View.OnFocusChangeListener, View.OnTouchListener {

    private FloatingActionButton floatingbutton;
    private ViewPager mPager;

    public AutoResizeStaticCursorEditText text;

    private ViewGroup.MarginLayoutParams marginParams;

    private KeyboardSlidePagerAdapter mPagerAdapter;
    /**
     * Page count returned by the keyboard adapter; position 1 is MPKeyboardSide1 and position 0 is
     * MPKeyboardSide2.
     */
    protected static final int NUM_PAGES = 2;

    /**
     * Static, so it is shared by every instance; it is set to true each time the entry screen is
     * opened.
     */
    public static boolean enterGraph=false;

    /**
     * Event time of the latest ACTION_DOWN on the entry field; it serves both the double-tap
     * window and the hold-length check in ACTION_UP.
     */
    private long startTime;
    private long endTime;
    private DecimalFormat decimalFormat;
    /**
     * firstTap marks that one tap has started a possible double tap; flag marks that the second
     * tap arrived in time, and ACTION_UP acts on it.
     */
    private boolean firstTap ;
    private boolean flag;

    private RelativeLayout.LayoutParams params;

    private View root;

    private Random rnd;
    private final String TAG="MPFRAGMENT";
    LineChart chart;
    List<Entry> entries = new ArrayList<>();
    private LineDataSet dataSet;
    /**
     * Plot range. With 1000 steps, each step is (100 - (-100)) / 1000 = 0.2.
     */
    private int leftBoundary = -100, rightBoundary=100;
    /**
     * Formula text to plot. It starts as "0" and is replaced from the entry field whenever the
     * chart layout is shown again.
     */
    private String fx;
    private ArrayList<LineDataSet> sets;
    private ViewGroup rootView;
    /**
     * Static, so hideInterstitials() turns ads off for every instance of this fragment.
     */
    private static boolean showInterstitials=true;
    private InterstitialAd interstitialAd;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        root = inflater.inflate(R.layout.mpplot, container, false);
        calculatorMain.imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        sets=new ArrayList<>();
        fx = "0";
        chart = (LineChart) root.findViewById(R.id.chart);
        chart.setNoDataText(getString(R.string.NoDataText));
        chart.setNoDataTextColor(Color.BLACK);

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM_INSIDE);
        YAxis left = chart.getAxisLeft();
        left.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        YAxis right = chart.getAxisRight();
        right.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        // The first chart plots the placeholder "0", giving about 1001 points on y = 0.
        LineDataSet dataSet = new LineDataSet(generateSeries(leftBoundary, rightBoundary, 1000d, fx), "F(X) = " + fx);
        dataSet.setDrawCircles(false);
        dataSet.setColor(Color.BLUE);
        dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);

        LineData data = new LineData();
        data.addDataSet(dataSet);

        chart.setData(data);

        chart.getDescription().setText("");
        // An empty custom legend hides the legend for this placeholder curve; the rebuilt chart in
        // setViewLayout shows a legend at the top instead.
        chart.getLegend().setCustom(new ArrayList<LegendEntry>());
        chart.setViewPortOffsets(0, 0, 0, 0);
        chart.setBackgroundColor(Color.WHITE);

        floatingbutton = (FloatingActionButton) root.findViewById(R.id.addGraph);
        floatingbutton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                enterGraph=true;
                setViewLayout(R.layout.addgraphlayout);
            }

        });
        // The system keyboard stays hidden because formulas are typed only on the in-app keyboard
        // pages.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // US symbols force '.' as the decimal separator whatever the device locale, so the numbers
        // getY writes in stay parseable. At most four decimals are kept, so 0.20000000001 becomes
        // "0.2".
        decimalFormat = new DecimalFormat("#.####");
        decimalFormat.setDecimalFormatSymbols(DecimalFormatSymbols.getInstance(Locale.US));

        interstitialAd = new InterstitialAd(getContext());
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id1));
        // A new ad is requested after each one is closed, so one may be loaded the next time the
        // chart is shown.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
        requestNewInterstitial();

        rnd = new Random(System.currentTimeMillis());
        return root;

    }
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }
    /**
     * Replaces the children of the fragment's own view with a freshly inflated chart layout or
     * entry layout. getView() must not be null, so this is only called once onCreateView has run.
     */
    public void setViewLayout(int id) {

        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (id == R.layout.mpplot) {
            // The formula is read before the views are swapped. This needs text, which is assigned
            // only in the addgraphlayout branch, so the entry screen must have been shown first.
            fx = text.getText().toString();

        }

        // The layout is inflated without a parent and then added by hand, so the fragment keeps
        // its original root view and only its contents change.
        root= layoutInflater.inflate(id, null);
        rootView = (ViewGroup) getView();

        Log.d(TAG, String.valueOf(rootView.getId()));
        rootView.removeAllViews();
        rootView.addView(root);

        if (id==R.layout.mpplot) {

            // Each inflation creates a new button, so its listener has to be attached again.
            floatingbutton = (FloatingActionButton) root.findViewById(R.id.addGraph);
            floatingbutton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View v) {
                    enterGraph=true;
                    setViewLayout(R.layout.addgraphlayout);
                }

            });
            // nextFloat() is in [0, 1), so f is in [0, 100) and an ad that is loaded shows about
            // 10% of the time.
            if(interstitialAd.isLoaded()&&showInterstitials==true) {
                float f = rnd.nextFloat() * 100;
                if (f > 90) {
                    interstitialAd.show();
                }
            }
            // If generateSeries throws (every point failed) or anything else in the setup fails, a
            // toast is shown. Since setData may never be reached, the new chart can show only its
            // no-data text.
            try {
                chart = (LineChart) root.findViewById(R.id.chart);
                chart.setNoDataText(getString(R.string.NoDataText));
                chart.setNoDataTextColor(Color.BLACK);

                chart.setBackgroundColor(Color.WHITE);
                chart.setViewPortOffsets(0, 0, 0, 0);

                chart.getDescription().setText("");

                chart.getLegend().setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
                chart.getLegend().setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
                chart.getLegend().setFormSize(15);
                chart.getLegend().setTextSize(20);

                XAxis xAxis = chart.getXAxis();
                xAxis.setPosition(XAxis.XAxisPosition.BOTTOM_INSIDE);
                YAxis left = chart.getAxisLeft();
                left.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
                YAxis right = chart.getAxisRight();
                right.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
                LineDataSet dataSet = new LineDataSet(generateSeries(leftBoundary, rightBoundary, 1000d, fx), "F(X) = " + fx);
                dataSet.setDrawCircles(false);
                dataSet.setColor(Color.BLUE);
                dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
                LineData data = new LineData();
                data.addDataSet(dataSet);

                chart.setData(data);
                // Limits zoom to 100x vertically and 15x horizontally.
                chart.getViewPortHandler().setMaximumScaleY(100);
                chart.getViewPortHandler().setMaximumScaleX(15);

            } catch (Exception e) {
                Toast.makeText(getContext(), getString(R.string.fail), Toast.LENGTH_SHORT).show();
            }

        }

        else if (id==R.layout.addgraphlayout) {
            // The field has no key listener but stays focusable and selectable. This keeps the
            // cursor usable while only the keyboard page fragments change the text, inserting at
            // the selection start.
            text = (AutoResizeStaticCursorEditText)root.findViewById(R.id.fx);

            text.setEnabled(true);


            text.setFocusableInTouchMode(true);
            text.setFocusable(true);
            text.setMovementMethod(null);
            text.setMaxHeight(330);
            text.setOnClickListener(this);
            text.setOnLongClickListener(this);
            text.setOnCreateContextMenuListener(this);
            text.setOnFocusChangeListener(this);
            text.setOnTouchListener(this);
            text.setKeyListener(null);
            text.setTextIsSelectable(true);
            text.setCursorVisible(true);


            mPager = (ViewPager)root.findViewById(R.id.pagerNew);
            // The adapter's constructor calls mPager.setCurrentItem, so mPager must be assigned
            // before this line.
            mPagerAdapter = new KeyboardSlidePagerAdapter(getChildFragmentManager(), this);
            mPager.setAdapter(mPagerAdapter);
            // Index 2 is past the last page (the count is 2), so ViewPager clamps it to 1 and the
            // MPKeyboardSide1 page shows first.
            mPager.setCurrentItem(2);
            mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int position) {


                }


                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {


                }



                @Override
                public void onPageScrollStateChanged(int arg0) {


                }
            });


        }


    }

    /**
     * A tap on the entry field only hides the system keyboard; the click is not used for editing.
     */
    @Override
    public void onClick(View v) {

        if(v.getId()==R.id.fx){
            calculatorMain.imm.hideSoftInputFromWindow(text.getWindowToken(), 0);}

    }

    @Override
    public boolean onLongClick(View v) {
        if(v.getId()==R.id.fx){
            // The input method manager is fetched again here, unlike in the other handlers, before
            // the keyboard is hidden.
            calculatorMain.imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            calculatorMain.imm.hideSoftInputFromWindow(text.getWindowToken(), 0);}
        return true;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        calculatorMain.imm.hideSoftInputFromWindow(text.getWindowToken(), 0);

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // getAction() is used without masking, so only the plain single-pointer DOWN, MOVE and UP
        // values match the cases below.
        final int actionMasked = event.getAction();
        boolean ret=false;
        switch (actionMasked) {
            case MotionEvent.ACTION_DOWN: {

                // a second tap within 300 ms counts as a double tap
                if (firstTap && ((event.getEventTime()-startTime) < 300)&&(event.getEventTime()-startTime)>0)
                {
                    // Example: a DOWN at 1000 ms and another at 1200 ms gives a 200 ms gap, so
                    // flag is set; clearing firstTap makes a third tap start a new pair.
                    firstTap = false;
                    flag=true;
                }
                else
                {
                    firstTap = true;

                    flag=false;
                }
                startTime = event.getEventTime();

                break;
            }
            case MotionEvent.ACTION_MOVE: {

                // Drag events are consumed, so dragging does not move the selection.
                ret = true;

                break;
            }

            case MotionEvent.ACTION_UP: {
                endTime = event.getEventTime();
                // A press held longer than 800 ms, such as DOWN at 1000 and UP at 1900, is
                // consumed and does nothing else.
                if((endTime-startTime)>800) {
                    ret = true;
                    break;
                }
                // double tap moves the cursor to the end
                if(flag==true)
                {
                    flag=false;

                    text.setSelection(text.length());

                    ret=true;
                    break;
                }
                // For a single short tap, returning false lets the EditText handle the event
                // itself, such as placing the cursor at the touch point.
                calculatorMain.imm.hideSoftInputFromWindow(text.getWindowToken(), 0);
                ret=false;
                break;

            }
        }
        return ret;
    }
    /**
     * Samples fx at left, left+step, ... up to right, with step = (right - left) / count. If count
     * is 0, the step is infinite and only x = left is sampled. If left > right, the list comes
     * back empty with nothing thrown. Because x is accumulated as a double, the last sample near
     * right may be skipped.
     */
    protected ArrayList<Entry> generateSeries(double left, double right,
                                              double count,String fx) {

        ArrayList<Entry> seriesNew = new ArrayList<>();
        double width = right - left;
        double step = width / count;

        RuntimeException failure = null;
        for (double x = left; x <= right; x += step) {
            try {
                // The formula is translated again at every sample and then evaluated with x
                // written in as a number.
                BigDecimal y = getY(MyCAS.translateForEvalEx(fx,false), new BigDecimal(x));
                seriesNew.add(new Entry((float) x, Float.parseFloat(y.toPlainString())));
            } catch (RuntimeException e) {
                // A point where fx is undefined, such as 1/x at 0, is left out.
                failure = e;
            }
        }
        // A formula that fails at every point fails as a whole.
        if (seriesNew.isEmpty() && failure != null) throw failure;
        // Points where evaluation threw are missing, so the curve can have gaps.
        return seriesNew;

    }
    /**
     * Replaces every 'x' in the translated expression with the formatted value and evaluates the
     * result with EvalEx. Each replacement removes one 'x' and adds none, so the loop ends.
     * Example: "x*x" at x = 1.5 becomes "1.5*1.5", which gives 2.25.
     */
    private BigDecimal getY(String fx, BigDecimal x){
        StringBuilder fxBuild=new StringBuilder(fx);
        while(fxBuild.indexOf("x")!=-1)
        {
            fxBuild.replace(fxBuild.indexOf("x"),fxBuild.indexOf("x")+1,decimalFormat.format(x));

        }
        Expression expression = new Expression(fxBuild.toString());
        return expression.eval();
    }
    /**
     * Builds the keyboard pages. Each page gets a reference to this fragment so its buttons can
     * edit the entry field and call setViewLayout.
     */
    protected class KeyboardSlidePagerAdapter extends FragmentStatePagerAdapter {


        private final MPFragment mpFragment;

        public KeyboardSlidePagerAdapter(FragmentManager fm, MPFragment mpFragment) {
            super(fm);

            this.mpFragment = mpFragment;

            mPager.setCurrentItem(2);


        }

        @Override
        public Fragment getItem(int position) {


            Fragment fragment;
                if (position == 1 ) {
                    fragment = new MPKeyboardSide1();
                    ((MPKeyboardSide1) fragment).setParentFragment(mpFragment);
                } else {

                    fragment = new MPKeyboardSide2();
                    ((MPKeyboardSide2) fragment).setParentFragment(mpFragment);

                }



            return fragment;
        }

        @Override
        public int getCount() {
            return NUM_PAGES;
        }
    }


    /**
     * Turns off the 10% interstitial shown when returning to the chart. The ads in MPKeyboardSide1
     * do not check this flag.
     */
    public static void hideInterstitials()
    {
        showInterstitials=false;
    }

}
