/*
 * Checks the calculator page through its keys. The classic keys are on ScreenSlideFragment and the
 * scientific ones on SSFSpec. Input and result are read from ScreenSlidePagerFragment's static
 * fields, and the history from CourseFragment's card list. Most checks press C first, so each
 * calculation starts from empty input.
 */
package com.garnevik.calculatorpro2.calculatorpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CalculatorTest {

    private final AppDriver app = new AppDriver();
    private static final Class<ScreenSlideFragment> KEYS = ScreenSlideFragment.class;
    private static final Class<SSFSpec> SPEC = SSFSpec.class;

    private String input() {
        return AppDriver.text(ScreenSlidePagerFragment.text);
    }

    private String result() {
        return AppDriver.text(ScreenSlidePagerFragment.solvedText);
    }

    private String solve(String keys) {
        // C first, so earlier input never joins the new calculation.
        app.click(KEYS, R.id.bC);
        app.type(KEYS, keys);
        app.click(KEYS, R.id.bSolve);
        return result();
    }

    /** The history page's cards, oldest first, as "calculation=result". */
    private String history() {
        // CourseFragment's view is a ScrollView whose single child is the list of cards.
        ViewGroup list = (ViewGroup) ((ViewGroup) app.fragment(CourseFragment.class).getView()).getChildAt(0);
        StringBuilder cards = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            CalculationView card = (CalculationView) list.getChildAt(i);
            cards.append(card.getCalcText()).append('=').append(card.getValText()).append(';');
        }
        return cards.toString();
    }

    @Test
    public void solvesKeepsInputAndAddsToHistory() {
        assertEquals("", history());
        // 7 rather than 9 shows × binding tighter than +. The input is kept after solving.
        assertEquals("7", solve("1+2×3"));
        assertEquals("1+2×3", input());
        assertEquals("1+2×3=7;", history());
        assertEquals("3", solve("(4-1)"));
        assertEquals("3", solve("9÷3"));
        assertEquals("1+2×3=7;(4-1)=3;9÷3=3;", history());
    }

    @Test
    public void ansDelAndClear() {
        solve("12+3");
        // After ANS the input is 15, the last result, and the earlier 12+3 is gone.
        app.click(KEYS, R.id.bANS);
        assertEquals("15", input());
        app.type(KEYS, "×2");
        // Del removes the 2 of 15×2, which leaves 15×; typing 4 then gives 15×4 = 60.
        app.click(KEYS, R.id.bDel);
        assertEquals("15×", input());
        app.type(KEYS, "4");
        app.click(KEYS, R.id.bSolve);
        assertEquals("60", result());
        app.click(KEYS, R.id.bC);
        assertEquals("", input());
        assertEquals("", result());
    }

    @Test
    public void longInputShrinksAndShortInputGrowsBack() {
        // The size before any input, the one fittedSize starts from.
        float start = ScreenSlidePagerFragment.text.getTextSize();
        // Long enough to pass the field's width even where every character measures one pixel.
        app.type(KEYS, new String(new char[400]).replace('\0', '9'));
        float shrunk = ScreenSlidePagerFragment.text.getTextSize();
        assertTrue(shrunk < start);
        app.click(KEYS, R.id.bC);
        // Exact, because the empty field fits at the starting size.
        assertEquals(start, ScreenSlidePagerFragment.text.getTextSize(), 0);
    }

    @Test
    public void failTextAndEmptyInput() {
        // 3+ is incomplete, so the fail text shows and nothing reaches the history.
        assertEquals(app.activity().getString(R.string.fail), solve("3+"));
        assertEquals("", history());
        app.click(KEYS, R.id.bC);
        app.click(KEYS, R.id.bSolve);
        assertEquals("", result());
        assertEquals("", history());
    }

    @Test
    public void degreesAndRadiansSurviveARestart() {
        app.click(KEYS, R.id.bC);
        app.click(SPEC, R.id.bSin);
        app.type(KEYS, "30");
        app.click(KEYS, R.id.bSolve);
        // sin 30 = 0.5 only in degrees, the mode the page shows at the start.
        assertEquals(0.5, Double.parseDouble(result()), 1e-12);
        assertEquals("DEG", AppDriver.text((Button) app.view(SPEC, R.id.bDEG)));
        // The same key switches the mode and changes its own label.
        app.click(SPEC, R.id.bDEG);
        assertEquals("RAD", AppDriver.text((Button) app.view(SPEC, R.id.bDEG)));

        ScreenSlideFragment.deg = true; // a new process starts in degrees until it reads "DEG"
        // After the restart the label still reads RAD although the static flag says degrees, so
        // the mode came from stored state.
        app.restart();
        assertEquals("RAD", AppDriver.text((Button) app.view(SPEC, R.id.bDEG)));
        app.click(KEYS, R.id.bC);
        app.click(SPEC, R.id.bSin);
        app.type(KEYS, "π÷6");
        app.click(KEYS, R.id.bSolve);
        // sin(π÷6) = 0.5 confirms that radians are in effect.
        assertEquals(0.5, Double.parseDouble(result()), 1e-12);
    }

    /** Puts the cursor where a user would tap, then types on the classic keys. */
    private void typeAt(int position, String keys) {
        ScreenSlidePagerFragment.text.setSelection(position);
        app.type(KEYS, keys);
    }

    @Test
    public void scientificTemplatesEvaluate() {
        app.click(KEYS, R.id.bC);
        app.click(SPEC, R.id.bLog); // Logb(b;x)
        // The first Del and 8 replace the placeholder x. Selection 6 sits just after the
        // placeholder b at index 5, so the next Del and 2 replace b. Log base 2 of 8 is 3.
        app.click(SPEC, R.id.bDel);
        app.type(KEYS, "8");
        ScreenSlidePagerFragment.text.setSelection(6);
        app.click(SPEC, R.id.bDel);
        app.type(KEYS, "2");
        assertEquals("Logb(2;8)", input());
        app.click(KEYS, R.id.bSolve);
        assertEquals(3, Double.parseDouble(result()), 1e-12);

        app.click(KEYS, R.id.bC);
        app.click(SPEC, R.id.bInt); // [a;b]∫(f(x))dx
        // The first Del and 0 replace a, and position 4 is just after b. Position 11 is after the
        // ) that closes f(x), so four Dels remove ), x, ( and f, and X lands between the outer
        // brackets. The integral of X from 0 to 2 is 2.
        app.click(SPEC, R.id.bDel);
        app.type(KEYS, "0");
        ScreenSlidePagerFragment.text.setSelection(4);
        app.click(SPEC, R.id.bDel);
        app.type(KEYS, "2");
        ScreenSlidePagerFragment.text.setSelection(11);
        for (int i = 0; i < 4; i++) app.click(SPEC, R.id.bDel);
        app.click(SPEC, R.id.bX);
        assertEquals("[0;2]∫(X)dx", input());
        app.click(KEYS, R.id.bSolve);
        assertEquals(2, Double.parseDouble(result()), 1e-12);

        app.click(KEYS, R.id.bC);
        app.click(SPEC, R.id.bnCr); // ()C()
        // 5 goes into the first brackets. Position 5 is inside the second pair of (5)C(), which
        // gives (5)C(2) = 10.
        app.type(KEYS, "5");
        typeAt(5, "2");
        app.click(KEYS, R.id.bSolve);
        assertEquals("10", result());

        app.click(KEYS, R.id.bC);
        app.type(KEYS, "4");
        // The factorial applies to what is already typed: 4! = 24.
        app.click(SPEC, R.id.bFakX);
        app.click(KEYS, R.id.bSolve);
        assertEquals("24", result());

        app.click(KEYS, R.id.bC);
        app.click(SPEC, R.id.bXwur); // ()v√()
        app.type(KEYS, "3");
        // In (3)v√() position 6 is inside the last brackets, so 8 goes there; the cube root of 8
        // is 2.
        typeAt(6, "8");
        assertEquals("(3)v√(8)", input());
        app.click(KEYS, R.id.bSolve);
        assertEquals("2", result());
    }

    /** Puts input in the field as pasted text and checks the value that "=" shows. */
    private void assertSolves(String input, double wanted, double delta) {
        app.click(KEYS, R.id.bC);
        // Set directly, as a paste would, so any string can be tried without a key mapping.
        ScreenSlidePagerFragment.text.setText(input);
        app.click(KEYS, R.id.bSolve);
        // The input is the failure message, so a failure names the case.
        assertEquals(input, wanted, Double.parseDouble(result()), delta);
    }

    /** A second argument or upper bound that starts with e, π, a bracket or a root. */
    @Test
    public void argumentsMayStartWithConstantBracketOrRoot() {
        String[] inputs = {"Logb(2;e)", "Logb(2;(3+5))", "Logb(10;√(100))", "ln(√(100))", "[0;(2)]∫(X)dx"};
        // Log base 2 of e is 1/ln 2, log base 2 of 8 is 3, log base 10 of 10 is 1, ln of 10, and
        // the integral of X from 0 to 2 is 2.
        double[] wanted = {1 / Math.log(2), 3, 1, Math.log(10), 2};
        for (int i = 0; i < inputs.length; i++) assertSolves(inputs[i], wanted[i], 1e-6);
        // Switches to radians, in which the integral of sin from 0 to π is 2; the tolerance is
        // looser for this case.
        app.click(SPEC, R.id.bDEG);
        assertSolves("[0;π]∫(sin(X))dx", 2, 1e-3);
    }

    /** A leading sign, a bracket holding X after '-', a bracketed Rnd argument, nCr past n. */
    @Test
    public void signsBracketsAndCountsTranslate() {
        String[] inputs = {"+2π", "[0;1]∫(1-(X))dx", "-4!", "(2)C(3)", "Rnd((1))"};
        // +2π is 2π; the integral of 1-X from 0 to 1 is 0.5; -4! is -(4!) = -24; choosing 3 from 2
        // gives 0; Rnd((1)) is 1.
        double[] wanted = {2 * Math.PI, 0.5, -24, 0, 1};
        for (int i = 0; i < inputs.length; i++) assertSolves(inputs[i], wanted[i], 1e-6);
        app.click(SPEC, R.id.bDEG);
        // In radians asin(0.5) is π/6 and ln 1 is 0.
        assertSolves("asin(0.5)+ln(1)", Math.PI / 6, 1e-9);
    }
}
