package com.garnevik.calculatorpro2.cas;

import android.util.Log;

import java.math.BigDecimal;
import java.util.ArrayList;

public abstract class MyCAS {
    private final static BigDecimal e = new BigDecimal("2.71828182845904523536028747135266249775724709369995");
    /**
     * Scans backward from just before the first "m", counting ']' up and '[' down so the bracket
     * depth is tracked; the result stays "1" when the term has no "m".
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
                    fak = termBuild.substring(i, termBuild.indexOf("m")-1);
                }
            }
        }
        return fak;
    }

    private static String getExponent (String term) {
        String exp = "";
        StringBuilder termBuild = new StringBuilder(term);
        // The depth starts at 1 for the "[" opening the exponent, so the loop ends at its matching
        // "]" and nested brackets stay inside the result.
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

    public static String differentiate (String fx) {
        String s = "1/(X*5)/(X)^(2)";
        try {
            Log.d("differentiate",solveWithX(s));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            new StringBuilder(solveWithX(s));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "fuck it";
    }

    /**
     * True only when the character before i is '^'; i must be greater than 1.
     */
    private static boolean isExponent (StringBuilder fxBuild, int i) {
        return i > 1 && fxBuild.charAt(i-1) == '^';
    }

    /**
     * Real roots of a*x^2 + b*x + c, e.g. a=1, b=-3, c=2 gives d=1 and roots 2 then 1. The list is
     * empty when a is 0 or d is negative, and holds one root when d is 0.
     */
    public static ArrayList<Double> abc (double a, double b, double c) {
        ArrayList<Double> values = new ArrayList<>();
        values.clear();
        double d = b * b - (4 * a * c);
        if (a != 0) {
            if (d == 0) {
                double x1 = (-b) / (2 * a);
                values.add(x1);
            } else if (d > 0) {
                double x1 = (-b + Math.sqrt(b*b-4*a*c))/(2*a);
                double x2 = (-b - Math.sqrt(b*b-4*a*c))/(2*a);
                values.add(x1);
                values.add(x2);
            }
        }
        return values;
    }

    /**
     * The returned list always has exactly three entries.
     */
    public static ArrayList<Double> solveGrade3 (double A, double B, double C, double D) {
        //Max. 3 Values
        ArrayList<Double> values = new ArrayList<>();
        double u = 0;
        double angle = 0;
        C = C / A;
        double DDDD = (9 * (A / A) * C - 3 * ((B / A) * (B / A))) / (9 * ((A / A) * (A / A)));
        double FFFF = (2 * ((B / A) * (B / A) * (B / A)) - 9 * (A / A) * (B / A) * C + 27 * ((A / A) * (A / A)) * (D / (A / A))) / (27 * ((A / A) * (A / A) * (A / A)));
        double DIS = FFFF / 2 * (FFFF / 2) + DDDD / 3 * (DDDD / 3) * (DDDD / 3);
        if (!(DIS > 0) && DIS != 0) {
            u = Math.sqrt(-Math.pow(DDDD / 3, 3));
            Math.acos(-FFFF / (2 * u));
        }
        double x1 = (Math.sqrt(-1 * DDDD) * Math.cos(angle * Math.acos(-(FFFF / 2) * Math.sqrt(27 / (DDDD * DDDD * DDDD)))) - (B / A) / (3 * (A / A)));
        DIS = Math.sqrt(-27 / (DDDD * DDDD * DDDD));
        Log.d("MYCAS","DIS: " + DIS);
        Log.d("MYCAS","X1: " + x1);
        double x2 = (-Math.sqrt(-1 * DDDD) * Math.cos(angle * Math.acos(-(FFFF / 2) * Math.sqrt(-27 / (DDDD * DDDD * DDDD))) + ((2 * Math.PI) / 6)) - (B / A) / (3 * (A / A)));
        Log.d("MYCAS","X2: " + x2);
        double x3 = (-Math.sqrt(-1 * DDDD)) * Math.cos(angle * Math.acos(-(FFFF / 2) * Math.sqrt(-27 / (DDDD * DDDD * DDDD))) - ((2 * Math.PI) / 6)) - (B / A) / (3 * (A / A));
        Log.d("MYCAS","X3: " + x3);
        //ArrayOf x-values
        values.add(x1);
        values.add(x2);
        values.add(x3);
        return values;
    }
}
