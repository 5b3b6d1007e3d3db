/*
 * Builds a card-like row that stacks a timestamp, an expression and its result inside a
 * RelativeLayout with a grey background drawable, and adds that layout as the only child of this
 * LinearLayout. The single-argument constructor fills the rows with fixed sample text. The
 * four-argument constructor takes the three strings from the caller and, outside the German
 * locale, swaps the first two dot-separated fields of the date. The getters read the expression
 * and result back as plain strings.
 */
package com.garnevik.calculatorpro2.calculatorpro;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Locale;

public class CalculationView extends LinearLayout {

    private static final String TAG = "CalculationView";

    /**
     * Parent of the three text rows; RelativeLayout.BELOW rules chain them so the expression sits
     * under the date and the result under the expression.
     */
    private RelativeLayout relativeLayout;
    private TextView valText;
    private TextView calcText;

    public CalculationView(Context context) {
        super(context);

        relativeLayout = new RelativeLayout(getContext());
        TextView dateText = new TextView(getContext());
        dateText.setId(R.id.dateText);
        dateText.setText("03.02.2017 00:00");
        dateText.setTextSize(14f);
        RelativeLayout.LayoutParams dateTextParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dateText.setLayoutParams(dateTextParams);
        dateText.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);

        calcText = new TextView(getContext());
        calcText.setId(R.id.calcText);
        calcText.setText("5^(3*5)");
        calcText.setTextSize(18f);
        RelativeLayout.LayoutParams calcTextParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The rule refers to the id set on dateText above; without that setId the rule would have
        // no valid anchor and the rows would overlap at the top.
        calcTextParams.addRule(RelativeLayout.BELOW, dateText.getId());
        calcText.setLayoutParams(calcTextParams);
        calcText.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_END);

        valText = new TextView(getContext());
        valText.setId(R.id.valText);
        valText.setText("30.517.578.125");
        valText.setTextSize(25f);
        RelativeLayout.LayoutParams valTextParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        valTextParams.addRule(RelativeLayout.BELOW, calcText.getId());
        valText.setLayoutParams(valTextParams);
        valText.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_END);

        relativeLayout.addView(dateText);
        relativeLayout.addView(calcText);
        relativeLayout.addView(valText);
        relativeLayout.setBackgroundResource(R.drawable.simple_button_grey);

        this.addView(relativeLayout);

    }

    /**
     * Creates no children, so relativeLayout, calcText and valText stay null and both getters
     * throw NullPointerException on a view built this way.
     */
    public CalculationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CalculationView(Context context, String date, String calcS, String valT) {
        super(context);

        relativeLayout = new RelativeLayout(getContext());
        TextView dateText = new TextView(getContext());
        dateText.setId(R.id.dateText);
        // Outside Germany, reorder "dd.MM.yyyy time" to "MM.dd.yyyy time"
        if(!Locale.getDefault().getCountry().equals("DE")){
            // When a dot is present, the string must also contain a second dot and then a space
            // after it; otherwise indexOf returns -1 and substring throws
            // StringIndexOutOfBoundsException. A null date throws NullPointerException here, but
            // only outside Germany.
            if(!(date.indexOf(".") == -1)) {
                // Trace for "a.b.c t": day is "a" and the rest is "b.c t", month is "b" and the
                // rest is "c t", year is "c", time is "t", giving "b.a.c t". Only the first two
                // fields are swapped.
                String day = date.substring(0, date.indexOf("."));
                date = date.substring(date.indexOf(".") + 1);
                String month = date.substring(0, date.indexOf("."));
                date = date.substring(date.indexOf(".") + 1);
                String year = date.substring(0, date.indexOf(" "));
                String time = date.substring(date.indexOf(" ") + 1);
                date = month + "." + day + "." + year + " " + time;
            }
        }
        // Receives the reordered string outside Germany and the caller's string unchanged in
        // Germany.
        dateText.setText(date);
        dateText.setTextSize(15f);
        RelativeLayout.LayoutParams dateTextParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dateText.setLayoutParams(dateTextParams);
        dateText.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);

        calcText = new TextView(getContext());
        calcText.setId(R.id.calcText);
        calcText.setText(calcS);
        calcText.setTextSize(20f);
        RelativeLayout.LayoutParams calcTextParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        calcTextParams.addRule(RelativeLayout.BELOW, dateText.getId());
        calcText.setLayoutParams(calcTextParams);
        calcText.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_END);

        valText = new TextView(getContext());
        valText.setId(R.id.valText);
        // Shown exactly as passed, with no number formatting applied here.
        valText.setText(valT);
        valText.setTextSize(25f);
        RelativeLayout.LayoutParams valTextParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        valTextParams.addRule(RelativeLayout.BELOW, calcText.getId());
        valText.setLayoutParams(valTextParams);
        valText.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_END);

        relativeLayout.addView(dateText);
        relativeLayout.addView(calcText);
        relativeLayout.addView(valText);
        relativeLayout.setBackgroundResource(R.drawable.simple_button_grey);

        this.addView(relativeLayout);
    }

    /**
     * Converts the CharSequence shown in the expression row to a String, so later edits to that
     * row do not change the returned value.
     */
    public String getCalcText() {
        return String.valueOf(calcText.getText());
    }

    /**
     * Works like getCalcText, but reads the result row.
     */
    public String getValText() {
        return String.valueOf(valText.getText());
    }

}
