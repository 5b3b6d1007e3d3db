/*
 * One page of the formula-entry keyboard for MPFragment. Its 24 buttons share one click handler
 * that edits the parent fragment's entry field at its cursor: inserting digits, operators,
 * brackets or π, deleting, or clearing. A non-empty OK press returns the parent to the chart.
 * setParentFragment must be called before any click, because onClick reads parentFragment.text,
 * and the parent's adapter does this when it creates the page. The page also loads its own
 * interstitial ad, which OK shows about 10% of the time.
 */
package com.garnevik.calculatorpro2.calculatorpro;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;

public class MPKeyboardSide1 extends Fragment implements View.OnClickListener {


    private Button[] mainBtns;

    protected static boolean deg = true;

    private ViewGroup container;
    private float screenDensity;

    protected AutoResizeStaticCursorEditText text;
    private static final String TAG = "ScreenSlideFragment";
    private int pos, count;

    private CourseFragment course;

    public MPFragment parentFragment;

    private LayoutInflater inflater;
    private ViewGroup rootView;
    private final static String FILENAME = "calculations.txt";
    private InterstitialAd interstitialAd;
    private Random rnd;

    public MPKeyboardSide1() {


        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.inflater = inflater;
        this.container = container;

        rootView = (ViewGroup) inflater.inflate(
                R.layout.keyboard, container, false);

        // The π label is set in code; the bPi handler inserts the same character.
        Button button=(Button)rootView.findViewById(R.id.bPi);
        button.setText("\u03C0");
        interstitialAd = new InterstitialAd(getContext());
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id1));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
        requestNewInterstitial();
        rnd = new Random(System.currentTimeMillis());

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenDensity = dm.density;



        // The array only serves to attach this click listener to every button. Only indices 12 and
        // 20 are used afterwards, for relabeling.
        mainBtns = new Button[24];
        mainBtns[0] = (Button)rootView.findViewById(R.id.b0);
        mainBtns[1] = (Button)rootView.findViewById(R.id.b1);
        mainBtns[2] = (Button)rootView.findViewById(R.id.b2);
        mainBtns[3] = (Button)rootView.findViewById(R.id.b3);
        mainBtns[4] = (Button)rootView.findViewById(R.id.b4);
        mainBtns[5] = (Button)rootView.findViewById(R.id.b5);
        mainBtns[6] = (Button)rootView.findViewById(R.id.b6);
        mainBtns[7] = (Button)rootView.findViewById(R.id.b7);
        mainBtns[8] = (Button)rootView.findViewById(R.id.b8);
        mainBtns[9] = (Button)rootView.findViewById(R.id.b9);
        mainBtns[10] =(Button)rootView.findViewById(R.id.bOpen);
        mainBtns[11] = (Button)rootView.findViewById(R.id.bClose);
        mainBtns[12] = (Button)rootView.findViewById(R.id.bSolve);
        // The solve button is relabeled OK because here it confirms the formula instead of
        // computing a result.
        mainBtns[12].setText("OK");
        mainBtns[13] = (Button)rootView.findViewById(R.id.bSub);
        mainBtns[14] = (Button)rootView.findViewById(R.id.bMul);
        mainBtns[15] = (Button)rootView.findViewById(R.id.bMud);
        mainBtns[16] = (Button)rootView.findViewById(R.id.bAdd);
        mainBtns[17] = (Button)rootView.findViewById(R.id.bDiv);
        mainBtns[18] = (Button)rootView.findViewById(R.id.bComma);
        mainBtns[19] = (Button)rootView.findViewById(R.id.bDot);
        mainBtns[20] = (Button)rootView.findViewById(R.id.bDel);
        mainBtns[21] = (Button)rootView.findViewById(R.id.bANS);
        mainBtns[22] = (Button)rootView.findViewById(R.id.bC);
        mainBtns[23] = (Button)rootView.findViewById(R.id.bPi);
        if(Build.VERSION.SDK_INT<=22)
        {
            // On API level 22 and below, the delete button gets the text label DEL.
            mainBtns[20].setText("DEL");
        }

        for (int i = 0; i < mainBtns.length; i++) {
            mainBtns[i].setOnClickListener(this);

        }


        // This field from the keyboard layout is replaced by the parent's entry field at the start
        // of every click.
        text = (AutoResizeStaticCursorEditText) rootView.findViewById(R.id.editText);

        return rootView;
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    public void setParentFragment(MPFragment f) {
        parentFragment = f;
    }




    @Override
    public void onClick(View v) {

        // Each click re-reads the parent's field, since the parent creates a new one every time it
        // shows the entry layout.
        text = parentFragment.text;

        if (v.getId() == R.id.bDel) {
            // get position
            int pos = text.getSelectionStart();
            // get text
            StringBuilder act = new StringBuilder(
                    String.valueOf(text.getText()));
            // TODO: what if a function needs to be deleted?
            if (pos > 0) {
                // Removes the character just before the selection start. Example: "2x+1" with the
                // cursor at 2 becomes "2+1" with the cursor at 1. At position 0, nothing changes.
                act.deleteCharAt(pos - 1);
                text.setText(act);
                text.setSelection(pos - 1);

            }
        }
        if (v.getId() == R.id.bC) {

            // Clears the whole formula; the cursor goes to position 0.
            text.setText("");

        }
        if (v.getId() == R.id.bPi) {
            StringBuilder textBuild = new StringBuilder(
                    text.getText());
            int pos = text.getSelectionStart();
            // π is inserted at the selection start as one character, so the cursor moves forward
            // by exactly one.
            textBuild.insert(pos,"\u03C0");
            text.setText(textBuild.toString());
            text.setSelection(pos + 1);

        }
        // digit, operator, dot or comma pressed: insert the button's label

        if (v.getId() == R.id.b1 || v.getId() == R.id.b2
                || v.getId() == R.id.b3 || v.getId() == R.id.b4
                || v.getId() == R.id.b5 || v.getId() == R.id.b6
                || v.getId() == R.id.b7 || v.getId() == R.id.b8
                || v.getId() == R.id.b9 || v.getId() == R.id.bMul
                || v.getId() == R.id.bDiv || v.getId() == R.id.bDot
                || v.getId() == R.id.b0 || v.getId() == R.id.bAdd
                || v.getId() == R.id.bSub || v.getId() == R.id.bMud

                || v.getId() == R.id.bComma) {
            Button act = (Button) v;
            StringBuilder textBuild = new StringBuilder(
                    text.getText());

            int pos = text.getSelectionStart();

            // The button's label is inserted at the cursor. The cursor then moves by one position,
            // whatever the label's length.
            textBuild.insert(pos, String.valueOf(act.getText()));

            text.setText(textBuild.toString());

            text.setSelection(pos + 1);

        }

        // Open brackets
        if (v.getId() == R.id.bOpen) {
            StringBuilder textBuild = new StringBuilder(
                    text.getText());
            int pos = text.getSelectionStart();

            // Brackets are inserted unpaired; nothing checks that they balance.
            textBuild.insert(pos, "(");

            text.setText(textBuild.toString());
            text.setSelection(pos + 1);

        }

        // Close brackets
        if (v.getId() == R.id.bClose) {
            StringBuilder textBuild = new StringBuilder( text.getText());
            int pos = text.getSelectionStart();

            textBuild.insert(pos, ")");

            text.setText(textBuild.toString());
            text.setSelection(pos + 1);

        }
        // OK does nothing while the field is empty. Otherwise setViewLayout reads this text into
        // the parent's fx and plots it.
        if (v.getId() == R.id.bSolve && !String.valueOf(text.getText()).equals("")){
            if(interstitialAd.isLoaded()) {
                // f is in [0, 100), so a loaded ad shows when f > 90, about 10% of presses.
                float f = rnd.nextFloat() * 100;
                Log.d(TAG, "F: " + String.valueOf(f));
                if (f > 90) {
                    interstitialAd.show();
                }
            }
            parentFragment.setViewLayout(R.layout.mpplot);

        }




    }

}
