package com.garnevik.calculatorpro2.cas;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Random;

/**
 * Evaluator made only of static code that works on strings. Each stage rewrites a StringBuilder in
 * place and searches it again from the start, so any position taken before a replace is stale
 * afterwards. The stages run in this order: functions, brackets, '*' and '/', the 'f' products,
 * then '+' and '-'.
 */
public abstract class MyCAS {
    private static StringBuilder fx;

    /*
     * Evaluates a term that may contain the variable X. Functions, brackets, factorials and the
     * basic operators are resolved step by step; parts that still depend on X are kept as text
     * ('f' and 'm' mark pending products, 'ä' marks pending quotients).
     */
    public static String solveWithX(String term) throws Exception {
        System.out.println("Term" + term);
        StringBuilder termBuild = new StringBuilder(term);
        // A term without any digit or 'e' has nothing numeric to reduce, so evaluation stops with
        // a bare Exception. The same check is repeated at the top of the loops below, because
        // rewriting can change what is left.
        if (termBuild.indexOf("0") == -1 && termBuild.indexOf("2") == -1 && termBuild.indexOf("3") == -1 && termBuild.indexOf("4") == -1 && termBuild.indexOf("5") == -1 && termBuild.indexOf("6") == -1 && termBuild.indexOf("7") == -1 && termBuild.indexOf("8") == -1 && termBuild.indexOf("9") == -1 && termBuild.indexOf("1") == -1 && termBuild.indexOf("e") == -1) {
            System.out.println("-----------------------------Mist---------------------------");
            throw new Exception();
        }
        // Each pass resolves at most the first occurrence of each function, power, factorial, 'e',
        // random, logarithm, integral or binomial form. The argument is evaluated and the value
        // spliced back as a string. Passes repeat until none of these markers is left.
        while (termBuild.indexOf("sin(") != -1 || termBuild.indexOf("cos(") != -1 || termBuild.indexOf("tan(") != -1 || termBuild.indexOf("asin(") != -1 || termBuild.indexOf("acos(") != -1 || termBuild.indexOf("atan(") != -1 || termBuild.indexOf("\u221a(") != -1 || termBuild.indexOf(")^(") != -1 || termBuild.indexOf("e") != -1 || termBuild.indexOf("!") != -1 || termBuild.indexOf("Rnd(") != -1 || termBuild.indexOf("ln(") != -1 || termBuild.indexOf("Log(") != -1 || termBuild.indexOf("]\u222b(") != -1 || termBuild.indexOf(")C(") != -1) {
            if (termBuild.indexOf("0") == -1 && termBuild.indexOf("2") == -1 && termBuild.indexOf("3") == -1 && termBuild.indexOf("4") == -1 && termBuild.indexOf("5") == -1 && termBuild.indexOf("6") == -1 && termBuild.indexOf("7") == -1 && termBuild.indexOf("8") == -1 && termBuild.indexOf("9") == -1 && termBuild.indexOf("1") == -1 && termBuild.indexOf("e") == -1) {
                System.out.println("-----------------------------Mist---------------------------");
                throw new Exception();
            }
            // A definite integral is written "[a;b]∫(f)dx". The text from the '(' up to "dx" is
            // the integrand. The lower bound lies between the matching '[' and ';', the upper
            // bound between ';' and ']'. The counter k pairs brackets so that a bound may itself
            // contain "[...]".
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
                                // Both bounds are evaluated and parsed as double. Every X in the
                                // integrand is then replaced textually by the point at which it is
                                // sampled.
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
                                // Only the 99 interior points are summed here. The two end points
                                // enter with half weight below.
                                for (int z = 1; z < n; z++) {
                                    double value = a + z * ((b - a) / n);
                                    StringBuilder fx = new StringBuilder(cutted1);
                                    while (fx.indexOf("X") != -1) {
                                        fx.replace(fx.indexOf("X"), fx.indexOf("X") + 1, String.valueOf(value));
                                    }
                                    sum += Double.parseDouble(solve(String.valueOf(fx)));
                                }
                                // h = (b - a) / n. For f = X on [0;1]: h = 0.01, the interior sum
                                // is 49.5, the ends are 0 and 1, and 0.01 * (0/2 + 49.5 + 1/2) =
                                // 0.5.
                                double integral = (b - a) / n * (Double.parseDouble(solve(String.valueOf(fa))) / 2.0 + sum + Double.parseDouble(solve(String.valueOf(fb))) / 2.0);
                                // The range from '[' through "dx" is replaced, so the whole
                                // integral text turns into its value.
                                termBuild.replace(m, l + 2, String.valueOf(integral));
                                break;
                            }
                        }
                        break;
                    }
                }
            }
            // Only the first 'e' per pass becomes Math.E. None of the function names handled here
            // contains 'e', so this replacement cannot split one. The loop condition tests "e", so
            // any further 'e' gets another pass.
            if (termBuild.indexOf("e") != -1) {
                termBuild.replace(termBuild.indexOf("e"), termBuild.indexOf("e") + 1, String.valueOf(Math.E));
            }
            // The binomial coefficient "(n)C(z)" is computed as n!/(z!·(n-z)!) in BigDecimal:
            // "(5)C(2)" = 120/(2·6) = 10. Both sides must evaluate to integer text, because
            // Integer.parseInt rejects "5.0" with NumberFormatException.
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
                        // n comes from the bracket left of 'C', z from the one right of it.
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
                        if (zFak.equals(0))
                            sol = new BigDecimal("1");
                        else
                            sol = nFak.divide(zFak.multiply(rFak));
                        termBuild.replace(i, l + 1, String.valueOf(sol));
                        break;
                    }
                }
            }
            // "sin(" also occurs inside "asin(", so asin, acos and atan must be resolved before
            // sin, cos and tan within a pass. Moving this block below the plain trigonometric
            // blocks would let them cut "sin(" out of "asin(" and leave a stray 'a' behind.
            if (termBuild.indexOf("asin(") != -1) {
                int k = 1;
                for (int i = termBuild.indexOf("asin(") + 6; i < termBuild.length(); i++) {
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
                for (int i = termBuild.indexOf("acos(") + 6; i < termBuild.length(); i++) {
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
                for (int i = termBuild.indexOf("atan(") + 6; i < termBuild.length(); i++) {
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
            // The nth root "(n)v√(x)" is matched before the plain root because "√(" also occurs
            // inside ")v√(". It becomes x^(1/n): "(3)v√(8)" gives Math.pow(8, 1/3.0), about 2.0.
            // The loop condition only tests "√(", and that test covers this form too.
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
            // A power "(base)^(exponent)" with X on either side is not computed. The X-free side
            // is solved and the whole power is written as "[base]^[exponent]". Square brackets
            // stop ")^(" from matching again, so the outer loop can end. They also keep the
            // bracket loop further down, which looks only for '(', from touching it. When both
            // sides are numeric, Math.pow is used: "(2)^(10)" gives "1024.0".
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
                        if (!cutted1.contains("X") && cutted2.contains("X")) {
                            termBuild.replace(i, l + 1, "[" + cutted2 + "]^[" + solve(cutted1) + "]");
                            System.out.println("1.)^(: " + termBuild);
                            break;
                        }
                        if (cutted1.contains("X") && !cutted2.contains("X")) {
                            termBuild.replace(i, l + 1, "[" + solve(cutted2) + "]^[" + cutted1 + "]");
                            System.out.println("2.)^(: " + termBuild);
                            break;
                        }
                        if (cutted1.contains("X") && cutted2.contains("X")) {
                            termBuild.replace(i, l + 1, "[" + cutted2 + "]^[" + cutted1 + "]");
                            System.out.println("3.)^(: " + termBuild);
                            break;
                        }
                        termBuild.replace(i, l + 1, String.valueOf(Math.pow(Double.parseDouble(solve(cutted2)), Double.parseDouble(solve(cutted1)))));
                        break;
                    }
                }
            }
            if (termBuild.indexOf("sin(") != -1) {
                int k = 1;
                for (int i = termBuild.indexOf("sin(") + 5; i < termBuild.length(); i++) {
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
            if (termBuild.indexOf("cos(") != -1) {
                int k = 1;
                for (int i = termBuild.indexOf("cos(") + 5; i < termBuild.length(); i++) {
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
            if (termBuild.indexOf("tan(") != -1) {
                int k = 1;
                for (int i = termBuild.indexOf("tan(") + 5; i < termBuild.length(); i++) {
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
            // "(expr)!" multiplies in int, so results above 12! = 479001600 wrap around silently.
            // The operand must evaluate to integer text for Integer.parseInt. A value of 0 or
            // below yields 1.
            if (termBuild.indexOf(")!") != -1) {
                int erg = 1;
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
                            erg *= m1;
                        }
                        String cutted1 = String.valueOf(erg);
                        termBuild.replace(i, termBuild.indexOf(")!") + 2, cutted1);
                        break;
                    }
                }
            }
            // A bare "n!" uses BigInteger and cannot overflow: "20!" gives "2432902008176640000".
            // The number is found by walking left from '!' over digits, and only the digits and
            // the '!' are replaced.
            if (termBuild.indexOf("!") != -1) {
                BigInteger erg = new BigInteger("1");
                for (int i = termBuild.indexOf("!") - 1; i >= 0; i--) {
                    if (i == 0) {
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
            // "Rnd(n)" gives a whole number from 1 to n. nextFloat lies in [0, 1), so (int)(n·r)
            // lies in 0..n-1 before the +1; "Rnd(6)" yields 1 to 6. The argument must evaluate to
            // integer text.
            if (termBuild.indexOf("Rnd(") != -1) {
                Random rnd = new Random();
                int k = 1;
                for (int i = termBuild.indexOf("Rnd(") + 5; i < termBuild.length(); i++) {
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
            if (termBuild.indexOf("ln(") != -1) {
                int k = 1;
                for (int i = termBuild.indexOf("ln(") + 4; i < termBuild.length(); i++) {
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
            // "Log(base,x)" is ln(x)/ln(base), with the base before the comma: "Log(2,8)" gives
            // about 3. The closing bracket is found by counting brackets from just after the
            // comma.
            if (termBuild.indexOf("Log(") != -1) {
                for (int i = termBuild.indexOf("Log(") + 5; i < termBuild.length(); i++) {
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
        }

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

        // An unequal count of '(' and ')' only logs a message, and evaluation goes on. The counts
        // are taken from the original term, not from the rewritten one.
        if (rights != lefts) {
            System.out.println("--------------Fehler--------------");
        }

        // Bracket groups are taken from the first '(' to its matching ')'. A group holding X is
        // worked out by a recursive call and kept as "[...]". A numeric group is evaluated and
        // spliced in without brackets.
        while (termBuild.indexOf("(") != -1) {
            if (termBuild.indexOf("0") == -1 && termBuild.indexOf("2") == -1 && termBuild.indexOf("3") == -1 && termBuild.indexOf("4") == -1 && termBuild.indexOf("5") == -1 && termBuild.indexOf("6") == -1 && termBuild.indexOf("7") == -1 && termBuild.indexOf("8") == -1 && termBuild.indexOf("9") == -1 && termBuild.indexOf("1") == -1 && termBuild.indexOf("e") == -1) {
                System.out.println("-----------------------------Mist---------------------------");
                throw new Exception();
            }
            int k = 1;
            // A digit right before '(' means implied multiplication, so '*' is inserted: "2(3+1)"
            // becomes "2*(3+1)" before the group is cut.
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

                    if (termBuild.substring(termBuild.indexOf("("), i + 1).contains("X")) {
                        termBuild.replace(termBuild.indexOf("("), i + 1, "[" + solveWithX(termBuild.substring(termBuild.indexOf("(") + 1, i)) + "]");
                        System.out.println("TermBuild: " + termBuild);
                        break;
                    }
                    if (!termBuild.substring(termBuild.indexOf("("), i + 1).contains("X")) {
                        // When isExponent holds, the solved value stays delimited, with '(' and
                        // ')' rewritten as '[' and ']'. Without that swap this loop, which only
                        // looks for '(', would pick the same group again on every round.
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
        }


        // Double results from the function pass can come out in scientific notation, e.g.
        // "1.0E-5". The whole text is parsed as one BigDecimal and written out plainly as
        // "0.000010", so later scans never meet 'E'. This only works when the text is a single
        // number at this point; anything else makes the BigDecimal constructor throw
        // NumberFormatException.
        if (termBuild.indexOf("E") != -1) {
            BigDecimal biggi = new BigDecimal(String.valueOf(termBuild));
            System.out.println("Biggi: " + biggi.toPlainString());
            termBuild.replace(0, termBuild.length(), biggi.toPlainString());
        }


        // Products and quotients are resolved strictly left to right, taking whichever of '*' and
        // '/' comes first. An operand runs over digits, '.', 'X', '^', '[', ']' and the 'ä'
        // marker, so "[X]^[2]" stays one operand. A '-' directly left of the operand is taken as
        // its sign and is replaced together with it: "3-2*4" becomes "3-8", which keeps the
        // subtraction.
        while (termBuild.indexOf("*") != -1 || termBuild.indexOf("/") != -1) {
            if (termBuild.indexOf("0") == -1 && termBuild.indexOf("2") == -1 && termBuild.indexOf("3") == -1 && termBuild.indexOf("4") == -1 && termBuild.indexOf("5") == -1 && termBuild.indexOf("6") == -1 && termBuild.indexOf("7") == -1 && termBuild.indexOf("8") == -1 && termBuild.indexOf("9") == -1 && termBuild.indexOf("1") == -1) {
                throw new Exception();
            }
            String first = "0";
            String second;
            int s = -1;
            if (termBuild.indexOf("*") < termBuild.indexOf("/") && termBuild.indexOf("*") != -1 || termBuild.indexOf("*") != -1 && termBuild.indexOf("/") == -1) {
                for (int i = termBuild.indexOf("*") - 1; i >= 0; i--) {
                    if (termBuild.charAt(i) != '9' && termBuild.charAt(i) != '8' && termBuild.charAt(i) != '7' && termBuild.charAt(i) != '6' && termBuild.charAt(i) != '5' && termBuild.charAt(i) != '4' && termBuild.charAt(i) != '3' && termBuild.charAt(i) != '2' && termBuild.charAt(i) != '1' && termBuild.charAt(i) != '0' && termBuild.charAt(i) != '.' && termBuild.charAt(i) != 'X' && termBuild.charAt(i) != '^' && termBuild.charAt(i) != '[' && termBuild.charAt(i) != ']' && termBuild.charAt(i) != 'ä') {
                        if (termBuild.charAt(i) == '-') {
                            if (i == 0) {
                                first = termBuild.substring(i, (termBuild.indexOf("*")));
                            } else if (i > 0 && (termBuild.charAt(i) != '9' && termBuild.charAt(i) != '8' && termBuild.charAt(i) != '7' && termBuild.charAt(i) != '6' && termBuild.charAt(i) != '5' && termBuild.charAt(i) != '4' && termBuild.charAt(i) != '3' && termBuild.charAt(i) != '2' && termBuild.charAt(i) != '1' && termBuild.charAt(i) != '0' && termBuild.charAt(i) != '.' && termBuild.charAt(i) != 'X' && termBuild.charAt(i) != '^' && termBuild.charAt(i) != '[' && termBuild.charAt(i) != ']' && termBuild.charAt(i) != 'ä')) {
                                first = termBuild.substring(i, (termBuild.indexOf("*")));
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
                        // "*+" drops the plus and "*--" becomes "*+". Each such rewrite ends the
                        // pass, and the next round sees the cleaned text.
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
                        // A '-' right after '*' that is not followed by another '-' is the sign of
                        // the right operand, so scanning goes on instead of cutting there. "2*-3"
                        // reads the operand "-3" and gives "-6".
                        if (!(i == termBuild.indexOf("*") + 1 && termBuild.charAt(i) == '-' && termBuild.charAt(i + 1) != '-')) {
                            second = termBuild.substring((termBuild.indexOf("*") + 1), i);
                            System.out.println("S " + String.valueOf(s));
                            System.out.println("Second " + second);
                            System.out.println("Term: " + termBuild);
                            // Two X operands are merged into one power of X. The coefficients from
                            // getFak are multiplied with solve, the exponents from getExponent are
                            // added by a recursive solveWithX, and the result is written as
                            // "coefficient*[X]^[exponent]". The '*' in that text goes round this
                            // loop again and ends up as an 'f' product.
                            if (first.contains("X") && second.contains("X") && !first.contains("ä") && !second.contains("ä")) {
                                termBuild.replace(termBuild.indexOf("*"), termBuild.indexOf("*") + 1, "m");
                                String exp = solveWithX(getExponent(first) + "+" + getExponent(second));
                                String fak = solve(getFak(first) + "*" + getFak(second));
                                termBuild.replace(s, i, fak + "*" + "[X]^[" + exp + "]");
                                System.out.println("Term1: " + termBuild);
                            } else if (first.contains("X") && !first.contains("ä")) {
                                termBuild.replace(s, i, second + "f" + first);
                                System.out.println("Term2: " + termBuild);
                            } else if (second.contains("X") && !second.contains("ä")) {
                                termBuild.replace(s, i, first + "f" + second);
                                System.out.println("Term3: " + termBuild);
                            } else {
                                // When both operands are numeric, the BigDecimal product is exact
                                // and its scale follows the inputs, so "2.5*4" gives "10.0".
                                termBuild.replace(s, i, String.valueOf(new BigDecimal(first).multiply(new BigDecimal(second).stripTrailingZeros()).toPlainString()));
                            }

                            System.out.println("Term: " + termBuild);
                            break;
                        }
                    }
                    // The right operand reached the end of the text, so the replaced range ends at
                    // i + 1 instead of i.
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
                continue;
            }
            // In quotients, 'm' counts as an operand character instead of 'ä', so a product
            // already marked 'm' stays attached to the dividend.
            if (termBuild.indexOf("/") != -1) {
                System.out.println("divide");
                for (int i = termBuild.indexOf("/") - 1; i >= 0; i--) {
                    if (termBuild.charAt(i) != '9' && termBuild.charAt(i) != '8' && termBuild.charAt(i) != '7' && termBuild.charAt(i) != '6' && termBuild.charAt(i) != '5' && termBuild.charAt(i) != '4' && termBuild.charAt(i) != '3' && termBuild.charAt(i) != '2' && termBuild.charAt(i) != '1' && termBuild.charAt(i) != '0' && termBuild.charAt(i) != '.' && termBuild.charAt(i) != 'X' && termBuild.charAt(i) != '^' && termBuild.charAt(i) != '[' && termBuild.charAt(i) != ']' && termBuild.charAt(i) != 'm') {
                        if (termBuild.charAt(i) == '-') {
                            if (i == 0) {
                                first = termBuild.substring(i, (termBuild.indexOf("/")));
                            } else if (i > 0 && (termBuild.charAt(i) != '9' && termBuild.charAt(i) != '8' && termBuild.charAt(i) != '7' && termBuild.charAt(i) != '6' && termBuild.charAt(i) != '5' && termBuild.charAt(i) != '4' && termBuild.charAt(i) != '3' && termBuild.charAt(i) != '2' && termBuild.charAt(i) != '1' && termBuild.charAt(i) != '0' && termBuild.charAt(i) != '.' && termBuild.charAt(i) != 'X' && termBuild.charAt(i) != '^' && termBuild.charAt(i) != '[' && termBuild.charAt(i) != ']' && termBuild.charAt(i) != 'm')) {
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
                            // Two X operands: the coefficients are divided and the exponents
                            // subtracted, and the result is written as
                            // "coefficient*[X]^[exponent]". With one X operand the pair is kept as
                            // "dividend ä divisor".
                            if (first.contains("X") && second.contains("X")) {
                                termBuild.replace(termBuild.indexOf("/"), termBuild.indexOf("/") + 1, "ä");
                                String fak = solve(getFak(first) + "/" + getFak(second));
                                String exp = solveWithX(getExponent(first) + "-" + getExponent(second));
                                if (!exp.contains("X"))
                                    if (Double.parseDouble(exp) == 0)
                                        exp = "1";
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
                            if (!exp.contains("X"))
                                if (Double.parseDouble(exp) == 0)
                                    exp = "1";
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

        // This second multiplicative pass only deals with 'f' products, where one side holds X,
        // and with the remaining '/'. A finished 'f' product is rewritten with the marker 'm',
        // which this loop does not look for, so the loop can end once no 'f' is left.
        while (termBuild.indexOf("f") != -1 || termBuild.indexOf("/") != -1) {
            if (termBuild.indexOf("0") == -1 && termBuild.indexOf("2") == -1 && termBuild.indexOf("3") == -1 && termBuild.indexOf("4") == -1 && termBuild.indexOf("5") == -1 && termBuild.indexOf("6") == -1 && termBuild.indexOf("7") == -1 && termBuild.indexOf("8") == -1 && termBuild.indexOf("9") == -1 && termBuild.indexOf("1") == -1) {
                throw new Exception();
            }
            String first = "0";
            String second;
            int s = -1;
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
                            if (first.contains("X") && second.contains("X") && !first.contains("ä") && !second.contains("ä")) {
                                termBuild.replace(termBuild.indexOf("f"), termBuild.indexOf("f") + 1, "m");
                                String exp = solveWithX(getExponent(first) + "+" + getExponent(second));
                                String fak = solve(getFak(first) + "*" + getFak(second));
                                termBuild.replace(s, i, fak + "*" + "[X]^[" + exp + "]");
                                System.out.println("Term1: " + termBuild);
                            } else if (first.contains("X")) {
                                // If the product is not preceded by 'ä', it is rewritten as
                                // "second m first". When that puts an 'm' directly before it, that
                                // earlier marker is turned back into 'f' so the chained product is
                                // visited again. At the start of the text the 'f' is simply turned
                                // into 'm'.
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
                            } else if (second.contains("X")) {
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
                    if (i == termBuild.length() - 1) {
                        second = termBuild.substring((termBuild.indexOf("f") + 1), i + 1);
                        System.out.println("Term4: " + termBuild);
                        if (first.contains("X") && second.contains("X") && !first.contains("ä") && !second.contains("ä")) {
                            termBuild.replace(termBuild.indexOf("f"), termBuild.indexOf("f") + 1, "m");
                            String exp = solveWithX(getExponent(first) + "+" + getExponent(second));
                            String fak = solve(getFak(first) + "*" + getFak(second));
                            termBuild.replace(s, i + 1, fak + "*" + "[X]^[" + exp + "]");
                            System.out.println("Term1: " + termBuild);
                        } else if (first.contains("X")) {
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
                        } else if (second.contains("X")) {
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
                continue;
            }
            // Quotients in this loop have purely numeric operands (digits and '.'), so X-terms,
            // brackets and markers end an operand.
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
        // index 0.
        while (termBuild.indexOf("+") != -1 || termBuild.indexOf("-") != -1) {
            if (termBuild.indexOf("0") == -1 && termBuild.indexOf("2") == -1 && termBuild.indexOf("3") == -1 && termBuild.indexOf("4") == -1 && termBuild.indexOf("5") == -1 && termBuild.indexOf("6") == -1 && termBuild.indexOf("7") == -1 && termBuild.indexOf("8") == -1 && termBuild.indexOf("9") == -1 && termBuild.indexOf("1") == -1) {
                throw new Exception();
            }
            String first = "0";
            int s = -1;
            // The same 'E' normalisation runs on every pass, with the same need for the text to be
            // a single number.
            if (termBuild.indexOf("E") != -1) {
                BigDecimal biggi = new BigDecimal(String.valueOf(termBuild));
                System.out.println("Biggi: " + biggi.toPlainString());
                termBuild.replace(0, termBuild.length(), biggi.toPlainString());
            }
            if (termBuild.indexOf("+") < termBuild.indexOf("-") && termBuild.indexOf("+") != -1 || termBuild.indexOf("+") != -1 && termBuild.indexOf("-") == -1 || termBuild.indexOf("-") == 0 && termBuild.indexOf("+") != -1) {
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
                for (int i = termBuild.indexOf("+") + 1; i < termBuild.length(); i++) {
                    String second;
                    if (termBuild.charAt(i) != '9' && termBuild.charAt(i) != '8' && termBuild.charAt(i) != '7' && termBuild.charAt(i) != '6' && termBuild.charAt(i) != '5' && termBuild.charAt(i) != '4' && termBuild.charAt(i) != '3' && termBuild.charAt(i) != '2' && termBuild.charAt(i) != '1' && termBuild.charAt(i) != '0' && termBuild.charAt(i) != '.') {
                        // "++" collapses to "+" and "+-" to "-" before any sum is taken.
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
                        // Sums are exact BigDecimal additions. stripTrailingZeros applies only to
                        // the right operand, so the scale of the left one survives: "1.50+1" gives
                        // "2.50".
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

            // A '-' that appears only at index 0 is the sign of the finished result, e.g. "-4", so
            // the loop stops here.
            if (termBuild.indexOf("-") == 0 && termBuild.lastIndexOf("-") == 0) {
                break;
            }
            String second;
            // With a leading sign, the operator is the next '-' from index 1 on. "-3-2" reads
            // first "-3" and second "2" and gives "-5".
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
                        // Differences strip trailing zeros from the result, so "2.50-0.5" gives
                        // "2".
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
                    // "--" becomes "+", so "5--2" goes round once more as "5+2".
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
        // The result is a plain number when no X is left. Otherwise it is the partly reduced text,
        // which may still hold '[', ']', 'm', 'f' or 'ä' markers.
        System.out.println(String.valueOf(termBuild));
        return String.valueOf(termBuild);
    }
}
