/*
 * Evaluates calculator input in three ways and finds real roots of quadratics and cubics.
 * translateForEvalEx rewrites input into text for the EvalEx library. The two solve overloads
 * compute a value mostly with BigDecimal and java.lang.Math, and return plain number text that
 * their callers splice back in. solveWithX keeps parts that depend on X as marked text, which
 * differentiate reads back through getFak and getExponent. The static field fx is rewritten by
 * every integral step of solve(String, boolean), so all calls of that method share it; abc and
 * solveGrade3 work on doubles alone.
 */
package com.garnevik.calculatorpro2.cas;

import android.util.Log;

import com.udojava.evalex.Expression;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Random;

/**
 * Static-only helper that turns calculator syntax into EvalEx expressions.
 *
 * The solve method evaluates a term string by repeatedly replacing trigonometric,
 * root, power, factorial, random, logarithm and integral sub-expressions, then handling
 * brackets, multiplication, division, addition and subtraction.
 *
 * Evaluates calculator terms by rewriting a StringBuilder in place: each function or operator is
 * replaced by the text of its value until one number is left. Every block handles only the first
 * match it finds, and the outer loops repeat until no marker remains. Arguments are evaluated by
 * recursive calls to solve. The class is abstract and has only static members, so it is never
 * instantiated.
 *
 * Evaluator made only of static code that works on strings. Each stage rewrites a StringBuilder in
 * place and searches it again from the start, so any position taken before a replace is stale
 * afterwards. The stages run in this order: functions, brackets, '*' and '/', the 'f' products,
 * then '+' and '-'.
 */
public abstract class MyCAS {

    /**
     * Log tag for the discriminant and root lines that solveGrade3 writes through
     * android.util.Log.
     */
    private static final String TAG = "MYCAS";
    /**
     * Set by the integral block of solve(String, boolean) to the integrand text, from its opening
     * bracket up to "dx". Because it is static, the last integrand cut by any call stays here
     * until the next integral is met.
     */
    private static String cut;
    /**
     * Working copy of the integrand in solve(String, boolean): each sample step of its integral
     * loop assigns a fresh copy of the prepared integrand here and then substitutes X.
     * translateForEvalEx, solve(String) and solveWithX declare local variables named fx, which
     * hide this field inside them.
     */
    private static StringBuilder fx;
    /**
     * Euler's number to 50 decimal places. translateForEvalEx splices its text in for each 'e';
     * that text holds no letter e, so the replacing loop there ends.
     */
    private final static BigDecimal e = new BigDecimal("2.71828182845904523536028747135266249775724709369995");
    /**
     * Number of significant digits for the MathContext below.
     */
    public static final int PRECISION = 20;
    /**
     * A MathContext of PRECISION digits with half-even rounding. The field is public and not
     * final, so any caller can replace it.
     */
    public static MathContext context = new MathContext(PRECISION, RoundingMode.HALF_EVEN);

    public static String translateForEvalEx(String in, boolean deg) {
        StringBuilder str = new StringBuilder(in);
        // A leading X is lowered here because the scan below begins at index 1 and never visits
        // index 0 as current. An empty input makes charAt(0) throw
        // StringIndexOutOfBoundsException.
        if (str.charAt(0) == 'X') str.replace(0, 1, "x");
        // i starts at 1 so that str.charAt(i - 1) always exists. A rule that changes earlier text
        // either sets i to 0, which the loop increment turns into 1 so the scan restarts, or
        // continues from the current spot.
        for (int i = 1; i < str.length(); i++) {

            char current = str.charAt(i);

            // Index 0 is never current, so a leading '+' is dropped from here, and the scan restarts
            // so that the new second character is checked too: "+2π" becomes "2*π".
            if (str.charAt(i - 1) == '+' && i - 1 == 0) {
                str.delete(0, 1);
                i = 0;
                continue;
            }

            // A doubled minus collapses to one plus: "3--2" becomes "3+2". Like the two rules
            // after it, this reads str.charAt(i + 1) and restarts the scan, so chains are reduced
            // pair by pair until no listed pair is left; "+-" is not one of the pairs.
            if (current == '-' && str.charAt(i + 1) == '-') {
                str.replace(i, i + 2, "+");
                i = 0;
                continue;
            }
            // "-+" becomes "-": "5-+2" reads "5-2" for EvalEx.
            if (current == '-' && str.charAt(i + 1) == '+') {
                str.replace(i, i + 2, "-");
                i = 0;
                continue;
            }

            // "++" becomes a single "+".
            if (current == '+' && str.charAt(i + 1) == '+') {
                str.replace(i, i + 2, "+");
                i = 0;
                continue;
            }

            // A bracket right after a leading minus is evaluated now and replaced by its value, so
            // "-(2+3)*4" becomes "-5*4" and the sign applies to the value. The bracket text goes
            // through translateForEvalEx first, so its own calculator symbols are converted before
            // EvalEx reads it.
            if (str.charAt(i - 1) == '-' && i - 1 == 0 && current == '(') {
                int deep = 1; // current deepness level of brackets
                // deep starts at 1 for the '(' at i, and the scan begins just past it; the first
                // point where it falls back to 0 is the matching ')'.
                for (int j = i + 1; j < str.length(); j++) {
                    if (str.charAt(j) == '(') deep += 1;
                    if (str.charAt(j) == ')') deep -= 1;
                    // matching closing bracket; a bracket that holds x is left to EvalEx, which
                    // gets x's value later
                    if (deep == 0) {
                        if (str.substring(i, j + 1).toLowerCase().contains("x")) break;
                        Expression exp = new Expression(translateForEvalEx(str.substring(i, j + 1), deg));
                        str.replace(i, j + 1, exp.eval().toPlainString());
                        break;
                    }
                }
                continue;
            }

            // The same pre-evaluation for a minus at any later spot: "2*-(1+3)" becomes "2*-4".
            // Only the bracket is replaced; the '-' before it stays as the sign of the value.
            // After the replacement the scan continues from i + 1.
            if (current == '-' && str.charAt(i + 1) == '(') {
                int deep = 1; // current deepness level of brackets
                for (int j = i + 2; j < str.length(); j++) {
                    if (str.charAt(j) == '(') deep += 1;
                    if (str.charAt(j) == ')') deep -= 1;
                    // matching closing bracket; a bracket that holds x is left as it is, as above
                    if (deep == 0) {
                        if (str.substring(i + 1, j + 1).toLowerCase().contains("x")) break;
                        Expression exp = new Expression(translateForEvalEx(str.substring(i + 1, j + 1), deg));
                        str.replace(i + 1, j + 1, exp.eval().toPlainString());
                        break;
                    }
                }
                continue;
            }

            // × and ÷ become EvalEx's * and /. current is read again so the rules below test the
            // new character.
            if (current == '×') {
                str.replace(i, i + 1, "*");
                current = str.charAt(i);
            }
            if (current == '÷') {
                str.replace(i, i + 1, "/");
                current = str.charAt(i);
            }
            // X becomes x, the form the implicit-product rules and the integral search below look
            // for.
            if (current == 'X') {
                str.replace(i, i + 1, "x");
                current = str.charAt(i);
            }
            // 'd' and '(' are excluded so that "dx" and "∫(x" keep their form for the integral
            // search below; ';' so that x can stand as the value of "Logb(b;x)".
            if (current == 'x' && str.charAt(i - 1) != '*' && str.charAt(i - 1) != '+' && str.charAt(i - 1) != '-' && str.charAt(i - 1) != '/' && str.charAt(i - 1) != '%' && str.charAt(i - 1) != '^' && str.charAt(i - 1) != '∫' && str.charAt(i - 1) != 'd' && str.charAt(i - 1) != '(' && str.charAt(i - 1) != ';') {
                // Inserting '*' shifts x one place right; the next step meets x again with '*'
                // before it, so nothing is inserted twice. For example "2x" becomes "2*x".
                str.insert(i, "*");
            }
            // Letters that occur inside function names (s, c, t, a, o) are excluded so "asin" or
            // "cos" is not split, while "2sin(" becomes "2*sin("; ';' so that a second argument
            // may start with a function.
            if ((current == 's' || current == 'c' || current == 't' || current == 'a' || current == 'S') && str.charAt(i - 1) != 's' && str.charAt(i - 1) != 'c' && str.charAt(i - 1) != 't' && str.charAt(i - 1) != 'a' && str.charAt(i - 1) != 'o' && str.charAt(i - 1) != '+' && str.charAt(i - 1) != '-' && str.charAt(i - 1) != '*' && str.charAt(i - 1) != '/' && str.charAt(i - 1) != '%' && str.charAt(i - 1) != '^' && str.charAt(i - 1) != '∫' && str.charAt(i - 1) != '!' && str.charAt(i - 1) != '(' && str.charAt(i - 1) != ';') {
                // 'S' is in the set so that a number before SQRT is split as well, as in
                // "3SQRT(4)". A leading 'a' qualifies too, so "2asin(1)" becomes "2*asin(1)",
                // while the 's' of "asin" follows 'a' and is left alone.
                str.insert(i, "*");
            }
            // 'v' is excluded so the root form ")v√(" is left intact for the rewrite below; ';' so
            // that a second argument may start with a root.
            if (current == '√' && str.charAt(i - 1) != '+' && str.charAt(i - 1) != '-' && str.charAt(i - 1) != '*' && str.charAt(i - 1) != '/' && str.charAt(i - 1) != '%' && str.charAt(i - 1) != '^' && str.charAt(i - 1) != '∫' && str.charAt(i - 1) != '!' && str.charAt(i - 1) != 'v' && str.charAt(i - 1) != '(' && str.charAt(i - 1) != ';') {
                // A √ after a digit or ')' gets a '*' before it: "2√(9)" becomes "2*√(9)".
                str.insert(i, "*");
            }
            // A digit after ')', '!', x, e or π starts a new factor: "(1+1)2" becomes "(1+1)*2"
            // and "3!2" becomes "3!*2".
            if ((current == '0' || current == '1' || current == '2' || current == '3' || current == '4' || current == '5' || current == '6' || current == '7' || current == '8' || current == '9') && (str.charAt(i - 1) == ')' || str.charAt(i - 1) == '!' || str.charAt(i - 1) == 'x' || str.charAt(i - 1) == 'e' || str.charAt(i - 1) == 'π')) {
                str.insert(i, "*");
            }
            // For example, "2π" becomes "2*π". '[' and ';' are excluded so an integral bound or
            // the second argument of Logb may start with a constant.
            if ((current == 'e' || current == 'π') && str.charAt(i - 1) != '+' && str.charAt(i - 1) != '-' && str.charAt(i - 1) != '*' && str.charAt(i - 1) != '/' && str.charAt(i - 1) != '%' && str.charAt(i - 1) != '^' && str.charAt(i - 1) != '(' && str.charAt(i - 1) != '[' && str.charAt(i - 1) != ';') {
                // 'e' follows the same rule as π, so "3e" becomes "3*e" here, before the
                // constant's digits are put in near the end of this method.
                str.insert(i, "*");
            }
            // The excluded letters end the names and markers used before a bracket (sin, ln, cos,
            // ")C(", √, Rnd, Logb, Log, DEG, RAD, SQRT). So "sin(" stays a call, while "2(" becomes
            // "2*(". ';' is excluded so a second argument or an upper bound may start with a bracket.
            if ((current == '(' || current == '[') && str.charAt(i - 1) != '+' && str.charAt(i - 1) != '-' && str.charAt(i - 1) != '*' && str.charAt(i - 1) != '/' && str.charAt(i - 1) != '%' && str.charAt(i - 1) != '^' && str.charAt(i - 1) != '∫' && str.charAt(i - 1) != '!' && str.charAt(i - 1) != 'n' && str.charAt(i - 1) != 'C' && str.charAt(i - 1) != 's' && str.charAt(i - 1) != '√' && str.charAt(i - 1) != '(' && str.charAt(i - 1) != '[' && str.charAt(i - 1) != 'd' && str.charAt(i - 1) != 'b' && str.charAt(i - 1) != 'g' && str.charAt(i - 1) != 'G' && str.charAt(i - 1) != 'D' && str.charAt(i - 1) != ';' && str.charAt(i - 1) != 'T') {
                str.insert(i, "*");
            }
        }

        // In radian mode each trig call is first renamed to a placeholder and then expanded,
        // because EvalEx trig functions work in degrees: forward arguments go through DEG, inverse
        // results through RAD. The inverse names are renamed before sin/cos/tan so that "asin" is
        // not caught as "sin", and no placeholder contains the final name, so each rename loop
        // ends. The loops stop once a RAD(/DEG( form exists, so the recursive passes made for
        // Logb, ln and Rnd do not wrap a call twice; sin, cos and tan also stop at "RAD(asin",
        // "RAD(acos" and "RAD(atan", whose names hold theirs.
        if (!deg) {
            while (str.indexOf("asin") != -1 && str.indexOf("RAD(asin") == -1) str.replace(str.indexOf("asin"), str.indexOf("asin") + 4, "sa");
            while (str.indexOf("acos") != -1 && str.indexOf("RAD(acos") == -1) str.replace(str.indexOf("acos"), str.indexOf("acos") + 4, "ca");
            while (str.indexOf("atan") != -1 && str.indexOf("RAD(atan") == -1) str.replace(str.indexOf("atan"), str.indexOf("atan") + 4, "atn");
            while (str.indexOf("sin") != -1 && str.indexOf("sin(DEG") == -1 && str.indexOf("RAD(asin") == -1) str.replace(str.indexOf("sin"), str.indexOf("sin") + 3, "zin");
            while (str.indexOf("cos") != -1 && str.indexOf("cos(DEG") == -1 && str.indexOf("RAD(acos") == -1) str.replace(str.indexOf("cos"), str.indexOf("cos") + 3, "koz");
            while (str.indexOf("tan") != -1 && str.indexOf("tan(DEG") == -1 && str.indexOf("RAD(atan") == -1) str.replace(str.indexOf("tan"), str.indexOf("tan") + 3, "tnz");
            // Each placeholder "sa" becomes "RAD(asin" and the ')' that closes the asin call gets
            // a second ')' that closes RAD: "sa(0.5)" becomes "RAD(asin(0.5))". The bracket search
            // starts 9 characters into "RAD(asin(", just past its '(', with deep at 1 for that
            // bracket.
            while (str.indexOf("sa") != -1) {
                str.replace(str.indexOf("sa"), str.indexOf("sa") + 2, "RAD(asin");
                int deep = 1; // current deepness level of brackets
                for (int i = str.indexOf("RAD(asin(") + 9; i < str.length(); i++) {
                    if (str.charAt(i) == '(') deep += 1;
                    if (str.charAt(i) == ')') deep -= 1;
                    // matching closing bracket
                    if (deep == 0) {
                        str.replace(i, i + 1, "))");
                        break;
                    }
                }
            }
            // Same expansion for acos: "ca(0)" becomes "RAD(acos(0))", so EvalEx's result in
            // degrees is turned into radians.
            while (str.indexOf("ca") != -1) {
                str.replace(str.indexOf("ca"), str.indexOf("ca") + 2, "RAD(acos");
                int deep = 1; // current deepness level of brackets
                for (int i = str.indexOf("RAD(acos(") + 9; i < str.length(); i++) {
                    if (str.charAt(i) == '(') deep += 1;
                    if (str.charAt(i) == ')') deep -= 1;
                    // matching closing bracket
                    if (deep == 0) {
                        str.replace(i, i + 1, "))");
                        break;
                    }
                }
            }

            // Same expansion for atan; the placeholder "atn" is 3 characters long, so 3 are
            // replaced.
            while (str.indexOf("atn") != -1) {
                str.replace(str.indexOf("atn"), str.indexOf("atn") + 3, "RAD(atan");
                int deep = 1; // current deepness level of brackets
                for (int i = str.indexOf("RAD(atan(") + 9; i < str.length(); i++) {
                    if (str.charAt(i) == '(') deep += 1;
                    if (str.charAt(i) == ')') deep -= 1;
                    // matching closing bracket
                    if (deep == 0) {
                        str.replace(i, i + 1, "))");
                        break;
                    }
                }
            }

            // Each "zin" becomes "sin(DEG" and its closing ')' is doubled: "zin(1)" becomes
            // "sin(DEG(1))", so the radian argument is turned into degrees before EvalEx's sine.
            // The search starts 8 characters into "sin(DEG(".
            while (str.indexOf("zin") != -1) {
                str.replace(str.indexOf("zin"), str.indexOf("zin") + 3, "sin(DEG");
                int deep = 1; // current deepness level of brackets
                for (int i = str.indexOf("sin(DEG(") + 8; i < str.length(); i++) {
                    if (str.charAt(i) == '(') deep += 1;
                    if (str.charAt(i) == ')') deep -= 1;
                    // matching closing bracket
                    if (deep == 0) {
                        str.replace(i, i + 1, "))");
                        break;
                    }
                }
            }
            // Same expansion for cos: "koz(0)" becomes "cos(DEG(0))".
            while (str.indexOf("koz") != -1) {
                str.replace(str.indexOf("koz"), str.indexOf("koz") + 3, "cos(DEG");
                int deep = 1; // current deepness level of brackets
                for (int i = str.indexOf("cos(DEG(") + 8; i < str.length(); i++) {
                    if (str.charAt(i) == '(') deep += 1;
                    if (str.charAt(i) == ')') deep -= 1;
                    // matching closing bracket
                    if (deep == 0) {
                        str.replace(i, i + 1, "))");
                        break;
                    }
                }
            }
            // Same expansion for tan: "tnz(1)" becomes "tan(DEG(1))".
            while (str.indexOf("tnz") != -1) {
                str.replace(str.indexOf("tnz"), str.indexOf("tnz") + 3, "tan(DEG");
                int deep = 1; // current deepness level of brackets
                for (int i = str.indexOf("tan(DEG(") + 8; i < str.length(); i++) {
                    if (str.charAt(i) == '(') deep += 1;
                    if (str.charAt(i) == ')') deep -= 1;
                    // matching closing bracket
                    if (deep == 0) {
                        str.replace(i, i + 1, "))");
                        break;
                    }
                }
            }
        }

        // Resolves each "[a;b]∫(f)dx" with the trapezoid rule and splices the value over the whole
        // span from '[' through "dx". For "[0;1]∫(x)dx" the bounds are 0 and 1 and the integrand
        // text is "(x)".
        while (str.indexOf("]∫(") != -1) {

            String cutted1 = "";
            int cutted1end = 0;
            // Looks for the first "dx" after the integral sign. cutted1 keeps the integrand from
            // its opening bracket, "(x)" in the example, and cutted1end marks the 'd'.
            for (int i = str.indexOf("]∫(") + 3; i < str.length(); i++) {

                // str.charAt(i + 1) is read at each 'd', so a 'd' as the last character raises
                // StringIndexOutOfBoundsException.
                if (str.charAt(i) == 'd' && str.charAt(i + 1) == 'x') {
                    cutted1 = str.substring(str.indexOf("]∫(") + 2, i);
                    cutted1end = i;
                    break;
                }
            }
            String cutted2;
            // Walks back from the ']' to the ';' that splits the bounds; cutted2 is the upper
            // bound, the text between ';' and ']'.
            for (int i = str.indexOf("]∫(") - 1; i >= 0; i -= 1) {

                if (str.charAt(i) == ';') {
                    cutted2 = str.substring(i + 1, str.indexOf("]∫("));
                    int deep = 1;
                    // From the ';' a depth count finds the '[' that opens the bounds ('[' lowers
                    // it, ']' raises it), and cutted3, between '[' and ';', is the lower bound.
                    // Square brackets inside the lower bound are counted, so it may hold them.
                    for (int j = i; j >= 0; j -= 1) {
                        if (str.charAt(j) == '[') deep -= 1;
                        if (str.charAt(j) == ']') deep += 1;
                        if (deep == 0) {
                            String cutted3 = str.substring(j + 1, i);
                            // Both bounds are translated and evaluated by EvalEx, then read back
                            // as BigDecimal through their plain text.
                            BigDecimal a = new BigDecimal(new Expression(translateForEvalEx(cutted3, deg)).eval().toPlainString());
                            BigDecimal b = new BigDecimal(new Expression(translateForEvalEx(cutted2, deg)).eval().toPlainString());
                            StringBuilder f_a = new StringBuilder(cutted1);
                            // Each x becomes the lower bound. After a digit or 'e' a '*' is put
                            // first, so "3x" reads as "3*a". The integrand opens with '(', so x
                            // never sits at index 0 and the look-back always has a character. The
                            // value text holds no x, so the loop ends.
                            while (f_a.indexOf("x") != -1) {
                                if (f_a.charAt(f_a.indexOf("x") - 1) != '0' && f_a.charAt(f_a.indexOf("x") - 1) != '1' && f_a.charAt(f_a.indexOf("x") - 1) != '2' && f_a.charAt(f_a.indexOf("x") - 1) != '3' && f_a.charAt(f_a.indexOf("x") - 1) != '4' && f_a.charAt(f_a.indexOf("x") - 1) != '5' && f_a.charAt(f_a.indexOf("x") - 1) != '6' && f_a.charAt(f_a.indexOf("x") - 1) != '7' && f_a.charAt(f_a.indexOf("x") - 1) != '8' && f_a.charAt(f_a.indexOf("x") - 1) != '9' && f_a.charAt(f_a.indexOf("x") - 1) != 'e') {
                                    f_a.replace(f_a.indexOf("x"), f_a.indexOf("x") + 1, String.valueOf(a));
                                } else {
                                    f_a.replace(f_a.indexOf("x"), f_a.indexOf("x") + 1, "*" + a);
                                }
                            }

                            System.out.println("F(x=a)" + f_a);

                            // The same substitution with the upper bound gives the text of f(b).
                            StringBuilder f_b = new StringBuilder(cutted1);
                            while (f_b.indexOf("x") != -1) {
                                if (f_b.charAt(f_b.indexOf("x") - 1) != '0' && f_b.charAt(f_b.indexOf("x") - 1) != '1' && f_b.charAt(f_b.indexOf("x") - 1) != '2' && f_b.charAt(f_b.indexOf("x") - 1) != '3' && f_b.charAt(f_b.indexOf("x") - 1) != '4' && f_b.charAt(f_b.indexOf("x") - 1) != '5' && f_b.charAt(f_b.indexOf("x") - 1) != '6' && f_b.charAt(f_b.indexOf("x") - 1) != '7' && f_b.charAt(f_b.indexOf("x") - 1) != '8' && f_b.charAt(f_b.indexOf("x") - 1) != '9' && f_b.charAt(f_b.indexOf("x") - 1) != 'e') {
                                    f_b.replace(f_b.indexOf("x"), f_b.indexOf("x") + 1, String.valueOf(b));
                                } else {
                                    f_b.replace(f_b.indexOf("x"), f_b.indexOf("x") + 1, "*" + b);
                                }
                            }
                            System.out.println("F(x=b)" + f_b);

                            // 100 subintervals. Dividing by 100 always ends in a finite decimal,
                            // which is why the divide calls below need no MathContext: for a = 0
                            // and b = 1 the width is 0.01.
                            BigDecimal max = new BigDecimal(100);

                            BigDecimal erg = new BigDecimal(0);

                            // Trapezoid rule: sum f(x_i) over the inner points 1..n-1
                            for (BigDecimal index = new BigDecimal("1"); index.compareTo(max) == -1; index = (index.add(new BigDecimal(1)))) {
                                // x_i
                                BigDecimal x = new BigDecimal(String.valueOf(a));
                                // x_i = a + index·(b − a)/100; index runs from 1 to 99, the inner
                                // points, because the end points enter the formula with weight 1/2
                                // below.
                                BigDecimal addi = index.multiply(b.subtract(a).divide(max));
                                x = x.add(addi);

                                // A local fx, hiding the static field, gets x_i in place of each
                                // x, with the same '*' rule as for the bounds. Each filled-in copy
                                // is translated, evaluated by EvalEx and added to erg.
                                StringBuilder fx = new StringBuilder(cutted1);
                                while (fx.indexOf("x") != -1) {
                                    if (fx.charAt(fx.indexOf("x") - 1) != '0' && fx.charAt(fx.indexOf("x") - 1) != '1' && fx.charAt(fx.indexOf("x") - 1) != '2' && fx.charAt(fx.indexOf("x") - 1) != '3' && fx.charAt(fx.indexOf("x") - 1) != '4' && fx.charAt(fx.indexOf("x") - 1) != '5' && fx.charAt(fx.indexOf("x") - 1) != '6' && fx.charAt(fx.indexOf("x") - 1) != '7' && fx.charAt(fx.indexOf("x") - 1) != '8' && fx.charAt(fx.indexOf("x") - 1) != '9' && fx.charAt(fx.indexOf("x") - 1) != 'e') {
                                        fx.replace(fx.indexOf("x"), fx.indexOf("x") + 1, String.valueOf(x));
                                    } else {
                                        fx.replace(fx.indexOf("x"), fx.indexOf("x") + 1, "*" + x);
                                    }
                                }
                                fx = new StringBuilder(translateForEvalEx(String.valueOf(fx), deg));
                                Expression exp = new Expression(String.valueOf(fx));
                                erg = erg.add(new BigDecimal(exp.eval().toPlainString()));
                            }
                            // erg = h·(f(a)/2 + Σf(x_i) + f(b)/2) with h = (b − a)/100. For
                            // "[0;1]∫(x)dx": Σ = 0.01·(1 + … + 99) = 49.5, f(a)/2 = 0 and f(b)/2 =
                            // 0.5, so erg = 0.01·50 = 0.5. Halving always ends, so divide needs no
                            // scale here either.
                            erg = b.subtract(a).divide(max).multiply((new BigDecimal(new Expression(translateForEvalEx(String.valueOf(f_a), deg)).eval().toPlainString()).divide(new BigDecimal(2)).add(erg)).add(new BigDecimal(new Expression(translateForEvalEx(String.valueOf(f_b), deg)).eval().toPlainString()).divide(new BigDecimal(2))));
                            // Replaces from the '[' at j through "dx" (cutted1end + 2), so the
                            // bounds, the sign, the integrand and dx all become the number.
                            str.replace(j, cutted1end + 2, String.valueOf(erg));
                            break;
                        }
                    }
                    // Only the first ';' met going back is used. The outer while then looks for
                    // the next integral in the rewritten text.
                    break;
                }
            }
        }

        // erg holds the running product for both factorial loops below and is reset to 1 before
        // each factorial.
        BigInteger erg;
        // Each "(expr)!" is resolved from the ')' back to its matching '('. The inner text is
        // evaluated by EvalEx and must come back as whole-number text for Integer.parseInt; the
        // product runs from that value down to 1, so 0 or a negative value gives 1. "(2+1)!"
        // becomes "6".
        while (str.indexOf(")!") != -1) {
            erg = new BigInteger("1");
            int deep = 1;
            for (int i = str.indexOf(")!") - 1; i >= 0; i -= 1) {
                if (str.charAt(i) == ')') deep += 1;
                if (str.charAt(i) == '(') deep -= 1;
                if (deep == 0) {
                    System.out.println("I: " + String.valueOf(i));
                    String cutted = str.substring(i + 1, str.indexOf(")!"));
                    System.out.println("Cutted: " + cutted);
                    int max = Integer.parseInt(new Expression(translateForEvalEx(cutted, deg)).eval().toPlainString());
                    for (int index = max; index > 0; index -= 1) {
                        System.out.println("M: " + index);
                        erg = erg.multiply(new BigInteger(String.valueOf(index)));
                    }
                    cutted = String.valueOf(erg);
                    // Replaces from the '(' through the '!', so brackets and the sign of the
                    // factorial vanish together.
                    str.replace(i, str.indexOf(")!") + 2, cutted);
                    break;
                }
            }
        }
        // A plain "n!" is found by walking left from '!' over digits and 'e' to where the number
        // starts: "3+4!" becomes "3+24". A '!' at index 0 has no operand; it ends the loop and
        // stays in the text.
        while (str.indexOf("!") != -1 && str.indexOf("!") != 0) {
            erg = new BigInteger("1");
            for (int i = str.indexOf("!") - 1; i >= 0; i -= 1) {
                // Reaching index 0 with a digit there means the number opens the string, so the cut
                // starts at 0. A leading '-' is cut off below and stays in front: "-4!" is "-24".
                if (i == 0 && Character.isDigit(str.charAt(0))) {
                    String cutted = str.substring(i, str.indexOf("!"));
                    int max = Integer.parseInt(cutted);
                    for (int index = max; index > 0; index -= 1) {
                        System.out.println("M: " + index);
                        erg = erg.multiply(new BigInteger(String.valueOf(index)));
                    }
                    cutted = String.valueOf(erg);
                    str.replace(i, str.indexOf("!") + 1, cutted);
                    break;
                }
                // Digits and 'e' extend the run. The first other character ends it, and the number
                // is the text after it.
                if (str.charAt(i) == '0' || str.charAt(i) == '1' || str.charAt(i) == '2' || str.charAt(i) == '3' || str.charAt(i) == '4' || str.charAt(i) == '5' || str.charAt(i) == '6' || str.charAt(i) == '7' || str.charAt(i) == '8' || str.charAt(i) == '9' || str.charAt(i) == 'e') {
                    if (i != 0) continue;
                }
                System.out.println("I: " + String.valueOf(i));
                String cutted = str.substring(i + 1, str.indexOf("!"));
                System.out.println("Cutted: " + cutted);
                // Integer.parseInt needs the cut text to be digits only; the product again runs
                // down to 1.
                int max = Integer.parseInt(cutted);
                for (int index = max; index > 0; index -= 1) {
                    erg = erg.multiply(new BigInteger(String.valueOf(index)));
                }
                cutted = String.valueOf(erg);

                // Only the number and the '!' are replaced; the character at i, such as '*',
                // stays: "2*5!" becomes "2*120".
                str.replace(i + 1, str.indexOf("!") + 1, cutted);
                break;
            }

        }

        // An nth root "(n)v√(y)" becomes "((y)^(1/(n)))", a power with a fractional exponent that
        // EvalEx can evaluate: "(3)v√(8)" becomes "((8)^(1/(3)))".
        while (str.indexOf(")v√(") != -1) {
            int deep = 1;
            String root;
            String cutted = "";
            int endcutted = 0;
            // Finds the ')' that closes the radicand after ")v√("; endcutted marks it and cutted
            // holds the radicand.
            for (int i = str.indexOf(")v√(") + 4; i < str.length(); i += 1) {
                if (str.charAt(i) == '(') deep += 1;
                if (str.charAt(i) == ')') deep -= 1;
                if (deep == 0) {
                    cutted = str.substring(str.indexOf(")v√") + 4, i);
                    endcutted = i;
                    break;
                }
            }

            deep = 1;
            // Walks back from the ')' before "v√" to its '(' to get the root index, then replaces
            // from that '(' through endcutted. Both parts are translated first, so their own
            // symbols are converted.
            for (int i = str.indexOf(")v√(") - 1; i >= 0; i -= 1) {
                if (str.charAt(i) == ')') deep += 1;
                if (str.charAt(i) == '(') deep -= 1;
                if (deep == 0) {
                    root = str.substring(i + 1, str.indexOf(")v√"));
                    str.replace(i, endcutted + 1, "((" + translateForEvalEx(cutted, deg) + ")^(1/(" + translateForEvalEx(root, deg) + ")))");
                    break;
                }
            }
        }

        // A binomial coefficient "(n)C(z)" becomes the number n!/(z!·(n − z)!): "(5)C(2)" is
        // 120/(2·6) = 10. cutted1 is z, on the right; cutted2 is n, on the left.
        while (str.indexOf(")C(") != -1) {

            String cutted1 = "";
            int cutted1end = 0;
            int deep = 1;
            // Finds the ')' that closes z; cutted1end marks it as the end of the span replaced
            // below.
            for (int i = str.indexOf(")C(") + 3; i < str.length(); i++) {
                if (str.charAt(i) == '(') deep += 1;
                if (str.charAt(i) == ')') deep -= 1;
                if (deep == 0) {
                    cutted1 = str.substring(str.indexOf(")C(") + 3, i);
                    cutted1end = i;
                    break;
                }
            }
            String cutted2;
            deep = 1;
            for (int i = str.indexOf(")C(") - 1; i >= 0; i -= 1) {
                if (str.charAt(i) == ')') deep += 1;
                if (str.charAt(i) == '(') deep -= 1;
                if (deep == 0) {
                    System.out.println("I: " + String.valueOf(i));
                    cutted2 = str.substring(i + 1, str.indexOf(")C("));
                    System.out.println("Cutted2: " + cutted2);

                    // Both arguments are evaluated by EvalEx and must come back as whole-number
                    // text for Integer.parseInt.
                    int n = Integer.parseInt(new Expression(translateForEvalEx(String.valueOf(cutted2), deg)).eval().toPlainString());
                    int z = Integer.parseInt(new Expression(translateForEvalEx(String.valueOf(cutted1), deg)).eval().toPlainString());
                    BigDecimal nfak = new BigDecimal("1");
                    BigDecimal zfak = new BigDecimal("1");
                    BigDecimal resfak = new BigDecimal("1");
                    // The three factorials n!, z! and (n − z)! are built in BigDecimal; a count at
                    // or below 0 leaves its factorial at 1, as (n − z)! does when z exceeds n.
                    for (int index = n; index > 0; index -= 1) {
                        nfak = nfak.multiply(new BigDecimal(String.valueOf(index)));
                    }
                    for (int index = z; index > 0; index -= 1) {
                        zfak = zfak.multiply(new BigDecimal(String.valueOf(index)));
                    }
                    for (int index = n - z; index > 0; index -= 1) {
                        resfak = resfak.multiply(new BigDecimal(String.valueOf(index)));
                    }
                    System.out.println("n!: " + nfak);
                    System.out.println("z!: " + zfak);

                    BigDecimal sol;
                    // Choosing more than there are gives 0: "(2)C(3)" is 0.
                    if (z > n) {
                        sol = new BigDecimal("0");
                    } else {
                        // The quotient is a whole number when 0 ≤ z ≤ n, so BigDecimal.divide
                        // without a scale gives it exactly.
                        sol = nfak.divide(zfak.multiply(resfak));
                    }
                    // Replaces from the left '(' through the right ')' with the coefficient.
                    str.replace(i, cutted1end + 1, String.valueOf(sol));
                    break;
                }
            }
        }

        // "Logb(b;x)" becomes "(Log(x)/Log(b))" inside one more pair of brackets: "Logb(2;8)"
        // becomes "((Log(8)/Log(2)))". EvalEx's LOG is the natural logarithm, so the quotient is
        // the logarithm of x to base b.
        while (str.indexOf("Logb(") != -1) {
            System.out.println("Termbuild: " + str);
            String cutted1;
            String cutted2;
            // The '(' put before "Logb(" and the ')' put after its closing bracket keep the
            // quotient one operand, so "2^Logb(2;8)" raises 2 to the whole quotient.
            str.insert(str.indexOf("Logb("), "(");
            for (int i = str.indexOf("Logb(") + 5; i < str.length(); i++) {

                // The base runs up to the first ';', with no bracket counting; the argument then
                // runs to the ')' that closes the call.
                if (str.charAt(i) == ';') {
                    cutted1 = str.substring(str.indexOf("Logb(") + 5, i);
                    System.out.println("Cutted1: " + cutted1);
                    int deep = 1;
                    for (int j = i + 1; j < str.length(); j++) {
                        if (str.charAt(j) == '(') deep += 1;
                        if (str.charAt(j) == ')') deep -= 1;
                        if (deep == 0) {
                            cutted2 = str.substring(i + 1, j);
                            System.out.println("Cutted2: " + cutted2);
                            str.insert(j + 1, ")");
                            str.replace(str.indexOf("Logb("), j + 1, "(Log(" + translateForEvalEx(cutted2, deg) + ")/Log(" + translateForEvalEx(cutted1, deg) + "))");
                            // The whole text is translated again, so the new Log calls and their
                            // arguments pass through every rule; the radian guards above keep trig
                            // calls from being wrapped twice.
                            str = new StringBuilder(translateForEvalEx(str.toString(), deg));
                            System.out.println("Termbuild: " + str);
                            break;
                        }
                    }
                    break;
                }
            }
        }
        while (str.indexOf("√(") != -1) str.replace(str.indexOf("√("), str.indexOf("√(") + 1, "SQRT");
        // Each "ln(y)" becomes "(Log(y))": a '(' is put before "ln", a ')' after the call's
        // closing bracket, the name is swapped, and the whole text is translated again. The
        // surrounding brackets keep the logarithm one operand.
        while (str.indexOf("ln") != -1) {
            int deep = 1;
            str.insert(str.indexOf("ln"), "(");
            for (int i = str.indexOf("ln(") + 3; i < str.length(); i++) {
                if (str.charAt(i) == '(') deep += 1;
                if (str.charAt(i) == ')') deep -= 1;
                if (deep == 0) {
                    str.insert(i + 1, ")");
                    str.replace(str.indexOf("ln"), str.indexOf("ln") + 2, "Log");
                    str = new StringBuilder(translateForEvalEx(str.toString(), deg));
                    break;
                }

            }
        }
        while (str.indexOf("π") != -1) str.replace(str.indexOf("π"), str.indexOf("π") + 1, String.valueOf(Math.PI));
        // Each 'e' becomes the 50-place constant, except the one right after the first "deg". This
        // runs after the implicit '*' pass, so "3e" is already "3*e" here.
        while (str.indexOf("e") != -1) {
            if (str.indexOf("deg") != -1) {
                if (str.indexOf("e") != str.indexOf("deg") + 1) {
                    str.replace(str.indexOf("e"), str.indexOf("e") + 1, String.valueOf(e));
                }
            } else {
                str.replace(str.indexOf("e"), str.indexOf("e") + 1, String.valueOf(e));
            }
        }

        // "Rnd(n)" becomes "(k)" with k a whole number from 1 to n for positive n: nextFloat is
        // below 1, so the truncated product is at most n − 1 before the +1. The bound must
        // evaluate to integer text for new Integer.
        while (str.indexOf("Rnd(") != -1) {
            Random random = new Random();
            String cutted;
            int deep = 1;
            str.insert(str.indexOf("Rnd("), "(");
            for (int i = str.indexOf("Rnd(") + 4; i < str.length(); i++) {
                if (str.charAt(i) == '(') deep += 1;
                if (str.charAt(i) == ')') deep -= 1;
                if (deep == 0) {
                    cutted = str.substring(str.indexOf("Rnd(") + 4, i);

                    float percent = random.nextFloat();
                    // For n = 6 and a draw of 0.5 the product is 3.0, truncated to 3, and the
                    // value put in is 4.
                    int randomInt = (int) (new Integer(new Expression(translateForEvalEx(cutted, deg)).eval().toPlainString()) * percent);

                    // The ')' goes in after the closing bracket before the call is replaced, so
                    // the value ends up inside the '(' that was put before "Rnd(".
                    str.insert(i + 1, ")");
                    str.replace(str.indexOf("Rnd("), i + 1, String.valueOf(randomInt + 1));
                    // The whole text is translated again, so the remaining rules run over it with
                    // the value in place.
                    str = new StringBuilder(translateForEvalEx(str.toString(), deg));
                    break;
                }

            }
        }
        // Returns EvalEx text in which a remaining x stays as a variable.
        return str.toString();
    }

	/**
	 * Computes the value of a calculator term and returns it as plain number text; with deg true,
	 * trigonometric arguments and inverse results are in degrees. A function loop resolves one
	 * match of each kind per pass and calls this method on every argument. Then brackets are
	 * solved by recursion, exponent notation is expanded, '*' and '/' are applied left to right,
	 * then '+' and '-'. Exception is thrown for a term with no digit and no 'e', a pass that
	 * changes nothing, an unmatched '(' or a trailing operator.
	 */
	public static String solve(String term, boolean deg) throws Exception {
		StringBuilder termBuild = new StringBuilder(term);

		// A term with no digit and no 'e' cannot give a number and is rejected at once: "sin(x)"
		// throws here, while "sin(30)" passes.
		if (termBuild.indexOf("0") == -1 && termBuild.indexOf("2") == -1 && termBuild.indexOf("3") == -1
				&& termBuild.indexOf("4") == -1 && termBuild.indexOf("5") == -1 && termBuild.indexOf("6") == -1
				&& termBuild.indexOf("7") == -1 && termBuild.indexOf("8") == -1 && termBuild.indexOf("9") == -1
				&& termBuild.indexOf("1") == -1 && termBuild.indexOf("e") == -1) {
			System.out.println("-----------------------------Mist---------------------------");
			throw new Exception();
		}


		// i, k, l and n are shared by all blocks of the function loop; each block sets them before
		// use, so no value carries from one block to another.
		int i;
		int l;
		int k;
		int n;
		BigDecimal aBig;
		BigDecimal bBig;
		// Runs until no function marker and no 'e' is left. No function name handled here holds
		// the letter e, so every 'e' is the constant; the uppercase E of exponent text such as
		// "1.0E-5" does not keep the loop going.
		while (termBuild.indexOf("sin(") != -1 || termBuild.indexOf("cos(") != -1 || termBuild.indexOf("tan(") != -1
                || termBuild.indexOf("asin(") != -1 || termBuild.indexOf("acos(") != -1
                || termBuild.indexOf("atan(") != -1 || termBuild.indexOf("√(") != -1 || termBuild.indexOf(")^(") != -1
                || termBuild.indexOf("e") != -1 || termBuild.indexOf("!") != -1 || termBuild.indexOf("Rnd(") != -1
                || termBuild.indexOf("ln(") != -1 || termBuild.indexOf("Log(") != -1 || termBuild.indexOf("]∫(") != -1
                || termBuild.indexOf(")C(") != -1) {
			// Snapshot for the progress check that closes each pass.
			String before = termBuild.toString();

			if (termBuild.indexOf("0") == -1 && termBuild.indexOf("2") == -1 && termBuild.indexOf("3") == -1
					&& termBuild.indexOf("4") == -1 && termBuild.indexOf("5") == -1 && termBuild.indexOf("6") == -1
					&& termBuild.indexOf("7") == -1 && termBuild.indexOf("8") == -1 && termBuild.indexOf("9") == -1
					&& termBuild.indexOf("1") == -1 && termBuild.indexOf("e") == -1) {
				System.out.println("-----------------------------Mist---------------------------");
				throw new Exception();
			}


			// ***************Integral***************
			if (termBuild.indexOf("]∫(") != -1) {

				// l becomes the index of the 'd' in "dx"; the span replaced at the end runs from
				// the '[' through l + 1.
				l = 0;
				String cutted1 = "";
				String cutted2 = "";

				// Term fand nach dx suchen
				for (i = termBuild.indexOf("]∫(") + 3; i < termBuild.length(); i++) {
					if (termBuild.charAt(i) == 'd' && termBuild.charAt(i + 1) == 'x') {
						cutted1 = termBuild.substring(termBuild.indexOf("]∫(") + 2, i);

						// The integrand text is also kept in the static field cut.
						cut = cutted1;
						l = i;
						break;
					}
				}

				// Grenzen ermitteln
				for (i = termBuild.indexOf("]∫(") - 1; i >= 0; i--) {
					// The ';' nearest the ']' splits the bounds; cutted2, the upper bound, is the
					// text from it to the ']'.
					if (termBuild.charAt(i) == ';') {
						cutted2 = termBuild.substring(i + 1, termBuild.indexOf("]∫("));
						k = 1;
						for (int m = i; m >= 0; m--) {
							if (termBuild.charAt(m) == '[') {
								k--;
							}
							if (termBuild.charAt(m) == ']') {
								k++;
							}
							if (k == 0) {
								String cutted3 = termBuild.substring(m + 1, i);

								// Both bounds are full terms solved by recursion and read as
								// doubles, so "[0;(2)^(3)]" gives b = 8.0.
								double a = Double.parseDouble(MyCAS.solve(cutted3, deg));
								double b = Double.parseDouble(MyCAS.solve(cutted2, deg));


								//Test mit a
								StringBuilder fa = new StringBuilder(cutted1);

								// Each X becomes a in f(a); after a digit a '*' goes first, so
								// "2X" reads "2*a". The integrand starts with '(', so X always has
								// a character before it, and the value text holds no X, so the
								// loop ends.
								while (fa.indexOf("X") != -1) {
									if (fa.charAt(fa.indexOf("X") - 1) != '0' && fa.charAt(fa.indexOf("X") - 1) != '1' && fa.charAt(fa.indexOf("X") - 1) != '2' && fa.charAt(fa.indexOf("X") - 1) != '3' && fa.charAt(fa.indexOf("X") - 1) != '4' && fa.charAt(fa.indexOf("X") - 1) != '5' && fa.charAt(fa.indexOf("X") - 1) != '6' && fa.charAt(fa.indexOf("X") - 1) != '7' && fa.charAt(fa.indexOf("X") - 1) != '8' && fa.charAt(fa.indexOf("X") - 1) != '9') {
										fa.replace(fa.indexOf("X"), fa.indexOf("X") + 1, String.valueOf(a));
									} else {
										fa.replace(fa.indexOf("X"), fa.indexOf("X") + 1, "*" + String.valueOf(a));
									}
								}

								System.out.println("F(x=a)" + fa);

								//Test mit b
								StringBuilder fb = new StringBuilder(cutted1);

								while (fb.indexOf("X") != -1) {
									if (fb.charAt(fb.indexOf("X") - 1) != '0' && fb.charAt(fb.indexOf("X") - 1) != '1' && fb.charAt(fb.indexOf("X") - 1) != '2' && fb.charAt(fb.indexOf("X") - 1) != '3' && fb.charAt(fb.indexOf("X") - 1) != '4' && fb.charAt(fb.indexOf("X") - 1) != '5' && fb.charAt(fb.indexOf("X") - 1) != '6' && fb.charAt(fb.indexOf("X") - 1) != '7' && fb.charAt(fb.indexOf("X") - 1) != '8' && fb.charAt(fb.indexOf("X") - 1) != '9') {
										fb.replace(fb.indexOf("X"), fb.indexOf("X") + 1, String.valueOf(b));
									} else {
										fb.replace(fb.indexOf("X"), fb.indexOf("X") + 1, "*" + String.valueOf(b));
									}
								}

								System.out.println("F(x=b)" + fb);

								// 1000 subintervals here, ten times the count in the other
								// integral blocks of this file.
								n = 1000;


								// Trapezregel: Summe der inneren Funktionswerte u1+u2+u3....
								BigDecimal sum = new BigDecimal(0);
								BigDecimal sumu2 = new BigDecimal(0);

								// new BigDecimal(double) keeps the exact binary value, so a bound
								// of 0.1 becomes a long decimal close to 0.1. (b − a)/1000 still
								// ends, because 1000 has only the prime factors 2 and 5, so the
								// divide below needs no MathContext.
								aBig = new BigDecimal(a);
								bBig = new BigDecimal(b);
								BigDecimal nBig = new BigDecimal(String.valueOf(n));

								// cuttedBuild is the integrand prepared once for all sample
								// points: a '*' is put before each X that follows a digit or 'e'.
								StringBuilder cuttedBuild = new StringBuilder(cutted1);

								System.out.println("fx: " + cuttedBuild.toString());

								//First Replacement
								while (cuttedBuild.indexOf("X") != -1) {
									// Each X first becomes Y, or "*Y" after a digit or 'e'.
									// Writing "*X" directly would leave an X for this loop to find
									// again, and it would never end; the loop after it turns the
									// Ys back into Xs.
									if (cuttedBuild.charAt(cuttedBuild.indexOf("X") - 1) != '0'
											&& cuttedBuild.charAt(cuttedBuild.indexOf("X") - 1) != '1'
											&& cuttedBuild.charAt(cuttedBuild.indexOf("X") - 1) != '2'
											&& cuttedBuild.charAt(cuttedBuild.indexOf("X") - 1) != '3'
											&& cuttedBuild.charAt(cuttedBuild.indexOf("X") - 1) != '4'
											&& cuttedBuild.charAt(cuttedBuild.indexOf("X") - 1) != '5'
											&& cuttedBuild.charAt(cuttedBuild.indexOf("X") - 1) != '6'
											&& cuttedBuild.charAt(cuttedBuild.indexOf("X") - 1) != '7'
											&& cuttedBuild.charAt(cuttedBuild.indexOf("X") - 1) != '8'
											&& cuttedBuild.charAt(cuttedBuild.indexOf("X") - 1) != '9'
											&& cuttedBuild.charAt(cuttedBuild.indexOf("X") - 1) != 'e')
									{
										cuttedBuild.replace(cuttedBuild.indexOf("X"), cuttedBuild.indexOf("X") + 1, "Y");
									} else {
										cuttedBuild.replace(cuttedBuild.indexOf("X"), cuttedBuild.indexOf("X") + 1, "*Y");
									}
								}

								System.out.println("fx: " + cuttedBuild.toString());


								// Y back to X, so cuttedBuild holds the integrand with its
								// products written out.
								while (cuttedBuild.indexOf("Y")!=-1){
								    cuttedBuild.replace(cuttedBuild.indexOf("Y"), cuttedBuild.indexOf("Y")+1,"X");
                                }

								System.out.println("fx: " + cuttedBuild.toString());



								// z runs over the 999 inner points x_z = a + z·(b − a)/1000.
								for (int z = 1; z < n; z++) {

									BigDecimal value = new BigDecimal(0);

									//x berechnen
									value = value.add(bBig.subtract(aBig));
									// value = (b − a)/1000·z + a; for a = 0, b = 2 and z = 500
									// that is 1.
									value = value.divide(nBig);
									value = value.multiply(new BigDecimal(z));
									value = value.add(aBig);

									// The static field fx takes a fresh copy of the prepared
									// integrand on each step.
									fx = new StringBuilder(cuttedBuild);

									System.out.println("fx: " + fx.toString());
									System.out.println("fx: " + value);

                                    //Second Replacement
                                    while (fx.indexOf("X") != -1) {
                                        // toPlainString writes x_z without exponent notation, so
                                        // EvalEx reads a plain number; its text holds no X, so the
                                        // loop ends.
                                        fx.replace(fx.indexOf("X"), fx.indexOf("X") + 1, String.valueOf(value.toPlainString()));
                                    }

                                    System.out.println("fx: " + fx.toString());

                                    // Funktionswert aufsummieren
                                    sum = sum.add(new Expression(fx.toString()).eval());

                                    System.out.println("fx: " + fx.toString());
                                    System.out.println("sum: " + sum);
                                }

								//Integral Berechnen

								//f(a) & f(b)
								BigDecimal bigFa = new Expression(String.valueOf(fa)).eval();
								// f(a) and f(b) are evaluated by EvalEx from the texts filled in
								// earlier and halved; halving always ends, so divide needs no
								// scale.
								bigFa = bigFa.divide(new BigDecimal(2));
								System.out.println("BigFA: " + bigFa.toPlainString());
								BigDecimal bigFb = new Expression(String.valueOf(fb)).eval();
								bigFb = bigFb.divide(new BigDecimal(2));
								System.out.println("BigFB: " + bigFb.toPlainString());

								// (b-a)/n
								BigDecimal integral = new Expression("(" + String.valueOf(b) + "-" + String.valueOf(a) + ")/" + String.valueOf(n)).eval();
								System.out.println("Integral: " + integral.toPlainString());

								// (b-a)/n * (fa/2 + u1+u2+...+u(n-1) + fb/2)
								integral = integral.multiply(bigFa.add(sum).add(bigFb));
								// integral = (b − a)/1000·(f(a)/2 + Σ + f(b)/2). For
								// "[0;2]∫(X)dx": Σ = 0.002·(1 + … + 999) = 999, f(a)/2 = 0 and
								// f(b)/2 = 1, so the result is 0.002·1000 = 2. The span from the
								// '[' at m through "dx" at l + 1 is replaced.
								termBuild.replace(m, l + 2, integral.toPlainString());
								break;
							}
						}
						// Only the ';' nearest the ']' is used; the next pass finds any further
						// integral.
						break;
					}
				}

			}


			// String.valueOf(Math.E) contains no 'e', so each pass removes one and the loop
			// condition can become false. After a digit it is spliced in as a product: "2e" is
			// "2*2.718281828459045". The integral block runs before this, so an integrand may
			// still hold a raw 'e' when evaluated.
			if (termBuild.indexOf("e") != -1) {
				termBuild.replace(termBuild.indexOf("e"), termBuild.indexOf("e") + 1, (termBuild.indexOf("e") > 0 && Character.isDigit(termBuild.charAt(termBuild.indexOf("e") - 1)) ? "*" : "") + String.valueOf(Math.E));
			}


			// Same binomial coefficient as in translateForEvalEx, but both arguments are solved by
			// recursion: "(4)C(2)" gives 24/(2·2) = 6.
			if (termBuild.indexOf(")C(") != -1) {
				k = 1;
				l = 0;
				String cutted1 = "";

				// Finds the ')' that closes z; l marks it as the end of the span replaced below.
				for (i = termBuild.indexOf(")C(") + 3; i < termBuild.length(); i++) {
					if (termBuild.charAt(i) == '(') {
						k++;
					}

					if (termBuild.charAt(i) == ')') {
						k--;
					}

					if (k == 0) {
						cutted1 = termBuild.substring(termBuild.indexOf(")C(") + 3, i);
						l = i;
						break;

					}
				}
				k = 1;

				for (i = termBuild.indexOf(")C(") - 1; i >= 0; i--) {
					if (termBuild.charAt(i) == ')') {
						k++;
					}
					if (termBuild.charAt(i) == '(') {
						k--;
					}
					if (k == 0) {
						System.out.println("I: " + String.valueOf(i));
						String cutted2 = termBuild.substring(i + 1, termBuild.indexOf(")C("));
						System.out.println("Cutted2: " + cutted2);
						// solve must return whole-number text for Integer.parseInt; "(2+2)C(2)"
						// passes "2+2", which comes back as "4".
						n = Integer.parseInt(MyCAS.solve(String.valueOf(cutted2), deg));
						int z = Integer.parseInt(MyCAS.solve(String.valueOf(cutted1), deg));

						BigDecimal zFak = new BigDecimal("1");
						BigDecimal nFak = new BigDecimal("1");
						BigDecimal rFak = new BigDecimal("1");

						for (int m = n; m > 0; m--) {
							nFak = nFak.multiply(new BigDecimal(String.valueOf(m)));
						}

						for (int m = z; m > 0; m--) {
							zFak = zFak.multiply(new BigDecimal(String.valueOf(m)));
						}

						for (int m = n - z; m > 0; m--) {
							rFak = rFak.multiply(new BigDecimal(String.valueOf(m)));

						}


                        System.out.println("n!: "+nFak);
                        System.out.println("z!: "+zFak);

						BigDecimal sol;

						// Choosing more than there are gives 0.
						if (z > n) {
							sol = new BigDecimal("0");
						} else {
							sol = nFak.divide(zFak.multiply(rFak));
						}

						// Replaces from the '(' before n through the ')' after z.
						termBuild.replace(i, l + 1, String.valueOf(sol));
						break;
					}
				}
			}

			//Umkehrfunktionen


			if (termBuild.indexOf("asin(") != -1) {
				// k counts open brackets from the one in "asin("; the argument ends where k
				// reaches 0.
				k = 1;
				for (i = termBuild.indexOf("asin(") + 5; i < termBuild.length(); i++) {
					if (termBuild.charAt(i) == '(') {
						k++;
					}

					if (termBuild.charAt(i) == ')') {
						k--;
					}

					if (k == 0) {
						System.out.println("I: " + String.valueOf(i));
						String cutted = termBuild.substring(termBuild.indexOf("asin(") + 5, i);
						System.out.println("Cutted: " + cutted);
						// In degree mode the radian result of Math.asin is turned into degrees:
						// asin(1) gives about 90, and 1.5707963267948966 when deg is false.
						if (deg) {
							termBuild.replace(termBuild.indexOf("asin("), i + 1, String.valueOf(Math.toDegrees(Math.asin(Double.parseDouble(MyCAS.solve(cutted, deg))))));
						} else {
							termBuild.replace(termBuild.indexOf("asin("), i + 1, String.valueOf(Math.asin(Double.parseDouble(MyCAS.solve(cutted, deg)))));
						}
						break;
					}
				}
			}

			// acos follows the same pattern: acos(0) gives about 90 in degree mode and about
			// 1.5708 in radians.
			if (termBuild.indexOf("acos(") != -1) {
				k = 1;
				for (i = termBuild.indexOf("acos(") + 5; i < termBuild.length(); i++) {
					if (termBuild.charAt(i) == '(') {
						k++;
					}

					if (termBuild.charAt(i) == ')') {
						k--;
					}

					if (k == 0) {
						System.out.println("I: " + String.valueOf(i));
						String cutted = termBuild.substring(termBuild.indexOf("acos(") + 5, i);
						System.out.println("Cutted: " + cutted);
						if (deg) {
							termBuild.replace(termBuild.indexOf("acos("), i + 1, String.valueOf(Math.toDegrees(Math.acos(Double.parseDouble(MyCAS.solve(cutted, deg))))));
						} else {
							termBuild.replace(termBuild.indexOf("acos("), i + 1, String.valueOf(Math.acos(Double.parseDouble(MyCAS.solve(cutted, deg)))));
						}
						break;
					}
				}
			}

			// atan follows the same pattern: atan(1) gives about 45 in degree mode and about
			// 0.7854 in radians.
			if (termBuild.indexOf("atan(") != -1) {
				k = 1;
				for (i = termBuild.indexOf("atan(") + 5; i < termBuild.length(); i++) {
					if (termBuild.charAt(i) == '(') {
						k++;
					}

					if (termBuild.charAt(i) == ')') {
						k--;
					}

					if (k == 0) {
						System.out.println("I: " + String.valueOf(i));
						String cutted = termBuild.substring(termBuild.indexOf("atan(") + 5, i);
						System.out.println("Cutted: " + cutted);
						if (deg) {
							termBuild.replace(termBuild.indexOf("atan("), i + 1, String.valueOf(Math.toDegrees(Math.atan(Double.parseDouble(MyCAS.solve(cutted, deg))))));
						} else {
							termBuild.replace(termBuild.indexOf("atan("), i + 1, String.valueOf(Math.atan(Double.parseDouble(MyCAS.solve(cutted, deg)))));
						}
						break;
					}
				}
			}

			if (termBuild.indexOf(")v√(") != -1) {
				// Finds the radicand after ")v√(" first, then walks back for the root index;
				// "(2)v√(9)" gives Math.pow(9, 1/2) = 3.0.
				k = 1;
				l = 0;
				String cutted1 = "";
				for (i = termBuild.indexOf(")v√(") + 4; i < termBuild.length(); i++) {
					if (termBuild.charAt(i) == '(') {
						k++;
					}

					if (termBuild.charAt(i) == ')') {
						k--;
					}

					if (k == 0) {
						System.out.println("I: " + String.valueOf(i));
						cutted1 = termBuild.substring(termBuild.indexOf(")v√") + 4, i);
						System.out.println("Cutted1: " + cutted1);
						l = i;
						break;

					}
				}
				k = 1;

				for (i = termBuild.indexOf(")v√(") - 1; i >= 0; i--) {

					if (termBuild.charAt(i) == ')') {
						k++;
					}
					if (termBuild.charAt(i) == '(') {
						k--;
					}
					if (k == 0) {
						System.out.println("I: " + String.valueOf(i));
						String cutted2 = termBuild.substring(i + 1, termBuild.indexOf(")v√"));
						System.out.println("Cutted2: " + cutted2);

						// 1.0 / index keeps the exponent fractional; both parts are solved by
						// recursion before Math.pow.
						termBuild.replace(i, l + 1, String.valueOf(Math.pow(Double.parseDouble(MyCAS.solve(cutted1, deg)), 1.0 / Double.parseDouble(MyCAS.solve(cutted2, deg)))));

						break;
					}
				}
			}

			if (termBuild.indexOf("√(") != -1) {
				// Square root of the solved argument: "√(16)" gives "4.0".
				k = 1;

				for (i = termBuild.indexOf("√(") + 2; i < termBuild.length(); i++) {
					if (termBuild.charAt(i) == '(') {
						k++;
					}

					if (termBuild.charAt(i) == ')') {
						k--;
					}

					if (k == 0) {
						System.out.println("I: " + String.valueOf(i));
						String cutted = termBuild.substring(termBuild.indexOf("√") + 2, i);
						System.out.println("Cutted3: " + cutted);
						termBuild.replace(termBuild.indexOf("√("), i + 1, String.valueOf(Math.sqrt(Double.parseDouble(MyCAS.solve(cutted, deg)))));
						break;
					}
				}
			}

			if (termBuild.indexOf(")^(") != -1) {
				// Base and exponent must both sit in brackets: "(2)^(10)" gives Math.pow(2, 10) =
				// "1024.0". The exponent is found first, then the base by walking back from the
				// ')' before '^'.
				k = 1;
				l = 0;
				String cutted1 = "";
				for (i = termBuild.indexOf(")^(") + 3; i < termBuild.length(); i++) {
					if (termBuild.charAt(i) == '(') {
						k++;
					}

					if (termBuild.charAt(i) == ')') {
						k--;
					}

					if (k == 0) {
						cutted1 = termBuild.substring(termBuild.indexOf(")^(") + 3, i);
						l = i;
						break;

					}
				}
				k = 1;

				for (i = termBuild.indexOf(")^(") - 1; i >= 0; i--) {

					if (termBuild.charAt(i) == ')') {
						k++;
					}
					if (termBuild.charAt(i) == '(') {
						k--;
					}
					if (k == 0) {
						String cutted2 = termBuild.substring(i + 1, termBuild.indexOf(")^("));
						// Replaces from the base's '(' at i through the exponent's ')' at l.
						termBuild.replace(i, l + 1, String.valueOf(Math.pow(Double.parseDouble(MyCAS.solve(cutted2, deg)), Double.parseDouble(MyCAS.solve(cutted1, deg)))));
						break;
					}
				}
			}

			// sin, cos and tan wait until no asin, acos or atan is left, whose names hold theirs.
			if (termBuild.indexOf("sin(") != -1 && termBuild.indexOf("asin(") == -1) {
				// sin(90) gives 1.0 in degree mode, where the solved argument goes through
				// Math.toRadians; with deg false it is taken in radians.
				k = 1;

				for (i = termBuild.indexOf("sin(") + 4; i < termBuild.length(); i++) {
					if (termBuild.charAt(i) == '(') {
						k++;
					}

					if (termBuild.charAt(i) == ')') {
						k--;
					}

					if (k == 0) {
						System.out.println("I: " + String.valueOf(i));
						String cutted = termBuild.substring(termBuild.indexOf("sin(") + 4, i);
						System.out.println("Sin: " + Double.parseDouble(MyCAS.solve(cutted, deg)));
						if (deg) {
							termBuild.replace(termBuild.indexOf("sin("), i + 1, String.valueOf(Math.sin(Math.toRadians(Double.parseDouble(MyCAS.solve(cutted, deg))))));
						} else {
							termBuild.replace(termBuild.indexOf("sin("), i + 1, String.valueOf(Math.sin(Double.parseDouble(MyCAS.solve(cutted, deg)))));
						}
						break;
					}
				}
			}

			if (termBuild.indexOf("cos(") != -1 && termBuild.indexOf("acos(") == -1) {
				// cos(0) gives 1.0 in both modes; only the angle conversion differs.
				k = 1;
				for (i = termBuild.indexOf("cos(") + 4; i < termBuild.length(); i++) {
					if (termBuild.charAt(i) == '(') {
						k++;
					}

					if (termBuild.charAt(i) == ')') {
						k--;
					}

					if (k == 0) {
						System.out.println("I: " + String.valueOf(i));
						String cutted = termBuild.substring(termBuild.indexOf("cos(") + 4, i);
						System.out.println("Cutted: " + cutted);
						if (deg) {
							termBuild.replace(termBuild.indexOf("cos("), i + 1, String.valueOf(Math.cos(Math.toRadians(Double.parseDouble(MyCAS.solve(cutted, deg))))));
						} else {
							termBuild.replace(termBuild.indexOf("cos("), i + 1, String.valueOf(Math.cos(Double.parseDouble(MyCAS.solve(cutted, deg)))));
						}
						break;
					}
				}
			}

			if (termBuild.indexOf("tan(") != -1 && termBuild.indexOf("atan(") == -1) {
				// Math.tan never throws: near 90 degrees it gives a very large finite value whose
				// text, such as 1.633123935319537E16, is expanded later by plainExponents.
				k = 1;
				for (i = termBuild.indexOf("tan(") + 4; i < termBuild.length(); i++) {
					if (termBuild.charAt(i) == '(') {
						k++;
					}

					if (termBuild.charAt(i) == ')') {
						k--;
					}

					if (k == 0) {
						System.out.println("I: " + String.valueOf(i));
						String cutted = termBuild.substring(termBuild.indexOf("tan(") + 4, i);
						System.out.println("Cutted: " + cutted);
						if (deg) {
							termBuild.replace(termBuild.indexOf("tan("), i + 1, String.valueOf(Math.tan(Math.toRadians(Double.parseDouble(MyCAS.solve(cutted, deg))))));
						} else {
							termBuild.replace(termBuild.indexOf("tan("), i + 1, String.valueOf(Math.tan(Double.parseDouble(MyCAS.solve(cutted, deg)))));
						}
						break;
					}
				}
			}

			if (termBuild.indexOf(")!") != -1) {
				// "(2+3)!" gives 120; erg is a BigInteger, so results beyond the range of long
				// stay exact.
				BigInteger erg = new BigInteger("1");
				k = 1;
				for (i = termBuild.indexOf(")!") - 1; i >= 0; i--) {
					if (termBuild.charAt(i) == ')') {
						k++;
					}
					if (termBuild.charAt(i) == '(') {
						k--;
					}
					if (k == 0) {
						System.out.println("I: " + String.valueOf(i));
						String cutted = termBuild.substring(i + 1, termBuild.indexOf(")!"));
						System.out.println("Cutted: " + cutted);
						// solve must return whole-number text; a value at or below 0 leaves erg at
						// 1, so "(0)!" gives 1.
						for (int m = Integer.parseInt(MyCAS.solve(cutted, deg)); m > 0; m--) {
							erg = erg.multiply(new BigInteger(String.valueOf(m)));
						}

						cutted = String.valueOf(erg);
						termBuild.replace(i, termBuild.indexOf(")!") + 2, cutted);
						break;
					}
				}
			}


			// Fakultät ausrechnen
			if (termBuild.indexOf("!") != -1) {
				// A plain factorial walks left from '!' to the first character that is neither
				// digit nor 'e' and takes the text after it as n: "2*5!" becomes "2*120".
				BigInteger erg = new BigInteger("1");
				for (i = termBuild.indexOf("!") - 1; i >= 0; i--) {
					// A leading '-' is not cut with the digits, so "-4!" gives -24.
					if (i == 0 && Character.isDigit(termBuild.charAt(0))) {
						for (int m = Integer.parseInt(termBuild.substring(i, termBuild.indexOf("!"))); m > 0; m--) {
							erg = erg.multiply(new BigInteger(String.valueOf(m)));

						}
						String cutted = String.valueOf(erg);
						termBuild.replace(i, termBuild.indexOf("!") + 1, cutted);
						break;
					} else {
						// A non-digit at index 0, such as a '-', also ends the walk there, and the
						// number after it is the operand.
						if (termBuild.charAt(i) != '0' && termBuild.charAt(i) != '1' && termBuild.charAt(i) != '2' && termBuild.charAt(i) != '3' && termBuild.charAt(i) != '4' && termBuild.charAt(i) != '5' && termBuild.charAt(i) != '6' && termBuild.charAt(i) != '7' && termBuild.charAt(i) != '8' && termBuild.charAt(i) != '9' && termBuild.charAt(i) != 'e' || i == 0) {
							System.out.println("I: " + String.valueOf(i));
							String cutted = termBuild.substring(i + 1, termBuild.indexOf("!"));
							System.out.println("Cutted: " + cutted);
							for (int m = Integer.parseInt(cutted); m > 0; m--) {
								erg = erg.multiply(new BigInteger(String.valueOf(m)));

							}
							cutted = String.valueOf(erg);
							termBuild.replace(i + 1, termBuild.indexOf("!") + 1, cutted);
							break;
						}
					}
				}
			}

			if (termBuild.indexOf("Rnd(") != -1) {
				// "Rnd(6)" becomes a whole number from 1 to 6: nextFloat lies in [0, 1), so
				// (int)(6·r) is 0 to 5 before the +1. The bound must come back from solve as
				// integer text.
				Random rnd = new Random();
				k = 1;

				for (i = termBuild.indexOf("Rnd(") + 4; i < termBuild.length(); i++) {
					if (termBuild.charAt(i) == '(') {
						k++;
					}

					if (termBuild.charAt(i) == ')') {
						k--;
					}

					if (k == 0) {
						String cutted = termBuild.substring(termBuild.indexOf("Rnd(") + 4, i);
						float random = rnd.nextFloat();
						int rand = (int) (new Integer(MyCAS.solve(cutted, deg)) * random);
						termBuild.replace(termBuild.indexOf("Rnd("), i + 1, String.valueOf(rand + 1));
						break;
					}
				}
			}

			if (termBuild.indexOf("ln(") != -1) {
				// Natural logarithm of the solved argument: "ln(1)" gives "0.0".
				k = 1;
				for (i = termBuild.indexOf("ln(") + 3; i < termBuild.length(); i++) {
					if (termBuild.charAt(i) == '(') {
						k++;
					}

					if (termBuild.charAt(i) == ')') {
						k--;
					}

					if (k == 0) {
						System.out.println("I: " + String.valueOf(i));
						String cutted = termBuild.substring(termBuild.indexOf("ln(") + 3, i);
						System.out.println("Cutted: " + cutted);
						termBuild.replace(termBuild.indexOf("ln("), i + 1, String.valueOf(Math.log(Double.parseDouble(MyCAS.solve(cutted, deg)))));
						System.out.println("Termbuild: " + termBuild);
						break;
					}
				}
			}


			if (termBuild.indexOf("Log(") != -1) {
				// "Log(b,y)" divides ln y by ln b, so "Log(2,8)" is about 3. The base ends at the
				// first ',' with no bracket counting, and the argument runs to the ')' that closes
				// the call; without a ',' nothing changes and the pass check throws.
				for (i = termBuild.indexOf("Log(") + 4; i < termBuild.length(); i++) {
					if (termBuild.charAt(i) == ',') {
						String cutted1 = termBuild.substring(termBuild.indexOf("Log(") + 4, i);
						System.out.println("Cutted1: " + cutted1);
						k = 1;
						for (int m = i + 1; m < termBuild.length(); m++) {
							if (termBuild.charAt(m) == '(') {
								k++;
							}

							if (termBuild.charAt(m) == ')') {
								k--;
							}

							if (k == 0) {
								String cutted2 = termBuild.substring(i + 1, m);
								System.out.println("Cutted2: " + cutted2);
								termBuild.replace(termBuild.indexOf("Log("), m + 1, String.valueOf(Math.log(Double.parseDouble(MyCAS.solve(cutted2, deg))) / Math.log(Double.parseDouble(MyCAS.solve(cutted1, deg)))));
								System.out.println("Termbuild: " + termBuild);
								break;
							}
						}
						break;
					}
				}
			}
			// A pass that changes nothing, as with "sin(30" or a Log( without ',', would
			// repeat for ever, so the term is rejected.
			if (termBuild.toString().equals(before)) throw new Exception();
		}


		// Klammern
		ArrayList<Integer> rightPos = new ArrayList<>();
		// rightPos and leftPos record where '(' and ')' sit; the counts rights and lefts feed only
		// the message below.
		ArrayList<Integer> leftPos = new ArrayList<>();
		int rights = 0;
		int lefts = 0;

		// length comes from term, the original input, so these counts ignore what the function
		// loop has rewritten.
		int length = term.length();
		for (i = 0; i < length; i++) {
			if (term.charAt(i) == '(') {
				rights++;
				rightPos.add(i);
			}
		}
		for (i = 0; i < length; i++) {
			if (term.charAt(i) == ')') {
				lefts++;
				leftPos.add(i);
			}
		}

		// A count mismatch prints a line but does not stop; an unmatched '(' is caught by the loop
		// that follows.
		if (rights != lefts) {
			System.out.println("--------------Fehler--------------");
		}

		// Each pass solves the text between the first '(' and its matching ')' by recursion and
		// splices in the number: "2(3+4)" becomes "2*(3+4)" and then "2*7". Nested brackets are
		// handled inside the recursive call.
		while (termBuild.indexOf("(") != -1) {


			if (termBuild.indexOf("0") == -1 && termBuild.indexOf("2") == -1 && termBuild.indexOf("3") == -1
					&& termBuild.indexOf("4") == -1 && termBuild.indexOf("5") == -1 && termBuild.indexOf("6") == -1
					&& termBuild.indexOf("7") == -1 && termBuild.indexOf("8") == -1 && termBuild.indexOf("9") == -1
					&& termBuild.indexOf("1") == -1 && termBuild.indexOf("e") == -1) {
				System.out.println("-----------------------------Mist---------------------------");
				throw new Exception();
			}


			k = 1;

			// Zahl direkt vor der Klammer: implizites Malzeichen einfügen
			if (termBuild.indexOf("(") != 0) {
				System.out.println(String.valueOf(termBuild.charAt(termBuild.indexOf("(") - 1)));
				// Only a digit right before '(' gets a '*'; a ')' there does not.
				if (termBuild.charAt(termBuild.indexOf("(") - 1) == '0' || termBuild.charAt(termBuild.indexOf("(") - 1) == '1' || termBuild.charAt(termBuild.indexOf("(") - 1) == '2' || termBuild.charAt(termBuild.indexOf("(") - 1) == '3' || termBuild.charAt(termBuild.indexOf("(") - 1) == '4' || termBuild.charAt(termBuild.indexOf("(") - 1) == '5' || termBuild.charAt(termBuild.indexOf("(") - 1) == '6' || termBuild.charAt(termBuild.indexOf("(") - 1) == '7' || termBuild.charAt(termBuild.indexOf("(") - 1) == '8' || termBuild.charAt(termBuild.indexOf("(") - 1) == '9') {
					termBuild.insert(termBuild.indexOf("("), '*');
				}
			}

			for (i = termBuild.indexOf("(") + 1; i < termBuild.length(); i++) {

				if (termBuild.charAt(i) == '(') {
					k++;
				}

				if (termBuild.charAt(i) == ')') {
					k--;
				}


				if (k == 0) {

					String cutted = termBuild.substring(termBuild.indexOf("(") + 1, i);

					// The whole bracket, both parentheses included, is replaced by the solved
					// value.
					termBuild.replace(termBuild.indexOf("("), i + 1, String.valueOf(MyCAS.solve(cutted, deg)));
					break;
				}


			}
			// Without a matching ')' nothing was replaced, and the term is rejected.
			if (k != 0) throw new Exception();
		}


		// nur wenn keine Klammern vorhanden sind!


		// Double results can appear in exponent form such as "1.0E-5". Each such number, from
		// its digits through the exponent's, is rewritten in plain form as "0.000010", so
		// "6.1E-17+1" becomes a sum of two plain numbers.
		plainExponents(termBuild);

		// An operator at the end has no right operand, and the scans below would find none and
		// repeat for ever, so the term is rejected.
		if ("+-*/".indexOf(termBuild.charAt(termBuild.length() - 1)) != -1) throw new Exception();
		// *-Zeichen finden
		while (termBuild.indexOf("*") != -1 || termBuild.indexOf("/") != -1) {

			// With no digit left, no operands can be found, so the term is rejected.
			if (termBuild.indexOf("0") == -1 && termBuild.indexOf("2") == -1 && termBuild.indexOf("3") == -1
					&& termBuild.indexOf("4") == -1 && termBuild.indexOf("5") == -1 && termBuild.indexOf("6") == -1
					&& termBuild.indexOf("7") == -1 && termBuild.indexOf("8") == -1 && termBuild.indexOf("9") == -1
					&& termBuild.indexOf("1") == -1) {
				throw new Exception();
			}


			// first starts as "0" and s as −1 for each operator; the left scan sets s to the index
			// where the left operand begins.
			String first = "0";
			int s = -1;
			String second;
			// '*' is taken when it comes before the first '/' or there is no '/'; otherwise '/'
			// is, so "8/2*3" divides first and gives 12.
			if ((termBuild.indexOf("*") < termBuild.indexOf("/") && termBuild.indexOf("*") != -1) || (termBuild.indexOf("*") != -1 && termBuild.indexOf("/") == -1)) {

				//First Finden
				for (i = termBuild.indexOf("*") - 1; i >= 0; i--) {
					// Walks left from '*' over digits and '.'; reaching index 0 on a digit takes
					// the whole prefix as the left operand.
					if (termBuild.charAt(i) == '9' || termBuild.charAt(i) == '8' || termBuild.charAt(i) == '7' || termBuild.charAt(i) == '6' || termBuild.charAt(i) == '5' || termBuild.charAt(i) == '4' || termBuild.charAt(i) == '3' || termBuild.charAt(i) == '2' || termBuild.charAt(i) == '1' || termBuild.charAt(i) == '0' || termBuild.charAt(i) == '.') {

						if (i == 0) {
							first = termBuild.substring(i, termBuild.indexOf("*"));
							s = i;
							break;
						}
					} else {
						// A '-' belongs to the left operand when it is at index 0 or follows a
						// non-digit. After a digit it is a binary minus, and the operand starts
						// just after it: "7-2*3" becomes "7-6".
						if (termBuild.charAt(i) == '-') {
							if (i == 0) {
								first = termBuild.substring(i, termBuild.indexOf("*"));

							} else {
								if (i > 0) {
									if (termBuild.charAt(i - 1) != '9' && termBuild.charAt(i - 1) != '8' && termBuild.charAt(i - 1) != '7' && termBuild.charAt(i - 1) != '6' && termBuild.charAt(i - 1) != '5' && termBuild.charAt(i - 1) != '4' && termBuild.charAt(i - 1) != '3' && termBuild.charAt(i - 1) != '2' && termBuild.charAt(i - 1) != '1' && termBuild.charAt(i - 1) != '0') {
										first = termBuild.substring(i, termBuild.indexOf("*"));
									} else {
										first = termBuild.substring(++i, termBuild.indexOf("*"));
									}
								}
							}
							s = i;

						} else {
							// Any other character, such as '+', ends the operand just after it,
							// and s marks that position.
							first = termBuild.substring(i + 1, termBuild.indexOf("*"));
							s = i + 1;

						}
						break;
					}
				}

				//Second Finden
				for (i = termBuild.indexOf("*") + 1; i < termBuild.length(); i++) {
					// The right operand runs over digits and '.'; when it reaches the end of the
					// text, the last character closes it.
					if (termBuild.charAt(i) == '9' || termBuild.charAt(i) == '8' || termBuild.charAt(i) == '7' || termBuild.charAt(i) == '6' || termBuild.charAt(i) == '5' || termBuild.charAt(i) == '4' || termBuild.charAt(i) == '3' || termBuild.charAt(i) == '2' || termBuild.charAt(i) == '1' || termBuild.charAt(i) == '0' || termBuild.charAt(i) == '.') {

						if (i == termBuild.length() - 1) {
							second = termBuild.substring(termBuild.indexOf("*") + 1, i + 1);
							// Only the right operand loses its trailing zeros, so "2.5*4" gives
							// "10.0"; toPlainString keeps the result free of exponent notation.
							termBuild.replace(s, (i + 1), String.valueOf(new BigDecimal(first).multiply(new BigDecimal(second).stripTrailingZeros()).toPlainString()));
							System.out.println("Second " + second);
							System.out.println("Term: " + termBuild);
							break;
						}
					} else {

						// A '+' right after '*' is dropped, "2*+3" becoming "2*3"; the outer loop
						// then tries again.
						if (i == termBuild.indexOf("*") + 1 && termBuild.charAt(i) == '+') {
							System.out.println("replace plus");
							termBuild.deleteCharAt(i);
							System.out.println("Term: " + termBuild);
							break;
						}
						// A '+' one step further is dropped as well: "2*-+3" becomes "2*-3".
						if (i == termBuild.indexOf("*") + 1 && termBuild.charAt(i + 1) == '+') {
							System.out.println("replace plus");
							termBuild.deleteCharAt(i + 1);
							System.out.println("Term: " + termBuild);
							break;
						}
						// "2*--3" becomes "2*+3", and the rule above then removes the '+'.
						if (i == termBuild.indexOf("*") + 1 && termBuild.charAt(i) == '-' && termBuild.charAt(i + 1) == '-') {
							termBuild.replace(termBuild.indexOf("*") + 1, i + 2, "+");
							break;
						}

						// A single '-' right after '*' is the right operand's sign; the empty
						// branch lets the scan go on over its digits, so "5*-3" gives "-15".
						if (i == termBuild.indexOf("*") + 1 && termBuild.charAt(i) == '-' && termBuild.charAt(i + 1) != '-') {

						} else {

							second = termBuild.substring(termBuild.indexOf("*") + 1, i);


							System.out.println("S " + String.valueOf(s));
							System.out.println("Second " + second);
							System.out.println("Term: " + termBuild);

							// Replaces from the left operand's start s up to the first character
							// after the right operand.
							termBuild.replace(s, (i), String.valueOf(new BigDecimal(first).multiply(new BigDecimal(second).stripTrailingZeros()).toPlainString()));

							System.out.println("Term: " + termBuild);

							break;
						}
					}

				}
			} else {
				// Quotients keep 10 decimal places, rounded half up, then lose trailing zeros:
				// "1/3" gives "0.3333333333" and "10/4" gives "2.5". A zero divisor makes
				// BigDecimal.divide throw ArithmeticException, which leaves this method.
				if (termBuild.indexOf("/") != -1) {
					System.out.println("false");
					//First Finden
					for (i = termBuild.indexOf("/") - 1; i >= 0; i--) {
						if (termBuild.charAt(i) == '9' || termBuild.charAt(i) == '8' || termBuild.charAt(i) == '7' || termBuild.charAt(i) == '6' || termBuild.charAt(i) == '5' || termBuild.charAt(i) == '4' || termBuild.charAt(i) == '3' || termBuild.charAt(i) == '2' || termBuild.charAt(i) == '1' || termBuild.charAt(i) == '0' || termBuild.charAt(i) == '.') {

							if (i == 0) {
								first = termBuild.substring(i, termBuild.indexOf("/"));
								s = i;
								System.out.println("First " + first);
								break;
							}
						} else {
							if (termBuild.charAt(i) == '-') {
								if (i == 0) {
									first = termBuild.substring(i, termBuild.indexOf("/"));

								} else {
									if (i > 0) {
										if (termBuild.charAt(i - 1) != '9' && termBuild.charAt(i - 1) != '8' && termBuild.charAt(i - 1) != '7' && termBuild.charAt(i - 1) != '6' && termBuild.charAt(i - 1) != '5' && termBuild.charAt(i - 1) != '4' && termBuild.charAt(i - 1) != '3' && termBuild.charAt(i - 1) != '2' && termBuild.charAt(i - 1) != '1' && termBuild.charAt(i - 1) != '0') {
											first = termBuild.substring(i, termBuild.indexOf("/"));
										} else {
											first = termBuild.substring(++i, termBuild.indexOf("/"));
										}
									}
								}
								s = i;

							} else {
								first = termBuild.substring(i + 1, termBuild.indexOf("/"));
								System.out.println("First " + first);
								s = i + 1;

							}
							break;
						}
					}


					for (i = termBuild.indexOf("/") + 1; i < termBuild.length(); i++) {
						if (termBuild.charAt(i) == '9' || termBuild.charAt(i) == '8' || termBuild.charAt(i) == '7' || termBuild.charAt(i) == '6' || termBuild.charAt(i) == '5' || termBuild.charAt(i) == '4' || termBuild.charAt(i) == '3' || termBuild.charAt(i) == '2' || termBuild.charAt(i) == '1' || termBuild.charAt(i) == '0' || termBuild.charAt(i) == '.') {

							if (i == termBuild.length() - 1) {
								second = termBuild.substring(termBuild.indexOf("/") + 1, i + 1);
								// stripTrailingZeros turns a quotient of 100 into 1E+2, which
								// toPlainString writes back as "100", so no 'E' reaches the later
								// scans.
								termBuild.replace(s, (i + 1), String.valueOf(new BigDecimal(first).divide(new BigDecimal(second), 10, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()));
								System.out.println("Second " + second);
								System.out.println("Term: " + termBuild);
								break;
							}
						} else {

							// The sign rules after '/' match those after '*': "8/+2" becomes
							// "8/2", and "8/--2" becomes "8/+2" and then "8/2".
							if (i == termBuild.indexOf("/") + 1 && termBuild.charAt(i) == '+') {
								System.out.println("replace plus");
								termBuild.deleteCharAt(i);
								System.out.println("Term: " + termBuild);
								break;
							}
							if (i == termBuild.indexOf("/") + 1 && termBuild.charAt(i + 1) == '+') {
								System.out.println("replace plus2");
								termBuild.deleteCharAt(i + 1);
								System.out.println("Term: " + termBuild);
								break;
							}
							if (i == termBuild.indexOf("/") + 1 && termBuild.charAt(i) == '-' && termBuild.charAt(i + 1) == '-') {
								termBuild.replace(termBuild.indexOf("/") + 1, i + 2, "+");
								break;
							} else {
								if (i == termBuild.indexOf("/") + 1 && termBuild.charAt(i) == '-') {

								} else {

									second = termBuild.substring(termBuild.indexOf("/") + 1, i);

									termBuild.replace(s, (i), String.valueOf(new BigDecimal(first).divide(new BigDecimal(second), 10, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()));

									System.out.println("Second " + second);
									System.out.println("Term: " + termBuild);
									break;
								}
							}
						}
					}
				}
			}

		}


		// +/-Zeichen finden
		while (termBuild.indexOf("+") != -1 || termBuild.indexOf("-") != -1) {


			if (termBuild.indexOf("0") == -1 && termBuild.indexOf("2") == -1 && termBuild.indexOf("3") == -1
					&& termBuild.indexOf("4") == -1 && termBuild.indexOf("5") == -1 && termBuild.indexOf("6") == -1
					&& termBuild.indexOf("7") == -1 && termBuild.indexOf("8") == -1 && termBuild.indexOf("9") == -1
					&& termBuild.indexOf("1") == -1) {
				throw new Exception();
			}


			// In this stage operands are plain digits and '.', with at most a leading sign.
			String second;
			String first = "0";
			int s = -1;

			// An 'E' here makes the whole text one BigDecimal, so the term must then be a single
			// number such as "1E+3"; anything else makes the constructor throw
			// NumberFormatException.
			if (termBuild.indexOf("E") != -1) {
				BigDecimal biggi = new BigDecimal(String.valueOf(termBuild));
				System.out.println("Biggi: " + biggi.toPlainString());
				termBuild.replace(0, termBuild.length(), biggi.toPlainString());
			}


			// '+' goes first when it comes before any '-', when there is no '-', or when the first
			// '-' is a leading sign at index 0 and no other '-' comes before the '+'. For example,
			// "-2+5" takes first = "-2" and gives 3, while "-3-2+1" subtracts first.
			if ((termBuild.indexOf("+") < termBuild.indexOf("-") && termBuild.indexOf("+") != -1) || (termBuild.indexOf("+") != -1 && termBuild.indexOf("-") == -1) || (termBuild.indexOf("-") == 0 && termBuild.indexOf("+") != -1 && (termBuild.indexOf("-", 1) == -1 || termBuild.indexOf("+") < termBuild.indexOf("-", 1)))) {
				System.out.println("true2");
				// Walks left from '+' to find the left operand; a '-' at index 0 is kept as its
				// sign.
				for (i = termBuild.indexOf("+") - 1; i >= 0; i--) {
					System.out.println("i: " + String.valueOf(i));


					if (termBuild.charAt(i) == '9' || termBuild.charAt(i) == '8' || termBuild.charAt(i) == '7' || termBuild.charAt(i) == '6' || termBuild.charAt(i) == '5' || termBuild.charAt(i) == '4' || termBuild.charAt(i) == '3' || termBuild.charAt(i) == '2' || termBuild.charAt(i) == '1' || termBuild.charAt(i) == '0' || termBuild.charAt(i) == '.') {

						if (i == 0) {
							first = termBuild.substring(i, termBuild.indexOf("+"));
							s = i;
							System.out.println("First " + first);
							break;
						}
					} else {
						if (termBuild.charAt(i) == '-') {
							if (i == 0) {
								first = termBuild.substring(i, termBuild.indexOf("+"));

							} else {
								if (i > 0) {
									if (termBuild.charAt(i - 1) != '9' && termBuild.charAt(i - 1) != '8' && termBuild.charAt(i - 1) != '7' && termBuild.charAt(i - 1) != '6' && termBuild.charAt(i - 1) != '5' && termBuild.charAt(i - 1) != '4' && termBuild.charAt(i - 1) != '3' && termBuild.charAt(i - 1) != '2' && termBuild.charAt(i - 1) != '1' && termBuild.charAt(i - 1) != '0') {
										first = termBuild.substring(i, termBuild.indexOf("+"));
									}
								}
							}
							s = i;

						} else {
							first = termBuild.substring(i + 1, termBuild.indexOf("+"));
							s = i + 1;

						}


						System.out.println("First " + first);
						break;
					}
				}


				for (i = termBuild.indexOf("+") + 1; i < termBuild.length(); i++) {

					if (termBuild.charAt(i) == '9' || termBuild.charAt(i) == '8' || termBuild.charAt(i) == '7' || termBuild.charAt(i) == '6' || termBuild.charAt(i) == '5' || termBuild.charAt(i) == '4' || termBuild.charAt(i) == '3' || termBuild.charAt(i) == '2' || termBuild.charAt(i) == '1' || termBuild.charAt(i) == '0' || termBuild.charAt(i) == '.') {

						if (i == termBuild.length() - 1) {
							second = termBuild.substring(termBuild.indexOf("+") + 1, i + 1);
							// Sum of the two operands: "1.5+2.25" gives "3.75".
							termBuild.replace(s, (i + 1), String.valueOf(new BigDecimal(first).add(new BigDecimal(second).stripTrailingZeros()).toPlainString()));
							System.out.println("Second " + second);
							System.out.println("Term: " + termBuild);
							break;
						}
					} else {

						// "++" loses its second '+'.
						if (i == termBuild.indexOf("+") + 1 && termBuild.charAt(i) == '+') {
							System.out.println("replace plus");
							termBuild.deleteCharAt(i);
							System.out.println("Term: " + termBuild);
							break;
						}
						// "+-" becomes "-": "4+-3" becomes "4-3", which the minus branch subtracts
						// on the next pass.
						if (i == termBuild.indexOf("+") + 1 && termBuild.charAt(i) == '-') {
							termBuild.replace(termBuild.indexOf("+"), i + 1, "-");
							break;
						} else {

							second = termBuild.substring(termBuild.indexOf("+") + 1, i);

							System.out.println("S " + String.valueOf(s));
							System.out.println("Second " + second);
							System.out.println("Term: " + termBuild);
							termBuild.replace(s, (i), String.valueOf(new BigDecimal(first).add(new BigDecimal(second).stripTrailingZeros()).toPlainString()));

							System.out.println("Term: " + termBuild);

							break;
						}
					}
				}
			} else {
				// The first '-' is the operator unless it is a sign at index 0.
				if (termBuild.indexOf("-") != -1) {
					System.out.println("false2 " + String.valueOf(termBuild.indexOf("-")));

					if (termBuild.indexOf("E") != -1) {
						BigDecimal biggi = new BigDecimal(String.valueOf(termBuild));
						System.out.println("Biggi: " + biggi.toPlainString());
						termBuild.replace(0, termBuild.length(), biggi.toPlainString());
					}


					if (termBuild.indexOf("-") == 0) {
						// A lone leading '-' means the text is one negative number, and the loop
						// ends: "-5" is returned as it is.
						if (termBuild.lastIndexOf("-") == 0) {
							break;
						} else {
							//First Finden
							for (i = termBuild.indexOf("-", 1) - 1; i >= 0; i--) {
								// With a leading sign the operator is the next '-': "-3-2" takes
								// first = "-3" and gives "-5".
								if (termBuild.charAt(i) == '9' || termBuild.charAt(i) == '8' || termBuild.charAt(i) == '7' || termBuild.charAt(i) == '6' || termBuild.charAt(i) == '5' || termBuild.charAt(i) == '4' || termBuild.charAt(i) == '3' || termBuild.charAt(i) == '2' || termBuild.charAt(i) == '1' || termBuild.charAt(i) == '0' || termBuild.charAt(i) == '.') {

									if (i == 0) {
										first = termBuild.substring(i, termBuild.indexOf("-", 1));
										s = i;
										System.out.println("First " + first);
										break;
									}
								} else {
									if (termBuild.charAt(i) == '-') {
										if (i == 0) {
											first = termBuild.substring(i, termBuild.indexOf("-", 1));

										} else {
											if (i > 0) {
												if (termBuild.charAt(i - 1) != '9' && termBuild.charAt(i - 1) != '8' && termBuild.charAt(i - 1) != '7' && termBuild.charAt(i - 1) != '6' && termBuild.charAt(i - 1) != '5' && termBuild.charAt(i - 1) != '4' && termBuild.charAt(i - 1) != '3' && termBuild.charAt(i - 1) != '2' && termBuild.charAt(i - 1) != '1' && termBuild.charAt(i - 1) != '0') {
													first = termBuild.substring(i, termBuild.indexOf("-", 1));
												}
											}
										}
										s = i;

									} else {
										first = termBuild.substring(i + 1, termBuild.indexOf("-", 1));
										s = i + 1;

									}
									System.out.println("First " + first);
									break;
								}
							}


							for (i = termBuild.indexOf("-", 1) + 1; i < termBuild.length(); i++) {
								if (termBuild.charAt(i) == '9' || termBuild.charAt(i) == '8' || termBuild.charAt(i) == '7' || termBuild.charAt(i) == '6' || termBuild.charAt(i) == '5' || termBuild.charAt(i) == '4' || termBuild.charAt(i) == '3' || termBuild.charAt(i) == '2' || termBuild.charAt(i) == '1' || termBuild.charAt(i) == '0' || termBuild.charAt(i) == '.') {

									if (i == termBuild.length() - 1) {
										second = termBuild.substring(termBuild.indexOf("-", 1) + 1, i + 1);
										// Differences lose trailing zeros: "5.5-0.5" gives "5".
										termBuild.replace(s, (i + 1), String.valueOf(new BigDecimal(first).subtract(new BigDecimal(second)).stripTrailingZeros().toPlainString()));
										System.out.println("Second " + second);
										System.out.println("Term: " + termBuild);
										break;
									}
								} else {

									if (i == termBuild.indexOf("-") + 1 && termBuild.charAt(i) == '+') {
										System.out.println("replace plus");
										termBuild.deleteCharAt(i);
										System.out.println("Term: " + termBuild);
										break;
									}
									// "-3--2" becomes "-3+2", and the '+' branch then gives "-1".
									if (i == termBuild.indexOf("-", 1) + 1 && termBuild.charAt(i) == '-') {
										System.out.println("replace minus");
										termBuild.replace(termBuild.indexOf("-", 1), i + 1, "+");
										System.out.println("Term: " + termBuild);

										break;
									} else {

										second = termBuild.substring(termBuild.indexOf("-", 1) + 1, i);
										termBuild.replace(s, (i), String.valueOf(new BigDecimal(first).subtract(new BigDecimal(second)).stripTrailingZeros().toPlainString()));
										System.out.println("Second " + second);
										System.out.println("Term: " + termBuild);

										break;
									}
								}
							}
						}

					} else {
						//First Finden
						for (i = termBuild.indexOf("-") - 1; i >= 0; i--) {
							// Without a leading sign the first '-' is the operator: "9-4" takes
							// first = "9" and gives "5".
							if (termBuild.charAt(i) == '9' || termBuild.charAt(i) == '8' || termBuild.charAt(i) == '7' || termBuild.charAt(i) == '6' || termBuild.charAt(i) == '5' || termBuild.charAt(i) == '4' || termBuild.charAt(i) == '3' || termBuild.charAt(i) == '2' || termBuild.charAt(i) == '1' || termBuild.charAt(i) == '0' || termBuild.charAt(i) == '.') {

								if (i == 0) {
									first = termBuild.substring(i, termBuild.indexOf("-"));
									s = i;
									System.out.println("First " + first);
									break;
								}
							} else {
								if (termBuild.charAt(i) == '-') {
									if (i == 0) {
										first = termBuild.substring(i, termBuild.indexOf("-"));

									} else {
										if (i > 0) {
											if (termBuild.charAt(i - 1) != '9' && termBuild.charAt(i - 1) != '8' && termBuild.charAt(i - 1) != '7' && termBuild.charAt(i - 1) != '6' && termBuild.charAt(i - 1) != '5' && termBuild.charAt(i - 1) != '4' && termBuild.charAt(i - 1) != '3' && termBuild.charAt(i - 1) != '2' && termBuild.charAt(i - 1) != '1' && termBuild.charAt(i - 1) != '0') {
												first = termBuild.substring(i, termBuild.indexOf("-"));
											}
										}
									}
									s = i;

								} else {
									first = termBuild.substring(i + 1, termBuild.indexOf("-"));
									s = i + 1;

								}
								System.out.println("First " + first);
								break;
							}
						}


						for (i = termBuild.indexOf("-") + 1; i < termBuild.length(); i++) {
							if (termBuild.charAt(i) == '9' || termBuild.charAt(i) == '8' || termBuild.charAt(i) == '7' || termBuild.charAt(i) == '6' || termBuild.charAt(i) == '5' || termBuild.charAt(i) == '4' || termBuild.charAt(i) == '3' || termBuild.charAt(i) == '2' || termBuild.charAt(i) == '1' || termBuild.charAt(i) == '0' || termBuild.charAt(i) == '.') {

								if (i == termBuild.length() - 1) {
									second = termBuild.substring(termBuild.indexOf("-") + 1, i + 1);
									termBuild.replace(s, (i + 1), String.valueOf(new BigDecimal(first).subtract(new BigDecimal(second)).stripTrailingZeros().toPlainString()));
									System.out.println("Second " + second);
									System.out.println("Term: " + termBuild);
									break;
								}
							} else {

								if (i == termBuild.indexOf("-") + 1 && termBuild.charAt(i) == '+') {
									System.out.println("replace plus");
									termBuild.deleteCharAt(i);
									System.out.println("Term: " + termBuild);
									break;
								}
								// "10--2" becomes "10+2", which the '+' branch adds on the next
								// pass.
								if (i == termBuild.indexOf("-") + 1 && termBuild.charAt(i) == '-') {
									System.out.println("replace minus");
									termBuild.replace(termBuild.indexOf("-"), i + 1, "+");
									System.out.println("Term: " + termBuild);

									break;
								} else {

									second = termBuild.substring(termBuild.indexOf("-") + 1, i);
									termBuild.replace(s, (i), String.valueOf(new BigDecimal(first).subtract(new BigDecimal(second)).stripTrailingZeros().toPlainString()));
									System.out.println("Second " + second);
									System.out.println("Term: " + termBuild);

									break;
								}
							}
						}
					}
				}
			}
		}

		// Returns the plain number text left after all stages, or a negative number that kept its
		// leading '-'.
		return String.valueOf(termBuild);
	}

    /**
     * Returns the solution of the String equation.
     *
     * @param term String of the equation
     * @throws Exception
     */

    public static String solve(String term) throws Exception {
        // Term nach Zahlen durchsuchen, falls keine vorhanden Exception werfen

        StringBuilder termBuild = new StringBuilder(term);

        // Same stages as solve(String, boolean) but with no angle flag: trigonometric arguments
        // and inverse results are in radians, and integral samples are doubles solved by
        // recursion. As there, a term with no digit and no 'e' is rejected first.
        if (termBuild.indexOf("0") == -1 && termBuild.indexOf("2") == -1 && termBuild.indexOf("3") == -1
                && termBuild.indexOf("4") == -1 && termBuild.indexOf("5") == -1 && termBuild.indexOf("6") == -1
                && termBuild.indexOf("7") == -1 && termBuild.indexOf("8") == -1 && termBuild.indexOf("9") == -1
                && termBuild.indexOf("1") == -1 && termBuild.indexOf("e") == -1) {
            System.out.println("-----------------------------Mist---------------------------");
            throw new Exception();
        }

        // Temrbuild nach Sin, Cos, Tan, Wurzel und Potenzen durchsuchen

        while (termBuild.indexOf("sin(") != -1 || termBuild.indexOf("cos(") != -1 || termBuild.indexOf("tan(") != -1
                || termBuild.indexOf("asin(") != -1 || termBuild.indexOf("acos(") != -1
                || termBuild.indexOf("atan(") != -1 || termBuild.indexOf("√(") != -1
                || termBuild.indexOf(")^(") != -1 || termBuild.indexOf("e") != -1 || termBuild.indexOf("!") != -1
                || termBuild.indexOf("Rnd(") != -1 || termBuild.indexOf("ln(") != -1 || termBuild.indexOf("Log(") != -1
                || termBuild.indexOf("]∫(") != -1 || termBuild.indexOf(")C(") != -1) {
            String before = termBuild.toString();


            // Term nach Zahlen durchsuchen, falls keine vorhanden Exception werfen

            if (termBuild.indexOf("0") == -1 && termBuild.indexOf("2") == -1 && termBuild.indexOf("3") == -1
                    && termBuild.indexOf("4") == -1 && termBuild.indexOf("5") == -1 && termBuild.indexOf("6") == -1
                    && termBuild.indexOf("7") == -1 && termBuild.indexOf("8") == -1 && termBuild.indexOf("9") == -1
                    && termBuild.indexOf("1") == -1 && termBuild.indexOf("e") == -1) {
                System.out.println("-----------------------------Mist---------------------------");
                throw new Exception();
            }

            // Integral

            if (termBuild.indexOf("]∫(") != -1) {
                // Integral with 100 subintervals in double arithmetic. Each sample is the
                // integrand with X replaced by a number and solved by recursion, so the integrand
                // may use any syntax solve accepts.
                int k = 1;
                int l = 0;
                String fx = "";
                // fx keeps the integrand from its opening '(' up to "dx", so "[0;1]∫(X)dx" gives
                // "(X)" and each filled-in copy is a bracket that solve resolves.
                for (int i = termBuild.indexOf("]∫(") + 3; i < termBuild.length(); i++) {
                    if (termBuild.charAt(i) == 'd' && termBuild.charAt(i + 1) == 'x') {
                        fx = termBuild.substring(termBuild.indexOf("]∫(") + 2, i);
                        l = i;
                        break;
                    }
                }

                String cutted2;

                for (int i = termBuild.indexOf("]∫(") - 1; i >= 0; i--) {
                    if (termBuild.charAt(i) == ';') {
                        cutted2 = termBuild.substring(i + 1, termBuild.indexOf("]∫("));
                        k = 1;
                        for (int m = i; m >= 0; m--) {
                            if (termBuild.charAt(m) == '[') k--;
                            if (termBuild.charAt(m) == ']') k++;
                            if (k == 0) {


                                // The lower bound is the text between '[' and ';', solved by
                                // recursion and read as a double.
                                double a = Double.parseDouble(MyCAS.solve(termBuild.substring(m + 1, i)));
                                double b = Double.parseDouble(MyCAS.solve(cutted2));

                                double integral;
                                StringBuilder fa = new StringBuilder(fx);
                                // Each X becomes the text of a; that text holds no X, so the loop
                                // ends.
                                while (fa.indexOf("X") != -1) {
                                    fa.replace(fa.indexOf("X"), fa.indexOf("X") + 1, String.valueOf(a));
                                }

                                StringBuilder fb = new StringBuilder(fx);
                                while (fb.indexOf("X") != -1) {
                                    fb.replace(fb.indexOf("X"), fb.indexOf("X") + 1, String.valueOf(b));
                                }

                                // value = a + z·(b − a)/100 for z = 1 to 99. A small value prints
                                // as, for example, "1.0E-4", which solve later expands with
                                // plainExponents.
                                int n = 100;
                                double value;
                                double sum = 0;
                                StringBuilder x;

                                for (int z = 1; z < n; z++) {
                                    value = a + z * ((b - a) / n);
                                    x = new StringBuilder(fx);
                                    while (x.indexOf("X") != -1) {
                                        x.replace(x.indexOf("X"), x.indexOf("X") + 1, String.valueOf(value));
                                    }
                                    // Each sample is solved by a recursive call and added to the
                                    // double sum.
                                    sum = sum + Double.parseDouble(MyCAS.solve(String.valueOf(x)));
                                }

                                // Trapezoid rule in doubles: for bounds 0 and 1 and integrand X
                                // the inner sum is about 49.5 and the result about 0.5, up to
                                // double rounding.
                                integral = ((b - a) / n) * ((Double.parseDouble(MyCAS.solve(String.valueOf(fa))) / 2) + sum + (Double.parseDouble(MyCAS.solve(String.valueOf(fb))) / 2));
                                // Replaces from the '[' at m through "dx" at l + 1.
                                termBuild.replace(m, l + 2, String.valueOf(integral));


                                break;
                            }
                        }
                        break;
                    }
                }
            }

            // e durch den Zahlenwert ersetzen

            if (termBuild.indexOf("e") != -1) {
                // Same 'e' rule as in solve(String, boolean); the value is Math.E,
                // 2.718281828459045, not the 50-place field used by translateForEvalEx.
                termBuild.replace(termBuild.indexOf("e"), termBuild.indexOf("e") + 1, (termBuild.indexOf("e") > 0 && Character.isDigit(termBuild.charAt(termBuild.indexOf("e") - 1)) ? "*" : "") + String.valueOf(Math.E));
            }

            // Binomialkoeffizient

            if (termBuild.indexOf(")C(") != -1) {
                // "(6)C(3)" gives 720/(6·6) = 20; both arguments are solved by recursion first.
                int k = 1;
                int l = 0;
                String cutted1 = "";
                for (int i = termBuild.indexOf(")C(") + 3; i < termBuild.length(); i++) {
                    if (termBuild.charAt(i) == '(') k++;
                    if (termBuild.charAt(i) == ')') k--;
                    if (k == 0) {
                        cutted1 = termBuild.substring(termBuild.indexOf(")C(") + 3, i);
                        l = i;
                        break;
                    }
                }

                String cutted2;

                k = 1;
                for (int i = termBuild.indexOf(")C(") - 1; i >= 0; i--) {
                    if (termBuild.charAt(i) == ')') k++;
                    if (termBuild.charAt(i) == '(') k--;
                    if (k == 0) {
                        System.out.println("I: " + String.valueOf(i));
                        cutted2 = termBuild.substring(i + 1, termBuild.indexOf(")C("));
                        System.out.println("Cutted2: " + cutted2);

                        int n = Integer.parseInt(MyCAS.solve(String.valueOf(cutted2)));
                        int z = Integer.parseInt(MyCAS.solve(String.valueOf(cutted1)));
                        BigDecimal zFak = new BigDecimal("1");
                        BigDecimal nFak = new BigDecimal("1");
                        BigDecimal rFak = new BigDecimal("1");
                        // The factorials use BigDecimal, so large n does not overflow. The
                        // quotient below is a whole number for 0 ≤ z ≤ n, so divide needs no
                        // scale or rounding mode.
                        for (int m = n; m > 0; m--) {
                            nFak = nFak.multiply(new BigDecimal(String.valueOf(m)));
                        }

                        for (int m = z; m > 0; m--) {
                            zFak = zFak.multiply(new BigDecimal(String.valueOf(m)));
                        }

                        for (int m = n - z; m > 0; m--) {
                            rFak = rFak.multiply(new BigDecimal(String.valueOf(m)));
                        }

                        System.out.println("n!: " + nFak);
                        System.out.println("z!: " + zFak);

                        BigDecimal sol;

                        // Choosing more than there are gives 0.
                        if (z > n) sol = new BigDecimal("0");
                        else
                            sol = nFak.divide(zFak.multiply(rFak));

                        // ++l moves l past the ')', so the replaced span ends just after it.
                        termBuild.replace(i, ++l, String.valueOf(sol));
                        break;
                    }
                }
            }

            // Bei Arcsin, Arccos und Arctan und wieder mit cut

            if (termBuild.indexOf("asin(") != -1) {
                // Radian result only: "asin(1)" gives 1.5707963267948966.
                int k = 1;
                for (int i = termBuild.indexOf("asin(") + 5; i < termBuild.length(); i++) {
                    if (termBuild.charAt(i) == '(') k++;
                    if (termBuild.charAt(i) == ')') k--;
                    if (k == 0) {
                        System.out.println("I: " + String.valueOf(i));
                        String cutted = termBuild.substring(termBuild.indexOf("asin(") + 5, i);
                        System.out.println("Cutted: " + cutted);
                        termBuild.replace(termBuild.indexOf("asin("), i + 1, String.valueOf(Math.asin(Double.parseDouble(MyCAS.solve(cutted)))));
                        break;
                    }
                }
            }

            if (termBuild.indexOf("acos(") != -1) {
                // "acos(1)" gives 0.0.
                int k = 1;
                for (int i = termBuild.indexOf("acos(") + 5; i < termBuild.length(); i++) {
                    if (termBuild.charAt(i) == '(') k++;
                    if (termBuild.charAt(i) == ')') k--;
                    if (k == 0) {
                        System.out.println("I: " + String.valueOf(i));
                        String cutted = termBuild.substring(termBuild.indexOf("acos(") + 5, i);
                        System.out.println("Cutted: " + cutted);
                        termBuild.replace(termBuild.indexOf("acos("), i + 1, String.valueOf(Math.acos(Double.parseDouble(MyCAS.solve(cutted)))));
                        break;
                    }
                }
            }

            if (termBuild.indexOf("atan(") != -1) {
                // "atan(0)" gives 0.0.
                int k = 1;
                for (int i = termBuild.indexOf("atan(") + 5; i < termBuild.length(); i++) {
                    if (termBuild.charAt(i) == '(') k++;
                    if (termBuild.charAt(i) == ')') k--;
                    if (k == 0) {
                        System.out.println("I: " + String.valueOf(i));
                        String cutted = termBuild.substring(termBuild.indexOf("atan(") + 5, i);
                        System.out.println("Cutted: " + cutted);
                        termBuild.replace(termBuild.indexOf("atan("), i + 1, String.valueOf(Math.atan(Double.parseDouble(MyCAS.solve(cutted)))));
                        break;
                    }
                }
            }

            // Vereinseitigte Wurzel

            if (termBuild.indexOf(")v√(") != -1) {
                // "(3)v√(64)" gives Math.pow(64, 1/3), close to 4; the division is in double
                // because its divisor is a double.
                int k = 1;
                int l = 0;
                String cutted1 = "";
                for (int i = termBuild.indexOf(")v√(") + 4; i < termBuild.length(); i++) {
                    if (termBuild.charAt(i) == '(') k++;
                    if (termBuild.charAt(i) == ')') k--;
                    if (k == 0) {
                        System.out.println("I: " + String.valueOf(i));
                        cutted1 = termBuild.substring(termBuild.indexOf(")v√") + 4, i);
                        System.out.println("Cutted1: " + cutted1);
                        l = i;
                        break;
                    }
                }

                String cutted2;

                k = 1;
                for (int i = termBuild.indexOf(")v√(") - 1; i >= 0; i--) {
                    if (termBuild.charAt(i) == ')') k++;
                    if (termBuild.charAt(i) == '(') k--;
                    if (k == 0) {
                        System.out.println("I: " + String.valueOf(i));
                        cutted2 = termBuild.substring(i + 1, termBuild.indexOf(")v√"));
                        System.out.println("Cutted2: " + cutted2);
                        termBuild.replace(i, l + 1, String.valueOf(Math.pow(Double.parseDouble(MyCAS.solve(cutted1)), 1 / Double.parseDouble(MyCAS.solve(cutted2)))));
                        break;
                    }
                }
            }

            // Wurzel in engerem Modus

            if (termBuild.indexOf("√(") != -1) {
                // "√(2)" gives 1.4142135623730951.
                int k = 1;
                for (int i = termBuild.indexOf("√(") + 2; i < termBuild.length(); i++) {
                    if (termBuild.charAt(i) == '(') k++;
                    if (termBuild.charAt(i) == ')') k--;
                    if (k == 0) {
                        System.out.println("I: " + String.valueOf(i));
                        String cutted = termBuild.substring(termBuild.indexOf("√") + 2, i);
                        System.out.println("Cutted3: " + cutted);
                        termBuild.replace(termBuild.indexOf("√("), i + 1, String.valueOf(Math.sqrt(Double.parseDouble(MyCAS.solve(cutted)))));
                        break;
                    }
                }
            }

            // Vereinsetige Potenzen

            if (termBuild.indexOf(")^(") != -1) {
                // "(9)^(0.5)" gives 3.0; base and exponent are each solved by recursion.
                int k = 1;
                int l = 0;
                String cutted1 = "";
                for (int i = termBuild.indexOf(")^(") + 3; i < termBuild.length(); i++) {
                    if (termBuild.charAt(i) == '(') k++;
                    if (termBuild.charAt(i) == ')') k--;
                    if (k == 0) {
                        cutted1 = termBuild.substring(termBuild.indexOf(")^(") + 3, i);
                        l = i;
                        break;
                    }
                }

                String cutted2;

                k = 1;
                for (int i = termBuild.indexOf(")^(") - 1; i >= 0; i--) {
                    if (termBuild.charAt(i) == ')') k++;
                    if (termBuild.charAt(i) == '(') k--;
                    if (k == 0) {
                        cutted2 = termBuild.substring(i + 1, termBuild.indexOf(")^("));
                        termBuild.replace(i, l + 1, String.valueOf(Math.pow(Double.parseDouble(MyCAS.solve(cutted2)), Double.parseDouble(MyCAS.solve(cutted1)))));
                        break;
                    }
                }
            }

            // Sin


            if (termBuild.indexOf("sin(") != -1 && termBuild.indexOf("asin(") == -1) {
                // Angles are in radians, as for cos and tan below. sin, cos and tan wait until no
                // asin, acos or atan is left, whose names hold theirs.
                int k = 1;
                // k starts at 1 for the '(' in "sin("; "sin(0)" gives 0.0.
                for (int i = termBuild.indexOf("sin(") + 4; i < termBuild.length(); i++) {
                    if (termBuild.charAt(i) == '(') k++;
                    if (termBuild.charAt(i) == ')') k--;
                    if (k == 0) {
                        System.out.println("I: " + String.valueOf(i));
                        String cutted = termBuild.substring(termBuild.indexOf("sin(") + 4, i);
                        System.out.println("Sin: " + Double.parseDouble(MyCAS.solve(cutted)));
                        termBuild.replace(termBuild.indexOf("sin("), i + 1, String.valueOf(Math.sin(Double.parseDouble(MyCAS.solve(cutted)))));
                        break;
                    }
                }
            }

            // Cos

            if (termBuild.indexOf("cos(") != -1 && termBuild.indexOf("acos(") == -1) {
                // "cos(0)" gives 1.0.
                int k = 1;
                for (int i = termBuild.indexOf("cos(") + 4; i < termBuild.length(); i++) {
                    if (termBuild.charAt(i) == '(') k++;
                    if (termBuild.charAt(i) == ')') k--;
                    if (k == 0) {
                        System.out.println("I: " + String.valueOf(i));
                        String cutted = termBuild.substring(termBuild.indexOf("cos(") + 4, i);
                        System.out.println("Cutted: " + cutted);
                        termBuild.replace(termBuild.indexOf("cos("), i + 1, String.valueOf(Math.cos(Double.parseDouble(MyCAS.solve(cutted)))));
                        break;
                    }
                }
            }

            // Tan

            if (termBuild.indexOf("tan(") != -1 && termBuild.indexOf("atan(") == -1) {
                // "tan(0)" gives 0.0.
                int k = 1;
                for (int i = termBuild.indexOf("tan(") + 4; i < termBuild.length(); i++) {
                    if (termBuild.charAt(i) == '(') k++;
                    if (termBuild.charAt(i) == ')') k--;
                    if (k == 0) {
                        System.out.println("I: " + String.valueOf(i));
                        String cutted = termBuild.substring(termBuild.indexOf("tan(") + 4, i);
                        System.out.println("Cutted: " + cutted);
                        termBuild.replace(termBuild.indexOf("tan("), i + 1, String.valueOf(Math.tan(Double.parseDouble(MyCAS.solve(cutted)))));
                        break;
                    }
                }
            }


            // Fakultät

            if (termBuild.indexOf(")!") != -1) {
                String cutted;
                // erg is a BigInteger, so results past 12! stay exact. The operand must come back
                // from solve without a '.'.
                BigInteger erg = new BigInteger("1");
                // k counts from the ')' before '!' back to its matching '('.
                int k = 1;

                for (int i = termBuild.indexOf(")!") - 1; i >= 0; i--) {
                    if (termBuild.charAt(i) == ')') k++;
                    if (termBuild.charAt(i) == '(') k--;
                    if (k == 0) {
                        System.out.println("I: " + String.valueOf(i));
                        cutted = termBuild.substring(i + 1, termBuild.indexOf(")!"));
                        System.out.println("Cutted: " + cutted);
                        // "(3)!" gives 6; a value at or below 0 gives 1.
                        for (int m = Integer.parseInt(MyCAS.solve(cutted)); m > 0; m--) {
                            erg = erg.multiply(new BigInteger(String.valueOf(m)));
                        }
                        cutted = String.valueOf(erg);
                        termBuild.replace(i, termBuild.indexOf(")!") + 2, cutted);
                        break;
                    }
                }
            }

            // Vereinfachte Fakultät

            if (termBuild.indexOf("!") != -1) {
                String cutted;
                BigInteger erg = new BigInteger("1");

                for (int i = termBuild.indexOf("!") - 1; i >= 0; i--) {
                    // This is checked before the digit test. At index 0 the run has reached the
                    // start of the term and includes the digit there; a leading '-' stays in front
                    // of the value, so "-4!" gives -24.
                    if (i == 0 && Character.isDigit(termBuild.charAt(0))) {
                        for (int m = Integer.parseInt(termBuild.substring(i, termBuild.indexOf("!"))); m > 0; m--) {
                            erg = erg.multiply(new BigInteger(String.valueOf(m)));
                        }
                        cutted = String.valueOf(erg);
                        termBuild.replace(i, termBuild.indexOf("!") + 1, cutted);
                        break;
                    }
                    // '&&' binds tighter than '||' here, so any digit continues the walk, while an
                    // 'e' continues it only when i is not 0.
                    if (termBuild.charAt(i) == '0' || termBuild.charAt(i) == '1' || termBuild.charAt(i) == '2' || termBuild.charAt(i) == '3' || termBuild.charAt(i) == '4' || termBuild.charAt(i) == '5' || termBuild.charAt(i) == '6' || termBuild.charAt(i) == '7' || termBuild.charAt(i) == '8' || termBuild.charAt(i) == '9' || termBuild.charAt(i) == 'e' && i != 0) {
                    } else {
                        System.out.println("I: " + String.valueOf(i));
                        cutted = termBuild.substring(i + 1, termBuild.indexOf("!"));
                        System.out.println("Cutted: " + cutted);
                        for (int m = Integer.parseInt(cutted); m > 0; m--) {
                            erg = erg.multiply(new BigInteger(String.valueOf(m)));
                        }
                        cutted = String.valueOf(erg);
                        termBuild.replace(i + 1, termBuild.indexOf("!") + 1, cutted);
                        break;
                    }
                }
            }

            // Randomizer

            if (termBuild.indexOf("Rnd(") != -1) {
                // "Rnd(1)" always gives 1, since (int)(1·r) is 0 for every r below 1.
                Random rnd = new Random();
                String cutted;
                int k = 1;
                for (int i = termBuild.indexOf("Rnd(") + 4; i < termBuild.length(); i++) {
                    if (termBuild.charAt(i) == '(') k++;
                    if (termBuild.charAt(i) == ')') k--;
                    if (k == 0) {
                        cutted = termBuild.substring(termBuild.indexOf("Rnd(") + 4, i);

                        float random = rnd.nextFloat();
                        int rand = (int) (new Integer(MyCAS.solve(cutted)) * random);

                        termBuild.replace(termBuild.indexOf("Rnd("), i + 1, String.valueOf(rand + 1));
                        break;
                    }
                }
            }

            // Ln

            if (termBuild.indexOf("ln(") != -1) {
                // "ln(2)" gives about 0.693.
                int k = 1;
                for (int i = termBuild.indexOf("ln(") + 3; i < termBuild.length(); i++) {
                    if (termBuild.charAt(i) == '(') k++;
                    if (termBuild.charAt(i) == ')') k--;
                    if (k == 0) {
                        System.out.println("I: " + String.valueOf(i));
                        String cutted = termBuild.substring(termBuild.indexOf("ln(") + 3, i);
                        System.out.println("Cutted: " + cutted);
                        termBuild.replace(termBuild.indexOf("ln("), i + 1, String.valueOf(Math.log(Double.parseDouble(MyCAS.solve(cutted)))));
                        System.out.println("Termbuild: " + termBuild);
                        break;
                    }
                }
            }

            // Log mit Basis

            if (termBuild.indexOf("Log(") != -1) {
                // "Log(10,1000)" is ln 1000 / ln 10, close to 3.
                for (int i = termBuild.indexOf("Log(") + 4; i < termBuild.length(); i++) {
                    if (termBuild.charAt(i) == ',') {
                        String cutted1 = termBuild.substring(termBuild.indexOf("Log(") + 4, i);
                        System.out.println("Cutted1: " + cutted1);
                        int k = 1;
                        for (int m = i + 1; m < termBuild.length(); m++) {
                            if (termBuild.charAt(m) == '(') k++;
                            if (termBuild.charAt(m) == ')') k--;
                            if (k == 0) {
                                String cutted2 = termBuild.substring(i + 1, m);
                                System.out.println("Cutted2: " + cutted2);
                                termBuild.replace(termBuild.indexOf("Log("), m + 1, String.valueOf((Math.log(Double.parseDouble(MyCAS.solve(cutted2)))) / (Math.log(Double.parseDouble(MyCAS.solve(cutted1))))));
                                System.out.println("Termbuild: " + termBuild);
                                break;
                            }
                        }
                        break;
                    }
                }
            }

            // A pass that changes nothing, as with "sin(30" or a Log( without ',', would
            // repeat for ever, so the term is rejected.
            if (termBuild.toString().equals(before)) throw new Exception();
        }

        // Klammern abfangen

        ArrayList<Integer> rightPos = new ArrayList<Integer>();
        ArrayList<Integer> leftPos = new ArrayList<Integer>();
        int rights = 0;
        int lefts = 0;
        String cutted;
        // The counts below read term, the original input, not the rewritten termBuild.
        int length = term.length();
        int k;
        for (int i = 0; i < length; i++) {

            if (term.charAt(i) == '(') {
                rights++;

                rightPos.add(i);
            }

        }

        for (int i = 0; i < length; i++) {

            if (term.charAt(i) == ')') {
                lefts++;

                leftPos.add(i);
            }

        }

        // A mismatch only prints a line; the bracket loop below throws for an unmatched '('.
        if (rights != lefts) {
            System.out.println("--------------Fehler--------------");
        }

        // Term nach Klammern durchsuchen und Inhalt einzeln lösen

        while (termBuild.indexOf("(") != -1) {
            if (termBuild.indexOf("0") == -1 && termBuild.indexOf("2") == -1 && termBuild.indexOf("3") == -1
                    && termBuild.indexOf("4") == -1 && termBuild.indexOf("5") == -1 && termBuild.indexOf("6") == -1
                    && termBuild.indexOf("7") == -1 && termBuild.indexOf("8") == -1 && termBuild.indexOf("9") == -1
                    && termBuild.indexOf("1") == -1 && termBuild.indexOf("e") == -1) {
                System.out.println("-----------------------------Mist---------------------------");
                throw new Exception();
            }

            k = 1;

            // Falls Zahl direkt vor ( steht, * einfügen
            if (termBuild.indexOf("(") != 0) {
                System.out.println(String.valueOf(termBuild.charAt(termBuild.indexOf("(") - 1)));
                // A digit right before '(' gets a '*': "3(2)" becomes "3*(2)" and then "3*2".
                if (termBuild.charAt(termBuild.indexOf("(") - 1) == '0' || termBuild.charAt(termBuild.indexOf("(") - 1) == '1' || termBuild.charAt(termBuild.indexOf("(") - 1) == '2' || termBuild.charAt(termBuild.indexOf("(") - 1) == '3' || termBuild.charAt(termBuild.indexOf("(") - 1) == '4' || termBuild.charAt(termBuild.indexOf("(") - 1) == '5' || termBuild.charAt(termBuild.indexOf("(") - 1) == '6' || termBuild.charAt(termBuild.indexOf("(") - 1) == '7' || termBuild.charAt(termBuild.indexOf("(") - 1) == '8' || termBuild.charAt(termBuild.indexOf("(") - 1) == '9') {
                    termBuild.insert(termBuild.indexOf("("), '*');
                }
            }
            // The matching ')' is found by depth, and the inner text, solved by recursion,
            // replaces the whole bracket: "(1+2)*4" becomes "3*4".
            for (int i = termBuild.indexOf("(") + 1; i < termBuild.length(); i++) {
                if (termBuild.charAt(i) == '(') k++;
                if (termBuild.charAt(i) == ')') k--;
                if (k == 0) {
                    cutted = termBuild.substring(termBuild.indexOf("(") + 1, i);
                    termBuild.replace(termBuild.indexOf("("), i + 1, String.valueOf(solve(cutted)));
                    break;
                }
            }
            // Without a matching ')' nothing was replaced, and the term is rejected.
            if (k != 0) throw new Exception();
        }

        // E-Schreibweise in normale Zahl umwandeln

        // Text from Double.toString such as "1.0E10" is expanded to plain digits here, one
        // number at a time: the digits before 'E' through the exponent's are cut and parsed
        // by new BigDecimal, so operators around the number stay.
        plainExponents(termBuild);


        // * bearbeiten

        String first;
        String second;
        int s;

        // An operator at the end has no right operand, and the scans below would find none and
        // repeat for ever, so the term is rejected.
        if ("+-*/".indexOf(termBuild.charAt(termBuild.length() - 1)) != -1) throw new Exception();
        while (termBuild.indexOf("*") != -1 || termBuild.indexOf("/") != -1) {

            // Term nach Zahlen durchsuchen, falls keine vorhanden Exception werfen

            if (termBuild.indexOf("0") == -1 && termBuild.indexOf("2") == -1 && termBuild.indexOf("3") == -1
                    && termBuild.indexOf("4") == -1 && termBuild.indexOf("5") == -1 && termBuild.indexOf("6") == -1
                    && termBuild.indexOf("7") == -1 && termBuild.indexOf("8") == -1 && termBuild.indexOf("9") == -1
                    && termBuild.indexOf("1") == -1) {
                throw new Exception();
            }

            // Stringpositionen zurücksetzen
            first = "0";
            s = -1;
            // Für Mal

            if ((termBuild.indexOf("*") < termBuild.indexOf("/") && termBuild.indexOf("*") != -1)
                    || (termBuild.indexOf("*") != -1 && termBuild.indexOf("/") == -1)) {
                // Digits and '.' fall through to the index-0 check at the end of the body, so a
                // number that opens the text is taken whole: "12*3" gives first = "12" and s = 0.
                for (int i = termBuild.indexOf("*") - 1; i >= 0; i--) {
                    if (termBuild.charAt(i) == '9' || termBuild.charAt(i) == '8' || termBuild.charAt(i) == '7'
                            || termBuild.charAt(i) == '6' || termBuild.charAt(i) == '5' || termBuild.charAt(i) == '4'
                            || termBuild.charAt(i) == '3' || termBuild.charAt(i) == '2' || termBuild.charAt(i) == '1'
                            || termBuild.charAt(i) == '0' || termBuild.charAt(i) == '.') {
                    } else if (termBuild.charAt(i) == '-') {
                        // A '-' at index 0, or one with no digit right before it, is a sign and
                        // stays part of the left operand. In 4+-2*3 the left operand is -2 and the
                        // term becomes 4+-6. After a digit it is a binary minus and the operand
                        // starts one past it: 10-2*3 becomes 10-6.
                        if (i == 0) {
                            first = termBuild.substring(i, termBuild.indexOf("*"));
                        } else if (i > 0) {
                            if (termBuild.charAt(i - 1) == '9' || termBuild.charAt(i - 1) == '8'
                                    || termBuild.charAt(i - 1) == '7' || termBuild.charAt(i - 1) == '6'
                                    || termBuild.charAt(i - 1) == '5' || termBuild.charAt(i - 1) == '4'
                                    || termBuild.charAt(i - 1) == '3' || termBuild.charAt(i - 1) == '2'
                                    || termBuild.charAt(i - 1) == '1' || termBuild.charAt(i - 1) == '0') {
                                first = termBuild.substring(++i, termBuild.indexOf("*"));
                            } else {
                                first = termBuild.substring(i, termBuild.indexOf("*"));
                            }
                        }
                        s = i;
                        break;
                    } else {
                        // Any other character ends the operand: in "1+2*3" the '+' makes first =
                        // "2" and s = 2, and the term becomes "1+6".
                        first = termBuild.substring(i + 1, termBuild.indexOf("*"));
                        s = i + 1;
                        break;
                    }
                    if (i == 0) {
                        first = termBuild.substring(i, termBuild.indexOf("*"));
                        s = i;
                        break;
                    }
                }
                // The right operand extends over digits and '.'; the sign rules come first, and a
                // plain end of text falls to the check at the bottom of the body.
                for (int i = termBuild.indexOf("*") + 1; i < termBuild.length(); i++) {
                    if (termBuild.charAt(i) == '9' || termBuild.charAt(i) == '8' || termBuild.charAt(i) == '7'
                            || termBuild.charAt(i) == '6' || termBuild.charAt(i) == '5' || termBuild.charAt(i) == '4'
                            || termBuild.charAt(i) == '3' || termBuild.charAt(i) == '2' || termBuild.charAt(i) == '1'
                            || termBuild.charAt(i) == '0' || termBuild.charAt(i) == '.') {
                    } else if (i == termBuild.indexOf("*") + 1 && termBuild.charAt(i) == '+') {
                        System.out.println("replace plus");
                        termBuild.deleteCharAt(i);
                        System.out.println("Term: " + termBuild);
                        break;
                    } else if (i == termBuild.indexOf("*") + 1 && termBuild.charAt(i + 1) == '+') {
                        System.out.println("replace plus");
                        termBuild.deleteCharAt(i + 1);
                        System.out.println("Term: " + termBuild);
                        break;
                    } else if (i == termBuild.indexOf("*") + 1 && termBuild.charAt(i) == '-'
                            && termBuild.charAt(i + 1) == '-') {
                        termBuild.replace(termBuild.indexOf("*") + 1, i + 2, "+");
                        break;
                    } else if (i == termBuild.indexOf("*") + 1 && termBuild.charAt(i) == '-'
                            && termBuild.charAt(i + 1) != '-') {
                    } else {
                        // Reached at the first character past the right operand: "3*-2+1" gives
                        // second = "-2", and the term becomes "-6+1".
                        second = termBuild.substring(termBuild.indexOf("*") + 1, i);
                        System.out.println("S " + String.valueOf(s));
                        System.out.println("Second " + second);
                        System.out.println("Term: " + termBuild);
                        termBuild.replace(s, i, String.valueOf(new BigDecimal(first).multiply(new BigDecimal(second).stripTrailingZeros()).toPlainString()));
                        System.out.println("Term: " + termBuild);
                        break;
                    }
                    // At the end of the text the operand includes the last character: "4*2.5"
                    // gives "10.0".
                    if (i == termBuild.length() - 1) {
                        second = termBuild.substring(termBuild.indexOf("*") + 1, i + 1);
                        termBuild.replace(s, i + 1, String.valueOf(new BigDecimal(first).multiply(new BigDecimal(second).stripTrailingZeros()).toPlainString()));
                        System.out.println("Second " + second);
                        System.out.println("Term: " + termBuild);
                        break;
                    }

                }
            } else if (termBuild.indexOf("/") != -1) {
                // Quotients are taken left to right: "8/4/2" becomes "2/2" and then "1".
                System.out.println("false");
                for (int i = termBuild.indexOf("/") - 1; i >= 0; i--) {
                    if (termBuild.charAt(i) == '9' || termBuild.charAt(i) == '8' || termBuild.charAt(i) == '7'
                            || termBuild.charAt(i) == '6' || termBuild.charAt(i) == '5' || termBuild.charAt(i) == '4'
                            || termBuild.charAt(i) == '3' || termBuild.charAt(i) == '2' || termBuild.charAt(i) == '1'
                            || termBuild.charAt(i) == '0' || termBuild.charAt(i) == '.') {
                    } else if (termBuild.charAt(i) == '-') {
                        if (i == 0) {
                            first = termBuild.substring(i, termBuild.indexOf("/"));
                        } else if (i > 0) {
                            if (termBuild.charAt(i - 1) == '9' || termBuild.charAt(i - 1) == '8'
                                    || termBuild.charAt(i - 1) == '7' || termBuild.charAt(i - 1) == '6'
                                    || termBuild.charAt(i - 1) == '5' || termBuild.charAt(i - 1) == '4'
                                    || termBuild.charAt(i - 1) == '3' || termBuild.charAt(i - 1) == '2'
                                    || termBuild.charAt(i - 1) == '1' || termBuild.charAt(i - 1) == '0') {
                                first = termBuild.substring(++i, termBuild.indexOf("/"));
                            } else {
                                first = termBuild.substring(i, termBuild.indexOf("/"));
                            }
                        }
                        s = i;
                        break;
                    } else {
                        first = termBuild.substring(i + 1, termBuild.indexOf("/"));
                        System.out.println("First " + first);
                        s = i + 1;
                        break;
                    }
                    if (i == 0) {
                        first = termBuild.substring(i, termBuild.indexOf("/"));
                        System.out.println("First " + first);
                        s = i;
                        break;
                    }
                }
                for (int i = termBuild.indexOf("/") + 1; i < termBuild.length(); i++) {
                    if (termBuild.charAt(i) == '9' || termBuild.charAt(i) == '8' || termBuild.charAt(i) == '7'
                            || termBuild.charAt(i) == '6' || termBuild.charAt(i) == '5' || termBuild.charAt(i) == '4'
                            || termBuild.charAt(i) == '3' || termBuild.charAt(i) == '2' || termBuild.charAt(i) == '1'
                            || termBuild.charAt(i) == '0' || termBuild.charAt(i) == '.') {
                    } else if (i == termBuild.indexOf("/") + 1 && termBuild.charAt(i) == '+') {
                        System.out.println("replace plus");
                        termBuild.deleteCharAt(i);
                        System.out.println("Term: " + termBuild);
                        break;
                    } else if (i == termBuild.indexOf("/") + 1 && termBuild.charAt(i + 1) == '+') {
                        System.out.println("replace plus2");
                        termBuild.deleteCharAt(i + 1);
                        System.out.println("Term: " + termBuild);
                        break;
                    } else if (i == termBuild.indexOf("/") + 1 && termBuild.charAt(i) == '-'
                            && termBuild.charAt(i + 1) == '-') {
                        termBuild.replace(termBuild.indexOf("/") + 1, i + 2, "+");
                        break;
                    } else if (i == termBuild.indexOf("/") + 1 && termBuild.charAt(i) == '-') {
                    } else {
                        second = termBuild.substring(termBuild.indexOf("/") + 1, i);
                        // Ten decimal places, rounded half up: "2/3" gives "0.6666666667".
                        termBuild.replace(s, i, String.valueOf(new BigDecimal(first).divide(new BigDecimal(second), 10,
                                RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()));
                        System.out.println("Second " + second);
                        System.out.println("Term: " + termBuild);
                        break;
                    }
                    if (i == termBuild.length() - 1) {
                        second = termBuild.substring(termBuild.indexOf("/") + 1, i + 1);
                        termBuild.replace(s, i + 1, String.valueOf(new BigDecimal(first).divide(new BigDecimal(second), 10,
                                RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()));
                        System.out.println("Second " + second);
                        System.out.println("Term: " + termBuild);
                        break;
                    }
                }
            }
        }

        // Die PM Welle

        while (termBuild.indexOf("+") != -1 || termBuild.indexOf("-") != -1) {

            // Term nach Zahlen durchsuchen, falls keine vorhanden Exception werfen

            if (termBuild.indexOf("0") == -1 && termBuild.indexOf("2") == -1 && termBuild.indexOf("3") == -1
                    && termBuild.indexOf("4") == -1 && termBuild.indexOf("5") == -1 && termBuild.indexOf("6") == -1
                    && termBuild.indexOf("7") == -1 && termBuild.indexOf("8") == -1 && termBuild.indexOf("9") == -1
                    && termBuild.indexOf("1") == -1) {
                throw new Exception();
            }

            // Stringpositionen zurücksetzen
            first = "0";
            s = -1;
            // As in solve(String, boolean), an 'E' here requires the whole text to be a single
            // number.
            if (termBuild.indexOf("E") != -1) {
                BigDecimal biggi = new BigDecimal(String.valueOf(termBuild));
                System.out.println("Biggi: " + biggi.toPlainString());
                termBuild.replace(0, termBuild.length(), biggi.toPlainString());
            }

            // '+' is handled first when it comes before the first '-', when there is no '-', or
            // when the term starts with '-' and holds a '+' before any other '-'. Then -3+5 takes
            // -3 as the left operand and gives 2, while -3-2+1 subtracts first.
            if ((termBuild.indexOf("+") < termBuild.indexOf("-") && termBuild.indexOf("+") != -1)
                    || (termBuild.indexOf("+") != -1 && termBuild.indexOf("-") == -1)
                    || (termBuild.indexOf("-") == 0 && termBuild.indexOf("+") != -1 && (termBuild.indexOf("-", 1) == -1 || termBuild.indexOf("+") < termBuild.indexOf("-", 1)))) {
                System.out.println("true2");
                // Walks left from '+' for the left operand: in "1.5+2" it takes first = "1.5" and
                // s = 0.
                for (int i = termBuild.indexOf("+") - 1; i >= 0; i--) {
                    System.out.println("i: " + String.valueOf(i));
                    if (termBuild.charAt(i) == '9' || termBuild.charAt(i) == '8' || termBuild.charAt(i) == '7'
                            || termBuild.charAt(i) == '6' || termBuild.charAt(i) == '5' || termBuild.charAt(i) == '4'
                            || termBuild.charAt(i) == '3' || termBuild.charAt(i) == '2' || termBuild.charAt(i) == '1'
                            || termBuild.charAt(i) == '0' || termBuild.charAt(i) == '.') {
                    } else if (termBuild.charAt(i) == '-') {
                        if (i == 0) {
                            first = termBuild.substring(i, termBuild.indexOf("+"));
                        } else if (i > 0) {
                            if (termBuild.charAt(i - 1) == '9' || termBuild.charAt(i - 1) == '8'
                                    || termBuild.charAt(i - 1) == '7' || termBuild.charAt(i - 1) == '6'
                                    || termBuild.charAt(i - 1) == '5' || termBuild.charAt(i - 1) == '4'
                                    || termBuild.charAt(i - 1) == '3' || termBuild.charAt(i - 1) == '2'
                                    || termBuild.charAt(i - 1) == '1' || termBuild.charAt(i - 1) == '0') {
                            } else {
                                first = termBuild.substring(i, termBuild.indexOf("+"));
                            }
                        }
                        s = i;
                        System.out.println("First " + first);
                        break;
                    } else {
                        first = termBuild.substring(i + 1, termBuild.indexOf("+"));
                        System.out.println("First " + first);
                        s = i + 1;
                        break;
                    }
                    if (i == 0) {
                        first = termBuild.substring(i, termBuild.indexOf("+"));
                        System.out.println("First " + first);
                        s = i;
                        break;
                    }
                }
                for (int i = termBuild.indexOf("+") + 1; i < termBuild.length(); i++) {
                    if (termBuild.charAt(i) == '9' || termBuild.charAt(i) == '8' || termBuild.charAt(i) == '7'
                            || termBuild.charAt(i) == '6' || termBuild.charAt(i) == '5' || termBuild.charAt(i) == '4'
                            || termBuild.charAt(i) == '3' || termBuild.charAt(i) == '2' || termBuild.charAt(i) == '1'
                            || termBuild.charAt(i) == '0' || termBuild.charAt(i) == '.') {
                    } else if (i == termBuild.indexOf("+") + 1 && termBuild.charAt(i) == '+') {
                        System.out.println("replace plus");
                        termBuild.deleteCharAt(i);
                        System.out.println("Term: " + termBuild);
                        break;
                    } else if (i == termBuild.indexOf("+") + 1 && termBuild.charAt(i) == '-') {
                        // "7+-2" becomes "7-2", which the minus branch subtracts on the next pass.
                        termBuild.replace(termBuild.indexOf("+"), i + 1, "-");
                        break;
                    } else {
                        second = termBuild.substring(termBuild.indexOf("+") + 1, i);
                        System.out.println("S " + String.valueOf(s));
                        System.out.println("Second " + second);
                        System.out.println("Term: " + termBuild);
                        // Sum with the right operand's trailing zeros removed.
                        termBuild.replace(s, i, String.valueOf(new BigDecimal(first).add(new BigDecimal(second)
                                .stripTrailingZeros()).toPlainString()));
                        System.out.println("Term: " + termBuild);
                        break;
                    }
                    if (i == termBuild.length() - 1) {
                        second = termBuild.substring(termBuild.indexOf("+") + 1, i + 1);
                        termBuild.replace(s, i + 1, String.valueOf(new BigDecimal(first).add(new BigDecimal(second)
                                .stripTrailingZeros()).toPlainString()));
                        System.out.println("Second " + second);
                        System.out.println("Term: " + termBuild);
                        break;
                    }
                }
            } else if (termBuild.indexOf("-") != -1) {
                System.out.println("false2 " + String.valueOf(termBuild.indexOf("-")));
                if (termBuild.indexOf("E") != -1) {
                    BigDecimal biggi = new BigDecimal(String.valueOf(termBuild));
                    System.out.println("Biggi: " + biggi.toPlainString());
                    termBuild.replace(0, termBuild.length(), biggi.toPlainString());
                }
                // A lone leading '-' means one negative number is left, and the loop ends.
                if (termBuild.indexOf("-") == 0 && termBuild.lastIndexOf("-") == 0) {
                    break;
                } else if (termBuild.indexOf("-") == 0) {
                    // With a leading sign the operator is the next '-': "-8-2" takes first = "-8"
                    // and gives "-10".
                    for (int i = termBuild.indexOf("-", 1) - 1; i >= 0; i--) {
                        if (termBuild.charAt(i) == '9' || termBuild.charAt(i) == '8' || termBuild.charAt(i) == '7'
                                || termBuild.charAt(i) == '6' || termBuild.charAt(i) == '5' || termBuild.charAt(i) == '4'
                                || termBuild.charAt(i) == '3' || termBuild.charAt(i) == '2' || termBuild.charAt(i) == '1'
                                || termBuild.charAt(i) == '0' || termBuild.charAt(i) == '.') {
                        } else if (termBuild.charAt(i) == '-') {
                            if (i == 0) {
                                first = termBuild.substring(i, termBuild.indexOf("-", 1));
                            } else if (i > 0) {
                                if (termBuild.charAt(i - 1) == '9' || termBuild.charAt(i - 1) == '8'
                                        || termBuild.charAt(i - 1) == '7' || termBuild.charAt(i - 1) == '6'
                                        || termBuild.charAt(i - 1) == '5' || termBuild.charAt(i - 1) == '4'
                                        || termBuild.charAt(i - 1) == '3' || termBuild.charAt(i - 1) == '2'
                                        || termBuild.charAt(i - 1) == '1' || termBuild.charAt(i - 1) == '0') {
                                } else {
                                    first = termBuild.substring(i, termBuild.indexOf("-", 1));
                                }
                            }
                            s = i;
                            System.out.println("First " + first);
                            break;
                        } else {
                            first = termBuild.substring(i + 1, termBuild.indexOf("-", 1));
                            System.out.println("First " + first);
                            s = i + 1;
                            break;
                        }
                        if (i == 0) {
                            first = termBuild.substring(i, termBuild.indexOf("-", 1));
                            System.out.println("First " + first);
                            s = i;
                            break;
                        }
                    }
                    for (int i = termBuild.indexOf("-", 1) + 1; i < termBuild.length(); i++) {
                        if (termBuild.charAt(i) == '9' || termBuild.charAt(i) == '8' || termBuild.charAt(i) == '7'
                                || termBuild.charAt(i) == '6' || termBuild.charAt(i) == '5' || termBuild.charAt(i) == '4'
                                || termBuild.charAt(i) == '3' || termBuild.charAt(i) == '2' || termBuild.charAt(i) == '1'
                                || termBuild.charAt(i) == '0' || termBuild.charAt(i) == '.') {
                        } else if (i == termBuild.indexOf("-") + 1 && termBuild.charAt(i) == '+') {
                            System.out.println("replace plus");
                            termBuild.deleteCharAt(i);
                            System.out.println("Term: " + termBuild);
                            break;
                        } else if (i == termBuild.indexOf("-", 1) + 1 && termBuild.charAt(i) == '-') {
                            System.out.println("replace minus");
                            // "-8--2" becomes "-8+2".
                            termBuild.replace(termBuild.indexOf("-", 1), i + 1, "+");
                            System.out.println("Term: " + termBuild);
                            break;
                        } else {
                            second = termBuild.substring(termBuild.indexOf("-", 1) + 1, i);
                            termBuild.replace(s, i, String.valueOf(new BigDecimal(first).subtract(new BigDecimal(second))
                                    .stripTrailingZeros().toPlainString()));
                            System.out.println("Second " + second);
                            System.out.println("Term: " + termBuild);
                            break;
                        }
                        if (i == termBuild.length() - 1) {
                            second = termBuild.substring(termBuild.indexOf("-", 1) + 1, i + 1);
                            termBuild.replace(s, i + 1, String.valueOf(new BigDecimal(first).subtract(new BigDecimal(second))
                                    .stripTrailingZeros().toPlainString()));
                            System.out.println("Second " + second);
                            System.out.println("Term: " + termBuild);
                            break;
                        }
                    }
                } else {
                    // Without a leading sign the first '-' is the operator: "9-4" gives "5".
                    for (int i = termBuild.indexOf("-") - 1; i >= 0; i--) {
                        if (termBuild.charAt(i) == '9' || termBuild.charAt(i) == '8' || termBuild.charAt(i) == '7'
                                || termBuild.charAt(i) == '6' || termBuild.charAt(i) == '5' || termBuild.charAt(i) == '4'
                                || termBuild.charAt(i) == '3' || termBuild.charAt(i) == '2' || termBuild.charAt(i) == '1'
                                || termBuild.charAt(i) == '0' || termBuild.charAt(i) == '.') {
                        } else if (termBuild.charAt(i) == '-') {
                            if (i == 0) {
                                first = termBuild.substring(i, termBuild.indexOf("-"));
                            } else if (i > 0) {
                                if (termBuild.charAt(i - 1) == '9' || termBuild.charAt(i - 1) == '8'
                                        || termBuild.charAt(i - 1) == '7' || termBuild.charAt(i - 1) == '6'
                                        || termBuild.charAt(i - 1) == '5' || termBuild.charAt(i - 1) == '4'
                                        || termBuild.charAt(i - 1) == '3' || termBuild.charAt(i - 1) == '2'
                                        || termBuild.charAt(i - 1) == '1' || termBuild.charAt(i - 1) == '0') {
                                } else {
                                    first = termBuild.substring(i, termBuild.indexOf("-"));
                                }
                            }
                            s = i;
                            System.out.println("First " + first);
                            break;
                        } else {
                            first = termBuild.substring(i + 1, termBuild.indexOf("-"));
                            System.out.println("First " + first);
                            s = i + 1;
                            break;
                        }
                        if (i == 0) {
                            first = termBuild.substring(i, termBuild.indexOf("-"));
                            System.out.println("First " + first);
                            s = i;
                            break;
                        }
                    }
                    for (int i = termBuild.indexOf("-") + 1; i < termBuild.length(); i++) {
                        if (termBuild.charAt(i) == '9' || termBuild.charAt(i) == '8' || termBuild.charAt(i) == '7'
                                || termBuild.charAt(i) == '6' || termBuild.charAt(i) == '5' || termBuild.charAt(i) == '4'
                                || termBuild.charAt(i) == '3' || termBuild.charAt(i) == '2' || termBuild.charAt(i) == '1'
                                || termBuild.charAt(i) == '0' || termBuild.charAt(i) == '.') {
                        } else if (i == termBuild.indexOf("-") + 1 && termBuild.charAt(i) == '+') {
                            System.out.println("replace plus");
                            termBuild.deleteCharAt(i);
                            System.out.println("Term: " + termBuild);
                            break;
                        } else if (i == termBuild.indexOf("-") + 1 && termBuild.charAt(i) == '-') {
                            System.out.println("replace minus");
                            termBuild.replace(termBuild.indexOf("-"), i + 1, "+");
                            System.out.println("Term: " + termBuild);
                            break;
                        } else {
                            second = termBuild.substring(termBuild.indexOf("-") + 1, i);
                            // Differences lose trailing zeros: "2.50-0.5" gives "2".
                            termBuild.replace(s, i, String.valueOf(new BigDecimal(first).subtract(new BigDecimal(second))
                                    .stripTrailingZeros().toPlainString()));
                            System.out.println("Second " + second);
                            System.out.println("Term: " + termBuild);
                            break;
                        }
                        if (i == termBuild.length() - 1) {
                            second = termBuild.substring(termBuild.indexOf("-") + 1, i + 1);
                            termBuild.replace(s, i + 1, String.valueOf(new BigDecimal(first).subtract(new BigDecimal(second))
                                    .stripTrailingZeros().toPlainString()));
                            System.out.println("Second " + second);
                            System.out.println("Term: " + termBuild);
                            break;
                        }
                    }
                }
            }
        }
        System.out.println(String.valueOf(termBuild));
        // Returns the remaining number text.
        return String.valueOf(termBuild);
    }

    /**
     * Evaluates a term that may contain the variable X. Functions, brackets, factorials and the
     * basic operators are resolved step by step; parts that still depend on X are kept as text
     * ('f' and 'm' mark pending products, 'ä' marks pending quotients).
     */
    public static String solveWithX(String term) throws Exception {
        // Returns text that may still hold X in marked forms; "3*(X)^(2)" comes back as
        // "3m[X]^[2]", the form differentiate reads. X-free parts are reduced to numbers by solve.
        System.out.println("Term" + term);
        StringBuilder termBuild = new StringBuilder(term);
        // As in the solve overloads, a term with no digit and no 'e' is rejected; X itself does
        // not count.
        if (termBuild.indexOf("0") == -1 && termBuild.indexOf("2") == -1 && termBuild.indexOf("3") == -1 && termBuild.indexOf("4") == -1 && termBuild.indexOf("5") == -1 && termBuild.indexOf("6") == -1 && termBuild.indexOf("7") == -1 && termBuild.indexOf("8") == -1 && termBuild.indexOf("9") == -1 && termBuild.indexOf("1") == -1 && termBuild.indexOf("e") == -1) {
            System.out.println("-----------------------------Mist---------------------------");
            throw new Exception();
        }
        while (termBuild.indexOf("sin(") != -1 || termBuild.indexOf("cos(") != -1 || termBuild.indexOf("tan(") != -1 || termBuild.indexOf("asin(") != -1 || termBuild.indexOf("acos(") != -1 || termBuild.indexOf("atan(") != -1 || termBuild.indexOf("\u221a(") != -1 || termBuild.indexOf(")^(") != -1 || termBuild.indexOf("e") != -1 || termBuild.indexOf("!") != -1 || termBuild.indexOf("Rnd(") != -1 || termBuild.indexOf("ln(") != -1 || termBuild.indexOf("Log(") != -1 || termBuild.indexOf("]\u222b(") != -1 || termBuild.indexOf(")C(") != -1) {
            String before = termBuild.toString();
            if (termBuild.indexOf("0") == -1 && termBuild.indexOf("2") == -1 && termBuild.indexOf("3") == -1 && termBuild.indexOf("4") == -1 && termBuild.indexOf("5") == -1 && termBuild.indexOf("6") == -1 && termBuild.indexOf("7") == -1 && termBuild.indexOf("8") == -1 && termBuild.indexOf("9") == -1 && termBuild.indexOf("1") == -1 && termBuild.indexOf("e") == -1) {
                System.out.println("-----------------------------Mist---------------------------");
                throw new Exception();
            }
            // Integral with 100 subintervals in doubles, as in solve(String); samples are solved
            // by solve, not by this method, so the integrand must reduce to a number once X is
            // filled in.
            if (termBuild.indexOf("]\u222b(") != -1) {
                int l = 0;
                String cutted1 = "";
                for (int i = termBuild.indexOf("]\u222b(") + 3; i < termBuild.length(); i++) {
                    if (termBuild.charAt(i) == 'd' && termBuild.charAt(i + 1) == 'x') {
                        cutted1 = termBuild.substring(termBuild.indexOf("]\u222b(") + 2, i);
                        l = i;
                        break;
                    }
                }
                for (int i = termBuild.indexOf("]\u222b(") - 1; i >= 0; i--) {
                    if (termBuild.charAt(i) == ';') {
                        String cutted2 = termBuild.substring(i + 1, termBuild.indexOf("]\u222b("));
                        int k = 1;
                        for (int m = i; m >= 0; m--) {
                            if (termBuild.charAt(m) == '[')
                                k--;
                            if (termBuild.charAt(m) == ']')
                                k++;
                            if (k == 0) {
                                // Both bounds are solved by solve and read as doubles.
                                double a = Double.parseDouble(solve(termBuild.substring(m + 1, i)));
                                double b = Double.parseDouble(solve(cutted2));
                                StringBuilder fa = new StringBuilder(cutted1);
                                while (fa.indexOf("X") != -1) {
                                    fa.replace(fa.indexOf("X"), fa.indexOf("X") + 1, String.valueOf(a));
                                }
                                StringBuilder fb = new StringBuilder(cutted1);
                                while (fb.indexOf("X") != -1) {
                                    fb.replace(fb.indexOf("X"), fb.indexOf("X") + 1, String.valueOf(b));
                                }
                                // trapezoidal rule with n subintervals
                                int n = 100;
                                double sum = 0.0;
                                for (int z = 1; z < n; z++) {
                                    double value = a + z * ((b - a) / n);
                                    StringBuilder fx = new StringBuilder(cutted1);
                                    while (fx.indexOf("X") != -1) {
                                        fx.replace(fx.indexOf("X"), fx.indexOf("X") + 1, String.valueOf(value));
                                    }
                                    sum += Double.parseDouble(solve(String.valueOf(fx)));
                                }
                                // (b − a)/100·(f(a)/2 + Σ + f(b)/2), spliced over the span from
                                // '[' through "dx".
                                double integral = (b - a) / n * (Double.parseDouble(solve(String.valueOf(fa))) / 2.0 + sum + Double.parseDouble(solve(String.valueOf(fb))) / 2.0);
                                termBuild.replace(m, l + 2, String.valueOf(integral));
                                break;
                            }
                        }
                        break;
                    }
                }
            }
            if (termBuild.indexOf("e") != -1) {
                // Same 'e' rule as in the solve overloads, with Math.E as the value.
                termBuild.replace(termBuild.indexOf("e"), termBuild.indexOf("e") + 1, (termBuild.indexOf("e") > 0 && Character.isDigit(termBuild.charAt(termBuild.indexOf("e") - 1)) ? "*" : "") + String.valueOf(Math.E));
            }
            // "(3)C(3)" gives 6/(6·1) = 1; both arguments are solved by solve.
            if (termBuild.indexOf(")C(") != -1) {
                int k = 1;
                int l = 0;
                String cutted1 = "";
                for (int i = termBuild.indexOf(")C(") + 3; i < termBuild.length(); i++) {
                    if (termBuild.charAt(i) == '(')
                        k++;
                    if (termBuild.charAt(i) == ')')
                        k--;
                    if (k == 0) {
                        cutted1 = termBuild.substring(termBuild.indexOf(")C(") + 3, i);
                        l = i;
                        break;
                    }
                }
                k = 1;
                for (int i = termBuild.indexOf(")C(") - 1; i >= 0; i--) {
                    if (termBuild.charAt(i) == ')')
                        k++;
                    if (termBuild.charAt(i) == '(')
                        k--;
                    if (k == 0) {
                        System.out.println("I: " + String.valueOf(i));
                        String cutted2 = termBuild.substring(i + 1, termBuild.indexOf(")C("));
                        System.out.println("Cutted2: " + cutted2);
                        int n = Integer.parseInt(solve(String.valueOf(cutted2)));
                        int z = Integer.parseInt(solve(String.valueOf(cutted1)));
                        BigDecimal zFak = new BigDecimal("1");
                        BigDecimal nFak = new BigDecimal("1");
                        BigDecimal rFak = new BigDecimal("1");
                        for (int m = n; m > 0; m--) {
                            nFak = nFak.multiply(new BigDecimal(String.valueOf(m)));
                        }
                        for (int m1 = z; m1 > 0; m1--) {
                            zFak = zFak.multiply(new BigDecimal(String.valueOf(m1)));
                        }
                        for (int m1 = n - z; m1 > 0; m1--) {
                            rFak = rFak.multiply(new BigDecimal(String.valueOf(m1)));
                        }
                        System.out.println("n!: " + nFak);
                        System.out.println("z!: " + zFak);
                        BigDecimal sol;
                        // Choosing more than there are gives 0.
                        if (z > n)
                            sol = new BigDecimal("0");
                        else
                            sol = nFak.divide(zFak.multiply(rFak));
                        termBuild.replace(i, l + 1, String.valueOf(sol));
                        break;
                    }
                }
            }
            // Inverse sine in radians, as in solve(String).
            if (termBuild.indexOf("asin(") != -1) {
                int k = 1;
                for (int i = termBuild.indexOf("asin(") + 5; i < termBuild.length(); i++) {
                    if (termBuild.charAt(i) == '(')
                        k++;
                    if (termBuild.charAt(i) == ')')
                        k--;
                    if (k == 0) {
                        System.out.println("I: " + String.valueOf(i));
                        String cutted = termBuild.substring(termBuild.indexOf("asin(") + 5, i);
                        System.out.println("Cutted: " + cutted);
                        termBuild.replace(termBuild.indexOf("asin("), i + 1, String.valueOf(Math.asin(Double.parseDouble(solve(cutted)))));
                        break;
                    }
                }
            }
            if (termBuild.indexOf("acos(") != -1) {
                int k = 1;
                for (int i = termBuild.indexOf("acos(") + 5; i < termBuild.length(); i++) {
                    if (termBuild.charAt(i) == '(')
                        k++;
                    if (termBuild.charAt(i) == ')')
                        k--;
                    if (k == 0) {
                        System.out.println("I: " + String.valueOf(i));
                        String cutted = termBuild.substring(termBuild.indexOf("acos(") + 5, i);
                        System.out.println("Cutted: " + cutted);
                        termBuild.replace(termBuild.indexOf("acos("), i + 1, String.valueOf(Math.acos(Double.parseDouble(solve(cutted)))));
                        break;
                    }
                }
            }
            if (termBuild.indexOf("atan(") != -1) {
                int k = 1;
                for (int i = termBuild.indexOf("atan(") + 5; i < termBuild.length(); i++) {
                    if (termBuild.charAt(i) == '(')
                        k++;
                    if (termBuild.charAt(i) == ')')
                        k--;
                    if (k == 0) {
                        System.out.println("I: " + String.valueOf(i));
                        String cutted = termBuild.substring(termBuild.indexOf("atan(") + 5, i);
                        System.out.println("Cutted: " + cutted);
                        termBuild.replace(termBuild.indexOf("atan("), i + 1, String.valueOf(Math.atan(Double.parseDouble(solve(cutted)))));
                        break;
                    }
                }
            }
            // nth root as in solve(String): the radicand is found first, then the index.
            if (termBuild.indexOf(")v\u221a(") != -1) {
                int k = 1;
                int l = 0;
                String cutted1 = "";
                for (int i = termBuild.indexOf(")v\u221a(") + 4; i < termBuild.length(); i++) {
                    if (termBuild.charAt(i) == '(')
                        k++;
                    if (termBuild.charAt(i) == ')')
                        k--;
                    if (k == 0) {
                        System.out.println("I: " + String.valueOf(i));
                        cutted1 = termBuild.substring(termBuild.indexOf(")v\u221a") + 4, i);
                        System.out.println("Cutted1: " + cutted1);
                        l = i;
                        break;
                    }
                }
                k = 1;
                for (int i = termBuild.indexOf(")v\u221a(") - 1; i >= 0; i--) {
                    if (termBuild.charAt(i) == ')')
                        k++;
                    if (termBuild.charAt(i) == '(')
                        k--;
                    if (k == 0) {
                        System.out.println("I: " + String.valueOf(i));
                        String cutted2 = termBuild.substring(i + 1, termBuild.indexOf(")v\u221a"));
                        System.out.println("Cutted2: " + cutted2);
                        termBuild.replace(i, l + 1, String.valueOf(Math.pow(Double.parseDouble(solve(cutted1)), 1.0 / Double.parseDouble(solve(cutted2)))));
                        break;
                    }
                }
            }
            // Square root of the solved argument.
            if (termBuild.indexOf("\u221a(") != -1) {
                int k = 1;
                for (int i = termBuild.indexOf("\u221a(") + 2; i < termBuild.length(); i++) {
                    if (termBuild.charAt(i) == '(')
                        k++;
                    if (termBuild.charAt(i) == ')')
                        k--;
                    if (k == 0) {
                        System.out.println("I: " + String.valueOf(i));
                        String cutted = termBuild.substring(termBuild.indexOf("\u221a") + 2, i);
                        System.out.println("Cutted3: " + cutted);
                        termBuild.replace(termBuild.indexOf("\u221a("), i + 1, String.valueOf(Math.sqrt(Double.parseDouble(solve(cutted)))));
                        break;
                    }
                }
            }
            // A power keeps X as text: when one side holds X, only the other side is solved, and
            // the result is written with square brackets. The bracket loop below looks only for
            // '(', so it leaves these powers alone.
            if (termBuild.indexOf(")^(") != -1) {
                int k = 1;
                int l = 0;
                String cutted1 = "";
                for (int i = termBuild.indexOf(")^(") + 3; i < termBuild.length(); i++) {
                    if (termBuild.charAt(i) == '(')
                        k++;
                    if (termBuild.charAt(i) == ')')
                        k--;
                    if (k == 0) {
                        cutted1 = termBuild.substring(termBuild.indexOf(")^(") + 3, i);
                        l = i;
                        break;
                    }
                }
                k = 1;
                for (int i = termBuild.indexOf(")^(") - 1; i >= 0; i--) {
                    if (termBuild.charAt(i) == ')')
                        k++;
                    if (termBuild.charAt(i) == '(')
                        k--;
                    if (k == 0) {
                        String cutted2 = termBuild.substring(i + 1, termBuild.indexOf(")^("));
                        // Base with X and a plain exponent: "(X)^(1+1)" becomes "[X]^[2]".
                        if (!cutted1.contains("X") && cutted2.contains("X")) {
                            termBuild.replace(i, l + 1, "[" + cutted2 + "]^[" + solve(cutted1) + "]");
                            System.out.println("1.)^(: " + termBuild);
                            break;
                        }
                        // Plain base with an exponent in X: "(2)^(X)" becomes "[2]^[X]".
                        if (cutted1.contains("X") && !cutted2.contains("X")) {
                            termBuild.replace(i, l + 1, "[" + solve(cutted2) + "]^[" + cutted1 + "]");
                            System.out.println("2.)^(: " + termBuild);
                            break;
                        }
                        // Both sides hold X and are kept as they are, in square brackets.
                        if (cutted1.contains("X") && cutted2.contains("X")) {
                            termBuild.replace(i, l + 1, "[" + cutted2 + "]^[" + cutted1 + "]");
                            System.out.println("3.)^(: " + termBuild);
                            break;
                        }
                        // Neither side holds X, so Math.pow gives the number as in the solve
                        // overloads.
                        termBuild.replace(i, l + 1, String.valueOf(Math.pow(Double.parseDouble(solve(cutted2)), Double.parseDouble(solve(cutted1)))));
                        break;
                    }
                }
            }
            // sin, cos and tan wait until no asin, acos or atan is left, whose names hold theirs.
            if (termBuild.indexOf("sin(") != -1 && termBuild.indexOf("asin(") == -1) {
                // Sine in radians of the solved argument.
                int k = 1;
                for (int i = termBuild.indexOf("sin(") + 4; i < termBuild.length(); i++) {
                    if (termBuild.charAt(i) == '(')
                        k++;
                    if (termBuild.charAt(i) == ')')
                        k--;
                    if (k == 0) {
                        System.out.println("I: " + String.valueOf(i));
                        String cutted = termBuild.substring(termBuild.indexOf("sin(") + 4, i);
                        System.out.println("Sin: " + Double.parseDouble(solve(cutted)));
                        termBuild.replace(termBuild.indexOf("sin("), i + 1, String.valueOf(Math.sin(Double.parseDouble(solve(cutted)))));
                        break;
                    }
                }
            }
            if (termBuild.indexOf("cos(") != -1 && termBuild.indexOf("acos(") == -1) {
                int k = 1;
                for (int i = termBuild.indexOf("cos(") + 4; i < termBuild.length(); i++) {
                    if (termBuild.charAt(i) == '(')
                        k++;
                    if (termBuild.charAt(i) == ')')
                        k--;
                    if (k == 0) {
                        System.out.println("I: " + String.valueOf(i));
                        String cutted = termBuild.substring(termBuild.indexOf("cos(") + 4, i);
                        System.out.println("Cutted: " + cutted);
                        termBuild.replace(termBuild.indexOf("cos("), i + 1, String.valueOf(Math.cos(Double.parseDouble(solve(cutted)))));
                        break;
                    }
                }
            }
            if (termBuild.indexOf("tan(") != -1 && termBuild.indexOf("atan(") == -1) {
                int k = 1;
                for (int i = termBuild.indexOf("tan(") + 4; i < termBuild.length(); i++) {
                    if (termBuild.charAt(i) == '(')
                        k++;
                    if (termBuild.charAt(i) == ')')
                        k--;
                    if (k == 0) {
                        System.out.println("I: " + String.valueOf(i));
                        String cutted = termBuild.substring(termBuild.indexOf("tan(") + 4, i);
                        System.out.println("Cutted: " + cutted);
                        termBuild.replace(termBuild.indexOf("tan("), i + 1, String.valueOf(Math.tan(Double.parseDouble(solve(cutted)))));
                        break;
                    }
                }
            }
            // "(expr)!" multiplies in BigInteger, so results above 12! stay exact. The operand must
            // evaluate to integer text for Integer.parseInt. A value of 0 or below yields 1.
            if (termBuild.indexOf(")!") != -1) {
                BigInteger erg = new BigInteger("1");
                int k = 1;
                for (int i = termBuild.indexOf(")!") - 1; i >= 0; i--) {
                    if (termBuild.charAt(i) == ')')
                        k++;
                    if (termBuild.charAt(i) == '(')
                        k--;
                    if (k == 0) {
                        System.out.println("I: " + String.valueOf(i));
                        String cutted = termBuild.substring(i + 1, termBuild.indexOf(")!"));
                        System.out.println("Cutted: " + cutted);
                        for (int m1 = Integer.parseInt(solve(cutted)); m1 > 0; m1--) {
                            erg = erg.multiply(new BigInteger(String.valueOf(m1)));
                        }
                        String cutted1 = String.valueOf(erg);
                        termBuild.replace(i, termBuild.indexOf(")!") + 2, cutted1);
                        break;
                    }
                }
            }
            // Plain factorial, with the same walk over digits and 'e' as in solve(String,
            // boolean).
            if (termBuild.indexOf("!") != -1) {
                BigInteger erg = new BigInteger("1");
                for (int i = termBuild.indexOf("!") - 1; i >= 0; i--) {
                    // A leading '-' is not cut with the digits, so "-4!" gives -24.
                    if (i == 0 && Character.isDigit(termBuild.charAt(0))) {
                        for (int m1 = Integer.parseInt(termBuild.substring(i, termBuild.indexOf("!"))); m1 > 0; m1--) {
                            erg = erg.multiply(new BigInteger(String.valueOf(m1)));
                        }
                        String cutted = String.valueOf(erg);
                        termBuild.replace(i, termBuild.indexOf("!") + 1, cutted);
                        break;
                    }
                    if (termBuild.charAt(i) != '0' && termBuild.charAt(i) != '1' && termBuild.charAt(i) != '2' && termBuild.charAt(i) != '3' && termBuild.charAt(i) != '4' && termBuild.charAt(i) != '5' && termBuild.charAt(i) != '6' && termBuild.charAt(i) != '7' && termBuild.charAt(i) != '8' && termBuild.charAt(i) != '9' && termBuild.charAt(i) != 'e' || i == 0) {
                        System.out.println("I: " + String.valueOf(i));
                        String cutted = termBuild.substring(i + 1, termBuild.indexOf("!"));
                        System.out.println("Cutted: " + cutted);
                        for (int m1 = Integer.parseInt(cutted); m1 > 0; m1--) {
                            erg = erg.multiply(new BigInteger(String.valueOf(m1)));
                        }
                        cutted = String.valueOf(erg);
                        termBuild.replace(i + 1, termBuild.indexOf("!") + 1, cutted);
                        break;
                    }
                }
            }
            // "Rnd(n)" gives a whole number from 1 to n for positive n.
            if (termBuild.indexOf("Rnd(") != -1) {
                Random rnd = new Random();
                int k = 1;
                for (int i = termBuild.indexOf("Rnd(") + 4; i < termBuild.length(); i++) {
                    if (termBuild.charAt(i) == '(')
                        k++;
                    if (termBuild.charAt(i) == ')')
                        k--;
                    if (k == 0) {
                        String cutted = termBuild.substring(termBuild.indexOf("Rnd(") + 4, i);
                        float random = rnd.nextFloat();
                        int rand = (int) (new Integer(solve(cutted)).intValue() * random);
                        termBuild.replace(termBuild.indexOf("Rnd("), i + 1, String.valueOf(rand + 1));
                        break;
                    }
                }
            }
            // Natural logarithm of the solved argument.
            if (termBuild.indexOf("ln(") != -1) {
                int k = 1;
                for (int i = termBuild.indexOf("ln(") + 3; i < termBuild.length(); i++) {
                    if (termBuild.charAt(i) == '(')
                        k++;
                    if (termBuild.charAt(i) == ')')
                        k--;
                    if (k == 0) {
                        System.out.println("I: " + String.valueOf(i));
                        String cutted = termBuild.substring(termBuild.indexOf("ln(") + 3, i);
                        System.out.println("Cutted: " + cutted);
                        termBuild.replace(termBuild.indexOf("ln("), i + 1, String.valueOf(Math.log(Double.parseDouble(solve(cutted)))));
                        System.out.println("Termbuild: " + termBuild);
                        break;
                    }
                }
            }
            // "Log(b,y)" gives ln y / ln b; the base ends at the first ','.
            if (termBuild.indexOf("Log(") != -1) {
                for (int i = termBuild.indexOf("Log(") + 4; i < termBuild.length(); i++) {
                    if (termBuild.charAt(i) == ',') {
                        String cutted1 = termBuild.substring(termBuild.indexOf("Log(") + 4, i);
                        System.out.println("Cutted1: " + cutted1);
                        int k = 1;
                        for (int m1 = i + 1; m1 < termBuild.length(); m1++) {
                            if (termBuild.charAt(m1) == '(')
                                k++;
                            if (termBuild.charAt(m1) == ')')
                                k--;
                            if (k == 0) {
                                String cutted2 = termBuild.substring(i + 1, m1);
                                System.out.println("Cutted2: " + cutted2);
                                termBuild.replace(termBuild.indexOf("Log("), m1 + 1, String.valueOf(Math.log(Double.parseDouble(solve(cutted2))) / Math.log(Double.parseDouble(solve(cutted1)))));
                                System.out.println("Termbuild: " + termBuild);
                                break;
                            }
                        }
                        break;
                    }
                }
            }
            // A pass that changes nothing, as with "sin(30" or a Log( without ',', would
            // repeat for ever, so the term is rejected.
            if (termBuild.toString().equals(before)) throw new Exception();
        }

        // Counts of '(' and ')' in the original term; a mismatch only prints a line.
        ArrayList<Integer> rightPos = new ArrayList<>();
        ArrayList<Integer> leftPos = new ArrayList<>();
        int rights = 0;
        int lefts = 0;


        int length = term.length();


        for (int i = 0; i < length; i++) {
            if (term.charAt(i) == '(') {
                rights++;
                rightPos.add(i);
            }
        }

        for (int i = 0; i < length; i++) {
            if (term.charAt(i) == ')') {
                lefts++;
                leftPos.add(i);
            }
        }

        if (rights != lefts) {
            System.out.println("--------------Fehler--------------");
        }

        // Resolves brackets innermost-first as in the solve overloads, but keeps those that hold X
        // as text.
        while (termBuild.indexOf("(") != -1) {
            if (termBuild.indexOf("0") == -1 && termBuild.indexOf("2") == -1 && termBuild.indexOf("3") == -1 && termBuild.indexOf("4") == -1 && termBuild.indexOf("5") == -1 && termBuild.indexOf("6") == -1 && termBuild.indexOf("7") == -1 && termBuild.indexOf("8") == -1 && termBuild.indexOf("9") == -1 && termBuild.indexOf("1") == -1 && termBuild.indexOf("e") == -1) {
                System.out.println("-----------------------------Mist---------------------------");
                throw new Exception();
            }
            int k = 1;
            if (termBuild.indexOf("(") != 0) {
                System.out.println(String.valueOf(termBuild.charAt((termBuild.indexOf("(")) - 1)));
                if (termBuild.charAt(termBuild.indexOf("(") - 1) == '0' || termBuild.charAt(termBuild.indexOf("(") - 1) == '1' || termBuild.charAt(termBuild.indexOf("(") - 1) == '2' || termBuild.charAt(termBuild.indexOf("(") - 1) == '3' || termBuild.charAt(termBuild.indexOf("(") - 1) == '4' || termBuild.charAt(termBuild.indexOf("(") - 1) == '5' || termBuild.charAt(termBuild.indexOf("(") - 1) == '6' || termBuild.charAt(termBuild.indexOf("(") - 1) == '7' || termBuild.charAt(termBuild.indexOf("(") - 1) == '8' || termBuild.charAt(termBuild.indexOf("(") - 1) == '9') {
                    termBuild.insert(termBuild.indexOf("("), '*');
                }
            }
            for (int i = termBuild.indexOf("(") + 1; i < termBuild.length(); i++) {
                if (termBuild.charAt(i) == '(')
                    k++;
                if (termBuild.charAt(i) == ')')
                    k--;
                if (k == 0) {
                    String cutted = termBuild.substring(termBuild.indexOf("(") + 1, i);

                    // A bracket holding X is reduced by this method and kept as "[...]": "(3*X)"
                    // becomes "[3mX]".
                    if (termBuild.substring(termBuild.indexOf("("), i + 1).contains("X")) {
                        termBuild.replace(termBuild.indexOf("("), i + 1, "[" + solveWithX(termBuild.substring(termBuild.indexOf("(") + 1, i)) + "]");
                        System.out.println("TermBuild: " + termBuild);
                        break;
                    }
                    // An X-free bracket is solved to a number. If it follows '^' the value stays
                    // wrapped, so "X^(1+2)" becomes "X^[3]", the power form the '*' and '/' scans
                    // accept.
                    if (!termBuild.substring(termBuild.indexOf("("), i + 1).contains("X")) {
                        // isExponent is true when the '(' lies past index 1 with '^' right before
                        // it.
                        if (!isExponent(termBuild, termBuild.indexOf("("))) {
                            termBuild.replace(termBuild.indexOf("("), i + 1, String.valueOf(solve(cutted)));
                            break;
                        }
                        termBuild.replace(termBuild.indexOf("(") + 1, i, String.valueOf(solve(cutted)));
                        termBuild.replace(termBuild.indexOf("("), termBuild.indexOf("(") + 1, "[");
                        termBuild.replace(termBuild.indexOf(")"), termBuild.indexOf(")") + 1, "]");
                    }
                    break;
                }
            }
            // Without a matching ')' nothing was replaced, and the term is rejected.
            if (k != 0) throw new Exception();
        }


        // Double results from the function pass can come out in scientific notation, e.g.
        // "1.0E-5". Each such number, from its digits through the exponent's, is parsed as one
        // BigDecimal and written out plainly as "0.000010", so later scans never meet 'E'.
        plainExponents(termBuild);


        // Products and quotients are resolved strictly left to right, taking whichever of '*' and
        // '/' comes first. An operand runs over digits, '.', 'X', '^', '[', ']' and the 'ä'
        // marker, so "[X]^[2]" stays one operand. A '-' directly left of the operand is its sign
        // when no operand character comes before it: "-2*3" becomes "-6". After an operand
        // character it is a binary minus and the operand starts one past it: "3-2*-4" becomes
        // "3--8".
        // An operator at the end has no right operand, and the scans below would find none and
        // repeat for ever, so the term is rejected.
        if ("+-*/".indexOf(termBuild.charAt(termBuild.length() - 1)) != -1) throw new Exception();
        while (termBuild.indexOf("*") != -1 || termBuild.indexOf("/") != -1) {
            if (termBuild.indexOf("0") == -1 && termBuild.indexOf("2") == -1 && termBuild.indexOf("3") == -1 && termBuild.indexOf("4") == -1 && termBuild.indexOf("5") == -1 && termBuild.indexOf("6") == -1 && termBuild.indexOf("7") == -1 && termBuild.indexOf("8") == -1 && termBuild.indexOf("9") == -1 && termBuild.indexOf("1") == -1) {
                throw new Exception();
            }
            String first = "0";
            String second;
            int s = -1;
            // '*' goes first when it precedes every '/' or there is no '/'.
            if (termBuild.indexOf("*") < termBuild.indexOf("/") && termBuild.indexOf("*") != -1 || termBuild.indexOf("*") != -1 && termBuild.indexOf("/") == -1) {
                for (int i = termBuild.indexOf("*") - 1; i >= 0; i--) {
                    if (termBuild.charAt(i) != '9' && termBuild.charAt(i) != '8' && termBuild.charAt(i) != '7' && termBuild.charAt(i) != '6' && termBuild.charAt(i) != '5' && termBuild.charAt(i) != '4' && termBuild.charAt(i) != '3' && termBuild.charAt(i) != '2' && termBuild.charAt(i) != '1' && termBuild.charAt(i) != '0' && termBuild.charAt(i) != '.' && termBuild.charAt(i) != 'X' && termBuild.charAt(i) != '^' && termBuild.charAt(i) != '[' && termBuild.charAt(i) != ']' && termBuild.charAt(i) != 'ä') {
                        if (termBuild.charAt(i) == '-') {
                            if (i == 0) {
                                first = termBuild.substring(i, (termBuild.indexOf("*")));
                            } else if (i > 0 && (termBuild.charAt(i - 1) != '9' && termBuild.charAt(i - 1) != '8' && termBuild.charAt(i - 1) != '7' && termBuild.charAt(i - 1) != '6' && termBuild.charAt(i - 1) != '5' && termBuild.charAt(i - 1) != '4' && termBuild.charAt(i - 1) != '3' && termBuild.charAt(i - 1) != '2' && termBuild.charAt(i - 1) != '1' && termBuild.charAt(i - 1) != '0' && termBuild.charAt(i - 1) != '.' && termBuild.charAt(i - 1) != 'X' && termBuild.charAt(i - 1) != '^' && termBuild.charAt(i - 1) != '[' && termBuild.charAt(i - 1) != ']' && termBuild.charAt(i - 1) != 'ä')) {
                                first = termBuild.substring(i, (termBuild.indexOf("*")));
                            } else {
                                first = termBuild.substring(++i, (termBuild.indexOf("*")));
                            }
                            s = i;
                        } else {
                            first = termBuild.substring(i + 1, (termBuild.indexOf("*")));
                            s = i + 1;
                        }
                        System.out.println("First " + first);
                        break;
                    }
                    if (i == 0) {
                        first = termBuild.substring(i, (termBuild.indexOf("*")));
                        System.out.println("First" + first);
                        s = i;
                        break;
                    }
                }
                for (int i = termBuild.indexOf("*") + 1; i < termBuild.length(); i++) {
                    if (termBuild.charAt(i) != '9' && termBuild.charAt(i) != '8' && termBuild.charAt(i) != '7' && termBuild.charAt(i) != '6' && termBuild.charAt(i) != '5' && termBuild.charAt(i) != '4' && termBuild.charAt(i) != '3' && termBuild.charAt(i) != '2' && termBuild.charAt(i) != '1' && termBuild.charAt(i) != '0' && termBuild.charAt(i) != '.' && termBuild.charAt(i) != 'X' && termBuild.charAt(i) != '^' && termBuild.charAt(i) != '[' && termBuild.charAt(i) != ']' && termBuild.charAt(i) != 'ä') {
                        if (i == termBuild.indexOf("*") + 1 && termBuild.charAt(i) == '+') {
                            System.out.println("replace plus");
                            termBuild.deleteCharAt(i);
                            System.out.println("Term: " + termBuild);
                            break;
                        }
                        if (i == termBuild.indexOf("*") + 1 && termBuild.charAt(i + 1) == '+') {
                            System.out.println("replace plus");
                            termBuild.deleteCharAt(i + 1);
                            System.out.println("Term: " + termBuild);
                            break;
                        }
                        if (i == termBuild.indexOf("*") + 1 && termBuild.charAt(i) == '-' && termBuild.charAt(i + 1) == '-') {
                            termBuild.replace(termBuild.indexOf("*") + 1, i + 2, "+");
                            break;
                        }
                        if (!(i == termBuild.indexOf("*") + 1 && termBuild.charAt(i) == '-' && termBuild.charAt(i + 1) != '-')) {
                            second = termBuild.substring((termBuild.indexOf("*") + 1), i);
                            System.out.println("S " + String.valueOf(s));
                            System.out.println("Second " + second);
                            System.out.println("Term: " + termBuild);
                            // Two X operands merge into one power: exponents are added by
                            // solveWithX and the factors from getFak multiplied by solve, so "X*X"
                            // becomes "1*[X]^[2]". That new '*' is met on the next pass and
                            // becomes an 'f'.
                            if (first.contains("X") && second.contains("X") && !first.contains("ä") && !second.contains("ä")) {
                                // Swapping '*' for 'm' keeps the length, so s and i still mark the
                                // operands; the whole span is overwritten just after.
                                termBuild.replace(termBuild.indexOf("*"), termBuild.indexOf("*") + 1, "m");
                                String exp = solveWithX(getExponent(first) + "+" + getExponent(second));
                                String fak = solve(getFak(first) + "*" + getFak(second));
                                termBuild.replace(s, i, fak + "*" + "[X]^[" + exp + "]");
                                System.out.println("Term1: " + termBuild);
                            } else if (first.contains("X") && !first.contains("ä")) {
                                // A product with one X side becomes the number, 'f', then the X
                                // part, with the number first: "X*3" and "3*X" both give "3fX".
                                termBuild.replace(s, i, second + "f" + first);
                                System.out.println("Term2: " + termBuild);
                            } else if (second.contains("X") && !second.contains("ä")) {
                                termBuild.replace(s, i, first + "f" + second);
                                System.out.println("Term3: " + termBuild);
                            } else {
                                // Both sides are plain numbers, multiplied in BigDecimal as in the
                                // solve overloads.
                                termBuild.replace(s, i, String.valueOf(new BigDecimal(first).multiply(new BigDecimal(second).stripTrailingZeros()).toPlainString()));
                            }

                            System.out.println("Term: " + termBuild);
                            break;
                        }
                    }
                    // Same four cases when the right operand reaches the end of the text.
                    if (i == termBuild.length() - 1) {
                        second = termBuild.substring((termBuild.indexOf("*") + 1), i + 1);
                        System.out.println("Term4: " + termBuild);
                        if (first.contains("X") && second.contains("X") && !first.contains("ä") && !second.contains("ä")) {
                            termBuild.replace(termBuild.indexOf("*"), termBuild.indexOf("*") + 1, "m");
                            String exp = solveWithX(getExponent(first) + "+" + getExponent(second));
                            String fak = solve(getFak(first) + "*" + getFak(second));
                            termBuild.replace(s, i + 1, fak + "*" + "[X]^[" + exp + "]");
                            System.out.println("Term1: " + termBuild);
                        } else if (first.contains("X") && !first.contains("ä")) {
                            termBuild.replace(s, i + 1, second + "f" + first);
                            System.out.println("Term2: " + termBuild);
                        } else if (second.contains("X") && !second.contains("ä")) {
                            termBuild.replace(s, i + 1, first + "f" + second);
                            System.out.println("Term3: " + termBuild);
                        } else
                            termBuild.replace(s, i + 1, String.valueOf(new BigDecimal(first).multiply(new BigDecimal(second).stripTrailingZeros()).toPlainString()));
                        System.out.println("Second " + second);
                        System.out.println("Term: " + termBuild);
                        break;
                    }
                }
                // continue skips the '/' part of this pass, so the loop rechecks which operator
                // comes first.
                continue;
            }
            // Quotients with X: 'ä' marks a pending quotient. "X/X" gives "1" because the
            // exponents cancel, "X/2" gives "Xä2", and "6/3" gives "2".
            if (termBuild.indexOf("/") != -1) {
                System.out.println("divide");
                for (int i = termBuild.indexOf("/") - 1; i >= 0; i--) {
                    // The left operand here may hold 'm' instead of 'ä'.
                    if (termBuild.charAt(i) != '9' && termBuild.charAt(i) != '8' && termBuild.charAt(i) != '7' && termBuild.charAt(i) != '6' && termBuild.charAt(i) != '5' && termBuild.charAt(i) != '4' && termBuild.charAt(i) != '3' && termBuild.charAt(i) != '2' && termBuild.charAt(i) != '1' && termBuild.charAt(i) != '0' && termBuild.charAt(i) != '.' && termBuild.charAt(i) != 'X' && termBuild.charAt(i) != '^' && termBuild.charAt(i) != '[' && termBuild.charAt(i) != ']' && termBuild.charAt(i) != 'm') {
                        if (termBuild.charAt(i) == '-') {
                            if (i == 0) {
                                first = termBuild.substring(i, (termBuild.indexOf("/")));
                            } else if (i > 0 && (termBuild.charAt(i - 1) != '9' && termBuild.charAt(i - 1) != '8' && termBuild.charAt(i - 1) != '7' && termBuild.charAt(i - 1) != '6' && termBuild.charAt(i - 1) != '5' && termBuild.charAt(i - 1) != '4' && termBuild.charAt(i - 1) != '3' && termBuild.charAt(i - 1) != '2' && termBuild.charAt(i - 1) != '1' && termBuild.charAt(i - 1) != '0' && termBuild.charAt(i - 1) != '.' && termBuild.charAt(i - 1) != 'X' && termBuild.charAt(i - 1) != '^' && termBuild.charAt(i - 1) != '[' && termBuild.charAt(i - 1) != ']' && termBuild.charAt(i - 1) != 'm')) {
                                first = termBuild.substring(i, (termBuild.indexOf("/")));
                            } else {
                                first = termBuild.substring(++i, (termBuild.indexOf("/")));
                            }
                            s = i;
                        } else {
                            first = termBuild.substring(i + 1, (termBuild.indexOf("/")));
                            System.out.println("First " + first);
                            s = i + 1;
                        }
                        break;
                    }
                    if (i == 0) {
                        first = termBuild.substring(i, (termBuild.indexOf("/")));
                        System.out.println("First " + first);
                        s = i;
                        break;
                    }
                }
                for (int i = termBuild.indexOf("/") + 1; i < termBuild.length(); i++) {
                    if (termBuild.charAt(i) != '9' && termBuild.charAt(i) != '8' && termBuild.charAt(i) != '7' && termBuild.charAt(i) != '6' && termBuild.charAt(i) != '5' && termBuild.charAt(i) != '4' && termBuild.charAt(i) != '3' && termBuild.charAt(i) != '2' && termBuild.charAt(i) != '1' && termBuild.charAt(i) != '0' && termBuild.charAt(i) != '.' && termBuild.charAt(i) != 'X' && termBuild.charAt(i) != '^' && termBuild.charAt(i) != '[' && termBuild.charAt(i) != ']' && termBuild.charAt(i) != 'm') {
                        if (i == termBuild.indexOf("/") + 1 && termBuild.charAt(i) == '+') {
                            System.out.println("replace plus");
                            termBuild.deleteCharAt(i);
                            System.out.println("Term: " + termBuild);
                            break;
                        }
                        if (i == termBuild.indexOf("/") + 1 && termBuild.charAt(i + 1) == '+') {
                            System.out.println("replace plus2");
                            termBuild.deleteCharAt(i + 1);
                            System.out.println("Term: " + termBuild);
                            break;
                        }
                        if (i == termBuild.indexOf("/") + 1 && termBuild.charAt(i) == '-' && termBuild.charAt(i + 1) == '-') {
                            termBuild.replace(termBuild.indexOf("/") + 1, i + 2, "+");
                            break;
                        }
                        if (i != termBuild.indexOf("/") + 1 || termBuild.charAt(i) != '-') {
                            second = termBuild.substring((termBuild.indexOf("/") + 1), i);
                            System.out.println("Term101---------------------------------------: " + second);
                            // Two X operands divide coefficients by solve and subtract exponents
                            // by solveWithX.
                            if (first.contains("X") && second.contains("X")) {
                                termBuild.replace(termBuild.indexOf("/"), termBuild.indexOf("/") + 1, "ä");
                                String fak = solve(getFak(first) + "/" + getFak(second));
                                String exp = solveWithX(getExponent(first) + "-" + getExponent(second));
                                // Equal exponents cancel, and only the coefficient is left.
                                if (!exp.contains("X") && Double.parseDouble(exp) == 0)
                                    termBuild.replace(s, i, fak);
                                else
                                    termBuild.replace(s, i, fak + "*" + "[X]^[" + exp + "]");
                                System.out.println("Term10---------------------------------------: " + termBuild);
                            } else if (first.contains("X")) {
                                termBuild.replace(s, i, first + "ä" + second);
                                System.out.println("Termd2: " + termBuild);
                            } else if (second.contains("X")) {
                                termBuild.replace(s, i, first + "ä" + second);
                                System.out.println("Termd3: " + termBuild);
                            } else
                                termBuild.replace(s, i, String.valueOf(new BigDecimal(first).divide(new BigDecimal(second), 10, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()));
                            System.out.println("Term: " + termBuild);
                            break;
                        }
                    }
                    if (i == termBuild.length() - 1) {
                        second = termBuild.substring((termBuild.indexOf("/") + 1), i + 1);
                        System.out.println("Term10---------------------------------------: " + second);
                        if (first.contains("X") && second.contains("X") && !first.contains("ä") && !second.contains("ä")) {
                            termBuild.replace(termBuild.indexOf("/"), termBuild.indexOf("/") + 1, "ä");
                            String fak = solve(getFak(first) + "/" + getFak(second));
                            String exp = solveWithX(getExponent(first) + "-" + getExponent(second));
                            // Equal exponents cancel, and only the coefficient is left.
                            if (!exp.contains("X") && Double.parseDouble(exp) == 0)
                                termBuild.replace(s, i + 1, fak);
                            else
                                termBuild.replace(s, i + 1, fak + "*" + "[X]^[" + exp + "]");
                            System.out.println("Term10---------------------------------------: " + termBuild);
                        } else if (first.contains("X") && !first.contains("ä")) {
                            termBuild.replace(s, i + 1, first + "ä" + second);
                            System.out.println("Termd2: " + termBuild);
                        } else if (second.contains("X") && !second.contains("ä")) {
                            termBuild.replace(s, i + 1, first + "ä" + second);
                            System.out.println("Termd3: " + termBuild);
                        } else
                            termBuild.replace(s, i + 1, String.valueOf(new BigDecimal(first).divide(new BigDecimal(second), 10, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()));

                        System.out.println("Term: " + termBuild);
                        break;
                    }
                }
            }
        }

        // Resolves the 'f' products left by the '*' pass. The usual result turns the 'f' into 'm',
        // marking a finished coefficient-times-X product: "3f[X]^[2]" becomes "3m[X]^[2]". Plain
        // '/' is handled here as well.
        while (termBuild.indexOf("f") != -1 || termBuild.indexOf("/") != -1) {
            if (termBuild.indexOf("0") == -1 && termBuild.indexOf("2") == -1 && termBuild.indexOf("3") == -1 && termBuild.indexOf("4") == -1 && termBuild.indexOf("5") == -1 && termBuild.indexOf("6") == -1 && termBuild.indexOf("7") == -1 && termBuild.indexOf("8") == -1 && termBuild.indexOf("9") == -1 && termBuild.indexOf("1") == -1) {
                throw new Exception();
            }
            String first = "0";
            String second;
            int s = -1;
            // 'f' goes first when it precedes every '/' or there is no '/'.
            if (termBuild.indexOf("f") < termBuild.indexOf("/") && termBuild.indexOf("f") != -1 || termBuild.indexOf("f") != -1 && termBuild.indexOf("/") == -1) {
                for (int i = termBuild.indexOf("f") - 1; i >= 0; i--) {
                    if (termBuild.charAt(i) != '9' && termBuild.charAt(i) != '8' && termBuild.charAt(i) != '7' && termBuild.charAt(i) != '6' && termBuild.charAt(i) != '5' && termBuild.charAt(i) != '4' && termBuild.charAt(i) != '3' && termBuild.charAt(i) != '2' && termBuild.charAt(i) != '1' && termBuild.charAt(i) != '0' && termBuild.charAt(i) != '.' && termBuild.charAt(i) != 'X' && termBuild.charAt(i) != '^' && termBuild.charAt(i) != '[' && termBuild.charAt(i) != ']') {
                        if (termBuild.charAt(i) == '-') {
                            if (i == 0) {
                                first = termBuild.substring(i, (termBuild.indexOf("f")));
                            } else if (i > 0 && (termBuild.charAt(i) != '9' && termBuild.charAt(i) != '8' && termBuild.charAt(i) != '7' && termBuild.charAt(i) != '6' && termBuild.charAt(i) != '5' && termBuild.charAt(i) != '4' && termBuild.charAt(i) != '3' && termBuild.charAt(i) != '2' && termBuild.charAt(i) != '1' && termBuild.charAt(i) != '0' && termBuild.charAt(i) != '.' && termBuild.charAt(i) != 'X' && termBuild.charAt(i) != '^' && termBuild.charAt(i) != '[' && termBuild.charAt(i) != ']')) {
                                first = termBuild.substring(i, (termBuild.indexOf("f")));
                            }
                            s = i;
                        } else {
                            first = termBuild.substring(i + 1, (termBuild.indexOf("f")));
                            s = i + 1;
                        }
                        System.out.println("First " + first);
                        break;
                    }
                    if (i == 0) {
                        first = termBuild.substring(i, (termBuild.indexOf("f")));
                        System.out.println("First" + first);
                        s = i;
                        break;
                    }
                }
                for (int i = termBuild.indexOf("f") + 1; i < termBuild.length(); i++) {
                    if (termBuild.charAt(i) != '9' && termBuild.charAt(i) != '8' && termBuild.charAt(i) != '7' && termBuild.charAt(i) != '6' && termBuild.charAt(i) != '5' && termBuild.charAt(i) != '4' && termBuild.charAt(i) != '3' && termBuild.charAt(i) != '2' && termBuild.charAt(i) != '1' && termBuild.charAt(i) != '0' && termBuild.charAt(i) != '.' && termBuild.charAt(i) != 'X' && termBuild.charAt(i) != '^' && termBuild.charAt(i) != '[' && termBuild.charAt(i) != ']') {
                        if (i == termBuild.indexOf("f") + 1 && termBuild.charAt(i) == '+') {
                            System.out.println("replace plus");
                            termBuild.deleteCharAt(i);
                            System.out.println("Term: " + termBuild);
                            break;
                        }
                        if (i == termBuild.indexOf("f") + 1 && termBuild.charAt(i + 1) == '+') {
                            System.out.println("replace plus");
                            termBuild.deleteCharAt(i + 1);
                            System.out.println("Term: " + termBuild);
                            break;
                        }
                        if (i == termBuild.indexOf("f") + 1 && termBuild.charAt(i) == '-' && termBuild.charAt(i + 1) == '-') {
                            termBuild.replace(termBuild.indexOf("f") + 1, i + 2, "+");
                            break;
                        }
                        if (!(i == termBuild.indexOf("f") + 1 && termBuild.charAt(i) == '-' && termBuild.charAt(i + 1) != '-')) {
                            second = termBuild.substring((termBuild.indexOf("f") + 1), i);
                            System.out.println("S " + String.valueOf(s));
                            System.out.println("Second " + second);
                            System.out.println("Term: " + termBuild);
                            // Two X operands merge into one power, as in the '*' pass.
                            if (first.contains("X") && second.contains("X") && !first.contains("ä") && !second.contains("ä")) {
                                termBuild.replace(termBuild.indexOf("f"), termBuild.indexOf("f") + 1, "m");
                                String exp = solveWithX(getExponent(first) + "+" + getExponent(second));
                                String fak = solve(getFak(first) + "*" + getFak(second));
                                termBuild.replace(s, i, fak + "*" + "[X]^[" + exp + "]");
                                System.out.println("Term1: " + termBuild);
                            } else if (first.contains("X") && (s <= 0 || termBuild.charAt(s - 1) != 'ä')) {
                                // If the product is not preceded by 'ä', it is rewritten as
                                // "second m first". When that puts an 'm' directly before it, that
                                // earlier marker is turned back into 'f' so the chained product is
                                // visited again. At the start of the text the 'f' is simply turned
                                // into 'm'. After 'ä' the branches below turn the 'f' into 'm'.
                                if (s > 0) {
                                    if (termBuild.charAt(s - 1) != 'ä') {
                                        System.out.println("An Stelle S:" + s);
                                        termBuild.replace(s, i, second + "m" + first);
                                        if (termBuild.charAt(s - 1) == 'm')
                                            termBuild.replace(s - 1, s, "f");
                                        System.out.println("Term24: " + termBuild);
                                    }
                                } else {
                                    termBuild.replace(termBuild.indexOf("f"), termBuild.indexOf("f") + 1, "m");
                                    System.out.println("Term2: " + termBuild);
                                }
                            } else if (second.contains("X") && (s <= 0 || termBuild.charAt(s - 1) != 'ä')) {
                                if (s > 0) {
                                    if (termBuild.charAt(s - 1) != 'ä') {
                                        System.out.println("An Stelle S:" + s);
                                        termBuild.replace(s, i, first + "m" + second);
                                        if (termBuild.charAt(s - 1) == 'm')
                                            termBuild.replace(s - 1, s, "f");
                                    }
                                } else {
                                    termBuild.replace(termBuild.indexOf("f"), termBuild.indexOf("f") + 1, "m");
                                    System.out.println("Term3: " + termBuild);
                                }
                            } else if (first.contains("X")) {
                                // Reached when the product follows an 'ä': the X side stays where
                                // it is and only the marker becomes 'm'.
                                if (s > 0) {
                                    if (termBuild.charAt(s - 1) == 'ä') {
                                        termBuild.replace(termBuild.indexOf("f"), termBuild.indexOf("f") + 1, "m");
                                        System.out.println("Term6: " + termBuild);
                                    }
                                } else {
                                    termBuild.replace(termBuild.indexOf("f"), termBuild.indexOf("f") + 1, "m");
                                    System.out.println("Term6: " + termBuild);
                                }
                            } else if (second.contains("X")) {
                                if (s > 0) {
                                    if (termBuild.charAt(s - 1) == 'ä') {
                                        termBuild.replace(termBuild.indexOf("f"), termBuild.indexOf("f") + 1, "m");
                                        System.out.println("Term51: " + termBuild);
                                    }
                                } else {
                                    termBuild.replace(termBuild.indexOf("f"), termBuild.indexOf("f") + 1, "m");
                                    System.out.println("Term51: " + termBuild);
                                }
                            } else
                                termBuild.replace(s, i, String.valueOf(new BigDecimal(first).multiply(new BigDecimal(second).stripTrailingZeros()).toPlainString()));

                            System.out.println("Term: " + termBuild);
                            break;
                        }
                    }
                    // Same cases when the right operand reaches the end of the text.
                    if (i == termBuild.length() - 1) {
                        second = termBuild.substring((termBuild.indexOf("f") + 1), i + 1);
                        System.out.println("Term4: " + termBuild);
                        if (first.contains("X") && second.contains("X") && !first.contains("ä") && !second.contains("ä")) {
                            termBuild.replace(termBuild.indexOf("f"), termBuild.indexOf("f") + 1, "m");
                            String exp = solveWithX(getExponent(first) + "+" + getExponent(second));
                            String fak = solve(getFak(first) + "*" + getFak(second));
                            termBuild.replace(s, i + 1, fak + "*" + "[X]^[" + exp + "]");
                            System.out.println("Term1: " + termBuild);
                        } else if (first.contains("X") && (s <= 0 || termBuild.charAt(s - 1) != 'ä')) {
                            if (s > 0) {
                                if (termBuild.charAt(s - 1) != 'ä') {
                                    System.out.println("An Stelle S:" + s);
                                    termBuild.replace(s, i + 1, second + "m" + first);
                                    if (termBuild.charAt(s - 1) == 'm')
                                        termBuild.replace(s - 1, s, "f");
                                    System.out.println("Term2: " + termBuild);
                                }
                            } else {
                                termBuild.replace(termBuild.indexOf("f"), termBuild.indexOf("f") + 1, "m");
                                System.out.println("Term2: " + termBuild);
                            }
                        } else if (second.contains("X") && (s <= 0 || termBuild.charAt(s - 1) != 'ä')) {
                            if (s > 0) {
                                if (termBuild.charAt(s - 1) != 'ä') {
                                    System.out.println("An Stelle S:" + s);
                                    termBuild.replace(s, i + 1, first + "m" + second);
                                    if (termBuild.charAt(s - 1) == 'm')
                                        termBuild.replace(s - 1, s, "f");
                                    System.out.println("Term3: " + termBuild);
                                }
                            } else {
                                termBuild.replace(termBuild.indexOf("f"), termBuild.indexOf("f") + 1, "m");
                                System.out.println("Term3: " + termBuild);
                            }
                        } else if (first.contains("X")) {
                            if (s > 0) {
                                if (termBuild.charAt(s - 1) == 'ä') {
                                    termBuild.replace(termBuild.indexOf("f"), termBuild.indexOf("f") + 1, "m");
                                    System.out.println("Term6: " + termBuild);
                                }
                            } else {
                                termBuild.replace(termBuild.indexOf("f"), termBuild.indexOf("f") + 1, "m");
                                System.out.println("Term6: " + termBuild);
                            }
                        } else if (second.contains("X")) {
                            if (s > 0) {
                                if (termBuild.charAt(s - 1) == 'ä') {
                                    termBuild.replace(termBuild.indexOf("f"), termBuild.indexOf("f") + 1, "m");
                                    System.out.println("Term5: " + termBuild);
                                }
                            } else {
                                termBuild.replace(termBuild.indexOf("f"), termBuild.indexOf("f") + 1, "m");
                                System.out.println("Term5: " + termBuild);
                            }
                        } else
                            termBuild.replace(s, i + 1, String.valueOf(new BigDecimal(first).multiply(new BigDecimal(second).stripTrailingZeros()).toPlainString()));

                        System.out.println("Second " + second);
                        System.out.println("Term: " + termBuild);
                        break;
                    }
                }
                // continue rechecks which of 'f' and '/' comes first.
                continue;
            }
            // Plain division in this pass, with operands of digits and '.' only, 10 places rounded
            // half up.
            if (termBuild.indexOf("/") != -1) {
                System.out.println("false");
                for (int i = termBuild.indexOf("/") - 1; i >= 0; i--) {
                    if (termBuild.charAt(i) != '9' && termBuild.charAt(i) != '8' && termBuild.charAt(i) != '7' && termBuild.charAt(i) != '6' && termBuild.charAt(i) != '5' && termBuild.charAt(i) != '4' && termBuild.charAt(i) != '3' && termBuild.charAt(i) != '2' && termBuild.charAt(i) != '1' && termBuild.charAt(i) != '0' && termBuild.charAt(i) != '.') {
                        if (termBuild.charAt(i) == '-') {
                            if (i == 0) {
                                first = termBuild.substring(i, (termBuild.indexOf("/")));
                            } else if (i > 0 && (termBuild.charAt(i - 1) != '9' && termBuild.charAt(i - 1) != '8' && termBuild.charAt(i - 1) != '7' && termBuild.charAt(i - 1) != '6' && termBuild.charAt(i - 1) != '5' && termBuild.charAt(i - 1) != '4' && termBuild.charAt(i - 1) != '3' && termBuild.charAt(i - 1) != '2' && termBuild.charAt(i - 1) != '1' && termBuild.charAt(i - 1) != '0')) {
                                first = termBuild.substring(i, (termBuild.indexOf("/")));
                            }
                            s = i;
                        } else {
                            first = termBuild.substring(i + 1, (termBuild.indexOf("/")));
                            System.out.println("First " + first);
                            s = i + 1;
                        }
                        break;
                    }
                    if (i == 0) {
                        first = termBuild.substring(i, (termBuild.indexOf("/")));
                        System.out.println("First " + first);
                        s = i;
                        break;
                    }
                }
                for (int i = termBuild.indexOf("/") + 1; i < termBuild.length(); i++) {
                    if (termBuild.charAt(i) != '9' && termBuild.charAt(i) != '8' && termBuild.charAt(i) != '7' && termBuild.charAt(i) != '6' && termBuild.charAt(i) != '5' && termBuild.charAt(i) != '4' && termBuild.charAt(i) != '3' && termBuild.charAt(i) != '2' && termBuild.charAt(i) != '1' && termBuild.charAt(i) != '0' && termBuild.charAt(i) != '.') {
                        if (i == termBuild.indexOf("/") + 1 && termBuild.charAt(i) == '+') {
                            System.out.println("replace plus");
                            termBuild.deleteCharAt(i);
                            System.out.println("Term: " + termBuild);
                            break;
                        }
                        if (i == termBuild.indexOf("/") + 1 && termBuild.charAt(i + 1) == '+') {
                            System.out.println("replace plus2");
                            termBuild.deleteCharAt(i + 1);
                            System.out.println("Term: " + termBuild);
                            break;
                        }
                        if (i == termBuild.indexOf("/") + 1 && termBuild.charAt(i) == '-' && termBuild.charAt(i + 1) == '-') {
                            termBuild.replace(termBuild.indexOf("/") + 1, i + 2, "+");
                            break;
                        }
                        if (i != termBuild.indexOf("/") + 1 || termBuild.charAt(i) != '-') {
                            second = termBuild.substring((termBuild.indexOf("/") + 1), i);
                            termBuild.replace(s, i, String.valueOf(new BigDecimal(first).divide(new BigDecimal(second), 10, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()));
                            System.out.println("Second " + second);
                            System.out.println("Term: " + termBuild);
                            break;
                        }
                    }
                    if (i == termBuild.length() - 1) {
                        second = termBuild.substring((termBuild.indexOf("/") + 1), i + 1);
                        termBuild.replace(s, i + 1, String.valueOf(new BigDecimal(first).divide(new BigDecimal(second), 10, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()));
                        System.out.println("Second " + second);
                        System.out.println("Term: " + termBuild);
                        break;
                    }
                }
            }
        }

        // Sums and differences run last and work on plain numbers only. '+' is handled first when
        // it comes before the first '-', when there is no '-', or when the first '-' is a sign at
        // index 0 and no other '-' comes before the '+'.
        while (termBuild.indexOf("+") != -1 || termBuild.indexOf("-") != -1) {
            if (termBuild.indexOf("0") == -1 && termBuild.indexOf("2") == -1 && termBuild.indexOf("3") == -1 && termBuild.indexOf("4") == -1 && termBuild.indexOf("5") == -1 && termBuild.indexOf("6") == -1 && termBuild.indexOf("7") == -1 && termBuild.indexOf("8") == -1 && termBuild.indexOf("9") == -1 && termBuild.indexOf("1") == -1) {
                throw new Exception();
            }
            String first = "0";
            int s = -1;
            // As in the solve overloads, an 'E' here requires the whole text to be a single
            // number.
            if (termBuild.indexOf("E") != -1) {
                BigDecimal biggi = new BigDecimal(String.valueOf(termBuild));
                System.out.println("Biggi: " + biggi.toPlainString());
                termBuild.replace(0, termBuild.length(), biggi.toPlainString());
            }
            // Same choice of '+' as the comment before this loop gives: "-3+5" takes first = "-3"
            // and gives "2".
            if (termBuild.indexOf("+") < termBuild.indexOf("-") && termBuild.indexOf("+") != -1 || termBuild.indexOf("+") != -1 && termBuild.indexOf("-") == -1 || termBuild.indexOf("-") == 0 && termBuild.indexOf("+") != -1 && (termBuild.indexOf("-", 1) == -1 || termBuild.indexOf("+") < termBuild.indexOf("-", 1))) {
                System.out.println("true2");
                for (int i = termBuild.indexOf("+") - 1; i >= 0; i--) {
                    System.out.println("i: " + String.valueOf(i));
                    if (termBuild.charAt(i) != '9' && termBuild.charAt(i) != '8' && termBuild.charAt(i) != '7' && termBuild.charAt(i) != '6' && termBuild.charAt(i) != '5' && termBuild.charAt(i) != '4' && termBuild.charAt(i) != '3' && termBuild.charAt(i) != '2' && termBuild.charAt(i) != '1' && termBuild.charAt(i) != '0' && termBuild.charAt(i) != '.') {
                        if (termBuild.charAt(i) == '-') {
                            if (i == 0) {
                                first = termBuild.substring(i, (termBuild.indexOf("+")));
                            } else if (i > 0 && (termBuild.charAt(i - 1) != '9' && termBuild.charAt(i - 1) != '8' && termBuild.charAt(i - 1) != '7' && termBuild.charAt(i - 1) != '6' && termBuild.charAt(i - 1) != '5' && termBuild.charAt(i - 1) != '4' && termBuild.charAt(i - 1) != '3' && termBuild.charAt(i - 1) != '2' && termBuild.charAt(i - 1) != '1' && termBuild.charAt(i - 1) != '0')) {
                                first = termBuild.substring(i, (termBuild.indexOf("+")));
                            }
                            s = i;
                        } else {
                            first = termBuild.substring(i + 1, (termBuild.indexOf("+")));
                            s = i + 1;
                        }
                        System.out.println("First " + first);
                        break;
                    }
                    if (i == 0) {
                        first = termBuild.substring(i, (termBuild.indexOf("+")));
                        System.out.println("First " + first);
                        s = i;
                        break;
                    }
                }
                // Right operand of '+': "++" drops one '+', "+-" becomes "-", and otherwise the
                // two numbers are added.
                for (int i = termBuild.indexOf("+") + 1; i < termBuild.length(); i++) {
                    String second;
                    if (termBuild.charAt(i) != '9' && termBuild.charAt(i) != '8' && termBuild.charAt(i) != '7' && termBuild.charAt(i) != '6' && termBuild.charAt(i) != '5' && termBuild.charAt(i) != '4' && termBuild.charAt(i) != '3' && termBuild.charAt(i) != '2' && termBuild.charAt(i) != '1' && termBuild.charAt(i) != '0' && termBuild.charAt(i) != '.') {
                        if (i == termBuild.indexOf("+") + 1 && termBuild.charAt(i) == '+') {
                            System.out.println("replace plus");
                            termBuild.deleteCharAt(i);
                            System.out.println("Term: " + termBuild);
                            break;
                        }
                        if (i == termBuild.indexOf("+") + 1 && termBuild.charAt(i) == '-') {
                            termBuild.replace(termBuild.indexOf("+"), i + 1, "-");
                            break;
                        }
                        second = termBuild.substring((termBuild.indexOf("+") + 1), i);
                        System.out.println("S " + String.valueOf(s));
                        System.out.println("Second " + second);
                        System.out.println("Term: " + termBuild);
                        termBuild.replace(s, i, String.valueOf(new BigDecimal(first).add(new BigDecimal(second).stripTrailingZeros()).toPlainString()));
                        System.out.println("Term: " + termBuild);
                        break;
                    }
                    if (i == termBuild.length() - 1) {
                        second = termBuild.substring((termBuild.indexOf("+") + 1), i + 1);
                        termBuild.replace(s, i + 1, String.valueOf(new BigDecimal(first).add(new BigDecimal(second).stripTrailingZeros()).toPlainString()));
                        System.out.println("Second " + second);
                        System.out.println("Term: " + termBuild);
                        break;
                    }
                }
                // continue starts the next pass with the rewritten text.
                continue;
            }
            if (termBuild.indexOf("-") == -1) {
                continue;
            }
            System.out.println("TermBuild " + termBuild);
            System.out.println("false2 " + String.valueOf(termBuild.indexOf("-")));
            if (termBuild.indexOf("E") != -1) {
                BigDecimal biggi = new BigDecimal(String.valueOf(termBuild));
                System.out.println("Biggi: " + biggi.toPlainString());
                termBuild.replace(0, termBuild.length(), biggi.toPlainString());
            }

            // A lone leading '-' means one negative number is left, and the loop ends.
            if (termBuild.indexOf("-") == 0 && termBuild.lastIndexOf("-") == 0) {
                break;
            }
            String second;
            // With a leading sign the operator is the next '-': "-3-2" gives "-5".
            if (termBuild.indexOf("-") == 0) {
                for (int i = termBuild.indexOf("-", 1) - 1; i >= 0; i--) {
                    if (termBuild.charAt(i) != '9' && termBuild.charAt(i) != '8' && termBuild.charAt(i) != '7' && termBuild.charAt(i) != '6' && termBuild.charAt(i) != '5' && termBuild.charAt(i) != '4' && termBuild.charAt(i) != '3' && termBuild.charAt(i) != '2' && termBuild.charAt(i) != '1' && termBuild.charAt(i) != '0' && termBuild.charAt(i) != '.') {
                        if (termBuild.charAt(i) == '-') {
                            if (i == 0) {
                                first = termBuild.substring(i, (termBuild.indexOf("-", 1)));
                            } else if (i > 0 && (termBuild.charAt(i - 1) != '9' && termBuild.charAt(i - 1) != '8' && termBuild.charAt(i - 1) != '7' && termBuild.charAt(i - 1) != '6' && termBuild.charAt(i - 1) != '5' && termBuild.charAt(i - 1) != '4' && termBuild.charAt(i - 1) != '3' && termBuild.charAt(i - 1) != '2' && termBuild.charAt(i - 1) != '1' && termBuild.charAt(i - 1) != '0')) {
                                first = termBuild.substring(i, (termBuild.indexOf("-", 1)));
                            }
                            s = i;
                        } else {
                            first = termBuild.substring(i + 1, (termBuild.indexOf("-", 1)));
                            s = i + 1;
                        }
                        System.out.println("First " + first);
                        break;
                    }
                    if (i == 0) {
                        first = termBuild.substring(i, (termBuild.indexOf("-", 1)));
                        System.out.println("First " + first);
                        s = i;
                        break;
                    }
                }
                for (int i = termBuild.indexOf("-", 1) + 1; i < termBuild.length(); i++) {
                    if (termBuild.charAt(i) != '9' && termBuild.charAt(i) != '8' && termBuild.charAt(i) != '7' && termBuild.charAt(i) != '6' && termBuild.charAt(i) != '5' && termBuild.charAt(i) != '4' && termBuild.charAt(i) != '3' && termBuild.charAt(i) != '2' && termBuild.charAt(i) != '1' && termBuild.charAt(i) != '0' && termBuild.charAt(i) != '.') {
                        if (i == termBuild.indexOf("-") + 1 && termBuild.charAt(i) == '+') {
                            System.out.println("replace plus");
                            termBuild.deleteCharAt(i);
                            System.out.println("Term: " + termBuild);
                            break;
                        }
                        if (i == termBuild.indexOf("-", 1) + 1 && termBuild.charAt(i) == '-') {
                            System.out.println("replace minus");
                            termBuild.replace(termBuild.indexOf("-", 1), i + 1, "+");
                            System.out.println("Term: " + termBuild);
                            break;
                        }
                        second = termBuild.substring((termBuild.indexOf("-", 1) + 1), i);
                        termBuild.replace(s, i, String.valueOf(new BigDecimal(first).subtract(new BigDecimal(second)).stripTrailingZeros().toPlainString()));
                        System.out.println("Second " + second);
                        System.out.println("Term: " + termBuild);
                        break;
                    }
                    if (i == termBuild.length() - 1) {
                        second = termBuild.substring((termBuild.indexOf("-", 1) + 1), i + 1);
                        termBuild.replace(s, i + 1, String.valueOf(new BigDecimal(first).subtract(new BigDecimal(second)).stripTrailingZeros().toPlainString()));
                        System.out.println("Second " + second);
                        System.out.println("Term: " + termBuild);
                        break;
                    }
                }
                continue;
            }
            // Without a leading sign the first '-' is the operator: "9-4" gives "5".
            for (int i = termBuild.indexOf("-") - 1; i >= 0; i--) {
                if (termBuild.charAt(i) != '9' && termBuild.charAt(i) != '8' && termBuild.charAt(i) != '7' && termBuild.charAt(i) != '6' && termBuild.charAt(i) != '5' && termBuild.charAt(i) != '4' && termBuild.charAt(i) != '3' && termBuild.charAt(i) != '2' && termBuild.charAt(i) != '1' && termBuild.charAt(i) != '0' && termBuild.charAt(i) != '.') {
                    if (termBuild.charAt(i) == '-') {
                        if (i == 0) {
                            first = termBuild.substring(i, (termBuild.indexOf("-")));
                        } else if (i > 0 && (termBuild.charAt(i - 1) != '9' && termBuild.charAt(i - 1) != '8' && termBuild.charAt(i - 1) != '7' && termBuild.charAt(i - 1) != '6' && termBuild.charAt(i - 1) != '5' && termBuild.charAt(i - 1) != '4' && termBuild.charAt(i - 1) != '3' && termBuild.charAt(i - 1) != '2' && termBuild.charAt(i - 1) != '1' && termBuild.charAt(i - 1) != '0')) {
                            first = termBuild.substring(i, (termBuild.indexOf("-")));
                        }
                        s = i;
                    } else {
                        first = termBuild.substring(i + 1, (termBuild.indexOf("-")));
                        s = i + 1;
                    }
                    System.out.println("First " + first);
                    break;
                }
                if (i == 0) {
                    first = termBuild.substring(i, (termBuild.indexOf("-")));
                    System.out.println("First " + first);
                    s = i;
                    break;
                }
            }
            for (int i = termBuild.indexOf("-") + 1; i < termBuild.length(); i++) {
                if (termBuild.charAt(i) != '9' && termBuild.charAt(i) != '8' && termBuild.charAt(i) != '7' && termBuild.charAt(i) != '6' && termBuild.charAt(i) != '5' && termBuild.charAt(i) != '4' && termBuild.charAt(i) != '3' && termBuild.charAt(i) != '2' && termBuild.charAt(i) != '1' && termBuild.charAt(i) != '0' && termBuild.charAt(i) != '.') {
                    if (i == termBuild.indexOf("-") + 1 && termBuild.charAt(i) == '+') {
                        System.out.println("replace plus");
                        termBuild.deleteCharAt(i);
                        System.out.println("Term: " + termBuild);
                        break;
                    }
                    if (i == termBuild.indexOf("-") + 1 && termBuild.charAt(i) == '-') {
                        System.out.println("replace minus");
                        termBuild.replace(termBuild.indexOf("-"), i + 1, "+");
                        System.out.println("Term: " + termBuild);
                        break;
                    }
                    second = termBuild.substring((termBuild.indexOf("-") + 1), i);
                    termBuild.replace(s, i, String.valueOf(new BigDecimal(first).subtract(new BigDecimal(second)).stripTrailingZeros().toPlainString()));
                    System.out.println("Second " + second);
                    System.out.println("Term: " + termBuild);
                    break;
                }
                if (i == termBuild.length() - 1) {
                    second = termBuild.substring((termBuild.indexOf("-") + 1), i + 1);
                    termBuild.replace(s, i + 1, String.valueOf(new BigDecimal(first).subtract(new BigDecimal(second)).stripTrailingZeros().toPlainString()));
                    System.out.println("Second " + second);
                    System.out.println("Term: " + termBuild);
                    break;
                }
            }
        }
        System.out.println(String.valueOf(termBuild));
        // Returns the reduced text, in which marked X parts may remain.
        return String.valueOf(termBuild);
    }

    /**
     * Rewrites each number in exponent form, from its digits through the exponent's, in plain
     * form: "6.1E-17+1" keeps its '+' and gets "0.000...61" for the first number.
     */
    private static void plainExponents(StringBuilder termBuild) {
        while (termBuild.indexOf("E") != -1) {
            // from starts at 'E' and moves left over digits and '.', while to moves right past one
            // sign and the digits. "2*1.0E-5" cuts "1.0E-5" from index 2 to 8 and writes
            // "0.000010".
            int from = termBuild.indexOf("E");
            int to = termBuild.indexOf("E") + 1;
            if (termBuild.charAt(to) == '-' || termBuild.charAt(to) == '+') to++;
            while (to < termBuild.length() && Character.isDigit(termBuild.charAt(to))) to++;
            while (from > 0 && (Character.isDigit(termBuild.charAt(from - 1)) || termBuild.charAt(from - 1) == '.')) from--;
            BigDecimal biggi = new BigDecimal(termBuild.substring(from, to));
            System.out.println("Biggi: " + biggi.toPlainString());
            // The replacement holds no 'E', so each pass removes one and the loop ends.
            termBuild.replace(from, to, biggi.toPlainString());
        }
    }

    /**
     * Returns the coefficient before the 'm' marker, "3" for "3m[X]^[2]" and "-3" for
     * "-3m[X]^[2]", or "1" when there is no 'm'. The walk from 'm' to index 0 reassigns fak
     * wherever the bracket count k is 0, so with balanced square brackets the last assignment, at
     * index 0, takes all text before the 'm'.
     */
    private static String getFak(String term) {
        String fak = "1";
        StringBuilder termBuild = new StringBuilder(term);
        if (term.contains("m")) {
            int k = 0;
            for (int i = termBuild.indexOf("m") - 1; i >= 0; i--) {
                if (termBuild.charAt(i) == ']') k++;
                if (termBuild.charAt(i) == '[') k--;
                if (k == 0) {
                    fak = termBuild.substring(i, termBuild.indexOf("m"));
                }
            }
        }
        return fak;
    }

    /**
     * Returns the exponent text inside the first "]^[…]", such as "2" for "3m[X]^[2]", counting
     * nested square brackets to find its end. Without "]^[" it returns "1", so a bare X counts as
     * X to the first power; if the closing ']' is missing it returns the empty string.
     */
    private static String getExponent (String term) {
        String exp = "";
        StringBuilder termBuild = new StringBuilder(term);
        if (term.contains("]^[")) {
            int k = 1;
            for (int i = termBuild.indexOf("]^[") + 3; i < termBuild.length(); i++) {
                if (termBuild.charAt(i) == '[') k++;
                if (termBuild.charAt(i) == ']') k--;
                if (k == 0) {
                    exp = termBuild.substring(termBuild.indexOf("]^[") + 3, i);
                    System.out.println(exp);
                    break;
                }
            }
        } else {
            exp = "1";
        }
        System.out.println("Exp:"+exp);
        return exp;
    }

    /**
     * Derivative of a polynomial in X written in the solve family's syntax, such as
     * "3*(X)^(2)+2*X-5", term by term: c*(X)^(n) becomes c*n*(X)^(n-1) and a constant falls away.
     * The result is again a term for solve once X is replaced by a number.
     */
    public static String differentiate (String fx) throws Exception {
        StringBuilder fxBuild = new StringBuilder(fx);
        StringBuilder derivative = new StringBuilder();
        // start marks where the current term begins; deep tracks round brackets, so a sign inside
        // "(X)^(-1)" does not split a term.
        int start = 0;
        int deep = 0;
        // i runs one past the end, so the last term is handled when i equals the length.
        for (int i = 0; i <= fxBuild.length(); i++) {
            if (i < fxBuild.length()) {
                if (fxBuild.charAt(i) == '(') deep++;
                if (fxBuild.charAt(i) == ')') deep--;
                // A term ends before a '+' or '-' outside brackets that is not an exponent's sign.
                if ((fxBuild.charAt(i) != '+' && fxBuild.charAt(i) != '-') || deep != 0 || i == start || isExponent(fxBuild, i)) continue;
            }
            // term is the text from start up to the sign; the sign stays with the next term, so
            // "3*(X)^(2)-2*X" splits into "3*(X)^(2)" and "-2*X".
            String term = fxBuild.substring(start, i);
            start = i;
            // A term without X is a constant and adds nothing to the derivative.
            if (!term.contains("X")) continue;
            // The factor 1 gives even a bare X a digit, which solveWithX needs; it turns the term
            // into "factor m X" with the power as "[X]^[n]".
            String s = solveWithX(term.startsWith("-") ? "-1*" + term.substring(1) : "1*" + (term.startsWith("+") ? term.substring(1) : term));
            Log.d("differentiate", s);
            // With "3*(X)^(2)", s is "3m[X]^[2]", the exponent "2", the factor solve("3*2") = "6",
            // and the appended term "6*(X)^(1)".
            String exponent = getExponent(s);
            String factor = solve(getFak(s) + "*" + exponent);
            // A '+' joins terms only between them and only when the factor has no '-' of its own,
            // so "-2*X" appends "-2*(X)^(0)" right after the previous term.
            if (derivative.length() > 0 && !factor.startsWith("-")) derivative.append("+");
            derivative.append(factor).append("*(X)^(").append(solve(exponent + "-1")).append(")");
        }
        // Returns "0" when no term holds X.
        return derivative.length() == 0 ? "0" : derivative.toString();
    }

    /**
     * True when the character before i is '^', as for the '(' in "X^(2)" or the '-' in "X^-1"; i
     * must be greater than 1.
     */
    private static boolean isExponent (StringBuilder fxBuild, int i) {
        return i > 1 && fxBuild.charAt(i-1) == '^';
    }

    /**
     * Real roots of a·x² + b·x + c by the quadratic formula: one entry when the discriminant d is
     * 0, two when it is positive, none when it is negative or a is 0. For 1, −3 and 2, d = 9 − 8 =
     * 1, giving 2.0 and then 1.0.
     */
    public static ArrayList<Double> abc (double a, double b, double c) {
        ArrayList<Double> values = new ArrayList<>();
        double d = b * b - (4 * a * c);
        if (a != 0) {
            if (d == 0) {
                // A zero discriminant gives one double root: 1, 2, 1 gives −1.0.
                double x1 = (-b) / (2 * a);
                values.add(x1);
            } else if (d > 0) {
                // x1 takes the positive square root and is listed first.
                double x1 = (-b + Math.sqrt(d))/(2*a);
                double x2 = (-b - Math.sqrt(d))/(2*a);
                values.add(x1);
                values.add(x2);
            }
        }
        return values;
    }

    /**
     * Roots of A·x³ + B·x² + C·x + D as a list of exactly three doubles; entries with no real root
     * are NaN. For 1, −6, 11, −6: p = 11 − 36/3 = −1 and q = (−432 + 594 − 162)/27 = 0, so the
     * discriminant is −1/27 and the trigonometric branch gives 3, 1 and 2 up to rounding.
     */
    public static ArrayList<Double> solveGrade3 (double A, double B, double C, double D) {
        //Max. 3 Values
        ArrayList<Double> values = new ArrayList<>();
        double u = 0;
        double angle = 0;
        // C and D are divided by A; B is kept and used only as B/A, and A/A is 1 for any nonzero
        // A, so every later formula sees the monic cubic. An A of 0 makes A/A NaN, so every entry
        // comes out NaN.
        C = C / A;
        D = D / A;
        double p = (9 * (A / A) * C - 3 * ((B / A) * (B / A))) / (9 * ((A / A) * (A / A)));
        double q = (2 * ((B / A) * (B / A) * (B / A)) - 9 * (A / A) * (B / A) * C + 27 * ((A / A) * (A / A)) * (D / (A / A))) / (27 * ((A / A) * (A / A) * (A / A)));
        // discriminant = (q/2)² + (p/3)³; for the example above it is 0² + (−1/3)³ = −1/27.
        double discriminant = q / 2 * (q / 2) + p / 3 * (p / 3) * (p / 3);
        // p and q are those of the reduced cubic t^3 + p*t + q. With one real root (discriminant > 0,
        // or p = 0) Cardano's formula gives it and the other two entries stay NaN; with three
        // (discriminant <= 0) the trigonometric formulas give them.
        double x1 = Math.cbrt(-q / 2 + Math.sqrt(discriminant)) + Math.cbrt(-q / 2 - Math.sqrt(discriminant)) - (B / A) / (3 * (A / A));
        double x2 = Double.NaN;
        double x3 = Double.NaN;
        if (!(discriminant > 0) && p != 0) {
            // u = √(−(p/3)³) is real here, because a discriminant that is not positive forces p ≤
            // 0 and p is nonzero in this branch. The angle is acos(−q/(2u)), which is π/2 in the
            // example.
            u = Math.sqrt(-Math.pow(p / 3, 3));
            angle = Math.acos(-q / (2 * u));
            // The cosines at angle/3 plus 0, 2π/3 and 4π/3 give the roots of the reduced cubic,
            // shifted back by −B/(3A): in the example 1 + 2, −1 + 2 and 0 + 2.
            x1 = 2 * Math.sqrt(-p / 3) * Math.cos(angle / 3) - (B / A) / (3 * (A / A));
            x2 = 2 * Math.sqrt(-p / 3) * Math.cos((angle + 2 * Math.PI) / 3) - (B / A) / (3 * (A / A));
            x3 = 2 * Math.sqrt(-p / 3) * Math.cos((angle + 4 * Math.PI) / 3) - (B / A) / (3 * (A / A));
        }
        // Logs the discriminant and the three values under TAG.
        Log.d(TAG,"DIS: " + discriminant);
        Log.d(TAG,"X1: " + x1);
        Log.d(TAG,"X2: " + x2);
        Log.d(TAG,"X3: " + x3);
        //ArrayOf x-values
        values.add(x1);
        // x1 always comes first; x2 and x3 stay NaN outside the three-root branch.
        values.add(x2);
        values.add(x3);
        return values;
    }
}
