package com.garnevik.calculatorpro2.cas;

import com.udojava.evalex.Expression;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Random;

/*
 * The solve method evaluates a term string by repeatedly replacing trigonometric,
 * root, power, factorial, random, logarithm and integral sub-expressions, then handling
 * brackets, multiplication, division, addition and subtraction.
 */
public abstract class MyCAS {
	/**
	 * Integrand text of the latest integral. It is static, so every call, nested or parallel,
	 * overwrites it.
	 */
	private static String cut;
	private static StringBuilder fx;

	/**
	 * Evaluates term and returns the result as text. Function tokens are removed first, then
	 * brackets by recursion, then * and / left to right, then + and - left to right. deg selects
	 * degrees for sin, cos, tan and their inverses.
	 */
	public static String solve(String term, boolean deg) throws Exception {
		StringBuilder termBuild = new StringBuilder(term);

		// A term without any digit or 'e' cannot reduce to a number, so it is rejected at once
		// with a plain Exception that callers must catch.
		if (termBuild.indexOf("0") == -1 && termBuild.indexOf("2") == -1 && termBuild.indexOf("3") == -1
				&& termBuild.indexOf("4") == -1 && termBuild.indexOf("5") == -1 && termBuild.indexOf("6") == -1
				&& termBuild.indexOf("7") == -1 && termBuild.indexOf("8") == -1 && termBuild.indexOf("9") == -1
				&& termBuild.indexOf("1") == -1 && termBuild.indexOf("e") == -1) {
			System.out.println("-----------------------------Mist---------------------------");
			throw new Exception();
		}


		int i;
		int l;
		int k;
		int n;
		BigDecimal aBig;
		BigDecimal bBig;
		// Each pass resolves at most one occurrence of each function kind, so the loop repeats
		// until none are left. Since 'e' is listed, it also keeps running until every 'e' has been
		// replaced by Math.E.
		while (termBuild.indexOf("sin(") != -1 || termBuild.indexOf("cos(") != -1 || termBuild.indexOf("tan(") != -1
                || termBuild.indexOf("asin(") != -1 || termBuild.indexOf("acos(") != -1
                || termBuild.indexOf("atan(") != -1 || termBuild.indexOf("√(") != -1 || termBuild.indexOf(")^(") != -1
                || termBuild.indexOf("e") != -1 || termBuild.indexOf("!") != -1 || termBuild.indexOf("Rnd(") != -1
                || termBuild.indexOf("ln(") != -1 || termBuild.indexOf("Log(") != -1 || termBuild.indexOf("]∫(") != -1
                || termBuild.indexOf(")C(") != -1) {

			// Checked on every pass, so a term reduced to text with no digit left, such as "NaN"
			// or "Infinity", is rejected here.
			if (termBuild.indexOf("0") == -1 && termBuild.indexOf("2") == -1 && termBuild.indexOf("3") == -1
					&& termBuild.indexOf("4") == -1 && termBuild.indexOf("5") == -1 && termBuild.indexOf("6") == -1
					&& termBuild.indexOf("7") == -1 && termBuild.indexOf("8") == -1 && termBuild.indexOf("9") == -1
					&& termBuild.indexOf("1") == -1 && termBuild.indexOf("e") == -1) {
				System.out.println("-----------------------------Mist---------------------------");
				throw new Exception();
			}


			// ***************Integral***************
			if (termBuild.indexOf("]∫(") != -1) {

				l = 0;
				String cutted1 = "";
				String cutted2 = "";

				// Term fand nach dx suchen
				for (i = termBuild.indexOf("]∫(") + 3; i < termBuild.length(); i++) {
					if (termBuild.charAt(i) == 'd' && termBuild.charAt(i + 1) == 'x') {
						// The integral is written as "[lower;upper]∫(...)dx". cutted1 starts at
						// the '(' after ∫ and stops before "dx", so it always begins with '(' and
						// X is never at index 0, which keeps the character lookbehind in the X
						// loops below in range.
						cutted1 = termBuild.substring(termBuild.indexOf("]∫(") + 2, i);

						cut = cutted1;
						l = i;
						break;
					}
				}

				// Grenzen ermitteln
				for (i = termBuild.indexOf("]∫(") - 1; i >= 0; i--) {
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

								// Both bounds are full terms; they are solved recursively before
								// being parsed as double.
								double a = Double.parseDouble(MyCAS.solve(cutted3, deg));
								double b = Double.parseDouble(MyCAS.solve(cutted2, deg));


								//Test mit a
								StringBuilder fa = new StringBuilder(cutted1);

								// Without a digit before X the bound is substituted directly;
								// after a digit a "*" is inserted, e.g. "2X" with a = 3.0 becomes
								// "2*3.0". String.valueOf(double) contains no 'X', so the loop
								// ends.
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

								// This is the number of trapezoid strips; the sum below visits the
								// n-1 inner points. Keep n a product of 2s and 5s so the step
								// (b-a)/n stays an exact decimal.
								n = 1000;


								// Trapezregel: Summe der inneren Funktionswerte u1+u2+u3....
								BigDecimal sum = new BigDecimal(0);
								BigDecimal sumu2 = new BigDecimal(0);

								// new BigDecimal(double) keeps the exact binary value, so a bound
								// like 0.1 enters the sample points with its full decimal
								// expansion.
								aBig = new BigDecimal(a);
								bBig = new BigDecimal(b);
								BigDecimal nBig = new BigDecimal(String.valueOf(n));

								StringBuilder cuttedBuild = new StringBuilder(cutted1);

								System.out.println("fx: " + cuttedBuild.toString());

								//First Replacement
								while (cuttedBuild.indexOf("X") != -1) {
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
										// X is first renamed to Y so that inserting "*" never
										// leaves a fresh X for this loop to find again; the Y pass
										// below restores X. A digit or 'e' before X gets an
										// explicit "*", e.g. "2X" becomes "2*Y".
										cuttedBuild.replace(cuttedBuild.indexOf("X"), cuttedBuild.indexOf("X") + 1, "Y");
									} else {
										cuttedBuild.replace(cuttedBuild.indexOf("X"), cuttedBuild.indexOf("X") + 1, "*Y");
									}
								}

								System.out.println("fx: " + cuttedBuild.toString());


								while (cuttedBuild.indexOf("Y")!=-1){
								    cuttedBuild.replace(cuttedBuild.indexOf("Y"), cuttedBuild.indexOf("Y")+1,"X");
                                }

								System.out.println("fx: " + cuttedBuild.toString());



								// The sample points are x_z = a + z·(b-a)/n for z = 1..n-1. Each
								// one is written into the integrand as plain text and evaluated
								// with EvalEx.
								for (int z = 1; z < n; z++) {

									BigDecimal value = new BigDecimal(0);

									//x berechnen
									value = value.add(bBig.subtract(aBig));
									// Dividing by n = 1000 always terminates, because new
									// BigDecimal(double) is a finite decimal and 1000 is 2^3·5^3.
									// With an n that has other prime factors, this divide without
									// a MathContext could throw ArithmeticException.
									value = value.divide(nBig);
									value = value.multiply(new BigDecimal(z));
									value = value.add(aBig);

									// fx is a static field, so every nested or parallel solve call
									// overwrites it.
									fx = new StringBuilder(cuttedBuild);

									System.out.println("fx: " + fx.toString());
									System.out.println("fx: " + value);

                                    //Second Replacement
                                    while (fx.indexOf("X") != -1) {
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
								// Everything from the '[' of the lower bound through the 'x' of
								// "dx" is replaced with the numeric result.
								termBuild.replace(m, l + 2, integral.toPlainString());
								break;
							}
						}
						break;
					}
				}

			}


			// String.valueOf(Math.E) contains no 'e', so each pass removes one and the loop
			// condition can become false. The integral block runs before this, so an integrand may
			// still hold a raw 'e' when evaluated.
			if (termBuild.indexOf("e") != -1) {
				termBuild.replace(termBuild.indexOf("e"), termBuild.indexOf("e") + 1, String.valueOf(Math.E));
			}


			// Binomial coefficient "(n)C(z)" = n!/(z!(n-z)!), e.g. (5)C(2) = 120/(2·6) = 10. Both
			// operands must solve to plain integer text, since Integer.parseInt rejects a decimal
			// point.
			if (termBuild.indexOf(")C(") != -1) {
				k = 1;
				l = 0;
				String cutted1 = "";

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

						if (zFak.equals(0)) {
							sol = new BigDecimal("1");
						} else {
							// For 0 ≤ z ≤ n the quotient is a whole number, so this divide without
							// a MathContext is exact.
							sol = nFak.divide(zFak.multiply(rFak));
						}

						// Replaces from the '(' of n through the ')' after z.
						termBuild.replace(i, l + 1, String.valueOf(sol));
						break;
					}
				}
			}

			//Umkehrfunktionen


			if (termBuild.indexOf("asin(") != -1) {
				k = 1;
				for (i = termBuild.indexOf("asin(") + 6; i < termBuild.length(); i++) {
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
						// Math.asin returns radians, converted to degrees when deg is set. An
						// argument outside [-1, 1] gives NaN.
						if (deg) {
							termBuild.replace(termBuild.indexOf("asin("), i + 1, String.valueOf(Math.toDegrees(Math.asin(Double.parseDouble(MyCAS.solve(cutted, deg))))));
						} else {
							termBuild.replace(termBuild.indexOf("asin("), i + 1, String.valueOf(Math.asin(Double.parseDouble(MyCAS.solve(cutted, deg)))));
						}
						break;
					}
				}
			}

			if (termBuild.indexOf("acos(") != -1) {
				k = 1;
				for (i = termBuild.indexOf("acos(") + 6; i < termBuild.length(); i++) {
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
						// Math.acos returns radians, converted to degrees when deg is set. An
						// argument outside [-1, 1] gives NaN.
						if (deg) {
							termBuild.replace(termBuild.indexOf("acos("), i + 1, String.valueOf(Math.toDegrees(Math.acos(Double.parseDouble(MyCAS.solve(cutted, deg))))));
						} else {
							termBuild.replace(termBuild.indexOf("acos("), i + 1, String.valueOf(Math.acos(Double.parseDouble(MyCAS.solve(cutted, deg)))));
						}
						break;
					}
				}
			}

			if (termBuild.indexOf("atan(") != -1) {
				k = 1;
				for (i = termBuild.indexOf("atan(") + 6; i < termBuild.length(); i++) {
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

			// "(k)v√(x)" is the k-th root x^(1/k), e.g. (3)v√(8) = 8^(1/3), about 2. It must run
			// before the plain "√(" block, since "√(" also matches inside ")v√(".
			if (termBuild.indexOf(")v√(") != -1) {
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

						// cutted1 is the radicand after √ and cutted2 is the root index before v.
						termBuild.replace(i, l + 1, String.valueOf(Math.pow(Double.parseDouble(MyCAS.solve(cutted1, deg)), 1.0 / Double.parseDouble(MyCAS.solve(cutted2, deg)))));

						break;
					}
				}
			}

			// Square root of the bracket after √; Math.sqrt gives NaN for a negative argument.
			if (termBuild.indexOf("√(") != -1) {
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

			// "(a)^(b)" becomes Math.pow(a, b) as double text, e.g. (2)^(10) gives "1024.0".
			if (termBuild.indexOf(")^(") != -1) {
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
						termBuild.replace(i, l + 1, String.valueOf(Math.pow(Double.parseDouble(MyCAS.solve(cutted2, deg)), Double.parseDouble(MyCAS.solve(cutted1, deg)))));
						break;
					}
				}
			}

			if (termBuild.indexOf("sin(") != -1) {
				k = 1;

				for (i = termBuild.indexOf("sin(") + 5; i < termBuild.length(); i++) {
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
						// In degree mode the argument is converted to radians before Math.sin.
						if (deg) {
							termBuild.replace(termBuild.indexOf("sin("), i + 1, String.valueOf(Math.sin(Math.toRadians(Double.parseDouble(MyCAS.solve(cutted, deg))))));
						} else {
							termBuild.replace(termBuild.indexOf("sin("), i + 1, String.valueOf(Math.sin(Double.parseDouble(MyCAS.solve(cutted, deg)))));
						}
						break;
					}
				}
			}

			if (termBuild.indexOf("cos(") != -1) {
				k = 1;
				for (i = termBuild.indexOf("cos(") + 5; i < termBuild.length(); i++) {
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

			if (termBuild.indexOf("tan(") != -1) {
				k = 1;
				for (i = termBuild.indexOf("tan(") + 5; i < termBuild.length(); i++) {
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

			// "(expr)!" factorial. The bracket is solved and must give integer text, and the
			// result replaces everything from '(' through '!', e.g. (4)! becomes 24. A value of 0
			// or less gives 1.
			if (termBuild.indexOf(")!") != -1) {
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
				// Factorial of a bare number. Scanning left over digits and 'e' finds where the
				// number starts, e.g. "2+5!" becomes "2+120". If the scan reaches index 0, the
				// number runs from the start of the term.
				BigInteger erg = new BigInteger("1");
				for (i = termBuild.indexOf("!") - 1; i >= 0; i--) {
					if (i == 0) {
						for (int m = Integer.parseInt(termBuild.substring(i, termBuild.indexOf("!"))); m > 0; m--) {
							erg = erg.multiply(new BigInteger(String.valueOf(m)));

						}
						String cutted = String.valueOf(erg);
						termBuild.replace(i, termBuild.indexOf("!") + 1, cutted);
						break;
					} else {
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
				Random rnd = new Random();
				k = 1;

				for (i = termBuild.indexOf("Rnd(") + 5; i < termBuild.length(); i++) {
					if (termBuild.charAt(i) == '(') {
						k++;
					}

					if (termBuild.charAt(i) == ')') {
						k--;
					}

					if (k == 0) {
						String cutted = termBuild.substring(termBuild.indexOf("Rnd(") + 4, i);
						float random = rnd.nextFloat();
						// nextFloat is in [0, 1), so for a positive n, (int)(n·r) is 0..n-1 and
						// the "+ 1" below yields a whole number from 1 to n. The argument must
						// solve to integer text.
						int rand = (int) (new Integer(MyCAS.solve(cutted, deg)) * random);
						termBuild.replace(termBuild.indexOf("Rnd("), i + 1, String.valueOf(rand + 1));
						break;
					}
				}
			}

			if (termBuild.indexOf("ln(") != -1) {
				k = 1;
				for (i = termBuild.indexOf("ln(") + 4; i < termBuild.length(); i++) {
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


			// "Log(base,x)" is ln(x)/ln(base), e.g. Log(2,8) is about 3. The first ',' after
			// "Log(" ends the base, so the base must not contain a comma.
			if (termBuild.indexOf("Log(") != -1) {
				for (i = termBuild.indexOf("Log(") + 5; i < termBuild.length(); i++) {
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
		}


		// Klammern
		ArrayList<Integer> rightPos = new ArrayList<>();
		ArrayList<Integer> leftPos = new ArrayList<>();
		// rights counts '(' and lefts counts ')' in the input term, not in termBuild. A mismatch
		// is only printed and evaluation continues.
		int rights = 0;
		int lefts = 0;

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

		if (rights != lefts) {
			System.out.println("--------------Fehler--------------");
		}

		// All function tokens are gone here. Each pass solves the first '(' with its matching ')'
		// recursively and splices the result in, e.g. "2(3+4)" becomes "2*(3+4)" and then "2*7".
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

					termBuild.replace(termBuild.indexOf("("), i + 1, String.valueOf(MyCAS.solve(cutted, deg)));
					break;
				}


			}
		}


		// nur wenn keine Klammern vorhanden sind!


		if (termBuild.indexOf("E") != -1) {
			// Double results can appear in exponent form such as "1.0E-5"; parsing the whole term
			// as BigDecimal rewrites it as "0.000010". This only succeeds when termBuild is one
			// number.
			BigDecimal biggi = new BigDecimal(String.valueOf(termBuild));
			System.out.println("Biggi: " + biggi.toPlainString());
			termBuild.replace(0, termBuild.length(), biggi.toPlainString());
		}

		// *-Zeichen finden
		while (termBuild.indexOf("*") != -1 || termBuild.indexOf("/") != -1) {

			// 'e' is no longer tested, since every 'e' has been replaced by this point.
			if (termBuild.indexOf("0") == -1 && termBuild.indexOf("2") == -1 && termBuild.indexOf("3") == -1
					&& termBuild.indexOf("4") == -1 && termBuild.indexOf("5") == -1 && termBuild.indexOf("6") == -1
					&& termBuild.indexOf("7") == -1 && termBuild.indexOf("8") == -1 && termBuild.indexOf("9") == -1
					&& termBuild.indexOf("1") == -1) {
				throw new Exception();
			}


			String first = "0";
			int s = -1;
			String second;
			if ((termBuild.indexOf("*") < termBuild.indexOf("/") && termBuild.indexOf("*") != -1) || (termBuild.indexOf("*") != -1 && termBuild.indexOf("/") == -1)) {

				//First Finden
				for (i = termBuild.indexOf("*") - 1; i >= 0; i--) {
					if (termBuild.charAt(i) == '9' || termBuild.charAt(i) == '8' || termBuild.charAt(i) == '7' || termBuild.charAt(i) == '6' || termBuild.charAt(i) == '5' || termBuild.charAt(i) == '4' || termBuild.charAt(i) == '3' || termBuild.charAt(i) == '2' || termBuild.charAt(i) == '1' || termBuild.charAt(i) == '0' || termBuild.charAt(i) == '.') {

						if (i == 0) {
							first = termBuild.substring(i, termBuild.indexOf("*"));
							s = i;
							break;
						}
					} else {
						if (termBuild.charAt(i) == '-') {
							if (i == 0) {
								first = termBuild.substring(i, termBuild.indexOf("*"));

							} else {
								if (i > 0) {
									if (termBuild.charAt(i - 1) != '9' && termBuild.charAt(i - 1) != '8' && termBuild.charAt(i - 1) != '7' && termBuild.charAt(i - 1) != '6' && termBuild.charAt(i - 1) != '5' && termBuild.charAt(i - 1) != '4' && termBuild.charAt(i - 1) != '3' && termBuild.charAt(i - 1) != '2' && termBuild.charAt(i - 1) != '1' && termBuild.charAt(i - 1) != '0') {
										first = termBuild.substring(i, termBuild.indexOf("*"));
									}
								}
							}
							s = i;

						} else {
							first = termBuild.substring(i + 1, termBuild.indexOf("*"));
							s = i + 1;

						}
						break;
					}
				}

				//Second Finden
				for (i = termBuild.indexOf("*") + 1; i < termBuild.length(); i++) {
					if (termBuild.charAt(i) == '9' || termBuild.charAt(i) == '8' || termBuild.charAt(i) == '7' || termBuild.charAt(i) == '6' || termBuild.charAt(i) == '5' || termBuild.charAt(i) == '4' || termBuild.charAt(i) == '3' || termBuild.charAt(i) == '2' || termBuild.charAt(i) == '1' || termBuild.charAt(i) == '0' || termBuild.charAt(i) == '.') {

						if (i == termBuild.length() - 1) {
							second = termBuild.substring(termBuild.indexOf("*") + 1, i + 1);
							// Only the right operand is stripped of trailing zeros before
							// multiplying; toPlainString keeps the product out of exponent form.
							termBuild.replace(s, (i + 1), String.valueOf(new BigDecimal(first).multiply(new BigDecimal(second).stripTrailingZeros()).toPlainString()));
							System.out.println("Second " + second);
							System.out.println("Term: " + termBuild);
							break;
						}
					} else {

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

						if (i == termBuild.indexOf("*") + 1 && termBuild.charAt(i) == '-' && termBuild.charAt(i + 1) != '-') {

						} else {

							second = termBuild.substring(termBuild.indexOf("*") + 1, i);


							System.out.println("S " + String.valueOf(s));
							System.out.println("Second " + second);
							System.out.println("Term: " + termBuild);

							termBuild.replace(s, (i), String.valueOf(new BigDecimal(first).multiply(new BigDecimal(second).stripTrailingZeros()).toPlainString()));

							System.out.println("Term: " + termBuild);

							break;
						}
					}

				}
			} else {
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
								// Division keeps 10 decimal places, rounded half up, then drops
								// trailing zeros: 1/3 gives 0.3333333333 and 6/3 gives 2. A zero
								// divisor makes BigDecimal.divide throw ArithmeticException.
								termBuild.replace(s, (i + 1), String.valueOf(new BigDecimal(first).divide(new BigDecimal(second), 10, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()));
								System.out.println("Second " + second);
								System.out.println("Term: " + termBuild);
								break;
							}
						} else {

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


			String second;
			String first = "0";
			int s = -1;

			// An exponent like "1.0E-5" contains '-' and would be read as a subtraction, so it is
			// normalized to plain form first. This again needs the whole term to be one number.
			if (termBuild.indexOf("E") != -1) {
				BigDecimal biggi = new BigDecimal(String.valueOf(termBuild));
				System.out.println("Biggi: " + biggi.toPlainString());
				termBuild.replace(0, termBuild.length(), biggi.toPlainString());
			}


			// '+' goes first when it comes before any '-', when there is no '-', or when the first
			// '-' is a leading sign at index 0. For example, "-2+5" takes first = "-2" and gives
			// 3.
			if ((termBuild.indexOf("+") < termBuild.indexOf("-") && termBuild.indexOf("+") != -1) || (termBuild.indexOf("+") != -1 && termBuild.indexOf("-") == -1) || (termBuild.indexOf("-") == 0 && termBuild.indexOf("+") != -1)) {
				System.out.println("true2");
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
							termBuild.replace(s, (i + 1), String.valueOf(new BigDecimal(first).add(new BigDecimal(second).stripTrailingZeros()).toPlainString()));
							System.out.println("Second " + second);
							System.out.println("Term: " + termBuild);
							break;
						}
					} else {

						// "++" loses one plus and "+-" collapses to "-", after which the next pass
						// sees a subtraction.
						if (i == termBuild.indexOf("+") + 1 && termBuild.charAt(i) == '+') {
							System.out.println("replace plus");
							termBuild.deleteCharAt(i);
							System.out.println("Term: " + termBuild);
							break;
						}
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
				if (termBuild.indexOf("-") != -1) {
					System.out.println("false2 " + String.valueOf(termBuild.indexOf("-")));

					if (termBuild.indexOf("E") != -1) {
						BigDecimal biggi = new BigDecimal(String.valueOf(termBuild));
						System.out.println("Biggi: " + biggi.toPlainString());
						termBuild.replace(0, termBuild.length(), biggi.toPlainString());
					}


					// A '-' at index 0 is a sign, not an operator. If it is the only '-', the term
					// is a single negative number and the loop ends. Otherwise the operator is the
					// next '-' from index 1, e.g. "-5-3" gives -8 and "-5--3" becomes "-5+3".
					if (termBuild.indexOf("-") == 0) {
						if (termBuild.lastIndexOf("-") == 0) {
							break;
						} else {
							//First Finden
							for (i = termBuild.indexOf("-", 1) - 1; i >= 0; i--) {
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
										// Subtraction strips trailing zeros from the result rather
										// than from the right operand.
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

		// What is left is a single number, possibly with a leading '-'.
		return String.valueOf(termBuild);
	}
}
