/*
 * Acts as one keyboard page in the horizontal keyboard pager. onCreateView inflates the keys,
 * sends every key to onClick and starts loading an interstitial ad that loads again after it is
 * closed. onClick edits the display views that ScreenSlidePagerFragment keeps in static fields,
 * inserting at the cursor and moving the cursor past the insert. Solve rewrites the expression
 * with MyCAS, evaluates it with EvalEx, appends a dated line to a private file, asks the parent
 * pager to reload the course and then writes the result or the failure text. The static deg and
 * showInterstitials flags are shared by every instance.
 */
package com.garnevik.calculatorpro2.calculatorpro;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.garnevik.calculatorpro2.cas.MyCAS;
import com.udojava.evalex.Expression;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

/**
 * Fragment is one page of the "keyboard" screen slide view pager from the lower half of the screen.
 * Fragment handles all button actions on this screen.
 */

public class ScreenSlideFragment extends Fragment implements View.OnClickListener{

    /**
     * Private app file that save opens in append mode, so each successful solve adds one line and
     * earlier lines stay.
     */
    private static final String FILENAME = "calculations.txt";
    private static final String TAG = "ScreenSlideFragment";
    private InterstitialAd interstitialAd;
    /**
     * Passed to MyCAS.translateForEvalEx on every solve; being static, one value holds for all
     * keyboard pages.
     */
    protected static boolean deg = true;
    private ViewGroup rootView;
    public ScreenSlidePagerFragment parentFragment;
    /**
     * Both are replaced from ScreenSlidePagerFragment's static fields at the start of each
     * onClick.
     */
    protected AutoResizeEditText solvedText, text;
    private Button[] mainBtns;
    private CourseFragment course;
    private float screenDensity;
    private int pos;
    private int count;
    private Random rnd;
    /**
     * Checked before any interstitial is shown; hideInterstitials sets it false for every
     * instance, and no method here sets it back.
     */
    private static boolean showInterstitials = true;
    private ViewGroup container;
    private LayoutInflater inflater;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.inflater = inflater;
        this.container = container;
        // attachToRoot is false because the FragmentManager, not inflate, adds the returned view
        // to the container.
        rootView = (ViewGroup)inflater.inflate(R.layout.keyboard, container, false);
        Button b1  = (Button) rootView.findViewById(R.id.bPi);
        b1.setText("\u03C0");
        //setup first interstitial ad
        interstitialAd = new InterstitialAd(getContext());
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id1));
        // Loading a new ad on close lets a later solve find isLoaded true again; onClick never
        // shows an ad that has not finished loading.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
        requestNewInterstitial();
        rnd = new Random(System.currentTimeMillis());
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenDensity = displayMetrics.density;

        // The size must equal the number of entries assigned below, because the loop after them
        // calls each entry. Index 20 must stay bDel, since the API check relabels mainBtns[20].
        mainBtns = new Button[24]; // number of buttons on the main part
        mainBtns[0] = (Button) rootView.findViewById(R.id.b0);
        mainBtns[1] = (Button) rootView.findViewById(R.id.b1);
        mainBtns[2] = (Button) rootView.findViewById(R.id.b2);
        mainBtns[3] = (Button) rootView.findViewById(R.id.b3);
        mainBtns[4] = (Button) rootView.findViewById(R.id.b4);
        mainBtns[5] = (Button) rootView.findViewById(R.id.b5);
        mainBtns[6] = (Button) rootView.findViewById(R.id.b6);
        mainBtns[7] = (Button) rootView.findViewById(R.id.b7);
        mainBtns[8] = (Button) rootView.findViewById(R.id.b8);
        mainBtns[9] = (Button) rootView.findViewById(R.id.b9);
        mainBtns[10] = (Button) rootView.findViewById(R.id.bOpen);
        mainBtns[11] = (Button) rootView.findViewById(R.id.bClose);
        mainBtns[12] = (Button) rootView.findViewById(R.id.bSolve);
        mainBtns[13] = (Button) rootView.findViewById(R.id.bSub);
        mainBtns[14] = (Button) rootView.findViewById(R.id.bMul);
        mainBtns[15] = (Button) rootView.findViewById(R.id.bMud);
        mainBtns[16] = (Button) rootView.findViewById(R.id.bAdd);
        mainBtns[17] = (Button) rootView.findViewById(R.id.bDiv);
        mainBtns[18] = (Button) rootView.findViewById(R.id.bComma);
        mainBtns[19] = (Button) rootView.findViewById(R.id.bDot);
        mainBtns[20] = (Button) rootView.findViewById(R.id.bDel);
        mainBtns[21] = (Button) rootView.findViewById(R.id.bANS);
        mainBtns[22] = (Button) rootView.findViewById(R.id.bC);
        mainBtns[23] = (Button) rootView.findViewById(R.id.bPi);
        // On API level 22 and below the delete key at index 20 shows the text DEL instead of its
        // layout label.
        if (android.os.Build.VERSION.SDK_INT <= 22) {
            mainBtns[20].setText("DEL");
        }
        // Solve, ANS, C and DEL also report to this onClick, which tells the keys apart by view
        // id.
        for (int i = 0; i < mainBtns.length; ++i) {
            mainBtns[i].setOnClickListener(this);
        }
        text = (AutoResizeEditText) rootView.findViewById(R.id.editText);
        // A page that its FragmentManager restores from saved state does not pass getItem, so
        // setParentFragment is not called on it.
        parentFragment = (ScreenSlidePagerFragment) getParentFragment();
        return rootView;
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        interstitialAd.loadAd(adRequest);
    }

    /**
     * Called by the keyboard pager adapter's getItem right after construction, before this
     * fragment's view exists.
     */
    public void setParentFragment(ScreenSlidePagerFragment f) {
        parentFragment = f;
    }


    /**
     * The key ids are distinct, so each click runs at most one branch below; each insert uses
     * getSelectionStart as the cursor.
     */
    @Override
    public void onClick(View view) {
        // Both fields are re-read from the pager's static fields on every click. This page
        // therefore edits the one display owned by ScreenSlidePagerFragment, not the field found
        // in onCreateView.
        text = ScreenSlidePagerFragment.text;
        solvedText = ScreenSlidePagerFragment.solvedText;
        /* Add pressed button text to the edit text field
         * but the button ANS is an exception.
         */
        if (view.getId() == R.id.bANS) {
            // ANS does nothing when there is no result yet; when the result is the failure text it
            // shows that text as a toast instead of inserting it.
            if (solvedText.getText().length() == 0 || String.valueOf(solvedText.getText()).equals(getString(R.string.fail))) {
                if (String.valueOf(solvedText.getText()).equals(getString(R.string.fail))) {
                    Toast.makeText(getContext(), getString(R.string.fail), Toast.LENGTH_SHORT).show();
                }
            } else {
                // The expression is cleared first, so ANS replaces it with the previous result
                // instead of inserting into it.
                text.setText("");
                Log.d("ScreenSlideFragment", "SolvedText: " + solvedText.getText());
                Log.d("ScreenSlideFragment", "R.string.fail: " + getString(R.string.fail));
                StringBuilder act = new StringBuilder(text.getText());
                int pos = text.getSelectionStart();
                // toPlainString undoes the engineering form that Solve may store: a result shown
                // as 123.45E-9 is inserted as 0.00000012345.
                act.insert(pos, new BigDecimal(String.valueOf(solvedText.getText())).toPlainString());
                text.setText(act.toString());
                text.setSelection(pos + new BigDecimal(String.valueOf(solvedText.getText())).toPlainString().length());
            }
        }

        // DEL removes the character before the cursor: with 123 and the cursor after 2, pos is 2,
        // index 1 goes, leaving 13 with the cursor at 1. At position 0 nothing changes.
        if (view.getId() == R.id.bDel){
            int pos = text.getSelectionStart();
            StringBuilder act = new StringBuilder(String.valueOf(text.getText()));
            if (pos > 0 ) {
                act.deleteCharAt(pos - 1);
                text.setText(act);
                text.setSelection(pos - 1);
            }
        }

        // C clears the last result too, so ANS has nothing to insert until the next solve.
        if (view.getId() == R.id.bC){
            text.setText("");
            solvedText.setText("");
        }

        if (view.getId() == R.id.bPi){
            StringBuilder act = new StringBuilder(text.getText());
            int pos = text.getSelectionStart();
            act.insert(pos, "\u03C0");
            text.setText(act.toString());
            text.setSelection(pos + 1);
        }

        // Digit, operator, dot and comma keys insert their own label; the cursor then moves by
        // exactly one, whatever the label's length.
        if ( view.getId() == R.id.b1 || view.getId() == R.id.b2 || view.getId() == R.id.b3 ||
                view.getId() == R.id.b4 || view.getId() == R.id.b5 || view.getId() == R.id.b6 ||
                view.getId() == R.id.b7 || view.getId() == R.id.b8 || view.getId() == R.id.b9 ||
                view.getId() == R.id.bMul || view.getId() == R.id.bDiv || view.getId() == R.id.bDot ||
                view.getId() == R.id.b0 || view.getId() == R.id.bAdd || view.getId() == R.id.bSub ||
                view.getId() == R.id.bMud || view.getId() == R.id.bComma) {

            Button act = (Button) view;

            StringBuilder str = new StringBuilder(text.getText());

            int pos = text.getSelectionStart();
            str.insert(pos, String.valueOf(act.getText()));
            text.setText(str.toString());
            text.setSelection(pos + 1);
        }

        if (view.getId() == R.id.bOpen) {
            StringBuilder str = new StringBuilder(text.getText());
            int pos = text.getSelectionStart();
            str.insert(pos,"(");
            text.setText(str.toString());
            text.setSelection(pos + 1);
        }

        if (view.getId() == R.id.bClose) {
            StringBuilder str = new StringBuilder(text.getText());
            int pos = text.getSelectionStart();
            str.insert(pos,")");
            text.setText(str.toString());
            text.setSelection(pos + 1);
        }

        // A blank expression gives no evaluation, no ad and no saved line.
        if (view.getId() == R.id.bSolve && !String.valueOf(text.getText()).isEmpty()) {
            if (interstitialAd.isLoaded()) {
                if (showInterstitials) { // do not show interstitial ad if the parent Pager says no.
                    // nextFloat lies in [0, 1), so f lies in [0, 100) and only a value above 95,
                    // about one solve in twenty, shows the ad; 97.3 shows it, 42.0 does not.
                    float f = rnd.nextFloat() * 100;
                    Log.d(TAG, "F: " + String.valueOf(f));
                    if (f > 95) {
                        interstitialAd.show();
                    }
                }
            }
            String toSolve = String.valueOf(text.getText());
            String solved;
            try {
                // MyCAS first rewrites the expression using deg, then EvalEx evaluates it at
                // MyCAS.PRECISION digits and toPlainString writes it without an exponent.
                solved = new Expression(MyCAS.translateForEvalEx(toSolve,deg)).setPrecision(MyCAS.PRECISION).eval().toPlainString(); // generates result text
                // toEngineeringString only uses an exponent when the adjusted exponent is below
                // -6: 0.00000012345 (13 characters) becomes 123.45E-9, while 3.14159265358979
                // stays unchanged.
                if (solved.length() > 12) { // if the result text is too long, use scientific string representation
                    BigDecimal erg = new BigDecimal(solved);
                    solved = erg.toEngineeringString();
                }
                DateFormat df = new SimpleDateFormat("dd.MM.yyyy HH:mm");
                Date date = new Date(System.currentTimeMillis());
                // save runs before reloadCourse, so the line is already in the file when the
                // course page is rebuilt; any exception in this block, including one from
                // reloadCourse after saving, turns the result into the failure text.
                save(df.format(date),toSolve,solved);
                parentFragment.reloadCourse();
            } catch (Exception e) {
                solved = getString(R.string.fail);
            }
            // Fetched again because rebuilding the vertical pager in reloadCourse can create a new
            // ScreenSlidePagerFragment whose onCreateView replaces the static fields.
            text = ScreenSlidePagerFragment.text;
            solvedText = ScreenSlidePagerFragment.solvedText;
            solvedText.setText(solved);
            text.setText(toSolve);
            text.setSelection(text.length());
        }

    }

    /**
     * Appends one line of date, expression and result to FILENAME; an IOException is logged and
     * dropped, so a failed write never reaches onClick. Each stream is closed in finally under its
     * own guard.
     */
    private void save(String date, String calc, String val) {
        FileOutputStream fos = null;
        OutputStreamWriter osw = null;
        try {
            Log.d(TAG,"Save() aufgerufen!");
            Log.d(TAG,getActivity().getFilesDir().getAbsolutePath());
            fos = getActivity().openFileOutput(FILENAME, Context.MODE_APPEND);
            osw = new OutputStreamWriter(fos);
            Log.d(TAG,"\nDate: " + date);
            Log.d(TAG,"\nCalc: " + calc);
            Log.d(TAG,"\nVal: " + val);
            // Fields are separated by single spaces and the date itself holds one, so a line reads
            // day.month.year hour:minute expression result.
            String eintrag = date + " " + calc + " " + val + "\n";

            osw.write(eintrag);
            Log.d(TAG, "Save! " + eintrag);
        } catch (IOException e) {
            Log.e(TAG, "save()", e);
        } finally {
            if(osw != null) {
                try {
                    osw.close();
                } catch (IOException e) {
                    Log.e(TAG, "osw.close", e);
                }
            }
            if(fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    Log.e(TAG, "fos.close", e);
                }
            }
        }
    }

    /**
     * Clears the shared flag for all keyboard pages at once; ads still load, but onClick no longer
     * shows them.
     */
    public static void hideInterstitials(){
     showInterstitials = false;
    }

}
