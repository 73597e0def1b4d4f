/*
 * Stand-in for the iDEN handset's decimal math class com.mot.iden.math.Math, which no package
 * registry serves. Only the members Calculator Suite calls, computing on the BigDecimal held by
 * the Float stand-in; square root of a negative and division by zero throw ArithmeticException.
 */
package com.mot.iden.math;

import java.math.BigDecimal;

/**
 * The four basic operations just forward to Float. sqrt refines a double estimate with four Newton
 * steps at 34 digits, while log keeps only double precision. min returns a when the two values are
 * equal.
 */
public class Math
{
    public static Float add(Float a, Float b)
    {
        return Float.add(a, b);
    }

    public static Float subtract(Float a, Float b)
    {
        return Float.subtract(a, b);
    }

    public static Float multiply(Float a, Float b)
    {
        return Float.multiply(a, b);
    }

    public static Float divide(Float a, Float b)
    {
        return Float.divide(a, b);
    }

    public static Float sqrt(Float a)
    {
        if (a.value.signum() < 0)
        {
            throw new ArithmeticException("square root of a negative number");
        }
        if (a.value.signum() == 0)
        {
            return a;
        }
        // Newton's method from the double estimate; each step doubles the correct digits.
        BigDecimal x = new BigDecimal(java.lang.Math.sqrt(a.value.doubleValue()));
        BigDecimal two = new BigDecimal(2);
        for (int i = 0; i < 4; i++)
        {
            x = x.add(a.value.divide(x, Float.CONTEXT)).divide(two, Float.CONTEXT);
        }
        return new Float(x);
    }

    public static Float pow(Float a, int exponent)
    {
        return new Float(a.value.pow(exponent, Float.CONTEXT));
    }

    /** Natural logarithm; throws ArithmeticException unless the value is positive. */
    public static Float log(Float a)
    {
        if (a.value.signum() <= 0)
        {
            throw new ArithmeticException("logarithm of a value that is not positive");
        }
        return new Float(BigDecimal.valueOf(java.lang.Math.log(a.value.doubleValue())));
    }

    public static Float min(Float a, Float b)
    {
        return a.value.compareTo(b.value) <= 0 ? a : b;
    }
}
