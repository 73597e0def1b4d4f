/*
 * Computes loan and savings figures: interest earned, annuity present value, level payment, number
 * of payments, implied rate, and single-sum present and future values, all with the fixed-point
 * Float and Math types. Each public calculation rebuilds its numbers from text fields, sets the
 * library's global precision to 10 decimals, and evaluates a closed-form compound-interest
 * formula. solveRate alone searches numerically, calling compareValues at every step.
 * compareValues switches precision to 2 decimals and leaves it there, so precision is process-wide
 * state that later formatting sees until something sets it again.
 */
package org.welmeno.jfalcon.calcsuite.controls;

import com.mot.iden.math.Float;
import com.mot.iden.math.Math;

/**
 * Amounts and rates arrive as separate whole and decimal strings joined with a '.', so "12" and
 * "5" become 12.5. A rate is an annual percentage, and dividing it by 1200 gives the monthly
 * fraction, so 12 becomes 0.01.
 */
public class FinanceFunctions
{


    public FinanceFunctions()
    {
    }


    /**
     * Returns only the interest earned, not the final balance. The amount is compounded monthly
     * over the whole months, the leftover days earn simple interest on a 360-day year, and the
     * original amount is subtracted at the end.
     */
    public Float effectiveAmount(String amountWhole, String amountDecimal, String monthsString, String daysString, String annualRateWhole, String annualRateDecimal)
    {

        Float.setPrecision(10);

        int months = Integer.parseInt(monthsString);

        Float One = new Float("1");
        Float annualRate = new Float(annualRateWhole + "." + annualRateDecimal);

        Float amount = new Float(amountWhole + "." + amountDecimal);

        Float days = new Float(daysString);

        Float monthlyFactor = Float.add(One, Float.divide(annualRate, new Float("1200")));
        // Compounds the monthly rate over the months; with 12% and 12 months this is about 1.1268.
        Float compoundFactor = Math.pow(monthlyFactor, months);
        Float compoundedAmount = Float.multiply(amount, compoundFactor);
        Float rateDays = Float.multiply(annualRate, days);
        // Rate times days over 36000 is the percent over 100 times the days over 360, so 12% for
        // 30 days gives 1 + 360/36000 = 1.01.
        Float dayFactor = Float.add(One, Float.divide(rateDays, new Float("36000")));

        // For 1000 at 12% for 12 months and 30 days this is about 1000 × 1.126825 × 1.01 − 1000 ≈
        // 138.09.
        return Float.subtract(Float.multiply(compoundedAmount, dayFactor), amount);
    }


    /**
     * Present value of numPayments equal monthly payments, payment × ((1+r)^n − 1) / ((1+r)^n ×
     * r). For 100 a month over 12 payments at 12%, r is 0.01 and (1.01)^12 ≈ 1.126825, so the
     * result is about 100 × 0.126825 / 0.011268 ≈ 1125.51.
     */
    public Float presentValueAnnuity(String amountWhole, String amountDecimal, String numPaymentsString, String annualRateWhole, String annualRateDecimal)
    {

        Float.setPrecision(10);
        int numPayments = Integer.parseInt(numPaymentsString);
        Float payment = new Float(amountWhole + "." + amountDecimal);
        Float One = new Float("1");

        Float annualRate = new Float(annualRateWhole + "." + annualRateDecimal);
        // A zero rate would make the formula divide by zero, so it falls back to payment times
        // count; the rate is compared as a number, so "0.0" and "00.00" are zero too.
        if(isZero(annualRate))
        {
            return Math.multiply(payment, new Float(numPaymentsString));
        }

        Float periodicRate = Math.divide(annualRate, new Float("1200"));

        Float onePlusRate = Math.add(One, periodicRate);
        Float compoundFactor = Math.pow(onePlusRate, numPayments);
        Float compoundGain = Math.subtract(compoundFactor, One);
        Float ratedFactor = Math.multiply(compoundFactor, periodicRate);

        return Math.multiply(payment, Math.divide(compoundGain, ratedFactor));
    }


    /**
     * Inverse of presentValueAnnuity: the level monthly payment that repays the first amount over
     * numPayments months, amount × r(1+r)^n / ((1+r)^n − 1). Repaying 1000 over 12 months at 12%
     * gives about 88.85. With a zero rate the amount is simply split evenly.
     */
    public Float paymentAmount(String amountWhole, String amountDecimal, String numPaymentsString, String annualRateWhole, String annualRateDecimal)
    {

        Float.setPrecision(10);
        int numPayments = Integer.parseInt(numPaymentsString);
        Float payment = new Float(amountWhole + "." + amountDecimal);

        Float annualRate = new Float(annualRateWhole + "." + annualRateDecimal);
        if(isZero(annualRate))
        {
            return Math.divide(payment, new Float(numPaymentsString));
        }

        Float periodicRate = Math.divide(annualRate, new Float("1200"));

        Float One = new Float("1");

        Float onePlusRate = Math.add(One, periodicRate);
        Float compoundFactor = Math.pow(onePlusRate, numPayments);
        Float compoundGain = Math.subtract(compoundFactor, One);
        Float ratedFactor = Math.multiply(compoundFactor, periodicRate);

        return Math.multiply(payment, Math.divide(ratedFactor, compoundGain));

    }


    /**
     * Number of monthly payments needed to pay off initialAmount, n = ln(P / (P − A·r)) / ln(1 +
     * r), where A·r is the first month's interest. Paying 1000 at 88.85 a month at 12%, the
     * interest is 10 and the principal paid is 78.85, so ln(1.1268)/ln(1.01) ≈ 12. The payment
     * must exceed the first month's interest for the log argument to be positive.
     */
    public Float periodsToTarget(String initialAmountWhole, String initialAmountDecimal, String paymentAmountWhole, String paymentAmountDecimal, String annualRateWhole, String annualRateDecimal)
    {

        Float.setPrecision(10);
        Float initialAmount = new Float(initialAmountWhole + "." + initialAmountDecimal);
        Float paymentAmount = new Float(paymentAmountWhole + "." + paymentAmountDecimal);

        Float annualRate = new Float(annualRateWhole + "." + annualRateDecimal);
        if(isZero(annualRate))
        {
            // With no interest the count of periods is the initial amount over the payment.
            return Math.divide(initialAmount, paymentAmount);
        }

        Float monthlyRate = Math.divide(annualRate, new Float("1200"));

        Float One = new Float("1");

        Float interestPerPeriod = Math.multiply(initialAmount, monthlyRate);
        Float principalPaid = Math.subtract(paymentAmount, interestPerPeriod);
        Float logArgument = Math.divide(paymentAmount, principalPaid);
        Float numerator = Math.log(logArgument);

        Float onePlusRate = Math.add(One, monthlyRate);
        Float denominator = Math.log(onePlusRate);

        return Math.divide(numerator, denominator);

    }


    /**
     * Finds the annual percentage rate at which payments of paymentAmount over numPeriods months
     * have a present value equal to initialAmount. It bisects between 0 and 100 percent for at
     * most 14 steps, pricing each midpoint with the presentValueAnnuity formula.
     */
    public Float solveRate(String initialAmountWhole, String initialAmountDecimal, String paymentAmountWhole, String paymentAmountDecimal, String numPeriodsString)
    {

        Float.setPrecision(10);
        int numPeriods = Integer.parseInt(numPeriodsString);
        Float initialAmount = new Float(initialAmountWhole + "." + initialAmountDecimal);
        Float paymentAmount = new Float(paymentAmountWhole + "." + paymentAmountDecimal);
        Float One = new Float("1");
        Float Two = new Float("2");

        int resolution = 14;
        int i;

        //set low and high
        Float high = new Float("100");
        Float low = new Float("0");

        for(i = 0; i < resolution; i++)
        {
            // Width and half-width are computed at 2 decimals, so the bounds move in steps rounded
            // to hundredths of a percent. The first midpoint is 50.
            Float.setPrecision(2);
            Float width = Math.subtract(high, low);
            Float halfWidth = Math.divide(width, Two);
            Float.setPrecision(10);

            Float midpoint = Math.add(low, halfWidth);
            Float periodicRate = Math.divide(midpoint, new Float("1200"));

            Float onePlusRate = Math.add(One, periodicRate);
            Float compoundFactor = Math.pow(onePlusRate, numPeriods);
            Float compoundGain = Math.subtract(compoundFactor, One);
            Float ratedFactor = Math.multiply(compoundFactor, periodicRate);

            Float trialValue = Math.multiply(paymentAmount, Math.divide(compoundGain, ratedFactor));
            // The comparison runs at 2 decimals, so a trial value in the same hundredth as the
            // target counts as a match and ends the search early.
            Float.setPrecision(2);
            // compareValues returns -1 when a > b: a present value above the target means the
            // rate is too low, so the lower bound is raised.
            if(compareValues(trialValue, initialAmount) < 0)
            {
                low = Math.add(low, halfWidth);
            }
            else
            {
                if(compareValues(trialValue, initialAmount) > 0)
                {
                    high = Math.subtract(high, halfWidth);
                }
                else
                {
                    // On an exact match at 2 decimals, the midpoint is returned when the trial
                    // value is nonzero, otherwise low.
                    if(compareValues(trialValue, new Float("0.00")) != 0)
                        low = Math.add(low, halfWidth);
                    // Returns while the precision is still 2.
                    return low;

                }
            }
        }

        // After 14 steps without a match, the lower bound is the result.
        return low;

    }


    /**
     * Discounts a single future sum back numPeriods months, future / (1 + r)^n. No zero-rate
     * branch is needed, since a zero rate makes the divisor 1.
     */
    public Float presentValue(String futureAmountWhole, String futureAmountDecimal, String numPeriodsString, String annualRateWhole, String annualRateDecimal)
    {

        Float.setPrecision(10);
        int numPeriods = Integer.parseInt(numPeriodsString);
        Float futureAmount = new Float(futureAmountWhole + "." + futureAmountDecimal);

        Float annualRate = new Float(annualRateWhole + "." + annualRateDecimal);
        Float periodicRate = Math.divide(annualRate, new Float("1200"));

        Float One = new Float("1");
        Float onePlusRate = Math.add(One, periodicRate);
        Float compoundFactor = Math.pow(onePlusRate, numPeriods);

        return Math.divide(futureAmount, compoundFactor);

    }


    /**
     * Compounds a single sum forward; 1000 for 12 months at 12% gives about 1126.83.
     */
    public Float futureValue(String initialAmountWhole, String initialAmountDecimal, String numPeriodsString, String annualRateWhole, String annualRateDecimal)
    {

        Float.setPrecision(10);
        int numPeriods = Integer.parseInt(numPeriodsString);
        Float initialAmount = new Float(initialAmountWhole + "." + initialAmountDecimal);

        Float annualRate = new Float(annualRateWhole + "." + annualRateDecimal);
        Float periodicRate = Math.divide(annualRate, new Float("1200"));

        Float One = new Float("1");
        Float onePlusRate = Math.add(One, periodicRate);
        Float compoundFactor = Math.pow(onePlusRate, numPeriods);

        return Math.multiply(initialAmount, compoundFactor);
    }


    /** A rate that prints as zero at the current precision, such as "0.0" or "00.00", is zero. */
    private boolean isZero(Float rate)
    {
        // Both strings are formed at the precision the caller set just before, 10 decimals in
        // every caller here. Equal text therefore means the rate rounds to zero at that precision.
        return rate.toString().equals(new Float("0").toString());
    }


    /**
     * The sign is reversed from the usual compareTo, giving 1 when a is smaller. Values are
     * compared as text at 2 decimals, so 1125.511 and 1125.512 both print 1125.51 and count as
     * equal. The precision stays at 2 on return.
     */
    public int compareValues(Float a, Float b)
    {
        //result = 1,  if a < b
        //result = 0,  if a = b
        //result = -1, if a > b

        Float lowestVal;

        Float.setPrecision(2);
        String aString = a.toString();
        String bString = b.toString();

        if(aString.equals(bString))
            return (0);

        // When the texts differ, a is the smaller value exactly when its text matches the
        // minimum's text.
        lowestVal = Math.min(a, b);

        if((aString.equals(lowestVal.toString())))
            return (1); // a < b
        else
            return (-1); // a > b
    }


}
