package com.garnevik.calculatorpro2.cas;

import com.udojava.evalex.Expression;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.Random;

/**
 * Static-only helper that turns calculator syntax into EvalEx expressions.
 */
public abstract class MyCAS {

    private static final String TAG = "MYCAS";
    private static String cut;
    private static StringBuilder fx;
    /**
     * 50 decimal places. String.valueOf gives this exact text, so e is spliced with more digits
     * than π, which comes from the double Math.PI.
     */
    private final static BigDecimal e = new BigDecimal("2.71828182845904523536028747135266249775724709369995");
    public static final int PRECISION = 20;
    public static MathContext context = new MathContext(PRECISION, RoundingMode.HALF_EVEN);

    /**
     * Rewrites calculator input into a string EvalEx can evaluate. Integrals, factorials, nCr and
     * Rnd are reduced to numbers, and roots, Logb, ln, e and π become EvalEx terms. With deg
     * false, trig calls are wrapped for radians. The input must be non-empty, since charAt(0)
     * throws otherwise. Several steps call this method again on sub-expressions or on the whole
     * string.
     */
    public static String translateForEvalEx(String in, boolean deg) {
        StringBuilder str = new StringBuilder(in);
        // The scan starts at index 1, so a leading 'X' is lowered here.
        if (str.charAt(0) == 'X') str.replace(0, 1, "x");
        for (int i = 1; i < str.length(); i++) {

            char current = str.charAt(i);

            // Index 0 is never current, so a leading '+' is dropped from here.
            if (str.charAt(i - 1) == '+' && i - 1 == 0) {
                str.delete(0, 1);
                continue;
            }

            // Collapsing sign pairs restarts the scan (i becomes 1 after the increment) because a
            // replacement can form a new pair. For example, "3--+2" becomes "3++2" and then "3+2".
            if (current == '-' && str.charAt(i + 1) == '-') {
                str.replace(i, i + 2, "+");
                i = 0;
                continue;
            }
            if (current == '-' && str.charAt(i + 1) == '+') {
                str.replace(i, i + 2, "-");
                i = 0;
                continue;
            }

            if (current == '+' && str.charAt(i + 1) == '+') {
                str.replace(i, i + 2, "+");
                i = 0;
                continue;
            }

            // The loop starts at 1, so a leading '-' is never current. A leading "-(" is therefore
            // caught from the '(' and its bracket is replaced by its value: "-(2+3)*4" becomes
            // "-5*4".
            if (str.charAt(i - 1) == '-' && i - 1 == 0 && current == '(') {
                int deep = 1; // current deepness level of brackets
                for (int j = i + 1; j < str.length(); j++) {
                    if (str.charAt(j) == '(') deep += 1;
                    if (str.charAt(j) == ')') deep -= 1;
                    // matching closing bracket
                    if (deep == 0) {
                        Expression exp = new Expression(translateForEvalEx(str.substring(i, j + 1), deg));
                        // toPlainString keeps the spliced value free of exponent notation such as
                        // "1E+3", whose '+' and 'E' would be rescanned as an operator and a
                        // letter.
                        str.replace(i, j + 1, exp.eval().toPlainString());
                        break;
                    }
                }
                continue;
            }

            // The bracket after '-' is evaluated first so the minus applies to one number:
            // "7-(1+2)" becomes "7-3".
            if (current == '-' && str.charAt(i + 1) == '(') {
                int deep = 1; // current deepness level of brackets
                for (int j = i + 2; j < str.length(); j++) {
                    if (str.charAt(j) == '(') deep += 1;
                    if (str.charAt(j) == ')') deep -= 1;
                    // matching closing bracket
                    if (deep == 0) {
                        Expression exp = new Expression(translateForEvalEx(str.substring(i + 1, j + 1), deg));
                        str.replace(i + 1, j + 1, exp.eval().toPlainString());
                        break;
                    }
                }
                continue;
            }

            if (current == '×') {
                str.replace(i, i + 1, "*");
                current = str.charAt(i);
            }
            if (current == '÷') {
                str.replace(i, i + 1, "/");
                current = str.charAt(i);
            }
            if (current == 'X') {
                str.replace(i, i + 1, "x");
                current = str.charAt(i);
            }
            // 'd' and '(' are excluded so that "dx" and "∫(x" keep their form for the integral
            // search below.
            if (current == 'x' && str.charAt(i - 1) != '*' && str.charAt(i - 1) != '+' && str.charAt(i - 1) != '-' && str.charAt(i - 1) != '/' && str.charAt(i - 1) != '%' && str.charAt(i - 1) != '^' && str.charAt(i - 1) != '∫' && str.charAt(i - 1) != 'd' && str.charAt(i - 1) != '(') {
                // Inserting at i moves current to i+1, where the previous character is now '*', so
                // no rule fires twice for it.
                str.insert(i, "*");
            }
            // Letters that occur inside function names (s, c, t, a, o) are excluded so "asin" or
            // "cos" is not split, while "2sin(" becomes "2*sin(".
            if ((current == 's' || current == 'c' || current == 't' || current == 'a' || current == 'S') && str.charAt(i - 1) != 's' && str.charAt(i - 1) != 'c' && str.charAt(i - 1) != 't' && str.charAt(i - 1) != 'a' && str.charAt(i - 1) != 'o' && str.charAt(i - 1) != '+' && str.charAt(i - 1) != '-' && str.charAt(i - 1) != '*' && str.charAt(i - 1) != '/' && str.charAt(i - 1) != '%' && str.charAt(i - 1) != '^' && str.charAt(i - 1) != '∫' && str.charAt(i - 1) != '!' && str.charAt(i - 1) != '(') {
                str.insert(i, "*");
            }
            // 'v' is excluded so the root form ")v√(" is left intact for the rewrite below.
            if (current == '√' && str.charAt(i - 1) != '+' && str.charAt(i - 1) != '-' && str.charAt(i - 1) != '*' && str.charAt(i - 1) != '/' && str.charAt(i - 1) != '%' && str.charAt(i - 1) != '^' && str.charAt(i - 1) != '∫' && str.charAt(i - 1) != '!' && str.charAt(i - 1) != 'v' && str.charAt(i - 1) != '(') {
                str.insert(i, "*");
            }
            // A digit right after ')', '!', x, e or π is a product: "(2)3" becomes "(2)*3".
            if ((current == '0' || current == '1' || current == '2' || current == '3' || current == '4' || current == '5' || current == '6' || current == '7' || current == '8' || current == '9') && (str.charAt(i - 1) == ')' || str.charAt(i - 1) == '!' || str.charAt(i - 1) == 'x' || str.charAt(i - 1) == 'e' || str.charAt(i - 1) == 'π')) {
                str.insert(i, "*");
            }
            // For example, "2π" becomes "2*π". '[' is excluded so an integral bound may start with
            // a constant.
            if ((current == 'e' || current == 'π') && str.charAt(i - 1) != '+' && str.charAt(i - 1) != '-' && str.charAt(i - 1) != '*' && str.charAt(i - 1) != '/' && str.charAt(i - 1) != '%' && str.charAt(i - 1) != '^' && str.charAt(i - 1) != '(' && str.charAt(i - 1) != '[') {
                str.insert(i, "*");
            }
            // The excluded letters end the names and markers used before a bracket (sin, ln, cos,
            // ")C(", √, Rnd, Logb, Log, DEG, RAD). So "sin(" stays a call, while "2(" becomes
            // "2*(".
            if ((current == '(' || current == '[') && str.charAt(i - 1) != '+' && str.charAt(i - 1) != '-' && str.charAt(i - 1) != '*' && str.charAt(i - 1) != '/' && str.charAt(i - 1) != '%' && str.charAt(i - 1) != '^' && str.charAt(i - 1) != '∫' && str.charAt(i - 1) != '!' && str.charAt(i - 1) != 'n' && str.charAt(i - 1) != 'C' && str.charAt(i - 1) != 's' && str.charAt(i - 1) != '√' && str.charAt(i - 1) != '(' && str.charAt(i - 1) != '[' && str.charAt(i - 1) != 'd' && str.charAt(i - 1) != 'b' && str.charAt(i - 1) != 'g' && str.charAt(i - 1) != 'G' && str.charAt(i - 1) != 'D') {
                str.insert(i, "*");
            }
        }

        // In radian mode each trig call is first renamed to a placeholder and then expanded,
        // because EvalEx trig functions work in degrees: forward arguments go through DEG, inverse
        // results through RAD. The inverse names are renamed before sin/cos/tan so that "asin" is
        // not caught as "sin", and no placeholder contains the final name, so each rename loop
        // ends. The loops stop once a RAD(/DEG( form exists, so the recursive passes made for
        // Logb, ln and Rnd do not wrap a call twice.
        if (!deg) {
            while (str.indexOf("asin") != -1 && str.indexOf("RAD(asin") == -1) str.replace(str.indexOf("asin"), str.indexOf("asin") + 4, "sa");
            while (str.indexOf("acos") != -1 && str.indexOf("RAD(acos") == -1) str.replace(str.indexOf("acos"), str.indexOf("acos") + 4, "ca");
            while (str.indexOf("atan") != -1 && str.indexOf("RAD(atan") == -1) str.replace(str.indexOf("atan"), str.indexOf("atan") + 4, "atn");
            while (str.indexOf("sin") != -1 && str.indexOf("sin(DEG") == -1) str.replace(str.indexOf("sin"), str.indexOf("sin") + 3, "zin");
            while (str.indexOf("cos") != -1 && str.indexOf("cos(DEG") == -1) str.replace(str.indexOf("cos"), str.indexOf("cos") + 3, "koz");
            while (str.indexOf("tan") != -1 && str.indexOf("tan(DEG") == -1) str.replace(str.indexOf("tan"), str.indexOf("tan") + 3, "tnz");
            while (str.indexOf("sa") != -1) {
                str.replace(str.indexOf("sa"), str.indexOf("sa") + 2, "RAD(asin");
                int deep = 1; // current deepness level of brackets
                // The +9 is the length of "RAD(asin(", so the scan starts inside the argument at
                // depth 1. The matching ')' is doubled to close RAD too, so "sa(0.5)" becomes
                // "RAD(asin(0.5))".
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

            while (str.indexOf("zin") != -1) {
                str.replace(str.indexOf("zin"), str.indexOf("zin") + 3, "sin(DEG");
                int deep = 1; // current deepness level of brackets
                // The +8 skips "sin(DEG(" the same way, so "zin(1)" becomes "sin(DEG(1))".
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

        // Numeric integral written as "[a;b]∫(f)dx". The integrand runs from the '(' after ∫ up to
        // "dx", and the bounds sit between '[', ';' and ']'. The whole span from '[' through "dx"
        // becomes one number.
        while (str.indexOf("]∫(") != -1) {

            String cutted1 = "";
            int cutted1end = 0;
            for (int i = str.indexOf("]∫(") + 3; i < str.length(); i++) {

                if (str.charAt(i) == 'd' && str.charAt(i + 1) == 'x') {
                    cutted1 = str.substring(str.indexOf("]∫(") + 2, i);
                    cutted1end = i;
                    break;
                }
            }
            String cutted2;
            for (int i = str.indexOf("]∫(") - 1; i >= 0; i -= 1) {

                if (str.charAt(i) == ';') {
                    cutted2 = str.substring(i + 1, str.indexOf("]∫("));
                    int deep = 1;
                    // Walks left from the ';' to the matching '[' to find the lower bound.
                    for (int j = i; j >= 0; j -= 1) {
                        if (str.charAt(j) == '[') deep -= 1;
                        if (str.charAt(j) == ']') deep += 1;
                        if (deep == 0) {
                            String cutted3 = str.substring(j + 1, i);
                            BigDecimal a = new BigDecimal(new Expression(translateForEvalEx(cutted3, deg)).eval().toPlainString());
                            BigDecimal b = new BigDecimal(new Expression(translateForEvalEx(cutted2, deg)).eval().toPlainString());
                            StringBuilder f_a = new StringBuilder(cutted1);
                            while (f_a.indexOf("x") != -1) {
                                // An 'x' after a digit or 'e' gets a '*', so "2x" at x = 0.5
                                // becomes "2*0.5" and not "20.5". The 'x' is never at index 0
                                // because the integrand starts with the '(' of "∫(".
                                if (f_a.charAt(f_a.indexOf("x") - 1) != '0' && f_a.charAt(f_a.indexOf("x") - 1) != '1' && f_a.charAt(f_a.indexOf("x") - 1) != '2' && f_a.charAt(f_a.indexOf("x") - 1) != '3' && f_a.charAt(f_a.indexOf("x") - 1) != '4' && f_a.charAt(f_a.indexOf("x") - 1) != '5' && f_a.charAt(f_a.indexOf("x") - 1) != '6' && f_a.charAt(f_a.indexOf("x") - 1) != '7' && f_a.charAt(f_a.indexOf("x") - 1) != '8' && f_a.charAt(f_a.indexOf("x") - 1) != '9' && f_a.charAt(f_a.indexOf("x") - 1) != 'e') {
                                    f_a.replace(f_a.indexOf("x"), f_a.indexOf("x") + 1, String.valueOf(a));
                                } else {
                                    f_a.replace(f_a.indexOf("x"), f_a.indexOf("x") + 1, "*" + a);
                                }
                            }

                            System.out.println("F(x=a)" + f_a);

                            StringBuilder f_b = new StringBuilder(cutted1);
                            while (f_b.indexOf("x") != -1) {
                                if (f_b.charAt(f_b.indexOf("x") - 1) != '0' && f_b.charAt(f_b.indexOf("x") - 1) != '1' && f_b.charAt(f_b.indexOf("x") - 1) != '2' && f_b.charAt(f_b.indexOf("x") - 1) != '3' && f_b.charAt(f_b.indexOf("x") - 1) != '4' && f_b.charAt(f_b.indexOf("x") - 1) != '5' && f_b.charAt(f_b.indexOf("x") - 1) != '6' && f_b.charAt(f_b.indexOf("x") - 1) != '7' && f_b.charAt(f_b.indexOf("x") - 1) != '8' && f_b.charAt(f_b.indexOf("x") - 1) != '9' && f_b.charAt(f_b.indexOf("x") - 1) != 'e') {
                                    f_b.replace(f_b.indexOf("x"), f_b.indexOf("x") + 1, String.valueOf(b));
                                } else {
                                    f_b.replace(f_b.indexOf("x"), f_b.indexOf("x") + 1, "*" + b);
                                }
                            }
                            System.out.println("F(x=b)" + f_b);

                            // 100 subintervals, so [0;1] gives h = 0.01.
                            BigDecimal max = new BigDecimal(100);

                            BigDecimal erg = new BigDecimal(0);

                            // Trapezoid rule: sum f(x_i) over the inner points 1..n-1
                            for (BigDecimal index = new BigDecimal("1"); index.compareTo(max) == -1; index = (index.add(new BigDecimal(1)))) {
                                // x_i
                                BigDecimal x = new BigDecimal(String.valueOf(a));
                                // x_i = a + i·h. With a = 0 and b = 2, i = 50 gives 1.00.
                                BigDecimal addi = index.multiply(b.subtract(a).divide(max));
                                x = x.add(addi);

                                StringBuilder fx = new StringBuilder(cutted1);
                                while (fx.indexOf("x") != -1) {
                                    if (fx.charAt(fx.indexOf("x") - 1) != '0' && fx.charAt(fx.indexOf("x") - 1) != '1' && fx.charAt(fx.indexOf("x") - 1) != '2' && fx.charAt(fx.indexOf("x") - 1) != '3' && fx.charAt(fx.indexOf("x") - 1) != '4' && fx.charAt(fx.indexOf("x") - 1) != '5' && fx.charAt(fx.indexOf("x") - 1) != '6' && fx.charAt(fx.indexOf("x") - 1) != '7' && fx.charAt(fx.indexOf("x") - 1) != '8' && fx.charAt(fx.indexOf("x") - 1) != '9' && fx.charAt(fx.indexOf("x") - 1) != 'e') {
                                        fx.replace(fx.indexOf("x"), fx.indexOf("x") + 1, String.valueOf(x));
                                    } else {
                                        fx.replace(fx.indexOf("x"), fx.indexOf("x") + 1, "*" + x);
                                    }
                                }
                                // The substituted integrand is translated again so the spliced
                                // numbers get the same rewrites as the rest of the input.
                                fx = new StringBuilder(translateForEvalEx(String.valueOf(fx), deg));
                                Expression exp = new Expression(String.valueOf(fx));
                                erg = erg.add(new BigDecimal(exp.eval().toPlainString()));
                            }
                            // Trapezoid rule h·(f(a)/2 + Σ f(x_i) + f(b)/2) with h = (b−a)/100.
                            // Dividing by 100 or by 2 always gives a terminating decimal, so these
                            // BigDecimal divisions without a MathContext never throw.
                            erg = b.subtract(a).divide(max).multiply((new BigDecimal(new Expression(translateForEvalEx(String.valueOf(f_a), deg)).eval().toPlainString()).divide(new BigDecimal(2)).add(erg)).add(new BigDecimal(new Expression(translateForEvalEx(String.valueOf(f_b), deg)).eval().toPlainString()).divide(new BigDecimal(2))));
                            // cutted1end + 2 also removes the "dx".
                            str.replace(j, cutted1end + 2, String.valueOf(erg));
                            break;
                        }
                    }
                    break;
                }
            }
        }

        BigInteger erg;
        // "(expr)!" is handled before a bare "n!" because the next loop reads only digits left of
        // '!'. The bracket must evaluate to an integer string, otherwise Integer.parseInt throws.
        // Values ≤ 0 give 1, and "(2+1)!" becomes "6".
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
                    str.replace(i, str.indexOf(")!") + 2, cutted);
                    break;
                }
            }
        }
        // Bare factorial: walks left over digits to the start of the operand, so "2+4!" becomes
        // "2+24". A '!' at index 0 has no operand, and the loop does not run for it.
        while (str.indexOf("!") != -1 && str.indexOf("!") != 0) {
            erg = new BigInteger("1");
            for (int i = str.indexOf("!") - 1; i >= 0; i -= 1) {
                // Reaching index 0 means the number opens the string, so the cut starts at 0.
                if (i == 0) {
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
                if (str.charAt(i) == '0' || str.charAt(i) == '1' || str.charAt(i) == '2' || str.charAt(i) == '3' || str.charAt(i) == '4' || str.charAt(i) == '5' || str.charAt(i) == '6' || str.charAt(i) == '7' || str.charAt(i) == '8' || str.charAt(i) == '9' || str.charAt(i) == 'e') {
                    if (i != 0) continue;
                }
                System.out.println("I: " + String.valueOf(i));
                String cutted = str.substring(i + 1, str.indexOf("!"));
                System.out.println("Cutted: " + cutted);
                int max = Integer.parseInt(cutted);
                for (int index = max; index > 0; index -= 1) {
                    erg = erg.multiply(new BigInteger(String.valueOf(index)));
                }
                cutted = String.valueOf(erg);

                str.replace(i + 1, str.indexOf("!") + 1, cutted);
                break;
            }

        }

        // "(n)v√(x)" becomes "((x)^(1/(n)))"; for example, "(3)v√(8)" gives "((8)^(1/(3)))".
        while (str.indexOf(")v√(") != -1) {
            int deep = 1;
            String root;
            String cutted = "";
            int endcutted = 0;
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

        // Rewrites "(n)C(z)" into the binomial coefficient, replacing both bracket groups and the
        // C.
        while (str.indexOf(")C(") != -1) {

            String cutted1 = "";
            int cutted1end = 0;
            int deep = 1;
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

                    // Both operands must evaluate to integer strings, otherwise Integer.parseInt
                    // throws.
                    int n = Integer.parseInt(new Expression(translateForEvalEx(String.valueOf(cutted2), deg)).eval().toPlainString());
                    int z = Integer.parseInt(new Expression(translateForEvalEx(String.valueOf(cutted1), deg)).eval().toPlainString());
                    BigDecimal nfak = new BigDecimal("1");
                    BigDecimal zfak = new BigDecimal("1");
                    BigDecimal resfak = new BigDecimal("1");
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
                    if (zfak.equals(0)) {
                        sol = new BigDecimal("1");
                    } else {
                        // There is no MathContext here. The division is exact because n! is a
                        // multiple of z!(n−z)! when 0 ≤ z ≤ n. Example: "(5)C(2)" gives 120/(2·6)
                        // = 10.
                        sol = nfak.divide(zfak.multiply(resfak));
                    }
                    str.replace(i, cutted1end + 1, String.valueOf(sol));
                    break;
                }
            }
        }

        // "Logb(base;value)" becomes "((Log(value)/Log(base)))" by change of base. The outer
        // brackets keep the quotient together next to other terms, as in "3Logb(2;8)". The whole
        // string is translated again so that a '*' goes before the new bracket.
        while (str.indexOf("Logb(") != -1) {
            System.out.println("Termbuild: " + str);
            String cutted1;
            String cutted2;
            str.insert(str.indexOf("Logb("), "(");
            for (int i = str.indexOf("Logb(") + 5; i < str.length(); i++) {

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
        // "ln(x)" becomes "(Log(x))", and re-translation puts a '*' before the new bracket, so
        // "2ln(3)" ends as "2*(Log(3))".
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
        // The names inserted earlier (DEG, RAD, SQRT, Log) hold no lower-case 'e', so this pass
        // leaves them intact. The 'e' of "deg" is skipped.
        while (str.indexOf("e") != -1) {
            if (str.indexOf("deg") != -1) {
                if (str.indexOf("e") != str.indexOf("deg") + 1) {
                    str.replace(str.indexOf("e"), str.indexOf("e") + 1, String.valueOf(e));
                }
            } else {
                str.replace(str.indexOf("e"), str.indexOf("e") + 1, String.valueOf(e));
            }
        }

        // "Rnd(n)" becomes a whole number: nextFloat lies in [0,1), and the product is truncated
        // and raised by one, so n = 6 with p = 0.5 gives 4. n must evaluate to an integer string,
        // otherwise the Integer constructor throws.
        while (str.indexOf("Rnd(") != -1) {
            Random random = new Random(System.currentTimeMillis());
            String cutted;
            int deep = 1;
            str.insert(str.indexOf("Rnd("), "(");
            // The '(' inserted before Rnd and the ')' inserted after it keep the value grouped,
            // and the result is translated again for implicit products.
            for (int i = str.indexOf("Rnd(") + 5; i < str.length(); i++) {
                if (str.charAt(i) == '(') deep += 1;
                if (str.charAt(i) == ')') deep -= 1;
                if (deep == 0) {
                    cutted = str.substring(str.indexOf("Rnd(") + 4, i);

                    float percent = random.nextFloat();
                    int randomInt = (int) (new Integer(new Expression(translateForEvalEx(cutted, deg)).eval().toPlainString()) * percent);

                    str.insert(i + 1, ")");
                    str.replace(str.indexOf("Rnd("), i + 1, String.valueOf(randomInt + 1));
                    str = new StringBuilder(translateForEvalEx(str.toString(), deg));
                    break;
                }

            }
        }
        return str.toString();
    }
}
