package com.garnevik.calculatorpro2.cas;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Random;

/**
 * Evaluates calculator terms by rewriting a StringBuilder in place: each function or operator is
 * replaced by the text of its value until one number is left. Every block handles only the first
 * match it finds, and the outer loops repeat until no marker remains. Arguments are evaluated by
 * recursive calls to solve. The class is abstract and has only static members, so it is never
 * instantiated.
 */
public abstract class MyCAS {
	
	private static StringBuilder fx;
	
    /**
     * Returns the solution of the String equation.
     *
     * @param term String of the equation
     * @throws Exception
     */

    public static String solve(String term) throws Exception {
        // Term nach Zahlen durchsuchen, falls keine vorhanden Exception werfen

        StringBuilder termBuild = new StringBuilder(term);

        // A term must hold a digit or an 'e', which later becomes Math.E. Otherwise a plain
        // Exception with no message is thrown, so callers learn only that the input failed.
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


            // Term nach Zahlen durchsuchen, falls keine vorhanden Exception werfen

            if (termBuild.indexOf("0") == -1 && termBuild.indexOf("2") == -1 && termBuild.indexOf("3") == -1
                    && termBuild.indexOf("4") == -1 && termBuild.indexOf("5") == -1 && termBuild.indexOf("6") == -1
                    && termBuild.indexOf("7") == -1 && termBuild.indexOf("8") == -1 && termBuild.indexOf("9") == -1
                    && termBuild.indexOf("1") == -1 && termBuild.indexOf("e") == -1) {
                // This is repeated on every pass. A step can turn the only numbers into "NaN" or
                // "Infinity", which hold no digit, while a marker is still left.
                System.out.println("-----------------------------Mist---------------------------");
                throw new Exception();
            }

            // Integral

            if (termBuild.indexOf("]∫(") != -1) {
                // An integral is written [a;b]∫(f)dx, with X as the variable in f. It is
                // approximated by the trapezoidal rule over 100 steps, and each of the 101 sample
                // points is one full recursive solve.
                int k = 1;
                int l = 0;
                String fx = "";
                // This finds the first "dx" after the marker. The cut keeps the '(' of f and the
                // ')' before "dx", so fx is a bracketed term such as "(X*X)". l marks the 'd'; the
                // replace up to l + 2 later also removes the 'x'.
                for (int i = termBuild.indexOf("]∫(") + 3; i < termBuild.length(); i++) {
                    if (termBuild.charAt(i) == 'd' && termBuild.charAt(i + 1) == 'x') {
                        fx = termBuild.substring(termBuild.indexOf("]∫(") + 2, i);
                        l = i;
                        break;
                    }
                }

                String cutted2;

                // Walks left from "]∫(" to the ';' that splits the bounds. The text between ';'
                // and ']' is the upper bound b.
                for (int i = termBuild.indexOf("]∫(") - 1; i >= 0; i--) {
                    if (termBuild.charAt(i) == ';') {
                        cutted2 = termBuild.substring(i + 1, termBuild.indexOf("]∫("));
                        k = 1;
                        // From the ';' leftwards, k counts '[' and ']', so a lower bound holding
                        // its own [..] pair is skipped whole. m then points at the opening '[',
                        // which is also where the replacement starts.
                        for (int m = i; m >= 0; m--) {
                            if (termBuild.charAt(m) == '[') k--;
                            if (termBuild.charAt(m) == ']') k++;
                            if (k == 0) {


                                // Both bounds are full terms and are solved recursively before
                                // use.
                                double a = Double.parseDouble(MyCAS.solve(termBuild.substring(m + 1, i)));
                                double b = Double.parseDouble(MyCAS.solve(cutted2));

                                double integral;
                                StringBuilder fa = new StringBuilder(fx);
                                while (fa.indexOf("X") != -1) {
                                    // String.valueOf of a double always shows a fraction or
                                    // exponent, e.g. 0 becomes "0.0". Below 10^-3 and from 10^7 up
                                    // it takes forms like "1.0E-4".
                                    fa.replace(fa.indexOf("X"), fa.indexOf("X") + 1, String.valueOf(a));
                                }

                                StringBuilder fb = new StringBuilder(fx);
                                while (fb.indexOf("X") != -1) {
                                    fb.replace(fb.indexOf("X"), fb.indexOf("X") + 1, String.valueOf(b));
                                }

                                // n is the number of trapezoids, and the step width is h = (b - a)
                                // / n. For a = 0 and b = 1, h is 0.01 and the inner points are
                                // 0.01 to 0.99.
                                int n = 100;
                                double value;
                                double sum = 0;
                                StringBuilder x;

                                // Sums f at the n - 1 inner points. The two end points are added
                                // at half weight below.
                                for (int z = 1; z < n; z++) {
                                    value = a + z * ((b - a) / n);
                                    x = new StringBuilder(fx);
                                    while (x.indexOf("X") != -1) {
                                        x.replace(x.indexOf("X"), x.indexOf("X") + 1, String.valueOf(value));
                                    }
                                    sum = sum + Double.parseDouble(MyCAS.solve(String.valueOf(x)));
                                }

                                // Trapezoidal rule: h * (f(a)/2 + sum + f(b)/2). For f = X on
                                // [0;1] this is 0.01 * (0 + 49.5 + 0.5) = 0.5.
                                integral = ((b - a) / n) * ((Double.parseDouble(MyCAS.solve(String.valueOf(fa))) / 2) + sum + (Double.parseDouble(MyCAS.solve(String.valueOf(fb))) / 2));
                                // Replaces everything from the opening '[' through the 'x' of "dx"
                                // with the result.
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
                // No marker handled here contains 'e', so every 'e' is the constant. Only the
                // first one is replaced per pass, and the loop condition keeps passes going until
                // none is left. Math.E's text holds no lowercase 'e', and the uppercase 'E' of
                // exponent text is not matched here.
                termBuild.replace(termBuild.indexOf("e"), termBuild.indexOf("e") + 1, String.valueOf(Math.E));
            }

            // Binomialkoeffizient

            if (termBuild.indexOf(")C(") != -1) {
                // A binomial coefficient is written (n)C(z) and computed as n! / (z! * (n - z)!).
                // For example, (5)C(2) = 120 / (2 * 6) = 10.
                int k = 1;
                int l = 0;
                String cutted1 = "";
                // Walks right from "C(" to its matching ')' to cut z; l keeps that position.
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
                // Walks left from the ')' before 'C' to its matching '(' to cut n. i then marks
                // the start of the whole (n)C(z) text.
                for (int i = termBuild.indexOf(")C(") - 1; i >= 0; i--) {
                    if (termBuild.charAt(i) == ')') k++;
                    if (termBuild.charAt(i) == '(') k--;
                    if (k == 0) {
                        System.out.println("I: " + String.valueOf(i));
                        cutted2 = termBuild.substring(i + 1, termBuild.indexOf(")C("));
                        System.out.println("Cutted2: " + cutted2);

                        // Both operands go through Integer.parseInt, so solve must return them as
                        // whole numbers without a '.'. A result such as "5.0" throws
                        // NumberFormatException.
                        int n = Integer.parseInt(MyCAS.solve(String.valueOf(cutted2)));
                        int z = Integer.parseInt(MyCAS.solve(String.valueOf(cutted1)));
                        BigDecimal zFak = new BigDecimal("1");
                        BigDecimal nFak = new BigDecimal("1");
                        BigDecimal rFak = new BigDecimal("1");
                        // The factorials use BigDecimal, so large n does not overflow. The
                        // quotient below is a whole number, so divide needs no scale or rounding
                        // mode.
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

                        if (zFak.equals(0)) sol = new BigDecimal("1");
                        else
                            sol = nFak.divide(zFak.multiply(rFak));

                        // ++l turns the position of the closing ')' into the exclusive end, so the
                        // replace covers that ')' too.
                        termBuild.replace(i, ++l, String.valueOf(sol));
                        break;
                    }
                }
            }

            // Bei Arcsin, Arccos und Arctan und wieder mit cut

            if (termBuild.indexOf("asin(") != -1) {
                // The arc functions are handled before sin, cos and tan because "sin(" also
                // matches inside "asin(" (likewise cos and tan). Handled later, the plain block
                // would replace only the "sin(...)" part and leave a stray 'a' in the term.
                // Results are in radians.
                int k = 1;
                for (int i = termBuild.indexOf("asin(") + 6; i < termBuild.length(); i++) {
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
                int k = 1;
                for (int i = termBuild.indexOf("acos(") + 6; i < termBuild.length(); i++) {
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
                int k = 1;
                for (int i = termBuild.indexOf("atan(") + 6; i < termBuild.length(); i++) {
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
                // A root with an index is written (n)v√(x) and computed as x^(1/n), so (3)v√(8) =
                // 8^(1/3), about 2. It must run before the plain √ block, because "√(" also
                // matches inside ")v√(". That shared marker is also what keeps the outer loop
                // running for this form.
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
                        // cutted1 is the radicand and cutted2 the index. Both are solved before
                        // Math.pow.
                        termBuild.replace(i, l + 1, String.valueOf(Math.pow(Double.parseDouble(MyCAS.solve(cutted1)), 1 / Double.parseDouble(MyCAS.solve(cutted2)))));
                        break;
                    }
                }
            }

            // Wurzel in engerem Modus

            if (termBuild.indexOf("√(") != -1) {
                // Square root √(x). A negative argument makes Math.sqrt return NaN, written as
                // "NaN".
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
                // A power is written (a)^(b), and both sides need their own brackets because the
                // marker is ")^(". For example, (2)^(3) becomes "8.0", since a double's text
                // always shows a fraction.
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
                        // cutted2, the left bracket, is the base and cutted1, the right bracket,
                        // is the exponent.
                        termBuild.replace(i, l + 1, String.valueOf(Math.pow(Double.parseDouble(MyCAS.solve(cutted2)), Double.parseDouble(MyCAS.solve(cutted1)))));
                        break;
                    }
                }
            }

            // Sin


            if (termBuild.indexOf("sin(") != -1) {
                // Angles are in radians, as for cos and tan below.
                int k = 1;
                for (int i = termBuild.indexOf("sin(") + 5; i < termBuild.length(); i++) {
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

            if (termBuild.indexOf("cos(") != -1) {
                int k = 1;
                for (int i = termBuild.indexOf("cos(") + 5; i < termBuild.length(); i++) {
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

            if (termBuild.indexOf("tan(") != -1) {
                int k = 1;
                for (int i = termBuild.indexOf("tan(") + 5; i < termBuild.length(); i++) {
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
                // The bracketed factorial (n)! runs before the plain "!" block. There, the ')'
                // right before '!' would end the digit run at once and give an empty operand. ")!"
                // is not in the loop condition; its "!" is what keeps the loop going.
                String cutted;
                // erg is an int, so results past 12! = 479001600 wrap around. The operand must
                // also come back from solve without a '.'.
                int erg = 1;
                int k = 1;

                for (int i = termBuild.indexOf(")!") - 1; i >= 0; i--) {
                    if (termBuild.charAt(i) == ')') k++;
                    if (termBuild.charAt(i) == '(') k--;
                    if (k == 0) {
                        System.out.println("I: " + String.valueOf(i));
                        cutted = termBuild.substring(i + 1, termBuild.indexOf(")!"));
                        System.out.println("Cutted: " + cutted);
                        for (int m = Integer.parseInt(MyCAS.solve(cutted)); m > 0; m--) {
                            erg = erg * m;
                        }
                        cutted = String.valueOf(erg);
                        termBuild.replace(i, termBuild.indexOf(")!") + 2, cutted);
                        break;
                    }
                }
            }

            // Vereinfachte Fakultät

            if (termBuild.indexOf("!") != -1) {
                // A plain factorial like 5! takes the run of digits directly before '!' as its
                // operand, and BigInteger keeps large results exact. For example, 2+5! becomes
                // 2+120.
                String cutted;
                BigInteger erg = new BigInteger("1");

                for (int i = termBuild.indexOf("!") - 1; i >= 0; i--) {
                    // This is checked before the digit test. At index 0 the run has reached the
                    // start of the term and includes the character there.
                    if (i == 0) {
                        for (int m = Integer.parseInt(termBuild.substring(i, termBuild.indexOf("!"))); m > 0; m--) {
                            erg = erg.multiply(new BigInteger(String.valueOf(m)));
                        }
                        cutted = String.valueOf(erg);
                        termBuild.replace(i, termBuild.indexOf("!") + 1, cutted);
                        break;
                    }
                    // && binds tighter than ||, so "i != 0" applies only to the 'e' test. Any
                    // other character, '.' included, ends the run.
                    if (termBuild.charAt(i) == '0' || termBuild.charAt(i) == '1' || termBuild.charAt(i) == '2' || termBuild.charAt(i) == '3' || termBuild.charAt(i) == '4' || termBuild.charAt(i) == '5' || termBuild.charAt(i) == '6' || termBuild.charAt(i) == '7' || termBuild.charAt(i) == '8' || termBuild.charAt(i) == '9' || termBuild.charAt(i) == 'e' && i != 0) {
                    } else {
                        System.out.println("I: " + String.valueOf(i));
                        cutted = termBuild.substring(i + 1, termBuild.indexOf("!"));
                        System.out.println("Cutted: " + cutted);
                        // Integer.parseInt rejects an empty run, as when '!' directly follows an
                        // operator.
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
                // Rnd(n) gives a random whole number from 1 to n. nextFloat is in [0, 1), so the
                // cast yields 0 to n-1 and 1 is added. For n = 6 and a draw of 0.99, 5.94 casts to
                // 5 and the result is 6. A new Random is created on each use.
                Random rnd = new Random();
                String cutted;
                int k = 1;
                for (int i = termBuild.indexOf("Rnd(") + 5; i < termBuild.length(); i++) {
                    if (termBuild.charAt(i) == '(') k++;
                    if (termBuild.charAt(i) == ')') k--;
                    if (k == 0) {
                        cutted = termBuild.substring(termBuild.indexOf("Rnd(") + 4, i);

                        float random = rnd.nextFloat();
                        // new Integer parses the solved text, so n must come back as a whole
                        // number without a '.'.
                        int rand = (int) (new Integer(MyCAS.solve(cutted)) * random);

                        termBuild.replace(termBuild.indexOf("Rnd("), i + 1, String.valueOf(rand + 1));
                        break;
                    }
                }
            }

            // Ln

            if (termBuild.indexOf("ln(") != -1) {
                // Natural logarithm via Math.log.
                int k = 1;
                for (int i = termBuild.indexOf("ln(") + 4; i < termBuild.length(); i++) {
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
                // Log(b,x) is the logarithm of x to base b, computed as ln(x) / ln(b), so Log(2,8)
                // is about 3. The base runs to the first ',' with no bracket counting, so the base
                // term must not contain a comma.
                for (int i = termBuild.indexOf("Log(") + 5; i < termBuild.length(); i++) {
                    if (termBuild.charAt(i) == ',') {
                        String cutted1 = termBuild.substring(termBuild.indexOf("Log(") + 4, i);
                        System.out.println("Cutted1: " + cutted1);
                        int k = 1;
                        // Only the second argument is bracket-counted, from just after the ',' to
                        // the ')' that closes Log(.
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

        }

        // Klammern abfangen

        ArrayList<Integer> rightPos = new ArrayList<Integer>();
        ArrayList<Integer> leftPos = new ArrayList<Integer>();
        int rights = 0;
        int lefts = 0;
        String cutted;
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

        // The counts come from the original term, not termBuild. A mismatch is only printed, and
        // evaluation goes on.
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
                // A digit right before '(' means implied multiplication, so '*' is inserted and
                // 2(3) becomes 2*(3). After its first group is replaced, (2)(3) turns into 2(3)
                // and then 2*(3). Only digits trigger this; a '.' or ')' before '(' does not.
                if (termBuild.charAt(termBuild.indexOf("(") - 1) == '0' || termBuild.charAt(termBuild.indexOf("(") - 1) == '1' || termBuild.charAt(termBuild.indexOf("(") - 1) == '2' || termBuild.charAt(termBuild.indexOf("(") - 1) == '3' || termBuild.charAt(termBuild.indexOf("(") - 1) == '4' || termBuild.charAt(termBuild.indexOf("(") - 1) == '5' || termBuild.charAt(termBuild.indexOf("(") - 1) == '6' || termBuild.charAt(termBuild.indexOf("(") - 1) == '7' || termBuild.charAt(termBuild.indexOf("(") - 1) == '8' || termBuild.charAt(termBuild.indexOf("(") - 1) == '9') {
                    termBuild.insert(termBuild.indexOf("("), '*');
                }
            }
            // Each pass replaces the first '(' group, found by counting k to its matching ')',
            // with its recursively solved value. Nested groups are handled inside that recursive
            // call.
            for (int i = termBuild.indexOf("(") + 1; i < termBuild.length(); i++) {
                if (termBuild.charAt(i) == '(') k++;
                if (termBuild.charAt(i) == ')') k--;
                if (k == 0) {
                    cutted = termBuild.substring(termBuild.indexOf("(") + 1, i);
                    // A negative result leaves text like 2*-3, which the sign handling in the
                    // operator loops below accepts.
                    termBuild.replace(termBuild.indexOf("("), i + 1, String.valueOf(solve(cutted)));
                    break;
                }
            }
        }

        // E-Schreibweise in normale Zahl umwandeln

        if (termBuild.indexOf("E") != -1) {
            // Text from Double.toString such as "1.0E10" is expanded to plain digits here. new
            // BigDecimal parses only when the whole term is one number. Any operator left in the
            // term makes the constructor throw NumberFormatException.
            BigDecimal biggi = new BigDecimal(String.valueOf(termBuild));
            System.out.println("Biggi: " + biggi.toPlainString());
            termBuild.replace(0, termBuild.length(), biggi.toPlainString());
        }


        // * bearbeiten

        String first;
        String second;
        int s;

        // '*' and '/' are applied one per pass, leftmost first. So 8/4*2 is worked as (8/4)*2 = 4.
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
            // first defaults to "0" and s to -1. If the operator sits at index 0, the left scan
            // never runs, s stays -1, and the replace below throws.
            s = -1;
            // Für Mal

            if ((termBuild.indexOf("*") < termBuild.indexOf("/") && termBuild.indexOf("*") != -1)
                    || (termBuild.indexOf("*") != -1 && termBuild.indexOf("/") == -1)) {
                // Walks left over digits and '.' to find where the left operand starts. s is that
                // start and the first index replaced.
                for (int i = termBuild.indexOf("*") - 1; i >= 0; i--) {
                    if (termBuild.charAt(i) == '9' || termBuild.charAt(i) == '8' || termBuild.charAt(i) == '7'
                            || termBuild.charAt(i) == '6' || termBuild.charAt(i) == '5' || termBuild.charAt(i) == '4'
                            || termBuild.charAt(i) == '3' || termBuild.charAt(i) == '2' || termBuild.charAt(i) == '1'
                            || termBuild.charAt(i) == '0' || termBuild.charAt(i) == '.') {
                    } else if (termBuild.charAt(i) == '-') {
                        // A '-' at index 0, or one with no digit right before it, is a sign and
                        // stays part of the left operand. In 4+-2*3 the left operand is -2 and the
                        // term becomes 4+-6.
                        if (i == 0) {
                            first = termBuild.substring(i, termBuild.indexOf("*"));
                        } else if (i > 0) {
                            if (termBuild.charAt(i - 1) == '9' || termBuild.charAt(i - 1) == '8'
                                    || termBuild.charAt(i - 1) == '7' || termBuild.charAt(i - 1) == '6'
                                    || termBuild.charAt(i - 1) == '5' || termBuild.charAt(i - 1) == '4'
                                    || termBuild.charAt(i - 1) == '3' || termBuild.charAt(i - 1) == '2'
                                    || termBuild.charAt(i - 1) == '1' || termBuild.charAt(i - 1) == '0') {
                            } else {
                                first = termBuild.substring(i, termBuild.indexOf("*"));
                            }
                        }
                        s = i;
                        break;
                    } else {
                        // Any other character ends the operand, which then starts one past that
                        // character.
                        first = termBuild.substring(i + 1, termBuild.indexOf("*"));
                        s = i + 1;
                        break;
                    }
                    // Reaching index 0 through digits only means the operand starts the term.
                    if (i == 0) {
                        first = termBuild.substring(i, termBuild.indexOf("*"));
                        s = i;
                        break;
                    }
                }
                // Walks right over digits and '.' for the right operand. A sign right after the
                // operator is tidied first and the pass restarts: "*+" drops the '+' and "*--"
                // becomes "*+". A single '-' is kept as the operand's sign.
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
                        // Covers a '+' one place further on, as in 3*-+2, which becomes 3*-2.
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
                        // A non-digit ends the right operand, so s to i covers exactly
                        // "first*second".
                        second = termBuild.substring(termBuild.indexOf("*") + 1, i);
                        System.out.println("S " + String.valueOf(s));
                        System.out.println("Second " + second);
                        System.out.println("Term: " + termBuild);
                        // Multiplication is exact. stripTrailingZeros can leave a negative scale:
                        // 5*20 gives a product held as 10 with scale -1, which toString would
                        // print as "1.0E+2". toPlainString writes "100", so no exponent text
                        // enters the term.
                        termBuild.replace(s, i, String.valueOf(new BigDecimal(first).multiply(new BigDecimal(second).stripTrailingZeros()).toPlainString()));
                        System.out.println("Term: " + termBuild);
                        break;
                    }
                    // When the right operand runs to the end of the term, the whole tail is taken.
                    if (i == termBuild.length() - 1) {
                        second = termBuild.substring(termBuild.indexOf("*") + 1, i + 1);
                        termBuild.replace(s, i + 1, String.valueOf(new BigDecimal(first).multiply(new BigDecimal(second).stripTrailingZeros()).toPlainString()));
                        System.out.println("Second " + second);
                        System.out.println("Term: " + termBuild);
                        break;
                    }

                }
            } else if (termBuild.indexOf("/") != -1) {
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
                        // Division rounds half up to 10 decimal places, then drops trailing zeros:
                        // 2/3 gives 0.6666666667 and 6/3 gives 2. A zero divisor makes
                        // BigDecimal.divide throw ArithmeticException.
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
                // Same digit check as above. By now every 'e' has been replaced, so only digits
                // count.
                throw new Exception();
            }

            // Stringpositionen zurücksetzen
            first = "0";
            s = -1;
            if (termBuild.indexOf("E") != -1) {
                BigDecimal biggi = new BigDecimal(String.valueOf(termBuild));
                System.out.println("Biggi: " + biggi.toPlainString());
                termBuild.replace(0, termBuild.length(), biggi.toPlainString());
            }

            // '+' is handled first when it comes before the first '-', when there is no '-', or
            // when the term starts with '-' and holds a '+'. Then -3+5 takes -3 as the left
            // operand and gives 2.
            if ((termBuild.indexOf("+") < termBuild.indexOf("-") && termBuild.indexOf("+") != -1)
                    || (termBuild.indexOf("+") != -1 && termBuild.indexOf("-") == -1)
                    || (termBuild.indexOf("-") == 0 && termBuild.indexOf("+") != -1)) {
                System.out.println("true2");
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
                // For the right operand of '+', "++" drops one '+' and "+-" becomes '-'. So 3+-2
                // turns into 3-2 before anything is added.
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
                        termBuild.replace(termBuild.indexOf("+"), i + 1, "-");
                        break;
                    } else {
                        second = termBuild.substring(termBuild.indexOf("+") + 1, i);
                        System.out.println("S " + String.valueOf(s));
                        System.out.println("Second " + second);
                        System.out.println("Term: " + termBuild);
                        // The sum is exact and written with toPlainString, for the same reason as
                        // the product above.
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
                // A term whose only '-' is at index 0 is a finished negative number, so the loop
                // stops.
                if (termBuild.indexOf("-") == 0 && termBuild.lastIndexOf("-") == 0) {
                    break;
                } else if (termBuild.indexOf("-") == 0) {
                    // With a leading sign, the operator is the next '-' after index 0. So -3-2
                    // takes -3 and 2 and gives -5, and -3--2 is first rewritten to -3+2.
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
                    // Otherwise the first '-' is the operator, and 5-3 gives 2.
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
        // Returned as text. The recursive calls above parse it with Double.parseDouble,
        // Integer.parseInt or new Integer.
        System.out.println(String.valueOf(termBuild));
        return String.valueOf(termBuild);
    }
    
}
