/*
 * Shows a keypad page of scientific functions, constants and a degree/radian toggle, and edits the
 * expression field owned by the parent MPFragment. onCreateView inflates the layout, records the
 * screen density, wires the 24 buttons in mainBtns to onClick, then calls setTexts to give some
 * buttons formatted labels. Each click inserts a text template at the field's cursor and moves the
 * cursor into it, then shrinks the field's font while the text wraps. setParentFragment must be
 * called before the first click, because onClick reads the field from the parent each time. The
 * angle mode is shared through the stored "DEG" preference and the static ScreenSlideFragment.deg
 * flag.
 */
package com.garnevik.calculatorpro2.calculatorpro;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import java.util.Random;

public class MPKeyboardSide2 extends Fragment implements View.OnClickListener {
    /**
     * Source of the expression field; it stays null until setParentFragment runs.
     */
    private MPFragment parentFragment;
    /**
     * Button handles in a fixed order; index 3 is the delete key, which setTexts relabels on older
     * Android versions.
     */
    private Button mainBtns[];
    private ViewGroup rootView;
    private ViewGroup container;
    private LayoutInflater inflater;
    /**
     * Reassigned from parentFragment.text at the start of each click, so edits go to whatever
     * field the parent holds at that moment.
     */
    private AutoResizeStaticCursorEditText text;
    private int pos;
    /**
     * Pixels per dp, used by onClick to turn the field's pixel text size back into dp before
     * setting it.
     */
    private float screenDensity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.inflater = inflater;
        this.container = container;
        // attachToRoot is false because the returned view is attached to container by the fragment
        // manager, not here.
        rootView =
                (ViewGroup) inflater.inflate(R.layout.keyboard2, container,
                        false);

        // Density comes from the activity's default display; a density of 2 means 2 px per dp.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        this.screenDensity = displayMetrics.density;


        //main buttons
        mainBtns = new Button[24];
        // All 24 slots are filled before the listener loop and before setTexts, which reads
        // mainBtns[3]; an id absent from the layout leaves null and the loop below throws.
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

        for (int i = 0; i < mainBtns.length; i++) {
            mainBtns[i].setOnClickListener(this);
        }

        //Spanning buttons
        setTexts();

        return rootView;
    }

    /**
     * Must run before any click, since onClick dereferences parentFragment without a null check.
     */
    public void setParentFragment(MPFragment parentFragment) {
        this.parentFragment = parentFragment;
    }

    /**
     * Each if tests the clicked id on its own and only one matches a given button; the resize loop
     * at the end runs after every click, the angle toggle included.
     */
    @Override
    public void onClick(View view) {

        text = parentFragment.text;

        // Trigonometrische Funktionen
        if (view.getId() == R.id.bSin) {
            // The template goes in at selectionStart and pos + 4 lands between the parentheses:
            // with "12" and the cursor at 2, the text becomes "12sin()" and the cursor sits at 6,
            // before ")".
            StringBuilder act = new StringBuilder(text.getText());
            int pos = text.getSelectionStart();
            act.insert(pos, "sin()");
            text.setText(act.toString());
            text.setSelection(pos + 4);
        }
        if (view.getId() == R.id.bCos) {
            StringBuilder act = new StringBuilder(text.getText());
            int pos = text.getSelectionStart();
            act.insert(pos, "cos()");
            text.setText(act.toString());
            text.setSelection(pos + 4);
        }
        if (view.getId() == R.id.bTan) {
            StringBuilder act = new StringBuilder(text.getText());
            int pos = text.getSelectionStart();
            act.insert(pos, "tan()");
            text.setText(act.toString());
            text.setSelection(pos + 4);
        }
        // The inverse names are one letter longer, so the offset grows to 5 to stay inside the
        // parentheses.
        if (view.getId() == R.id.bAsin) {
            StringBuilder act = new StringBuilder(text.getText());
            int pos = text.getSelectionStart();
            act.insert(pos, "asin()");
            text.setText(act.toString());
            text.setSelection(pos + 5);
        }
        if (view.getId() == R.id.bAcos) {
            StringBuilder act = new StringBuilder(text.getText());
            int pos = text.getSelectionStart();
            act.insert(pos, "acos()");
            text.setText(act.toString());
            text.setSelection(pos + 5);
        }
        if (view.getId() == R.id.bAtan) {
            StringBuilder act = new StringBuilder(text.getText());
            int pos = text.getSelectionStart();
            act.insert(pos, "atan()");
            text.setText(act.toString());
            text.setSelection(pos + 5);
        }

        //Wurzel
        if (view.getId() == R.id.bWur) {
            StringBuilder act = new StringBuilder(text.getText());
            int pos = text.getSelectionStart();
            // The radical sign plus "(" is 2 characters; the cursor goes after them and the
            // closing parenthesis is left for the user to type.
            act.insert(pos, "\u221A(");
            text.setText(act.toString());
            text.setSelection(pos + 2);

        }
        //Exponiert
        if (view.getId() == R.id.bXwur) {
            StringBuilder act = new StringBuilder(text.getText());
            int pos = text.getSelectionStart();
            // The template is "()v√()" and pos + 1 puts the cursor inside the leading pair, so the
            // first value is typed there.
            act.insert(pos, "()" + "v" + "\u221A" + "()");
            text.setText(act.toString());
            text.setSelection(pos + 1);

        }
        if (view.getId() == R.id.bX2) {
            StringBuilder act = new StringBuilder(text.getText());
            int pos = text.getSelectionStart();
            act.insert(pos, "^2");
            text.setText(act.toString());
            text.setSelection(pos + 2);

        }
        if (view.getId() == R.id.bXY) {
            StringBuilder act = new StringBuilder(text.getText());
            int pos = text.getSelectionStart();
            act.insert(pos, "^");
            text.setText(act.toString());
            text.setSelection(pos + 1);
        }
        if (view.getId() == R.id.b10X) {
            StringBuilder act = new StringBuilder(text.getText());
            int pos = text.getSelectionStart();
            act.insert(pos, "10^");
            text.setText(act.toString());
            text.setSelection(pos + 3);
        }
        if (view.getId() == R.id.bEX) {
            StringBuilder act = new StringBuilder(text.getText());
            int pos = text.getSelectionStart();
            act.insert(pos, "e^");
            text.setText(act.toString());
            text.setSelection(pos + 2);
        }
        if (view.getId() == R.id.bE) {
            StringBuilder act = new StringBuilder(text.getText());
            int pos = text.getSelectionStart();
            act.insert(pos, "e");
            text.setText(act.toString());
            text.setSelection(pos + 1);
        }
        if (view.getId() == R.id.bX) {
            StringBuilder act = new StringBuilder(text.getText());
            int pos = text.getSelectionStart();
            act.insert(pos, "X");
            text.setText(act.toString());
            text.setSelection(pos + 1);
        }
        if (view.getId() == R.id.b1X) {
            StringBuilder act = new StringBuilder(text.getText());
            int pos = text.getSelectionStart();
            // "1/()" with pos + 3 leaves the cursor between the parentheses.
            act.insert(pos, "1/()");
            text.setText(act.toString());
            text.setSelection(pos + 3);
        }
        if (view.getId() == R.id.bFakX) {
            StringBuilder act = new StringBuilder(text.getText());
            int pos = text.getSelectionStart();
            act.insert(pos, "!");
            text.setText(act.toString());
            text.setSelection(pos + 1);
        }
        if (view.getId() == R.id.bRnd) {
            StringBuilder act = new StringBuilder(text.getText());
            int pos = text.getSelectionStart();
            // A new Random is seeded from the clock on every press, so two presses in the same
            // millisecond give the same number. nextInt covers the whole int range, so the text
            // may start with "-" and run to 11 characters; moving by num.length() puts the cursor
            // at its end.
            Random rnd = new Random(System.currentTimeMillis());
            String num = String.valueOf(rnd.nextInt());
            act.insert(pos, num);
            text.setText(act.toString());
            text.setSelection(pos + num.length());
        }
        if (view.getId() == R.id.bRndX) {
            StringBuilder act = new StringBuilder(text.getText());
            int pos = text.getSelectionStart();
            // pos + 4 places the cursor inside "Rnd()", the same pattern as the trig keys.
            act.insert(pos, "Rnd()");
            text.setText(act.toString());
            text.setSelection(pos + 4);
        }
        if (view.getId() == R.id.bLn) {
            StringBuilder act = new StringBuilder(text.getText());
            int pos = text.getSelectionStart();
            // pos + 3 places the cursor inside "ln()".
            act.insert(pos, "ln()");
            text.setText(act.toString());
            text.setSelection(pos + 3);
        }
        if (view.getId() == R.id.bLog) {
            StringBuilder act = new StringBuilder(text.getText());
            int pos = text.getSelectionStart();
            act.insert(pos, "Logb(b;x)");
            text.setText(act.toString());
            // "Logb(b;x)" is 9 characters; pos + 8 leaves the cursor just after the placeholder x
            // and before ")".
            text.setSelection(pos + 8);
        }
        if (view.getId() == R.id.bInt) {
            // The toast is shown on every press, before the template is inserted.
            Toast.makeText(getContext(), getString(R.string.timelag),
                    Toast.LENGTH_SHORT).show();
            StringBuilder act = new StringBuilder(text.getText());
            int pos = text.getSelectionStart();
            // The inserted text is "[a;b]∫(f(x))dx", 14 characters; pos + 2 puts the cursor just
            // after "a".
            act.insert(pos, "[a;b]" + '\u222B' + "(f(x))" + "dx");
            text.setText(act.toString());
            text.setSelection(pos + 2);
        }
        if (view.getId() == R.id.bnCr) {
            StringBuilder act = new StringBuilder(text.getText());
            int pos = text.getSelectionStart();
            // pos + 1 leaves the cursor in the first of the two parenthesis pairs in "()C()".
            act.insert(pos, "()C()");
            text.setText(act.toString());
            text.setSelection(pos + 1);
        }
        if (view.getId() == R.id.bDEG) {
            Button b = (Button) view;
            String com = String.valueOf(b.getText());
            // The button's own label holds the state: "DEG" switches to radians and stores 0,
            // "RAD" switches back and stores 1, matching the default of 1 read in setTexts.
            if (com.equals("DEG")) {
                b.setText("RAD");
                calculatorMain.editor.putInt("DEG", 0);
                ScreenSlideFragment.deg = false;
            } else {
                b.setText("DEG");
                calculatorMain.editor.putInt("DEG", 1);
                ScreenSlideFragment.deg = true;
            }
            // One apply after either branch commits the single putInt.
            calculatorMain.editor.apply();
        }

        if (view.getId() == R.id.bDel) {
            // Removes the character before the cursor and steps the cursor back; "sin()" with the
            // cursor at 4 becomes "sin)" at 3. At position 0 nothing changes.
            int cpos = text.getSelectionStart();
            StringBuilder act = new StringBuilder(String.valueOf(text.getText()));
            if (cpos > 0) {
                act.deleteCharAt(cpos - 1);
                text.setText(act);
                text.setSelection(cpos - 1);
            }
        }


        // shrink the text by a tenth per extra line while it is larger than 65px
        int lines = text.getLineCount();
        Log.d("SSFSpec", "Text.getLineCount()" + text.getLineCount());
        for (int i = 1; i < lines; i++) {
            Log.d("SSFSpec", "Text.getTextSize" + text.getTextSize());
            // The 65 px floor is checked before each step, so one last step can go below it, e.g.
            // 70 px becomes 63.
            if (text.getTextSize() > 65) {
                // getTextSize is in pixels, and the size is set back in dp. Dividing by density
                // and subtracting a tenth gives, at density 2 and 100 px, 50 − 5 = 45 dp, which is
                // 90 px at any font scale.
                text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, text.getTextSize() / screenDensity - (text.getTextSize() / screenDensity) / 10);
                Log.d("SSFSpec", "Text.getTextSize" + text.getTextSize());
                Log.d("SSFSpec", "Text.getLineCount()" + text.getLineCount());
            } else
                break;
        }
    }


    /**
     * Runs from onCreateView after mainBtns is filled. Each formatted label pairs a
     * SuperscriptSpan with a 0.75 RelativeSizeSpan over the same range, so the raised part is also
     * smaller.
     */
    @SuppressWarnings("deprecation")
    private void setTexts() {
        //buttons with superscript labels
        Button bXY = (Button) rootView.findViewById(R.id.bXY);
        // Span ends are exclusive: 1..2 covers only the "y" of "xy".
        SpannableStringBuilder cs = new SpannableStringBuilder("xy");
        cs.setSpan(new SuperscriptSpan(), 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        cs.setSpan(new RelativeSizeSpan(0.75f), 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        bXY.setText(cs);

        Button bX2 = (Button) rootView.findViewById(R.id.bX2);
        SpannableStringBuilder cs2 = new SpannableStringBuilder("x" + "2");
        cs2.setSpan(new SuperscriptSpan(), 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        cs2.setSpan(new RelativeSizeSpan(0.75f), 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        bX2.setText(cs2);

        Button b10X = (Button) rootView.findViewById(R.id.b10X);
        SpannableStringBuilder cs3 = new SpannableStringBuilder("10" + "x");
        // In "10x" the exponent sits at index 2, after the two digits.
        cs3.setSpan(new SuperscriptSpan(), 2, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        cs3.setSpan(new RelativeSizeSpan(0.75f), 2, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        b10X.setText(cs3);

        Button bEX = (Button) rootView.findViewById(R.id.bEX);
        SpannableStringBuilder cs4 = new SpannableStringBuilder("e" + "x");
        cs4.setSpan(new SuperscriptSpan(), 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        cs4.setSpan(new RelativeSizeSpan(0.75f), 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        bEX.setText(cs4);

        //trigonometrische Funktionen
        Button bAsin = (Button) rootView.findViewById(R.id.bAsin);
        SpannableStringBuilder cs5 = new SpannableStringBuilder("sin" + "-" + "1");
        // 3..5 covers the "-1" after the three-letter name, so the label reads as sin to the power
        // −1.
        cs5.setSpan(new SuperscriptSpan(), 3, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        cs5.setSpan(new RelativeSizeSpan(0.75f), 3, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        bAsin.setText(cs5);

        Button bAcos = (Button) rootView.findViewById(R.id.bAcos);
        SpannableStringBuilder cs6 = new SpannableStringBuilder("cos" + "-" + "1");
        cs6.setSpan(new SuperscriptSpan(), 3, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        cs6.setSpan(new RelativeSizeSpan(0.75f), 3, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        bAcos.setText(cs6);

        Button bAtan = (Button) rootView.findViewById(R.id.bAtan);
        SpannableStringBuilder cs7 = new SpannableStringBuilder("tan" + "-" + "1");
        cs7.setSpan(new SuperscriptSpan(), 3, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        cs7.setSpan(new RelativeSizeSpan(0.75f), 3, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        bAtan.setText(cs7);

        //Wurzel
        Button bWur = (Button) rootView.findViewById(R.id.bWur);
        bWur.setText("\u221A");
        //n-te Wurzel

        Button bXWur = (Button) rootView.findViewById(R.id.bXwur);
        SpannableStringBuilder cs8 = new SpannableStringBuilder("x" + "\u221A");
        // Here 0..1 raises the leading "x" before the radical sign, unlike the power labels, which
        // raise the last character.
        cs8.setSpan(new SuperscriptSpan(), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        cs8.setSpan(new RelativeSizeSpan(0.75f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        bXWur.setText(cs8);

        //Int

        Button bInt = (Button) rootView.findViewById(R.id.bInt);
        // A char plus a String concatenates because one operand is a String; the span enlarges
        // only the integral sign, by 1.25.
        SpannableStringBuilder cs9 = new SpannableStringBuilder('\u222B' + "f(x)");
        cs9.setSpan(new RelativeSizeSpan(1.25f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        bInt.setText(cs9);


        //Delete button

        if (Build.VERSION.SDK_INT <= 22)
            mainBtns[3].setText("DEL");
        //DEG/RAD
        Button bDEG = (Button) rootView.findViewById(R.id.bDEG);
        // A default of 1 means degrees when nothing is stored; because this runs on each view
        // creation, it also resets ScreenSlideFragment.deg from the preference.
        String type = String.valueOf(calculatorMain.prefs.getInt("DEG", 1));
        if (type.equals("0")) {
            bDEG.setText("RAD");
            ScreenSlideFragment.deg = false;
        } else {
            bDEG.setText("DEG");
            ScreenSlideFragment.deg = true;
        }
    }


}
