/*
 * Keeps a list of named matrices, each held as a space-separated string "name rows columns
 * values…" with the values in row-major order, and persists them one per line in a private app
 * file. load() turns every line into a list button and registers it in matrixMap, matrixNames,
 * names and btns; save() writes the btns entries back in list order and skips the "+" button.
 * Tapping a button opens a grid editor whose EditTexts are kept row-major in edits and read back
 * by getValues(). Long-pressing sets toMenuBtn and opens a menu whose choice sets matrix1 and
 * operator. createPickDialog() or the dialog onClick then computes a result with Jama, stores it
 * as a new button, shows it through fillDetails() and saves. setViewLayout() swaps the fragment's
 * content and rebinds the widget fields for each screen.
 */
package com.garnevik.calculatorpro2.calculatorpro;

import Jama.CholeskyDecomposition;
import Jama.EigenvalueDecomposition;
import Jama.LUDecomposition;
import Jama.Matrix;
import Jama.QRDecomposition;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * <h1>
 * Matrix
 * </h1>
 */
public class MatrixFragment extends Fragment implements View.OnClickListener, DialogInterface.OnClickListener, View.OnLongClickListener {
    static final String TAG = "MatrixFragment";

    /**
     * Opened with openFileInput/openFileOutput, so it lives in the app's private files directory,
     * and save() rewrites it completely each time.
     */
    private static final String FILENAME = "matrices.txt"; // Save- und LoadMethode
    private Button btnOk, addRow, addColumn, deleteRow, deleteColumn; // Buttons der Matrix-Bearbeitung
    private View root;
    private ViewGroup rootView;
    private ViewGroup container;
    private EditText editTextName; // Feld, wo man die Matrix benennen kann
    private TextView textViewName; // Feld, Name der Matrix in der Detailansicht
    private TextView textViewRank, textViewPos, textViewN, textView1, textView2, textViewD;
    /**
     * Invariant: the field for row r, column c sits at index r * columnCount + c. getValues(),
     * setValues() and the add and delete handlers all depend on this order.
     */
    private ArrayList<EditText> edits;   // Werden erzeugt, wenn man eine neue Zeile anlegt, und diese sind die Zeilen in Spalten
    private ArrayList<Button> btns; // ArrayList mit den Buttons, die man erstellt hat
    private ArrayMap<Button, String> matrixMap; // Zuordnung Button -> Matrix-String (z.b A 3 2 0.23 0.41 1.00 2.00)
    /**
     * A later matrix with the same name replaces the earlier entry, so a name always resolves to
     * the last button registered under it.
     */
    private ArrayMap<String, Button> matrixNames; // Zuordnung Name -> Button
    /**
     * Filled only by load(), so it lists exactly the matrices read from the file; the pick dialog
     * takes its items from this list.
     */
    private ArrayList<String> names; // Dazu passend ArrayList mit alle Namen
    private Random rnd; // Für die zufällige Anzeige der Werbung benötigt

    /**
     * Written only by the OK handler of the dialog in getSkalar().
     */
    private int skalar;
    private GridLayout gridLayout; // Raster
    private LinearLayout scrollContainer; // Container der Matrix-Buttons
    private AlertDialog.Builder pickDialog, menuDialog, alertDialog; // Aufklappbare Auswahl
    private Matrix matrix1; // erste Matrix
    private String m_Text = "";
    private boolean toRemove = false;
    private String operator; // Welche Operation auf die Matrix angewand wird (z.b ADD, MUL)
    private CharSequence sequence;
    private Button actBtn; // Der Button, was gerade geklickt wird, da man danach wieder quasi mehrere Rechnungen machen will
    private Display display;
    private View toMenuBtn; // Button, was gerade lange gedrückt wurde um ADD ADJUST etc Menü anzuzeigen
    /**
     * Set up in onCreateView with Locale.US, so the text it writes into fields always uses '.' and
     * can be parsed back by Double.parseDouble in getValues().
     */
    private DecimalFormat decimalFormat;
    /**
     * Shared item array. createMenuDialog(), createDecomposeDialog() and createPickDialog() each
     * replace it, and onClick(DialogInterface, int) indexes into whatever it holds, so it must
     * still contain the matrix names when the pick dialog is answered.
     */
    private CharSequence[] sequences;
    private InterstitialAd interstitialAd;
    /**
     * Static, so once hideInterstitials() clears it, no instance of this fragment shows the ad on
     * save.
     */
    private static boolean showInterstitials = true;

    /**
     * Set to true whenever the editor or a details screen is opened; no code here sets it back to
     * false.
     */
    public static boolean details = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // This inflated list layout is returned as the fragment's view; setViewLayout() later
        // swaps other layouts into that view.
        root = inflater.inflate(R.layout.matrixlist, container, false);


        // Gives the window a title layout and forces it out of full-screen mode while this
        // fragment is shown.
        getActivity().getWindow().setFeatureInt(Window.FEATURE_ACTION_BAR, R.layout.title);
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Created once per view. The listener loads a fresh ad each time one is closed, so the
        // next save can show one without waiting.
        interstitialAd = new InterstitialAd(getContext());
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id1));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
        requestNewInterstitial();
        // Seeded with the current time; used only for the roughly one-in-twenty chance of showing
        // an ad on save.
        rnd = new Random(System.currentTimeMillis());
        scrollContainer = (LinearLayout) root.findViewById(R.id.scrollcontainer); // erstes Layout, mit den Buttons
        matrixMap = new ArrayMap<>();               // initialisieren
        matrixNames = new ArrayMap<>();
        btns = new ArrayList<>();
        names = new ArrayList<>();

        // Must be set before load(), which reads the display size to pick the button height. The
        // maps, lists and scrollContainer above must also exist by then, because load() fills
        // them.
        display = getActivity().getWindowManager().getDefaultDisplay();
        load();                             // Aufruf der Load-Methode

        // Shows at least two and at most four decimals. Example: 0.5 is shown as "0.50", 3 as
        // "3.00" and 1.23456 as "1.2346".
        decimalFormat = new DecimalFormat("#0.00##", DecimalFormatSymbols.getInstance(Locale.US));

        edits = new ArrayList<EditText>();

        // Three reusable builders. menuDialog serves both the long-press menu and the
        // decomposition menu, pickDialog the choice of the second operand, and alertDialog the
        // invalid-name messages.
        menuDialog = new AlertDialog.Builder(getContext());
        pickDialog = new AlertDialog.Builder(getContext());
        alertDialog = new AlertDialog.Builder(getContext());
        alertDialog.setNeutralButton("OK", new DialogInterface.OnClickListener() {
            @Override // Falsche Eingabe, da in der Matrizen-Detailansicht ungültiger Name eingegeben wird
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });


        return root;
    }

    /**
     * Loads the next interstitial in the background; called once at start and again after each ad
     * is closed.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * onCLickMethode
     *
     * @param view
     */
    @Override
    public void onClick(View view) {

        // Each branch tests its own view id. The list buttons are created in code without an id,
        // so they are matched through btns.contains(view) further down.
        if (view.getId() == R.id.addRow)
            addNewRow();
        // The column count is raised first, so getColumnCount() - 1 is the new column's index for
        // every new field.
        if (view.getId() == R.id.addColumn) {
            gridLayout.setColumnCount(gridLayout.getColumnCount() + 1);
            ArrayList<EditText> addedColumn = new ArrayList<EditText>();
            int i;
            for (i = 0; i < gridLayout.getRowCount(); i++) {
                EditText e = new EditText(getContext()); // Neues Eingabefeld
                e.setText("1.0");
                e.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                GridLayout.Spec column = GridLayout.spec(gridLayout.getColumnCount() - 1); // Spalte im Bezug auf das neue Feld
                GridLayout.Spec row = GridLayout.spec(i);         // Zeile im Bezug auf das neue Feld
                GridLayout.LayoutParams params = new GridLayout.LayoutParams(row, column); // Initialisieren
                // Layout-Parameter setzen
                e.setLayoutParams(params);
                addedColumn.add(e);
            }
            // Example for a 2x2 grid with edits [a,b,c,d]. After the count becomes 3, i is 2. The
            // row-0 field goes to index 3*0+2 = 2, giving [a,b,x,c,d]; the row-1 field goes to
            // 3*1+2 = 5, giving [a,b,x,c,d,y]. edits stays row-major.
            i = gridLayout.getColumnCount() - 1;
            int row = 0;
            for (EditText editText : addedColumn) {
                editText.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                // Inserting from the top row down is required. Each insert shifts the later rows
                // by one place, and the formula with the new column count already allows for that.
                edits.add(gridLayout.getColumnCount() * row + i, editText);
                gridLayout.addView(editText);
                row += 1;
            }
        }


        if (view.getId() == R.id.deleteRow)
        {

            // Does nothing on a grid with zero rows.
            if (gridLayout.getRowCount() > 0) {
                for (EditText e : edits) {
                    Log.d(TAG, "EditText: " + e.getText());
                }

                Log.d(TAG, "ColumnCount" + String.valueOf(gridLayout.getColumnCount()));
                Log.d(TAG, "RowCount" + String.valueOf(gridLayout.getRowCount()));
                // The loop bound is re-evaluated on every pass, but no view is removed until after
                // the loop, so getChildCount() stays constant. The loop drops the last columnCount
                // entries of edits, which form the bottom row. Example: 2 rows of 3 gives a child
                // count of 6, and indices 5, 4 and 3 are removed.
                for (int k = gridLayout.getChildCount() - 1; k >= gridLayout.getChildCount() - gridLayout.getColumnCount(); k--) {
                    edits.remove(k);              // Zeile löschen
                }
                // The remaining fields are re-added in edits order and keep their original row and
                // column specs. All of those lie above the removed row, so they still fit the
                // smaller row count set afterwards.
                gridLayout.removeAllViews();
                for (EditText e : edits) {
                    e.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                    gridLayout.addView(e);
                }
                gridLayout.setRowCount(gridLayout.getRowCount() - 1);

            }

        }
        if (view.getId() == R.id.deleteColumn) {
            // Does nothing when the grid has no columns.
            if (gridLayout.getColumnCount() > 0) {
                for (EditText e : edits) {
                    Log.d(TAG, "Edits: " + e.getText());
                }
                Log.d(TAG, "ColumnCount" + String.valueOf(gridLayout.getRowCount() * gridLayout.getColumnCount() - gridLayout.getColumnCount() - 1));
                Log.d(TAG, "RowCount" + String.valueOf(gridLayout.getRowCount() * gridLayout.getColumnCount() - 1));
                // Walks backwards from the last field, one row at a time, and removes the last
                // field of each row. Starting from the end means the earlier indices do not shift.
                // Example: 2 rows of 3 removes index 5, then index 2, leaving four fields in
                // row-major order for a 2x2 grid.
                for (int k = gridLayout.getColumnCount() * gridLayout.getRowCount() - 1; k >= 0; k -= gridLayout.getColumnCount()) {
                    EditText e = edits.get(k);
                    edits.remove(e);
                }
                gridLayout.removeAllViews();
                for (EditText e : edits) {
                    Log.d(TAG, "Edits: " + e.getText());
                    e.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                    gridLayout.addView(e);
                }
                gridLayout.setColumnCount(gridLayout.getColumnCount() - 1);
            }
        }
        // A list button opens the editor for its stored string. The string is split into name, row
        // count, column count and the remaining values in row-major order.
        if (btns.contains(view)) {
            details = true;
            // Remembered so that the save branch knows which map entry to replace.
            actBtn = (Button) view;
            StringBuilder stringBuilder = new StringBuilder(matrixMap.get(view));// Name, Rows, Columns und Werte
            // Each step takes the text before the first space and then deletes through that space.
            // The stored string must therefore start with three tokens separated by single spaces;
            // otherwise indexOf returns -1 and the substring call throws.
            String name = stringBuilder.substring(0, stringBuilder.indexOf(" ")).trim();
            stringBuilder.delete(0, stringBuilder.indexOf(" ") + 1);
            int rows = Integer.parseInt(stringBuilder.substring(0, stringBuilder.indexOf(" ")).trim());
            stringBuilder.delete(0, stringBuilder.indexOf(" ") + 1);
            int columns = Integer.parseInt(stringBuilder.substring(0, stringBuilder.indexOf(" ")).trim());
            stringBuilder.delete(0, stringBuilder.indexOf(" ") + 1);
            Log.d(TAG, stringBuilder.toString());
            Log.d(TAG, String.valueOf(rows));
            Log.d(TAG, String.valueOf(columns));

            Log.e(TAG, "onClick " + stringBuilder.toString());
            ArrayList<Double> values = toArrayList(stringBuilder); // in ArrayListUmwandlung
            // Must run before the grid is filled, because it inflates the editor layout and
            // rebinds gridLayout and editTextName to the new widgets.
            setViewLayout(R.layout.matrix); // Baut das layout auf der matrix Seite auf
            // The "+" entry opens with an empty name, so a real name must be typed before it can
            // be saved.
            if (name.equals("+"))
                name = "";
            editTextName.setText(name);

            gridLayout.removeAllViews();
            edits.clear();
            // Each pass hands addNewRow the first columns values and then drops them, so the next
            // pass starts at the next row. Example: 2x2 with [1,2,3,4] adds [1,2], leaving [3,4]
            // for the second row. The sublist is read fully inside addNewRow before the removals.
            for (int i = 0; i < rows; i++) {
                addNewRow(columns, values.subList(0, columns));
                for (int k = 0; k < columns; k++) {
                    values.remove(0);
                }
                Log.d(TAG, values.toString() + "  " + String.valueOf(values.size()));
            }
        }

        // Saving validates the typed name, may show an ad, rebuilds the entry for actBtn from the
        // grid, persists all entries and rebuilds the list.
        if (view.getId() == R.id.save)
        {
            // Hides the keyboard before any dialog or layout change.
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editTextName.getWindowToken(), 0);


            String name = editTextName.getText().toString();
            Log.d(TAG, "Name: " + name);
            if(name.equals(""))
            {
                alertDialog.setTitle(R.string.wrongNameTitle);
                alertDialog.setMessage(R.string.emptyNameMessage);
                alertDialog.show();
            }
            else if(name.contains(" ")) {
                alertDialog.setTitle(R.string.wrongNameTitle);
                alertDialog.setMessage(R.string.wrongNameMessage);
                alertDialog.show();
            }
            else {
                if (interstitialAd.isLoaded() && showInterstitials) {
                    // nextFloat() is in [0, 1), so f is in [0, 100). Only values above 95 show the
                    // ad, which is about one save in twenty.
                    float f = rnd.nextFloat() * 100;
                    Log.d(TAG, "F: " + String.valueOf(f));
                    if (f > 95)
                        interstitialAd.show();
                }

                try {
                    // save() skips every button whose text is "+", so the placeholder button is
                    // renamed before its entry is stored; otherwise the new matrix would not be
                    // written.
                    if (actBtn.getText().equals("+") == true) {
                        actBtn.setText("A");
                    }
                    // This is the button's position in the map. A newline is appended unless it is
                    // the last entry; the resulting blank line in the file is skipped by load().
                    int index = matrixMap.indexOfKey(actBtn);
                    // A field that is not a number throws NumberFormatException. A grid with no
                    // rows gives an empty array, which the Matrix constructor rejects with
                    // ArrayIndexOutOfBoundsException. Both end in the toasts below.
                    double[][] matrixArray = getValues();
                    Matrix matrix = new Matrix(matrixArray);
                    StringBuilder sb = new StringBuilder();
                    sb.append(name + " "
                            + String.valueOf(matrix.getRowDimension()) + " "
                            + matrix.getColumnDimension() + " ");
                    for (int i = 0; i < matrix.getRowDimension(); i++) {
                        for (int j = 0; j < matrix.getColumnDimension(); j++) {
                            sb.append(matrix.get(i, j) + " ");
                        }
                    }
                    if (index != matrixMap.size() - 1) {
                        sb.append("\n");
                    }
                    Log.d(TAG, sb.toString());
                    matrixMap.remove(actBtn);
                    matrixMap.put(actBtn, sb.toString());
                    // save() walks btns, not the map, so the order in the file follows the list
                    // order.
                    save(matrixMap);
                    // Clears the editor and list state so that load() can rebuild the buttons and
                    // names from the file that save() has just written.
                    gridLayout.removeAllViews();
                    edits.clear();
                    btns.clear();
                    names.clear();
                    // btns is empty at this point, so the new list container starts empty and
                    // load() fills it.
                    setViewLayout(R.layout.matrixlist);
                    load();
                } catch (NumberFormatException e) {
                    Toast.makeText(getContext(), R.string.fail, Toast.LENGTH_SHORT).show();
                } catch (ArrayIndexOutOfBoundsException e) {
                    Toast.makeText(getContext(), R.string.emptymatrix, Toast.LENGTH_SHORT).show();

                }
            }
        }
    }

    /**
     * Führt die gewählte Operation aus bzw. zeigt den Dialog zur Auswahl der zweiten Matrix
     */
    private void createPickDialog() {

        // Scalar, inverse and transpose need only matrix1 and are computed here. Every other
        // operator opens the pick dialog, whose choice is handled by onClick(DialogInterface,
        // int).
        if (operator.equals("ska")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle("Skalar");

// Set up the input
            final EditText input = new EditText(getContext());
// Specify the type of input expected: signed whole numbers
            input.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
            builder.setView(input);

// Set up the buttons
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    m_Text = input.getText().toString();
                    try {
                        String name;
                        // Only whole numbers are accepted: Integer.parseInt throws on "2.5" or on
                        // an empty field, and the catch turns that into a toast. Example:
                        // [[1,2],[3,4]] with input 3 becomes [[3,6],[9,12]].
                        matrix1 = matrix1.times(Integer.parseInt(m_Text));
                        double[][] array = matrix1.getArray();
                        setViewLayout(R.layout.matrixdetails2);                     // Layout von der Anzeige des Matrizenfeldes ändern
                        gridLayout.removeAllViews();          // eventuelle alte Matrizen löschen

                        // The result gets its own button, added to btns and matrixMap but not to
                        // the visible list or to names. save() below still writes it, because its
                        // text is not "+".
                        Button btn = new Button(getContext()); // Neuer Button für die Ergebnismatrix
                        actBtn = btn;
                        btns.add(btn);
                        // The base name comes from the long-pressed entry, so A times 3 is stored
                        // as "Ax3".
                        name = matrixMap.get(toMenuBtn);
                        name = name.substring(0, name.indexOf(" ")).trim();
                        Log.d(TAG, "NAME: " + name);
                        StringBuilder sb = new StringBuilder();
                        sb.append(name + "x" + m_Text + " " // Ersten den vorherigen Namen mit "x" + Skalar
                                + String.valueOf(matrix1.getRowDimension()) + " "      // und dann die Rows und Columns rein, und dann alles noch geordnet in den Buttons hinzufügen
                                + matrix1.getColumnDimension() + " ");
                        for (int c = 0; c < matrix1.getRowDimension(); c++) {
                            for (int j = 0; j < matrix1.getColumnDimension(); j++) {
                                sb.append(matrix1.get(c, j) + " ");
                            }
                        }
                        matrixMap.put(btn, sb.toString()); // Hinzufügen des Buttons + dem Array Zeug(double vals)
                        // The string just built is parsed back to fill the grid, so the displayed
                        // values pass through the same format as the stored ones.
                        sb.delete(0, sb.indexOf(" ") + 1); // Name löschen im Sb

                        int rows = Integer.parseInt(sb.substring(0, sb.indexOf(" ")));
                        sb.delete(0, sb.indexOf(" ") + 1);
                        int columns = Integer.parseInt(sb.substring(0, sb.indexOf(" ")));
                        sb.delete(0, sb.indexOf(" ") + 1);
                        ArrayList<Double> values = toArrayList(sb); // in ArrayListUmwandlung
                        for (int c = 0; c < rows; c++) {
                            addNewRow(columns, values.subList(0, columns));
                            for (int k = 0; k < columns; k++) {
                                values.remove(0);
                            }
                            Log.d(TAG, values.toString() + "  " + String.valueOf(values.size()));
                        }
                        fillDetails(matrix1);
                        // The grid's column and row counts are set to the result's shape after the
                        // rows have been added.
                        gridLayout.setColumnCount(array[0].length);                    // setzen der Columns und Rows laut den Werten
                        gridLayout.setRowCount(array.length);
                        // The fields stay in the grid but are dropped from edits, so the next
                        // editor session starts from an empty list.
                        edits.clear();
                        textViewName.setText(name + "x" + m_Text);
                        // Persists every button whose text is not "+", including the new result.
                        save(matrixMap);
                    }catch (Exception ex){
                        Toast.makeText(getContext(), R.string.fail, Toast.LENGTH_SHORT).show();
                    }
                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });

            builder.show();
        } else if (operator.equals("int")) {
            double[][] array;
            String name;
            Toast toast;
            try {
                matrix1 = matrix1.inverse();
                array = matrix1.getArray();
                setViewLayout(R.layout.matrixdetails2);                     // Layout von der Anzeige des Matrizenfeldes ändern
                gridLayout.removeAllViews();          // eventuelle alte Matrizen löschen
                Button btn = new Button(getContext()); // Neuer Button für die Ergebnismatrix
                actBtn = btn;
                btns.add(btn);
                name = matrixMap.get(toMenuBtn);
                name = name.substring(0, name.indexOf(" ")).trim();
                Log.d(TAG, "NAME: " + name);
                StringBuilder sb = new StringBuilder();
                sb.append(name + "x" + " "
                        + String.valueOf(matrix1.getRowDimension()) + " "
                        + matrix1.getColumnDimension() + " ");
                for (int c = 0; c < matrix1.getRowDimension(); c++) {
                    for (int j = 0; j < matrix1.getColumnDimension(); j++) {
                        sb.append(matrix1.get(c, j) + " ");
                    }
                }
                matrixMap.put(btn, sb.toString()); // Hinzufügen des Buttons + dem Array Zeug(double vals)
                sb.delete(0, sb.indexOf(" ") + 1); // Name löschen im Sb

                int rows = Integer.parseInt(sb.substring(0, sb.indexOf(" ")));
                sb.delete(0, sb.indexOf(" ") + 1);
                int columns = Integer.parseInt(sb.substring(0, sb.indexOf(" ")));
                sb.delete(0, sb.indexOf(" ") + 1);
                ArrayList<Double> values = toArrayList(sb); // in ArrayListUmwandlung
                for (int c = 0; c < rows; c++) {
                    addNewRow(columns, values.subList(0, columns));
                    for (int k = 0; k < columns; k++) {
                        values.remove(0);
                    }
                    Log.d(TAG, values.toString() + "  " + String.valueOf(values.size()));
                }
                fillDetails(matrix1);
                gridLayout.setColumnCount(array[0].length); // setzen der Columns und Rows laut den Werten
                gridLayout.setRowCount(array.length);
                edits.clear();
                textViewName.setText(name + "x");
                save(matrixMap);
            } catch (Exception e) {
                toast = Toast.makeText(getContext(), "Operation nicht möglich!", Toast.LENGTH_SHORT);
                toast.show();
            }


        } else if (operator.equals("tra")) {
            double[][] array;
            String name;

            // Transpose never has a dimension mismatch, so this branch has no try. A 2x3 matrix A
            // becomes a 3x2 matrix named "AT".
            matrix1 = matrix1.transpose();
            array = matrix1.getArray();
            setViewLayout(R.layout.matrixdetails2);                     // Layout von der Anzeige des Matrizenfeldes ändern
            gridLayout.removeAllViews();          // eventuelle alte Matrizen löschen
            Button btn = new Button(getContext()); // Neuer Button für die Ergebnismatrix
            actBtn = btn;
            btns.add(btn);
            name = matrixMap.get(toMenuBtn);
            name = name.substring(0, name.indexOf(" ")).trim();
            Log.d(TAG, "NAME: " + name);
            StringBuilder sb = new StringBuilder();
            sb.append(name + "T" + " "
                    + String.valueOf(matrix1.getRowDimension()) + " "
                    + matrix1.getColumnDimension() + " ");
            for (int c = 0; c < matrix1.getRowDimension(); c++) {
                for (int j = 0; j < matrix1.getColumnDimension(); j++) {
                    sb.append(matrix1.get(c, j) + " ");
                }
            }
            matrixMap.put(btn, sb.toString()); // Hinzufügen des Buttons + dem Array Zeug(double vals)
            sb.delete(0, sb.indexOf(" ") + 1); // Name löschen im Sb

            int rows = Integer.parseInt(sb.substring(0, sb.indexOf(" ")));
            sb.delete(0, sb.indexOf(" ") + 1);
            int columns = Integer.parseInt(sb.substring(0, sb.indexOf(" ")));
            sb.delete(0, sb.indexOf(" ") + 1);
            ArrayList<Double> values = toArrayList(sb); // in ArrayListUmwandlung
            for (int c = 0; c < rows; c++) {
                addNewRow(columns, values.subList(0, columns));
                for (int k = 0; k < columns; k++) {
                    values.remove(0);
                }
                Log.d(TAG, values.toString() + "  " + String.valueOf(values.size()));
            }
            fillDetails(matrix1);
            gridLayout.setColumnCount(array[0].length); // setzen der Columns und Rows laut den Werten
            gridLayout.setRowCount(array.length);
            edits.clear();
            textViewName.setText(name + "T");
            save(matrixMap);

        } else {
            // Lists the names from load(). The chosen index is resolved by this fragment's
            // onClick(DialogInterface, int) through sequences.
            pickDialog.setTitle("Pick Matrix Dialog");
            sequences = new CharSequence[names.size()]; // Namen der Matrizen in den Buttons
            sequences = names.toArray(sequences);
            pickDialog.setItems(sequences, this);
            AlertDialog dialog = pickDialog.create();
            dialog.show();
        }
    }

    /**
     * Getter für einen String mit den Rows, Columns und den Werten in den Columns umwandeln
     *
     * @param s
     * @return
     */
    private double[][] toDoubleArray(String s) {
        Log.d(TAG, "String s1: " + s);

        int[] index = new int[2];

        // Parses a stored string and discards the leading name token. Example: "A 2 2 1.0 2.0 3.0
        // 4.0 " gives [[1.0, 2.0], [3.0, 4.0]].
        StringBuilder stringBuilder = new StringBuilder(s);
        stringBuilder.delete(0, stringBuilder.indexOf(" ") + 1);
        int rows = Integer.parseInt(stringBuilder.substring(0, stringBuilder.indexOf(" ")).trim());
        index[0] = rows;
        stringBuilder.delete(0, stringBuilder.indexOf(" ") + 1);
        int columns = Integer.parseInt(stringBuilder.substring(0, stringBuilder.indexOf(" ")).trim());
        index[1] = columns;
        stringBuilder.delete(0, stringBuilder.indexOf(" ") + 1);
        ArrayList<Double> list = toArrayList(stringBuilder); // in ArrayListUmwandlung
        // If the string holds fewer than rows times columns values, list.get throws; any extra
        // values are ignored.
        double values[][] = new double[index[0]][index[1]];
        int i = 0;
        for (int c = 0; c < rows; c++) {
            for (int j = 0; j < columns; j++) {
                values[c][j] = list.get(i);
                i++;
            }
        }
        // Debug dump of the parsed array to standard output.
        System.out.println("\nVALUES:");
        for (int zeile = 0; zeile < values.length; zeile++) {
            System.out.println("\n");
            for (int spalte = 0; spalte < values[zeile].length; spalte++) {
                System.out.print(" " + values[zeile][spalte]);
            }
        }
        return values;
    }

    /**
     * Methode für eine neue Zeile via Button
     */
    private void addNewRow() {
        // The row count is raised first, so getRowCount() - 1 is the new row's index. Every field
        // starts at "1.0" and is appended to edits, which stays row-major because the new row is
        // last.
        gridLayout.setRowCount(gridLayout.getRowCount() + 1);
        ArrayList<EditText> addedRow = new ArrayList<EditText>();
        for (int i = 0; i < gridLayout.getColumnCount(); i++) {
            EditText e = new EditText(getContext()); // Neues Eingabefeld
            e.setText("1.0");
            GridLayout.Spec row = GridLayout.spec(gridLayout.getRowCount() - 1);
            GridLayout.Spec column = GridLayout.spec(i);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(row, column);
            e.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);

            e.setLayoutParams(params);
            addedRow.add(e);
        }
        for (EditText editText : addedRow) {
            editText.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            edits.add(editText);
            gridLayout.addView(editText);
        }
    }

    /**
     * Methode für eine Zeile mit vorgegebenen Werten
     *
     * @param columns
     * @param values
     */
    private void addNewRow(int columns, List<Double> values) {
        // Also sets the column count, so the row built for a loaded matrix fixes the grid width.
        // values must hold at least columns entries, or get(i) throws.
        gridLayout.setRowCount(gridLayout.getRowCount() + 1);
        gridLayout.setColumnCount(columns);
        ArrayList<EditText> addedRow = new ArrayList<EditText>();
        for (int i = 0; i < gridLayout.getColumnCount(); i++) {
            EditText e = new EditText(getContext()); // Neues Eingabefeld
            // Values are shown through decimalFormat, so 0.333333 becomes "0.3333"; editing and
            // saving again stores that rounded text.
            e.setText(decimalFormat.format(values.get(i)));
            GridLayout.Spec row = GridLayout.spec(gridLayout.getRowCount() - 1);
            GridLayout.Spec column = GridLayout.spec(i);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(row, column);
            e.setLayoutParams(params);
            e.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            addedRow.add(e);
        }
        for (EditText editText : addedRow) {
            editText.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            edits.add(editText);
            gridLayout.addView(editText);
        }
    }

    /**
     * Methode für String Umwandlung in ArrayList
     *
     * @param stringBuilder
     * @return
     */
    private ArrayList toArrayList(StringBuilder stringBuilder) {
        // Consumes the builder: it reads the text up to each space as a double and deletes it
        // together with the space. A trailing space leaves the builder empty and ends the loop.
        // Two spaces in a row give an empty token, and Double.parseDouble throws
        // NumberFormatException. Example: "1.0 2.5 " gives [1.0, 2.5].
        ArrayList<Double> values = new ArrayList<Double>();
        while (stringBuilder.length() != 0) {
            Log.e(TAG, "To Arraylist: " + stringBuilder);
            if (stringBuilder.indexOf(" ") != -1) {
                values.add(Double.parseDouble((stringBuilder.substring(0, stringBuilder.indexOf(" ")))));
                stringBuilder.delete(0, stringBuilder.indexOf(" ") + 1);
            } else {
                values.add(Double.parseDouble(stringBuilder.substring(0, stringBuilder.length())));
                stringBuilder.delete(0, stringBuilder.length());
                Log.d(TAG, "StringBuilder: " + stringBuilder.toString());
            }
        }
        for (Double value : values) {
            Log.d(TAG, "Value:" + value + " ");
        }
        Log.d(TAG, "Values-Size" + values.size() + " ");
        return values;
    }

    /**
     * Builds a rows x columns array from the grid's current counts, reading field r*columnCount +
     * c for cell (r, c). It relies on edits holding exactly that many fields in row-major order.
     * Non-numeric text throws NumberFormatException to the caller.
     */
    public double[][] getValues() {   // Auslesen der Values von einer Matrix
        int[] index = new int[2];
        index[0] = gridLayout.getRowCount();
        index[1] = gridLayout.getColumnCount();
        double values[][] = new double[index[0]][index[1]];
        for (int i = 0; i < gridLayout.getRowCount(); i++) {
            for (int j = 0; j < gridLayout.getColumnCount(); j++) {
                EditText e = edits.get((gridLayout.getColumnCount() * i) + j);
                values[i][j] = Double.parseDouble(e.getText().toString());
            }
        }
        return values;
    }

    /**
     * Methode zum Setzen von einem Array mit double Values in die Editfelder
     */
    public void setValues(double[][] values) {
        // Writes values through decimalFormat into the same row-major field positions that
        // getValues() reads. The array must be at least as large as the grid.
        for (int i = 0; i < gridLayout.getRowCount(); i++) {
            for (int j = 0; j < gridLayout.getColumnCount(); j++) {
                EditText e = edits.get((gridLayout.getColumnCount() * i) + j); // Bezug auf die Editfelder um Editfeld-Values abzufragen und zu setzen
                e.setText(decimalFormat.format(values[i][j]));
            }
        }
    }

    /**
     * Ohne Wirkung
     *
     * @param values
     * @param rows
     * @param columns
     */
    public void setValues(ArrayList<Double> values, int rows, int columns) {
        for (int i = 0; i < rows; i++) {
        }
    }

    private void setViewLayout(int id) {                      // Wird von anderen Listener Methoden aufgerufen um bei drücken des Buttons ein neues Layout anzuzeigen
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Going to the editor detaches the list buttons first, because they are later added to a
        // new list container and a view cannot be added while it still has a parent.
        if (id == R.layout.matrix)
            scrollContainer.removeAllViews();
        // Inflated without a parent and made the only child of the fragment's view, so each screen
        // fully replaces the previous one.
        root = layoutInflater.inflate(id, null);
        rootView = (ViewGroup) this.getView();
        Log.d(TAG, String.valueOf(rootView.getId()));
        rootView.removeAllViews();
        rootView.addView(root);
        // Each layout binds only its own widget fields; fields of other layouts keep their old
        // references. Callers must switch to the right layout before using gridLayout,
        // editTextName or the text views.
        if (id == R.layout.matrix) {
            gridLayout = (GridLayout) root.findViewById(R.id.gridlayout);
            editTextName = (EditText) root.findViewById(R.id.editTextName);
            addRow = (Button) root.findViewById(R.id.addRow);
            addColumn = (Button) root.findViewById(R.id.addColumn);
            deleteRow = (Button) root.findViewById(R.id.deleteRow);
            deleteColumn = (Button) root.findViewById(R.id.deleteColumn);
            btnOk = (Button) root.findViewById(R.id.save);
            addRow.setOnClickListener(this);
            addRow.setBackgroundResource(R.drawable.circledbtn);
            addColumn.setOnClickListener(this);
            addColumn.setBackgroundResource(R.drawable.circledbtn);
            deleteRow.setOnClickListener(this);
            deleteRow.setBackgroundResource(R.drawable.circledbtn);
            deleteColumn.setOnClickListener(this);
            deleteColumn.setBackgroundResource(R.drawable.circledbtn);
            btnOk.setOnClickListener(this);
        } else if (id == R.layout.matrixlist) {
            scrollContainer = (LinearLayout) root.findViewById(R.id.scrollcontainer); // erstes Layout, mit den Buttons
            for (Button btn : btns) {
                scrollContainer.addView(btn);
            }
        } else if (id == R.layout.matrixdetails) {
            textViewName = (TextView) root.findViewById(R.id.tvName);
            textView1 = (TextView) root.findViewById(R.id.tv1);
            textView2 = (TextView) root.findViewById(R.id.tv2);
            textViewN = (TextView) root.findViewById(R.id.tvN);
            textViewRank = (TextView) root.findViewById(R.id.tvRank);
            textViewPos = (TextView) root.findViewById(R.id.tvPositiv);
            textViewD = (TextView) root.findViewById(R.id.tvD);
        } else if (id == R.layout.matrixdetails2) {
            textViewName = (TextView) root.findViewById(R.id.tvName);
            textView1 = (TextView) root.findViewById(R.id.tv1);
            textView2 = (TextView) root.findViewById(R.id.tv2);
            textViewN = (TextView) root.findViewById(R.id.tvN);
            textViewRank = (TextView) root.findViewById(R.id.tvRank);
            textViewPos = (TextView) root.findViewById(R.id.tvPositiv);
            textViewD = (TextView) root.findViewById(R.id.tvD);
            gridLayout = (GridLayout) root.findViewById(R.id.gridlayout);
        }
        return;
    }

    /**
     * Methode, um die Buttons von der Textdatei einzulesen
     *
     * @return
     */
    private String load() {
        // Reads the file line by line; each non-empty line becomes a list button keyed to that
        // line, and the "+" button is appended last. The returned text joins the lines, but the
        // callers shown discard it.
        StringBuilder sb = new StringBuilder();
        FileInputStream fis = null;
        InputStreamReader isr = null;
        BufferedReader br = null;
        Point size = new Point();
        display.getSize(size);
        // The button height is a fraction of the display height: one eighth in portrait, one fifth
        // in landscape. Example: a portrait display 1920 pixels tall gives 240.
        int displayMode = getResources().getConfiguration().orientation;
        int height;
        if(displayMode == Configuration.ORIENTATION_PORTRAIT)
            height = size.y/8;
        else
            height = size.y/5;
        try {
            fis = getActivity().openFileInput(FILENAME);
            isr = new InputStreamReader(fis);
            br = new BufferedReader(isr);                   // Puffer für Datei-Zeugs
            String line;
            while ((line = br.readLine()) != null) {            // liest die Datei Zeile für Zeile, eine Matrix pro Zeile
                if (sb.length() > 0) {
                    sb.append("\n");                            // Sb ist der Text der aus der Datei gelesen wird
                }
                // Blank lines, such as the one left by a stored entry that ends in a newline,
                // create no button.
                if (line.length() == 0)
                    continue;

                sb.append(line);
                // The button text is the name before the first space. A line without a space makes
                // indexOf return -1, and substring throws.
                String name = line.substring(0, line.indexOf(" ")).trim();
                Button btn = new Button(getContext());
                btn.setMinHeight(height);
                btn.setOnClickListener(this); // attach event handler for click
                btn.setText(name);
                // Only buttons read from the file get the long-press menu; the "+" button and the
                // fallback button do not.
                btn.setOnLongClickListener(this);
                btn.setBackgroundResource(R.drawable.simple_button_grey);
                names.add(name);
                matrixMap.put(btn, line); // Hinzufügen mit Name und dann String (jeweils einer pro Button), und Hinzufügen Buttons in ArrayList
                matrixNames.put(name, btn);
                btns.add(btn);
                scrollContainer.addView(btn);
            }
            // Runs after the last line, when line is null; addLast does not read that argument.
            addLast(sb, line, height);
            Log.d(TAG, sb.toString());
        } catch (IOException e) {
            Log.e(TAG, "load()", e);
            // The resource text becomes the name, so it must contain no space to parse back
            // correctly.
            String identity3 = getString(R.string.identity) + " 3 3 1.0 0 0 0 1.0 0 0 0 1.0";
            sb.append(identity3);

            String name = identity3.substring(0, identity3.indexOf(" ")).trim();
            Button btn = new Button(getContext());
            btn.setMinHeight(height);
            btn.setOnClickListener(this); // attach event handler for click
            btn.setText(name);
            // The fallback entry is not added to names or matrixNames, so it cannot be picked as a
            // second operand until it has been saved and read back.
            btn.setBackgroundResource(R.drawable.simple_button_grey);
            matrixMap.put(btn, identity3); // Hinzufügen mit Name und dann String (jeweils einer pro Button), und Hinzufügen Buttons in ArrayList
            btns.add(btn);
            scrollContainer.addView(btn);
            addLast(sb, identity3, height);
        } finally {

            // Each close failure is only logged and does not stop the remaining closes.
            if (br != null)
                try {
                    br.close();
                } catch (IOException e) {
                    Log.e(TAG, "br.close()", e);
                }

            if (isr != null)
                try {
                    isr.close();
                } catch (IOException e) {
                    Log.e(TAG, "isr.close()", e);
                }

            if (fis != null)
                try {
                    fis.close();
                } catch (IOException e) {
                    Log.e(TAG, "fis.close()", e);
                }

        }
        return sb.toString();
    }

    /**
     * Methode, um als letztes Feld den "+"-Button für eine neue Matrix hinzuzufügen
     *
     * @param sb
     * @param line
     */
    private void addLast(StringBuilder sb, String line, int height) {
        // Placeholder for a new matrix: a 3x3 zero matrix named "+". save() skips buttons with
        // this text, and the editor shows it with an empty name. sb only receives the text; line
        // is not used.
        String additionalButton = "+ 3 3 0 0 0 0 0 0 0 0 0";
        sb.append("\n");
        sb.append(additionalButton);
        Button btn = new Button(getContext()); // Neuer Button für eine neue Matrix
        btn.setMinHeight(height);
        btn.setOnClickListener(this); // attach event handler for click
        btn.setText(additionalButton.substring(0, additionalButton.indexOf(" ")).trim());
        btn.setBackgroundResource(R.drawable.simple_button_grey);
        matrixMap.put(btn, additionalButton); // Hinzufügen des Buttons und anfängliche Werte (3x3, alle 0)
        btns.add(btn);
        scrollContainer.addView(btn);

    }

    /**
     * Overwrites the file with one entry per button in btns, in list order, separated by newlines,
     * skipping buttons that show "+". The map is raw, so each value is cast back to String.
     */
    private void save(ArrayMap map){
        FileOutputStream fos = null;
        OutputStreamWriter osw = null;

        try {
            Log.e(TAG, "Save() aufgerufen!");
            Log.e(TAG, getActivity().getFilesDir().getAbsolutePath());
            // MODE_PRIVATE replaces any previous contents, so the file always holds exactly the
            // current list.
            fos = getActivity().openFileOutput(FILENAME, Context.MODE_PRIVATE);
            osw = new OutputStreamWriter(fos);
            boolean oswHasWritten = false;
            for(Button btn : btns){
                Log.d(TAG, "Button Text" + btn.getText());
                if(!btn.getText().equals("+")){
                    Log.d(TAG, "Map-Values: " + map.get(btn));
                    String text = (String)map.get(btn);
                    // Writes the separator before every entry except the first, so the file gets
                    // no trailing newline of its own.
                    if(oswHasWritten)
                        osw.write("\n");
                    osw.write(text);
                    oswHasWritten = true;
                    Log.e(TAG, "Save! " + text);
                }
            }
        } catch (IOException e) {
            // A failed write is only logged; the entries remain in memory.
            Log.e(TAG, "save()", e);
        } finally {
            if (osw != null) {
                try {
                    osw.close();
                } catch (IOException e) {
                    Log.e(TAG, "osw.close", e);
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    Log.e(TAG, "fos.close", e);
                }
            }
        }
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Handles the pick dialog. sequences[i] is a matrix name, resolved through matrixNames to
        // its button and through matrixMap to its stored string.
        Log.d("DialogInterface-onClick", (String) sequences[i]);
        sequence = sequences[i];
        // If two loaded matrices share a name, the one registered last is used, because
        // matrixNames keeps one button per name.
        Matrix matrix2 = new Matrix(toDoubleArray((String) matrixMap.get(matrixNames.get(sequences[i]))));
        String name;
        double[][] array;
        System.out.println("\nMATRIX2Rows:" + matrix2.getRowDimension());
        System.out.println("\nMATRIX2Columns:" + matrix2.getColumnDimension());
        System.out.println("\nMATRIX1Rows:" + matrix1.getRowDimension());
        System.out.println("\nMATRIX1Columns:" + matrix1.getColumnDimension());
        try {
            // Jama checks dimensions and throws IllegalArgumentException on a mismatch, which the
            // catch turns into the wrong-dimension toast. Example: A 2x3 times B 3x2 gives a 2x2
            // result, while A 2x2 plus B 3x3 fails.
            if (operator.equals("add")) {
                matrix1 = matrix1.plus(matrix2);
            } else if (operator.equals("sub")) {
                matrix1 = matrix1.minus(matrix2);
            } else if (operator.equals("mul")) {
                matrix1 = matrix1.times(matrix2);
            } else if (operator.equals("int")) {
                matrix1 = matrix1.inverse();
            }

            array = matrix1.getArray();
            setViewLayout(R.layout.matrixdetails2);                     // Layout von der Anzeige des Matrizenfeldes ändern
            gridLayout.removeAllViews();          // eventuelle alte Matrizen löschen

            Button btn = new Button(getContext()); // Neuer Button für die Ergebnismatrix
            actBtn = btn;
            btns.add(btn);
            // All three binary operators name the result the same way: the base name, "x", then
            // the picked name, for example "AxB".
            name = matrixMap.get(toMenuBtn);
            name = name.substring(0, name.indexOf(" ")).trim();
            Log.d(TAG, "NAME: " + name);
            StringBuilder sb = new StringBuilder();
            sb.append(name + "x" + sequences[i] + " " // Ersten den vorherigen Namen mit "x" + sequence
                    + String.valueOf(matrix1.getRowDimension()) + " "      // und dann die Rows und Columns rein, und dann alles noch geordnet in den Buttons hinzufügen
                    + matrix1.getColumnDimension() + " ");
            for (int c = 0; c < matrix1.getRowDimension(); c++) {
                for (int j = 0; j < matrix1.getColumnDimension(); j++) {
                    sb.append(matrix1.get(c, j) + " ");
                }
            }
            matrixMap.put(btn, sb.toString()); // Hinzufügen des Buttons + dem Array Zeug(double vals)
            sb.delete(0, sb.indexOf(" ") + 1); // Name löschen im Sb

            int rows = Integer.parseInt(sb.substring(0, sb.indexOf(" ")));
            sb.delete(0, sb.indexOf(" ") + 1);
            int columns = Integer.parseInt(sb.substring(0, sb.indexOf(" ")));
            sb.delete(0, sb.indexOf(" ") + 1);
            ArrayList<Double> values = toArrayList(sb); // in ArrayListUmwandlung
            for (int c = 0; c < rows; c++) {
                addNewRow(columns, values.subList(0, columns));
                for (int k = 0; k < columns; k++) {
                    values.remove(0);
                }
                Log.d(TAG, values.toString() + "  " + String.valueOf(values.size()));
            }
            // fillDetails needs the text views bound by the matrixdetails2 layout set above.
            fillDetails(matrix1);
            gridLayout.setColumnCount(array[0].length);                    // setzen der Columns und Rows laut den Werten
            gridLayout.setRowCount(array.length);
            edits.clear();
            textViewName.setText(name + "x" + sequences[i]);
            save(matrixMap);
        } catch (IllegalArgumentException ex) {
            Toast.makeText(getContext(), R.string.wrongdimension, Toast.LENGTH_SHORT).show();
        }
    }

    private double[][] formatMatrix(double[][] values) {
        // Rounds every entry in place through decimalFormat and returns the same array; 1.234567
        // becomes 1.2346. It takes the width from row 0, so all rows must have the same length.
        for (int i = 0; i < values.length; i++) {
            for (int j = 0; j < values[0].length; j++) {
                values[i][j] = Double.parseDouble(decimalFormat.format(values[i][j]));
            }
        }
        return values;
    }

    private void fillDetails(Matrix matrix) {
        // Fills the details labels: rank, whether the matrix is positive semi-definite, the 1-norm
        // (largest absolute column sum), the 2-norm (largest singular value), the infinity norm
        // (largest absolute row sum) and the determinant.
        details = true;
        // A local format that shadows the field, with at most two decimals and the default locale.
        // Example: 3.14159 shows as "3.14" and 2.0 as "2".
        DecimalFormat decimalFormat = new DecimalFormat("0.##");
        textViewRank.setText(String.valueOf(matrix.rank()));
        boolean definit = isSemiDefinit(matrix);
        if (definit)
            textViewPos.setText(getString(R.string.yes));
        else
            textViewPos.setText(getString(R.string.no));
        textView1.setText(String.valueOf(decimalFormat.format(matrix.norm1())));
        textView2.setText(String.valueOf(decimalFormat.format(matrix.norm2())));
        textViewN.setText(String.valueOf(decimalFormat.format(matrix.normInf())));
        // det() needs a square matrix; for any other shape the exception leads to "n.d." instead.
        try {
            textViewD.setText(String.valueOf(decimalFormat.format(matrix.det())));
        } catch (Exception e) {
            textViewD.setText("n.d.");
        }
    }

    @Override
    public boolean onLongClick(View view) {
        // The menu is shown before toMenuBtn is set. That order works because its items are
        // handled later on the UI thread, after this method returns. Returning true consumes the
        // long press, so no click follows.
        createMenuDialog();
        toMenuBtn = view;
        return true;
    }

    private void createMenuDialog() {
        // The item order here defines the indices tested in the listener below: 0 details, 1
        // delete, 2 to 7 the operations, 8 decompose.
        menuDialog.setTitle("Detail Matrix Dialog");
        sequences = new CharSequence[9];
        sequences[0] = getString(R.string.details);
        sequences[1] = getString(R.string.delete);
        sequences[2] = getString(R.string.add);
        sequences[3] = getString(R.string.sub);
        sequences[4] = getString(R.string.multiply);
        sequences[5] = getString(R.string.scalar);
        sequences[6] = getString(R.string.invert);
        sequences[7] = getString(R.string.transpose);
        sequences[8] = getString(R.string.decompose);
        menuDialog.setItems(sequences, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                String name;
                // Details only: shows the name in upper case with its size, for example "A 2x3",
                // without changing the stored entry.
                if (i == 0) {
                    setViewLayout(R.layout.matrixdetails);
                    double[][] actArray = toDoubleArray((String) matrixMap.get(toMenuBtn));
                    name = matrixMap.get(toMenuBtn);
                    name = name.substring(0, name.indexOf(" ")).trim();
                    Matrix actMatrix = new Matrix(actArray);
                    textViewName.setText(name.toUpperCase() + " " + actMatrix.getRowDimension() + "x" + actMatrix.getColumnDimension());
                    fillDetails(actMatrix);
                } else if (i == 1) {
                    // Delete removes the entry from every structure, by button and by name, and
                    // rewrites the file. names.remove removes only the first equal name.
                    name = matrixMap.get(toMenuBtn);
                    name = name.substring(0, name.indexOf(" ")).trim();
                    scrollContainer.removeView(toMenuBtn);
                    matrixNames.remove(name);
                    names.remove(name);
                    matrixMap.remove(toMenuBtn);
                    btns.remove(toMenuBtn);
                    save(matrixMap);
                }else if (i == 2) {
                    // Each operation first loads the long-pressed matrix into matrix1 and sets
                    // operator; createPickDialog and the pick handler both read these.
                    matrix1 = new Matrix(toDoubleArray((String) matrixMap.get(toMenuBtn)));
                    operator = "add";
                    createPickDialog();
                } else if (i == 3) {
                    matrix1 = new Matrix(toDoubleArray((String) matrixMap.get(toMenuBtn)));
                    operator = "sub";
                    createPickDialog();
                } else if (i == 4) {
                    matrix1 = new Matrix(toDoubleArray((String) matrixMap.get(toMenuBtn)));
                    operator = "mul";
                    createPickDialog();
                } else if (i == 5) {
                    matrix1 = new Matrix(toDoubleArray((String) matrixMap.get(toMenuBtn)));
                    operator = "ska";
                    createPickDialog();
                } else if (i == 6) {
                    matrix1 = new Matrix(toDoubleArray((String) matrixMap.get(toMenuBtn)));
                    operator = "int";
                    createPickDialog();
                } else if (i == 7) {
                    matrix1 = new Matrix(toDoubleArray((String) matrixMap.get(toMenuBtn)));
                    operator = "tra";
                    createPickDialog();
                } else if (i == 8) {
                    // Decompose sets matrix1 only for the size check in createDecomposeDialog; the
                    // chosen decomposition parses the stored entry again.
                    matrix1 = new Matrix(toDoubleArray((String) matrixMap.get(toMenuBtn)));
                    createDecomposeDialog();
                }

            }
        });
        AlertDialog dialog = menuDialog.create();
        dialog.show();
    }

    private void createDecomposeDialog() {
        // Reuses menuDialog with a new title and new items. Each choice adds one button per factor
        // to btns and matrixMap, named after the source with a suffix such as "A(L)". It then
        // saves, clears all collections and reloads, so the new factors appear as list buttons.
        menuDialog.setTitle("Decompose Dialog");
        sequences = new CharSequence[4];
        sequences[0] = "LU";
        sequences[1] = "QR";
        sequences[2] = "Cholesky";
        sequences[3] = "Eigenvalue";
        menuDialog.setItems(sequences, new DialogInterface.OnClickListener() {
            String name;
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // LU and QR need at least as many rows as columns, Cholesky and Eigenvalue a
                // square matrix.
                if (matrix1.getRowDimension() < matrix1.getColumnDimension() || i >= 2 && matrix1.getRowDimension() != matrix1.getColumnDimension()) {
                    // Example: a 3x2 matrix passes the check for LU and QR but is rejected for
                    // Cholesky and eigenvalues; a 2x3 matrix is rejected for all four.
                    Toast.makeText(getContext(), R.string.wrongdimension, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (i == 0) {
                    double[][] actArray = toDoubleArray((String) matrixMap.get(toMenuBtn));
                    name = matrixMap.get(toMenuBtn);
                    name = name.substring(0, name.indexOf(" ")).trim();
                    Matrix actMatrix = new Matrix(actArray);
                    // LU stores two entries, L and U.
                    LUDecomposition lu = actMatrix.lu();
                    Matrix mLu = lu.getL();
                    Matrix mU = lu.getU();
                    StringBuilder sb = new StringBuilder();
                    sb.append(name + "(L) "
                            + String.valueOf(mLu.getRowDimension()) + " "
                            + mLu.getColumnDimension() + " ");
                    for (int c = 0; c < mLu.getRowDimension(); c++) {
                        for (int j = 0; j < mLu.getColumnDimension(); j++) {
                            sb.append(mLu.get(c, j) + " ");
                        }
                    }
                    Button btn = new Button(getContext());
                    matrixMap.put(btn, sb.toString());
                    btns.add(btn);
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append(name + "(U) "
                            + String.valueOf(mU.getRowDimension()) + " "
                            + mU.getColumnDimension() + " ");
                    for (int c = 0; c < mU.getRowDimension(); c++) {
                        for (int j = 0; j < mU.getColumnDimension(); j++) {
                            sb2.append(mU.get(c, j) + " ");

                        }
                    }
                    Button btn2 = new Button(getContext());
                    btns.add(btn2);
                    matrixMap.put(btn2, sb2.toString());
                    for (int a = 0; a < matrixMap.size(); a++) {

                        System.out.println("a");
                    }
                } else if (i == 1) {
                    double[][] actArray = toDoubleArray((String) matrixMap.get(toMenuBtn));
                    name = matrixMap.get(toMenuBtn);
                    name = name.substring(0, name.indexOf(" ")).trim();
                    Matrix actMatrix = new Matrix(actArray);
                    QRDecomposition qr = actMatrix.qr();
                    // QR stores three entries: the Householder vectors H, the orthogonal Q and the
                    // upper-triangular R.
                    Matrix mH = qr.getH();
                    Matrix mQ = qr.getQ();
                    Matrix mR = qr.getR();
                    StringBuilder sb = new StringBuilder();
                    sb.append(name + "(H) "
                            + String.valueOf(mH.getRowDimension()) + " "
                            + mH.getColumnDimension() + " ");
                    for (int c = 0; c < mH.getRowDimension(); c++) {
                        for (int j = 0; j < mH.getColumnDimension(); j++) {
                            sb.append(mH.get(c, j) + " ");
                        }
                    }
                    Button btn = new Button(getContext());
                    matrixMap.put(btn, sb.toString());
                    btns.add(btn);
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append(name + "(Q) "
                            + String.valueOf(mQ.getRowDimension()) + " "
                            + mQ.getColumnDimension() + " ");
                    for (int c = 0; c < mQ.getRowDimension(); c++) {
                        for (int j = 0; j < mQ.getColumnDimension(); j++) {
                            sb2.append(mQ.get(c, j) + " ");

                        }
                    }
                    Button btn2 = new Button(getContext());
                    btns.add(btn2);
                    matrixMap.put(btn2, sb2.toString());
                    StringBuilder sb3 = new StringBuilder();
                    sb3.append(name + "(R) "
                            + String.valueOf(mR.getRowDimension()) + " "
                            + mR.getColumnDimension() + " ");
                    for (int c = 0; c < mR.getRowDimension(); c++) {
                        for (int j = 0; j < mR.getColumnDimension(); j++) {
                            sb3.append(mR.get(c, j) + " ");

                        }
                    }
                    Button btn3 = new Button(getContext());
                    btns.add(btn3);
                    matrixMap.put(btn3, sb3.toString());
                } else if (i == 2) {
                    double[][] actArray = toDoubleArray((String) matrixMap.get(toMenuBtn));
                    name = matrixMap.get(toMenuBtn);
                    name = name.substring(0, name.indexOf(" ")).trim();
                    Matrix actMatrix = new Matrix(actArray);
                    // Only the Cholesky factor L is stored.
                    CholeskyDecomposition chol = actMatrix.chol();
                    Matrix mL = chol.getL();
                    StringBuilder sb = new StringBuilder();
                    sb.append(name + "(L) "
                            + String.valueOf(mL.getRowDimension()) + " "
                            + mL.getColumnDimension() + " ");
                    for (int c = 0; c < mL.getRowDimension(); c++) {
                        for (int j = 0; j < mL.getColumnDimension(); j++) {
                            sb.append(mL.get(c, j) + " ");
                        }
                    }
                    Button btn2 = new Button(getContext());
                    matrixMap.put(btn2, sb.toString());
                    btns.add(btn2);
                } else if (i == 3) {
                    double[][] actArray = toDoubleArray((String) matrixMap.get(toMenuBtn));
                    name = matrixMap.get(toMenuBtn);
                    name = name.substring(0, name.indexOf(" ")).trim();
                    Matrix actMatrix = new Matrix(actArray);
                    // The eigen decomposition stores the block-diagonal eigenvalue matrix D and
                    // the eigenvector matrix V.
                    EigenvalueDecomposition eig = actMatrix.eig();
                    Matrix mD = eig.getD();
                    Matrix mV = eig.getV();
                    StringBuilder sb = new StringBuilder();
                    sb.append(name + "(D) "
                            + String.valueOf(mD.getRowDimension()) + " "
                            + mD.getColumnDimension() + " ");
                    for (int c = 0; c < mD.getRowDimension(); c++) {
                        for (int j = 0; j < mD.getColumnDimension(); j++) {
                            sb.append(mD.get(c, j) + " ");
                        }
                    }
                    Button btn = new Button(getContext());
                    matrixMap.put(btn, sb.toString());
                    btns.add(btn);
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append(name + "(V) "
                            + String.valueOf(mV.getRowDimension()) + " "
                            + mV.getColumnDimension() + " ");
                    for (int c = 0; c < mV.getRowDimension(); c++) {
                        for (int j = 0; j < mV.getColumnDimension(); j++) {
                            sb2.append(mV.get(c, j) + " ");

                        }
                    }
                    Button btn2 = new Button(getContext());
                    btns.add(btn2);
                    matrixMap.put(btn2, sb2.toString());
                }
                // Saving before the clear is required, because load() rebuilds everything,
                // including the new factors, from the file just written.
                save(matrixMap);
                edits.clear();
                btns.clear();
                names.clear();
                // matrixMap is cleared as well, so no old button keys remain after the reload.
                matrixMap.clear();
                setViewLayout(R.layout.matrixlist);
                load();

            }
        });
        AlertDialog dialog = menuDialog.create();
        dialog.show();
    }

    /**
     * x·Ax ≥ 0 for every x exactly when the symmetric part (A + Aᵀ)/2 has no negative eigenvalue;
     * a matrix that is not square is not definite.
     */
    private boolean isSemiDefinit(Matrix matrix) {
        boolean definit = matrix.getRowDimension() == matrix.getColumnDimension();
        if (definit) {
            // The symmetric part has only real eigenvalues, so getRealEigenvalues covers all of
            // them.
            double[] values = matrix.plus(matrix.transpose()).times(0.5).eig().getRealEigenvalues();
            for (double val : values) {
                // The tolerance absorbs rounding: an eigenvalue of -1e-12 still counts as zero,
                // while -0.001 makes the result false.
                if (val < -1e-9) {
                    definit = false;
                }
            }
        }
        return definit;
    }

    public double getSkalar() {


        // The OK button parses the text into skalar. show() returns without waiting, so the
        // returned value is whatever skalar held before this dialog was answered, which is 0 if it
        // was never set.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Title");

// Set up the input
        final EditText input = new EditText(getContext());
// Specify the type of input expected; this, for example, sets the input as a password, and will mask the text
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        builder.setView(input);

// Set up the buttons
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                m_Text = input.getText().toString();
                skalar = Integer.parseInt(m_Text);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        builder.show();
        return skalar;
    }
    /**
     * Clears the static flag for every instance; the save branch checks it before showing an ad.
     */
    public static void hideInterstitials() {
        showInterstitials = false;
    }
}
