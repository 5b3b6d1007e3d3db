/*
 * Exercises the matrix page. Matrices are created in the editor, listed as buttons ahead of a
 * trailing "+", and saved as lines in matrices.txt. They are operated on through a long-press menu
 * and the dialogs that follow it. Helpers click the same widgets a user would and read back the
 * list, the editor's grid and the file.
 */
package com.garnevik.calculatorpro2.calculatorpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MatrixTest {

    /**
     * Positions in the long-press list; LU and QR are positions in the decomposition choice that
     * follows it.
     */
    private static final int DETAILS = 0, MULTIPLY = 4, INVERT = 6, DECOMPOSE = 8, LU = 0, QR = 1;
    private final AppDriver app = new AppDriver();

    public MatrixTest() {
        // JUnit builds a new instance for each test, so every test starts on the matrix list.
        app.menu(AppDriver.MATRICES);
    }

    private List<String> list() {
        ViewGroup container = app.view(MatrixFragment.class, R.id.scrollcontainer);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < container.getChildCount(); i++) {
            names.add(AppDriver.text((Button) container.getChildAt(i)));
        }
        return names;
    }

    private Button button(String name) {
        ViewGroup container = app.view(MatrixFragment.class, R.id.scrollcontainer);
        // Positions in the container match positions in list(), which reads the same children.
        return (Button) container.getChildAt(list().indexOf(name));
    }

    private String file() throws Exception {
        File file = new File(app.activity().getFilesDir(), "matrices.txt");
        // The file is absent until the first save and is then read as empty.
        return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
    }

    /** Fills the editor's grid row by row, then sets the name and saves. */
    private void edit(String name, double... values) {
        GridLayout grid = app.view(MatrixFragment.class, R.id.gridlayout);
        // Grid children run row by row, so the values fill row 1 from left to right, then row 2.
        for (int i = 0; i < values.length; i++) {
            ((EditText) grid.getChildAt(i)).setText(String.valueOf(values[i]));
        }
        ((EditText) app.view(MatrixFragment.class, R.id.editTextName)).setText(name);
        // Called with no values, it saves the editor as it stands, which the name checks rely on.
        app.click(MatrixFragment.class, R.id.save);
    }

    /** A new 2x2 matrix: "+" opens a 3x3 editor, one row and one column go. */
    private void create2x2(String name, double... values) {
        button("+").performClick();
        AppDriver.idle();
        app.click(MatrixFragment.class, R.id.deleteRow);
        app.click(MatrixFragment.class, R.id.deleteColumn);
        edit(name, values);
    }

    private void choose(int item) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position and id are both the item index.
        dialog.getListView().performItemClick(null, item, item);
        AppDriver.idle();
    }

    /** Picks the second matrix by name in the pick dialog. */
    private void pick(String name) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        for (int i = 0; i < dialog.getListView().getCount(); i++) {
            // choose runs only for the entry whose text equals name.
            if (name.equals(String.valueOf(dialog.getListView().getItemAtPosition(i)))) choose(i);
        }
    }

    private void menu(String name, int item) {
        button(name).performLongClick();
        AppDriver.idle();
        choose(item);
    }

    private List<String> grid() {
        GridLayout grid = app.view(MatrixFragment.class, R.id.gridlayout);
        List<String> values = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            values.add(AppDriver.text((EditText) grid.getChildAt(i)));
        }
        return values;
    }

    @Test
    public void createsTwoMatricesAndMultipliesThem() throws Exception {
        assertEquals(List.of("Identity", "+"), list());
        create2x2("A", 1, 2, 3, 4);
        assertEquals(List.of("Identity", "A", "+"), list());
        create2x2("B", 5, 6, 7, 8);
        // Each saved line holds the name, rows, columns, then the entries row by row.
        assertTrue(file().contains("A 2 2 1.0 2.0 3.0 4.0"));
        assertTrue(file().contains("B 2 2 5.0 6.0 7.0 8.0"));

        menu("A", MULTIPLY);
        pick("B");
        // [1 2; 3 4] × [5 6; 7 8]: 1·5+2·7 = 19, 1·6+2·8 = 22, 3·5+4·7 = 43, 3·6+4·8 = 50; the
        // grid shows two decimals.
        assertEquals(List.of("19.00", "22.00", "43.00", "50.00"), grid());
        // The product is saved as AxB without a separate save.
        assertTrue(file().contains("AxB 2 2 19.0 22.0 43.0 50.0"));
    }

    @Test
    public void invertsAndBackReturnsToTheList() throws Exception {
        create2x2("A", 1, 2, 3, 4);
        menu("A", INVERT);
        // The determinant is 1·4 - 2·3 = -2, so the inverse is [4 -2; -3 1] / -2 = [-2 1; 1.5
        // -0.5].
        assertEquals(List.of("-2.00", "1.00", "1.50", "-0.50"), grid());
        app.back();
        // The inverse was kept as Ax.
        assertEquals(List.of("Identity", "A", "Ax", "+"), list());

        create2x2("S", 1, 2, 2, 4);
        // S has determinant 1·4 - 2·2 = 0, so the inversion is refused with a toast and nothing is
        // stored.
        menu("S", INVERT);
        assertEquals("Operation nicht möglich!", ShadowToast.getTextOfLatestToast());
        assertFalse(file().contains("Sx"));
    }

    @Test
    public void decomposesWithLu() throws Exception {
        create2x2("A", 1, 2, 3, 4);
        menu("A", DECOMPOSE);
        choose(LU);
        assertEquals(List.of("Identity", "A", "A(L)", "A(U)", "+"), list());
        // 3 is larger than 1, so row 2 becomes the pivot row. U starts with 3 4, L has 1/3 below
        // the diagonal, and U's last entry is 2 - (1/3)·4 = 2/3.
        assertTrue(file().contains("A(L) 2 2 1.0 0.0 0.3333333333333333 1.0"));
        assertTrue(file().contains("A(U) 2 2 3.0 4.0 0.0 0.6666666666666667"));

        button("+").performClick(); // 3x3, less one row
        AppDriver.idle();
        app.click(MatrixFragment.class, R.id.deleteRow);
        // Six values fill the 2x3 editor that is left after one row goes.
        edit("W", 1, 2, 3, 4, 5, 6);
        menu("W", DECOMPOSE);
        choose(QR);
        // QR is refused for this 2x3 matrix with the wrong-dimension toast.
        assertEquals(app.activity().getString(R.string.wrongdimension), ShadowToast.getTextOfLatestToast());
        assertFalse(file().contains("W(Q)"));
    }

    @Test
    public void refusesAnEmptyNameOrOneWithASpace() throws Exception {
        button("+").performClick();
        AppDriver.idle();
        // An empty name brings up an alert instead of saving.
        edit("");
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.activity().getString(R.string.emptyNameMessage),
                AppDriver.text((TextView) alert.findViewById(android.R.id.message)));
        // A name with a space is refused as well; the saved line separates its fields by spaces.
        edit("A B");
        alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.activity().getString(R.string.wrongNameMessage),
                AppDriver.text((TextView) alert.findViewById(android.R.id.message)));
        // Neither attempt wrote the file, and Back leaves the editor without adding to the list.
        assertEquals("", file());
        app.back();
        assertEquals(List.of("Identity", "+"), list());
    }

    @Test
    public void showsDetailsAndRefusesWrongDimensions() {
        create2x2("A", 1, 2, 3, 4);
        menu("A", DETAILS);
        // [1 2; 3 4] has rank 2 and determinant -2.
        assertEquals("2", AppDriver.text((TextView) app.view(MatrixFragment.class, R.id.tvRank)));
        assertEquals("-2", AppDriver.text((TextView) app.view(MatrixFragment.class, R.id.tvD)));
        // No entry is negative, but x·Ax < 0 for x = (1, -1).
        assertEquals(app.activity().getString(R.string.no), AppDriver.text((TextView) app.view(MatrixFragment.class, R.id.tvPositiv)));
        app.back();
        menu("A", MULTIPLY);
        // The product with Identity is refused with the wrong-dimension toast.
        pick("Identity");
        assertEquals(app.activity().getString(R.string.wrongdimension), ShadowToast.getTextOfLatestToast());
    }
}
