/*
 * Checks MyCAS through its static entry points under Robolectric: solve in degree mode (flag true)
 * and radian mode, solveWithX, abc, solveGrade3 and differentiate. Results come back as strings,
 * and the tests parse them to doubles. Derivatives are checked by putting a value in place of X
 * and solving the resulting term. Terms that might loop forever are run through finishing on a
 * daemon thread with a 30 second limit, so a hang fails the test instead of stalling the whole
 * run.
 */
package com.garnevik.calculatorpro2.cas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

@RunWith(RobolectricTestRunner.class)
public class MyCASTest {

    @Test
    public void solveFamilyAndAbc() throws Exception {
        assertEquals(8, Double.parseDouble(MyCAS.solve("(2)^(3)", true)), 0);
        // With the flag, 30 is read as degrees and gives 0.5; the call below reads the same 30 as
        // radians, so it is compared with Math.sin(30).
        assertEquals(0.5, Double.parseDouble(MyCAS.solve("sin(30)", true)), 1e-12);
        assertEquals(Math.sin(30), Double.parseDouble(MyCAS.solve("sin(30)")), 1e-12);
        // solveWithX keeps X in its string result, with m standing between the factors of the
        // product.
        assertEquals("2mX", MyCAS.solveWithX("2*X"));
        // x² − 3x + 2 = (x − 2)(x − 1), and List.of equality is order-sensitive, so the larger
        // root 2 must come first here.
        assertEquals(List.of(2.0, 1.0), MyCAS.abc(1, -3, 2));
    }

    @Test
    public void solveRejectsATermWithoutDigits() {
        assertThrows(Exception.class, () -> MyCAS.solve("abc"));
        assertThrows(Exception.class, () -> MyCAS.solve("abc", true));
    }

    /**
     * Sorts a copy and leaves the returned list untouched, so the assertions do not depend on the
     * order the roots come in.
     */
    private static List<Double> sorted(List<Double> roots) {
        List<Double> copy = new ArrayList<>(roots);
        Collections.sort(copy);
        return copy;
    }

    @Test
    public void solveGrade3GivesThreeRealRootsOrTheOneFirst() {
        // x³ − 6x² + 11x − 6 = (x − 1)(x − 2)(x − 3), so the sorted roots are 1, 2, 3.
        List<Double> roots = sorted(MyCAS.solveGrade3(1, -6, 11, -6));
        assertEquals(3, roots.size());
        for (int i = 0; i < 3; i++) assertEquals(i + 1, roots.get(i), 1e-9);
        roots = sorted(MyCAS.solveGrade3(2, -2, -10, -6)); // 2(x + 1)^2(x - 3)
        // The double root −1 is given the looser 1e-6, because rounding moves a repeated root by
        // roughly the square root of the error.
        assertEquals(-1, roots.get(0), 1e-6);
        assertEquals(-1, roots.get(1), 1e-6);
        assertEquals(3, roots.get(2), 1e-9);
        // x² + x + 4 has discriminant 1 − 16 < 0, so only 1 is real, yet the list still has three
        // entries; only the first is checked.
        List<Double> one = MyCAS.solveGrade3(2, 0, 6, -8); // 2(x - 1)(x^2 + x + 4)
        assertEquals(3, one.size());
        assertEquals(1, one.get(0), 1e-9);
    }

    /**
     * Replaces every X with x and evaluates in radian mode; negative values are passed in
     * brackets, as (-2).
     */
    private static double at(String term, String x) throws Exception {
        return Double.parseDouble(MyCAS.solve(term.replace("X", x)));
    }

    @Test
    public void differentiatesPolynomials() throws Exception {
        // 3x² + 2x − 5 differentiates to 6x + 2, which is 32 at x = 5 and −10 at x = −2.
        String d = MyCAS.differentiate("3*(X)^(2)+2*X-5");
        assertEquals(32, at(d, "5"), 1e-9);
        assertEquals(-10, at(d, "(-2)"), 1e-9);
        // −x³ + x gives −3x² + 1, which is −11 at x = 2; a constant differentiates to the string
        // 0.
        d = MyCAS.differentiate("-(X)^(3)+X");
        assertEquals(-11, at(d, "2"), 1e-9);
        assertEquals("0", MyCAS.differentiate("7"));
    }

    /** A binary minus ends the left operand of a product, a quotient or a sum; sums wait for it. */
    @Test
    public void minusBeforeProductQuotientOrSum() throws Exception {
        // All three solve paths must keep ordinary precedence, e.g. 3-2*-4 = 3 − (−8) = 11, and
        // -3-2+1 = −4, not −3 − (2 + 1) = −6.
        String[] terms = {"10-2*3", "10-6/3", "2*3-4*5", "-3-2*2", "-3-2+1", "3-2*-4", "2-3*-1", "3-8/-4"};
        double[] wanted = {4, 8, -14, -7, -4, 11, 5, 5};
        for (int i = 0; i < terms.length; i++) {
            assertEquals(terms[i], wanted[i], Double.parseDouble(MyCAS.solve(terms[i], true)), 1e-12);
            assertEquals(terms[i], wanted[i], Double.parseDouble(MyCAS.solve(terms[i])), 1e-12);
            assertEquals(terms[i], wanted[i], Double.parseDouble(MyCAS.solveWithX(terms[i])), 1e-12);
        }
        // 4x³ − 2x + 1 gives 12x² − 2, which is 46 at x = 2, so a minus inside the differentiated
        // term is checked as well.
        assertEquals(46, at(MyCAS.differentiate("4*(X)^(3)-2*X+1"), "2"), 1e-9);
    }

    /** Runs call on a daemon thread, so that a term that never finishes fails the test. */
    private static String finishing(Callable<String> call) throws Exception {
        FutureTask<String> task = new FutureTask<>(call);
        Thread thread = new Thread(task);
        // Daemon, so a thread still spinning after the timeout does not keep the JVM alive.
        thread.setDaemon(true);
        thread.start();
        try {
            return task.get(30, TimeUnit.SECONDS);
        } catch (ExecutionException e) {
            // Unwraps the exception thrown by call, so assertThrows sees MyCAS's own exception; a
            // cause that is an Error stays wrapped in the ExecutionException.
            throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
        } catch (TimeoutException e) {
            // AssertionError is not an Exception, so in unfinishedTermsAreRejected a hang fails
            // assertThrows rather than passing as the expected error.
            throw new AssertionError("still running after 30 s", e);
        }
    }

    private static double deg(String term) throws Exception {
        return Double.parseDouble(finishing(() -> MyCAS.solve(term, true)));
    }

    private static double rad(String term) throws Exception {
        return Double.parseDouble(finishing(() -> MyCAS.solve(term)));
    }

    private static String withX(String term) throws Exception {
        return finishing(() -> MyCAS.solveWithX(term));
    }

    /** Each solve function, with a term that it should finish with the given value. */
    private static void solvesTo(double wanted, String term, double delta) throws Exception {
        assertEquals(term, wanted, deg(term), delta);
        assertEquals(term, wanted, rad(term), delta);
        assertEquals(term, wanted, Double.parseDouble(withX(term)), delta);
    }

    /** Arguments that open with a bracket, factorials, binomials, e after a digit, exponent text. */
    @Test
    public void functionArgumentsFactorialsAndConstants() throws Exception {
        // The inverse functions answer in degrees with the flag and in radians without it;
        // Log((2),(8)) = 3 takes 2 as the base.
        String[] terms = {"asin((0.5))", "acos((0.5))", "atan((1))", "ln((1))", "Log((2),(8))", "Rnd((1))"};
        double[] degrees = {30, 60, 45, 0, 3, 1};
        double[] radians = {Math.PI / 6, Math.PI / 3, Math.PI / 4, 0, 3, 1};
        for (int i = 0; i < terms.length; i++) {
            assertEquals(terms[i], degrees[i], deg(terms[i]), 1e-9);
            assertEquals(terms[i], radians[i], rad(terms[i]), 1e-9);
            // solveWithX is expected to give radian results, like solve without the flag.
            assertEquals(terms[i], radians[i], Double.parseDouble(withX(terms[i])), 1e-9);
        }
        // (1+2)*10 is 30 degrees, whose sine is 0.5.
        assertEquals(0.5, deg("sin((1+2)*10)"), 1e-9);
        assertEquals(0.5, deg("cos((60))"), 1e-9);
        assertEquals(Math.tan(1), Double.parseDouble(withX("tan((1))")), 1e-9);
        assertEquals(Math.PI / 3, rad("asin(0.5)+asin(0.5)"), 1e-9);
        // 13! = 6227020800 lies beyond the int range and must still be exact, with a delta of 0.
        solvesTo(6227020800.0, "(13)!", 0);
        // Factorial binds before the sign: −(4!) = −24.
        solvesTo(-24, "-4!", 0);
        // Choosing 3 from 2 gives 0.
        solvesTo(0, "(2)C(3)", 0);
        solvesTo(2 * Math.E, "2e", 1e-9);
        // sin(1e-7) differs from 1e-7 by about 1.7e-22, so 1.0000001 checks that the small
        // argument survives the sum intact.
        assertEquals(1.0000001, rad("sin(0.0000001)+1"), 1e-12);
        assertEquals(1.0000001, Double.parseDouble(withX("sin(0.0000001)+1")), 1e-12);
        // In degree mode this is 1 + sin(1e-7°), about 1 + 1.75e-9.
        assertEquals(1 + Math.sin(Math.toRadians(1e-7)), deg("sin(0.0000001)+1"), 1e-12);
    }

    /** An unclosed bracket, an operator at the end or a Log( without ',' is an error, not a hang. */
    @Test
    public void unfinishedTermsAreRejected() {
        // Each term must throw in every mode within the 30 second limit.
        for (String term : new String[]{"(2+3", "sin(30", "Log(5)", "2*", "2/", "2-"}) {
            assertThrows(term, Exception.class, () -> deg(term));
            assertThrows(term, Exception.class, () -> rad(term));
            assertThrows(term, Exception.class, () -> withX(term));
        }
    }

    /** Equal powers of X cancel; an X product after a quotient marker ends as an 'm' product. */
    @Test
    public void quotientsOfXTerms() throws Exception {
        // X/X cancels to 1, leaving 2; in 3+X/X it gives 3 + 1 = 4.
        assertEquals("2", withX("2*X/X"));
        assertEquals(4, Double.parseDouble(withX("3+X/X")), 0);
        assertEquals("Xä2mX", withX("X/2*X"));
    }
}
