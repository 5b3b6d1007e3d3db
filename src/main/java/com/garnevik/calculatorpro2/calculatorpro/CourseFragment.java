/*
 * Builds the history page each time its view is created: a vertical list inside a ScrollView,
 * filled from the saved calculations file and then scrolled to its end. Each line is split at its
 * second space and at its last space into date, calculation and result. Each part becomes one
 * CalculationView.
 */
package com.garnevik.calculatorpro2.calculatorpro;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * The history page: one CalculationView for each line that ScreenSlideFragment.save appended to
 * calculations.txt ("dd.MM.yyyy HH:mm input result"). With no file the page stays empty.
 */
public class CourseFragment extends Fragment {

    private static final String FILENAME = "calculations.txt";
    private static final String TAG = "CourseFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final ScrollView scrollView = new ScrollView(getContext());
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(list);
        try (BufferedReader br = new BufferedReader(new InputStreamReader(getActivity().openFileInput(FILENAME)))) {
            String line;
            while ((line = br.readLine()) != null) {
                // The date holds one space, the input and the result none.
                int dateEnd = line.indexOf(' ', line.indexOf(' ') + 1);
                int valStart = line.lastIndexOf(' ');
                // Lines with fewer than three spaces are skipped: with one space dateEnd is -1,
                // and with two, as in "A B 7", valStart equals dateEnd.
                if (dateEnd == -1 || valStart <= dateEnd) continue;
                list.addView(new CalculationView(getContext(), line.substring(0, dateEnd),
                        line.substring(dateEnd + 1, valStart), line.substring(valStart + 1)));
            }
        } catch (IOException e) {
            // A missing file throws FileNotFoundException at openFileInput; a read error ends the
            // list with the rows read so far.
            Log.d(TAG, "no history yet", e);
        }
        // The newest calculation is the last one, next to the keyboard below.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        });
        return scrollView;
    }
}
