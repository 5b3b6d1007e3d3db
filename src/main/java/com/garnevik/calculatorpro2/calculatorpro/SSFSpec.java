/*
 * Supplies a keypad page of advanced calculator keys as a fragment: it inflates the keyboard2
 * layout, sends clicks from all 24 buttons in mainBtns to its own onClick, and gives several keys
 * superscript labels. Each key press edits the expression field held statically by
 * ScreenSlidePagerFragment. It inserts a template at the cursor and then moves the cursor to where
 * the user types next. The DEG key flips the angle mode, which is shared through
 * ScreenSlideFragment.deg and stored under the preference key DEG; setTexts reads that key back
 * whenever the view is built. After every click the expression text is shrunk step by step while
 * it wraps onto more than one line.
 */
package com.garnevik.calculatorpro2.calculatorpro;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.util.Random;

//class for advanced keys
public class SSFSpec extends Fragment implements View.OnClickListener {

    private int pos;
    /**
     * Expression field this fragment edits; it is reloaded from ScreenSlidePagerFragment.text at
     * the start of every click, so it stays null until the first click.
     */
    private AutoResizeEditText text;
    private AutoResizeEditText solvedText;
    private ViewGroup rootView;
    private ScreenSlidePagerFragment parentFragment;
    /**
     * Keys in a fixed order; index 3 is the delete key, which setTexts relabels by index, so
     * reordering the array changes which key gets that label.
     */
    private Button[] mainBtns;
    private LayoutInflater inflater;
    private ViewGroup container;
    /**
     * Pixels per dp of the default display, captured in onCreateView and used by the shrink loop
     * in onClick to turn pixel sizes back into dp.
     */
    private float screenDensity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        this.inflater = inflater;
        this.container = container;
        // attachToRoot is false because the view is returned from this method and the fragment
        // framework attaches it itself.
        rootView = (ViewGroup) inflater.inflate(
                R.layout.keyboard2, container, false);

        // Density comes from the hosting activity's default display, so this needs the fragment to
        // be attached when the view is created.
        DisplayMetrics metrics = new DisplayMetrics();
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        display.getMetrics(metrics);
        screenDensity = metrics.density;


        //assign Buttons
        mainBtns = new Button[24];
        mainBtns[0] = (Button) rootView.findViewById(R.id.bSin);
        mainBtns[1] = (Button) rootView.findViewById(R.id.bCos);
        mainBtns[2] = (Button) rootView.findViewById(R.id.bTan);
        mainBtns[3] = (Button) rootView.findViewById(R.id.bDel);
        mainBtns[4] = (Button) rootView.findViewById(R.id.bAsin);
        mainBtns[5] = (Button) rootView.findViewById(R.id.bAcos);
        mainBtns[6] = (Button) rootView.findViewById(R.id.bAtan);
        mainBtns[7] = (Button) rootView.findViewById(R.id.bWur);
        mainBtns[8] = (Button) rootView.findViewById(R.id.bX2);
        mainBtns[9] = (Button) rootView.findViewById(R.id.bXY);
        mainBtns[10] = (Button) rootView.findViewById(R.id.b10X);
        mainBtns[11] = (Button) rootView.findViewById(R.id.bXwur);
        mainBtns[12] = (Button) rootView.findViewById(R.id.b1X);
        mainBtns[13] = (Button) rootView.findViewById(R.id.bFakX);
        mainBtns[14] = (Button) rootView.findViewById(R.id.bEX);
        mainBtns[15] = (Button) rootView.findViewById(R.id.bE);
        mainBtns[16] = (Button) rootView.findViewById(R.id.bLn);
        mainBtns[17] = (Button) rootView.findViewById(R.id.bLog);
        mainBtns[18] = (Button) rootView.findViewById(R.id.bInt);
        mainBtns[19] = (Button) rootView.findViewById(R.id.bnCr);
        mainBtns[20] = (Button) rootView.findViewById(R.id.bRnd);
        mainBtns[21] = (Button) rootView.findViewById(R.id.bRndX);
        mainBtns[22] = (Button) rootView.findViewById(R.id.bX);
        mainBtns[23] = (Button) rootView.findViewById(R.id.bDEG);

        // set listerener
        for (int i = 0; i < mainBtns.length; i++)
            mainBtns[i].setOnClickListener(this);

        // Runs only after the array is filled, because setTexts writes to mainBtns[3].
        setTexts();

        return rootView;
    }

    public void setParentFragment(ScreenSlidePagerFragment parentFragment) {
        this.parentFragment = parentFragment;
    }

    @Override
    public void onClick(View view) {
        // Read on every click instead of once, so the keys always write into whichever fields
        // ScreenSlidePagerFragment holds at that moment.
        text = ScreenSlidePagerFragment.text;
        solvedText = ScreenSlidePagerFragment.solvedText;

        //button sin
        if (view.getId() == R.id.bSin) {
            StringBuilder textBuild = new StringBuilder(text.getText());
            int position = text.getSelectionStart();
            String writeThis = "sin()";
            textBuild.insert(position, writeThis);
            text.setText(textBuild.toString());
            text.setSelection(position + 4);
        }
        if (view.getId() == R.id.bCos) {
            StringBuilder textBuild = new StringBuilder(text.getText());
            int position = text.getSelectionStart();
            String writeThis = "cos()";
            textBuild.insert(position, writeThis);
            text.setText(textBuild.toString());
            text.setSelection(position + 4);
        }
        //button tan
        if (view.getId() == R.id.bTan) {
            StringBuilder textBuild = new StringBuilder(text.getText());
            int position = text.getSelectionStart();
            String writeThis = "tan()";
            textBuild.insert(position, writeThis);
            text.setText(textBuild.toString());
            text.setSelection(position + 4);
        }

        //inverse trig
        if (view.getId() == R.id.bAsin) {
            StringBuilder textBuild = new StringBuilder(text.getText());
            int position = text.getSelectionStart();
            String writeThis = "asin()";
            textBuild.insert(position, writeThis);
            text.setText(textBuild.toString());
            text.setSelection(position + 5);
        }
        if (view.getId() == R.id.bAcos) {
            StringBuilder textBuild = new StringBuilder(text.getText());
            int position = text.getSelectionStart();
            String writeThis = "acos()";
            textBuild.insert(position, writeThis);
            text.setText(textBuild.toString());
            text.setSelection(position + 5);
        }
        if(view.getId()==R.id.bAtan){
            StringBuilder textBuild = new StringBuilder(text.getText());
            int position = text.getSelectionStart();
            String writeThis = "atan()";
            textBuild.insert(position, writeThis);
            text.setText(textBuild.toString());
            text.setSelection(position + 5);
        }

        //square root
        if(view.getId()==R.id.bWur){
            StringBuilder textBuild = new StringBuilder(text.getText());
            int position = text.getSelectionStart();
            String writeThis = "\u221A" + "(";
            textBuild.insert(position, writeThis);
            text.setText(textBuild.toString());
            text.setSelection(position + 2);
        }

        //xth root
        if(view.getId()==R.id.bXwur){
            StringBuilder textBuild = new StringBuilder(text.getText());
            int position = text.getSelectionStart();
            String writeThis = "()v\u221A()";
            textBuild.insert(position, writeThis);
            text.setText(textBuild.toString());
            text.setSelection(position + 1);
        }

        //powers
        if(view.getId()==R.id.bX2){
            StringBuilder textBuild = new StringBuilder(text.getText());
            int position = text.getSelectionStart();
            String writeThis = "^2";
            textBuild.insert(position, writeThis);
            text.setText(textBuild.toString());
            text.setSelection(position + 2);
        }
        if(view.getId()==R.id.bXY){
            StringBuilder textBuild = new StringBuilder(text.getText());
            int position = text.getSelectionStart();
            String writeThis = "^";
            textBuild.insert(position, writeThis);
            text.setText(textBuild.toString());
            text.setSelection(position + 1);
        }

        //10X
        if(view.getId()==R.id.b10X){
            StringBuilder textBuild = new StringBuilder(text.getText());
            int position = text.getSelectionStart();
            String writeThis = "10^";
            textBuild.insert(position, writeThis);
            text.setText(textBuild.toString());
            text.setSelection(position + 3);
        }

        //EX
        if(view.getId()==R.id.bEX){
            StringBuilder textBuild = new StringBuilder(text.getText());
            int position = text.getSelectionStart();
            String writeThis = "e^";
            textBuild.insert(position, writeThis);
            text.setText(textBuild.toString());
            text.setSelection(position + 2);
        }

        //E
        if(view.getId()==R.id.bE){
            StringBuilder textBuild = new StringBuilder(text.getText());
            int position = text.getSelectionStart();
            String writeThis = "e";
            textBuild.insert(position, writeThis);
            text.setText(textBuild.toString());
            text.setSelection(position + 1);
        }


        //X
        if(view.getId()==R.id.bX){
            StringBuilder textBuild = new StringBuilder(text.getText());
            int position = text.getSelectionStart();
            String writeThis = "X";
            textBuild.insert(position, writeThis);
            text.setText(textBuild.toString());
            text.setSelection(position + 1);
        }

        //1/X
        if(view.getId()==R.id.b1X){
            StringBuilder textBuild = new StringBuilder(text.getText());
            int position = text.getSelectionStart();
            String writeThis = "1/()";
            textBuild.insert(position, writeThis);
            text.setText(textBuild.toString());
            text.setSelection(position + 3);
        }

        //X!
        if(view.getId()==R.id.bFakX){
            StringBuilder textBuild = new StringBuilder(text.getText());
            int position = text.getSelectionStart();
            String writeThis = "!";
            textBuild.insert(position, writeThis);
            text.setText(textBuild.toString());
            text.setSelection(position + 1);
        }

        //random
        if(view.getId()==R.id.bRnd){
            StringBuilder textBuild = new StringBuilder(text.getText());
            int position = text.getSelectionStart();
            Random rnd = new Random(System.currentTimeMillis());
            String writeThis = String.valueOf(rnd.nextInt());
            textBuild.insert(position, writeThis);
            text.setText(textBuild.toString());
            text.setSelection(position + writeThis.length());
        }

        //rnd()
        if(view.getId()==R.id.bRndX){
            StringBuilder textBuild = new StringBuilder(text.getText());
            int position = text.getSelectionStart();
            String writeThis = "Rnd()";
            textBuild.insert(position, writeThis);
            text.setText(textBuild.toString());
            text.setSelection(position + 4);
        }


        //ln
        if(view.getId()==R.id.bLn){
            StringBuilder textBuild = new StringBuilder(text.getText());
            int position = text.getSelectionStart();
            String writeThis = "ln()";
            textBuild.insert(position, writeThis);
            text.setText(textBuild.toString());
            text.setSelection(position + 3);
        }

        //log
        if(view.getId()==R.id.bLog){
            StringBuilder textBuild = new StringBuilder(text.getText());
            int position = text.getSelectionStart();
            String writeThis = "Logb(b;x)";
            textBuild.insert(position, writeThis);
            text.setText(textBuild.toString());
            text.setSelection(position + 8);
        }

        //PI
        if(view.getId()==R.id.bPi){
            StringBuilder textBuild = new StringBuilder(text.getText());
            int position = text.getSelectionStart();
            String writeThis = "\u03C0";
            textBuild.insert(position, writeThis);
            text.setText(textBuild.toString());
            text.setSelection(position + 1);
        }

        //int
        if(view.getId()==R.id.bInt){
            StringBuilder textBuild = new StringBuilder(text.getText());
            int position = text.getSelectionStart();
            String writeThis = "[a;b]\u222B(f(x))dx";
            textBuild.insert(position, writeThis);
            text.setText(textBuild.toString());
            text.setSelection(position + 2);
        }

        //nCr
        if(view.getId()==R.id.bnCr){
            StringBuilder textBuild = new StringBuilder(text.getText());
            int position = text.getSelectionStart();
            String writeThis = "()C()";
            textBuild.insert(position, writeThis);
            text.setText(textBuild.toString());
            text.setSelection(position + 1);
        }

        // DEG/RAD Selection
        if (view.getId() == R.id.bDEG) {
            Button b = (Button) view;
            if (String.valueOf(b.getText()).equals("DEG")) {
                b.setText("RAD");
                calculatorMain.editor.putInt("DEG", 0).apply();
                ScreenSlideFragment.deg = false;
            } else {
                b.setText("DEG");
                calculatorMain.editor.putInt("DEG", 1).apply();
                ScreenSlideFragment.deg = true;
            }
        }

        //DELETE
        // click Delete, delete the character before the cursor
        if (view.getId() == R.id.bDel) {
            int position = text.getSelectionStart();
            StringBuilder act = new StringBuilder(String.valueOf(text.getText()));
            if (position > 0) {
                act.deleteCharAt(position - 1);
                text.setText(act);
                text.setSelection(position - 1);
            }
        }

        // shrink the text size for each extra line while it is above 65
        Log.d("SSFSpec", "Text.getLineCount()" + String.valueOf(text.getLineCount()));
        // count is read once before the loop, so a click makes at most count - 1 shrink steps,
        // even if the text rewraps to fewer lines in the meantime. For three lines at 100 px and
        // density 2, step one gives 90 px and step two 81 px. The loop stops at the first size of
        // 65 px or less, nothing here enlarges the text again, and the loop runs after every key,
        // the DEG toggle included.
        int x = 1;
        int count = text.getLineCount();
        for ( ; x<count; x++) {
            Log.d("SSFSpec", "Text.getTextSize" + text.getTextSize());
            if (text.getTextSize() > 65){
                // getTextSize() reports pixels, so it is divided by screenDensity before being
                // passed back in dp, and a tenth is taken off. For example, at density 2 a 100 px
                // size becomes 50 - 5 = 45 dp, which is 90 px again at any font scale.
                text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (text.getTextSize() / screenDensity) - ((text.getTextSize() / screenDensity) / 10));
                Log.d("SSFSpec", "Text.getTextSize" + text.getTextSize());
                Log.d("SSFSpec", "Text.getLineCount()" + String.valueOf(text.getLineCount()));
            } else {
                break;
            }
        }
    }

    //setText for the Superscript and RelativeSizeSpan
    private void setTexts() {
        Button b = (Button) rootView.findViewById(R.id.bXY);
        SpannableStringBuilder cs = new SpannableStringBuilder("xy");
        cs.setSpan(new SuperscriptSpan(), 1,2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        cs.setSpan(new RelativeSizeSpan(0.75f), 1,2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        b.setText(cs);

        b = (Button) rootView.findViewById(R.id.bX2);
        cs = new SpannableStringBuilder("x2");
        cs.setSpan(new SuperscriptSpan(), 1,2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        cs.setSpan(new RelativeSizeSpan(0.75f), 1,2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        b.setText(cs);

        b = (Button) rootView.findViewById(R.id.b10X);
        cs = new SpannableStringBuilder("10x");
        cs.setSpan(new SuperscriptSpan(), 2,3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        cs.setSpan(new RelativeSizeSpan(0.75f), 2,3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        b.setText(cs);

        b = (Button) rootView.findViewById(R.id.bEX);
        cs = new SpannableStringBuilder("ex");
        cs.setSpan(new SuperscriptSpan(), 1,2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        cs.setSpan(new RelativeSizeSpan(0.75f), 1,2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        b.setText(cs);

        b = (Button) rootView.findViewById(R.id.bAsin);
        cs = new SpannableStringBuilder("sin-1");
        cs.setSpan(new SuperscriptSpan(), 3,5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        cs.setSpan(new RelativeSizeSpan(0.75f), 3,5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        b.setText(cs);

        b = (Button) rootView.findViewById(R.id.bAcos);
        cs = new SpannableStringBuilder("cos-1");
        cs.setSpan(new SuperscriptSpan(), 3,5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        cs.setSpan(new RelativeSizeSpan(0.75f), 3,5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        b.setText(cs);

        b = (Button) rootView.findViewById(R.id.bAtan);
        cs = new SpannableStringBuilder("tan-1");
        cs.setSpan(new SuperscriptSpan(), 3,5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        cs.setSpan(new RelativeSizeSpan(0.75f), 3,5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        b.setText(cs);

        // The square root key keeps a plain one-character label with no spans.
        b = (Button) rootView.findViewById(R.id.bWur);
        b.setText("\u221A");

        b = (Button) rootView.findViewById(R.id.bXwur);
        cs = new SpannableStringBuilder("x\u221A");
        cs.setSpan(new SuperscriptSpan(), 0,1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        cs.setSpan(new RelativeSizeSpan(0.75f), 0,1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        b.setText(cs);

        // Here the integral sign, character 0, is drawn at 1.25 times the size instead of smaller.
        b = (Button) rootView.findViewById(R.id.bInt);
        cs = new SpannableStringBuilder("\u222Bf(x)");
        cs.setSpan(new RelativeSizeSpan(1.25f), 0,1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        b.setText(cs);

        // On API level 22 and lower, the delete key's label is replaced with the text "DEL".
        if (Build.VERSION.SDK_INT <= 22){
            mainBtns[3].setText("DEL");
        }

        // A missing preference defaults to 1, so the first run starts in degrees. The static flag
        // is set here too, so it matches the label each time the view is rebuilt.
        b = (Button) rootView.findViewById(R.id.bDEG);
        if (calculatorMain.prefs.getInt("DEG", 1) == 0) {
            b.setText("RAD");
            ScreenSlideFragment.deg = false;
        } else {
            b.setText("DEG");
            ScreenSlideFragment.deg = true;
        }
    }
}
