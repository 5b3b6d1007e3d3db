package com.garnevik.calculatorpro2.cas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyCASTest {

    @Test
    public void solveFamilyAndAbc() throws Exception {
        assertEquals(8, Double.parseDouble(MyCAS.solve("(2)^(3)", true)), 0);
        assertEquals(0.5, Double.parseDouble(MyCAS.solve("sin(30)", true)), 1e-12);
        assertEquals(Math.sin(30), Double.parseDouble(MyCAS.solve("sin(30)")), 1e-12);
        assertEquals("2mX", MyCAS.solveWithX("2*X"));
        assertEquals(List.of(2.0, 1.0), MyCAS.abc(1, -3, 2));
    }

    @Test
    public void solveRejectsATermWithoutDigits() {
        assertThrows(Exception.class, () -> MyCAS.solve("abc"));
        assertThrows(Exception.class, () -> MyCAS.solve("abc", true));
    }

    private static List<Double> sorted(List<Double> roots) {
        List<Double> copy = new ArrayList<>(roots);
        Collections.sort(copy);
        return copy;
    }

    @Test
    public void solveGrade3GivesThreeRealRootsOrTheOneFirst() {
        List<Double> roots = sorted(MyCAS.solveGrade3(1, -6, 11, -6));
        assertEquals(3, roots.size());
        for (int i = 0; i < 3; i++) assertEquals(i + 1, roots.get(i), 1e-9);
        roots = sorted(MyCAS.solveGrade3(2, -2, -10, -6)); // 2(x + 1)^2(x - 3)
        assertEquals(-1, roots.get(0), 1e-6);
        assertEquals(-1, roots.get(1), 1e-6);
        assertEquals(3, roots.get(2), 1e-9);
        List<Double> one = MyCAS.solveGrade3(2, 0, 6, -8); // 2(x - 1)(x^2 + x + 4)
        assertEquals(3, one.size());
        assertEquals(1, one.get(0), 1e-9);
    }

    private static double at(String term, String x) throws Exception {
        return Double.parseDouble(MyCAS.solve(term.replace("X", x)));
    }

    @Test
    public void differentiatesPolynomials() throws Exception {
        String d = MyCAS.differentiate("3*(X)^(2)+2*X-5");
        assertEquals(32, at(d, "5"), 1e-9);
        assertEquals(-10, at(d, "(-2)"), 1e-9);
        d = MyCAS.differentiate("-(X)^(3)+X");
        assertEquals(-11, at(d, "2"), 1e-9);
        assertEquals("0", MyCAS.differentiate("7"));
    }

    /** A binary minus ends the left operand of a product, a quotient or a sum; sums wait for it. */
    @Test
    public void minusBeforeProductQuotientOrSum() throws Exception {
        String[] terms = {"10-2*3", "10-6/3", "2*3-4*5", "-3-2*2", "-3-2+1", "3-2*-4", "2-3*-1", "3-8/-4"};
        double[] wanted = {4, 8, -14, -7, -4, 11, 5, 5};
        for (int i = 0; i < terms.length; i++) {
            assertEquals(terms[i], wanted[i], Double.parseDouble(MyCAS.solve(terms[i], true)), 1e-12);
            assertEquals(terms[i], wanted[i], Double.parseDouble(MyCAS.solve(terms[i])), 1e-12);
            assertEquals(terms[i], wanted[i], Double.parseDouble(MyCAS.solveWithX(terms[i])), 1e-12);
        }
        assertEquals(46, at(MyCAS.differentiate("4*(X)^(3)-2*X+1"), "2"), 1e-9);
    }
}
