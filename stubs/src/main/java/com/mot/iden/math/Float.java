/*
 * Stand-in for the iDEN handset's decimal number class com.mot.iden.math.Float, which no package
 * registry serves. It holds only the members Calculator Suite calls, computing on BigDecimal: one
 * global precision (default 12) sets how many decimals toString() prints, setPrecision(int, Float)
 * fixes the printed decimals of one value, and bad text throws NumberFormatException.
 */
package com.mot.iden.math;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * Every arithmetic result is a new Float with no own precision, so a precision fixed with
 * setPrecision(int, Float) never carries over to values computed from it.
 */
public class Float
{
    /** Digits kept by divisions and the other inexact operations. */
    static final MathContext CONTEXT = MathContext.DECIMAL128;

    private static int precision = 12;

    final BigDecimal value;

    /** Decimals this value prints with, or -1 to follow the global precision. */
    private int ownPrecision = -1;

    public Float(String text)
    {
        this(new BigDecimal(text));
    }

    Float(BigDecimal value)
    {
        this.value = value;
    }

    public static void setPrecision(int decimals)
    {
        precision = decimals;
    }

    public static void setPrecision(int decimals, Float number)
    {
        number.ownPrecision = decimals;
    }

    public static int getPrecision()
    {
        return precision;
    }

    public static Float add(Float a, Float b)
    {
        return new Float(a.value.add(b.value, CONTEXT));
    }

    public static Float subtract(Float a, Float b)
    {
        return new Float(a.value.subtract(b.value, CONTEXT));
    }

    public static Float multiply(Float a, Float b)
    {
        return new Float(a.value.multiply(b.value, CONTEXT));
    }

    /** Throws ArithmeticException when b is zero. */
    public static Float divide(Float a, Float b)
    {
        return new Float(a.value.divide(b.value, CONTEXT));
    }

    public String toString()
    {
        int decimals = ownPrecision >= 0 ? ownPrecision : precision;
        return value.setScale(decimals, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
