/*
 * Checks FinanceFunctions with amounts and rates passed as pairs of whole and decimal strings, the
 * way the money screens hold them; e.g. "88", "85" stands for 88.85. Results are read at two
 * decimals through cents, which sets the global Float precision. The cases cover interest with
 * extra days, zero-rate shortcuts, and a 1000 loan over 12 months worked out from each side. They
 * also cover a payment of zero and the two-decimal comparison.
 */
package org.welmeno.jfalcon.calcsuite.controls;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.mot.iden.math.Float;

public class FinanceFunctionsTest
{
    private final FinanceFunctions finance = new FinanceFunctions();

    private static String cents(Float value)
    {
        // Changes the shared Float precision as a side effect, so later computations in the same
        // JVM also run at two decimals.
        Float.setPrecision(2);
        return value.toString();
    }

    @Test
    public void compoundInterestAddsSimpleInterestForTheExtraDays()
    {
        // 1000 at 12 percent a year, compounded monthly for 12 months, earns 1000*(1.01^12 - 1) =
        // 126.83; 30 extra days add simple interest of 1% on 1126.83, about 11.27, giving 138.09.
        assertEquals("126.83", cents(finance.effectiveAmount("1000", "00", "12", "0", "12", "00")));
        assertEquals("138.09", cents(finance.effectiveAmount("1000", "00", "12", "30", "12", "00")));
    }

    @Test
    public void aZeroRateNeedsNoFormula()
    {
        // A rate of 0 or 00 in either rate field gives plain sums and quotients: 12 payments of
        // 100 are 1200, 1200 over 12 is 100 a month, and 1200 needs 12 payments of 100.
        assertEquals("1200.00", cents(finance.presentValueAnnuity("100", "00", "12", "0", "00")));
        assertEquals("100.00", cents(finance.paymentAmount("1200", "00", "12", "0", "00")));
        assertEquals("12.00", cents(finance.periodsToTarget("1200", "00", "100", "00", "0", "00")));
        assertEquals("1200.00", cents(finance.presentValueAnnuity("100", "00", "12", "00", "00")));
        assertEquals("100.00", cents(finance.paymentAmount("1200", "00", "12", "0", "0")));
        assertEquals("12.00", cents(finance.periodsToTarget("1200", "00", "100", "00", "00", "0")));
    }

    @Test
    public void loanPaymentMonthsAndRateAgree()
    {
        // 1000 repaid over 12 months at 1 percent a month takes 88.85 a month; the other three
        // calls start from that payment and should give back 1000, 12 months and 12 percent.
        assertEquals("88.85", cents(finance.paymentAmount("1000", "00", "12", "12", "00")));
        // 1000.01 rather than 1000.00 because 88.85 is already rounded up from the exact payment.
        assertEquals("1000.01", cents(finance.presentValueAnnuity("88", "85", "12", "12", "00")));
        assertEquals("12.00", cents(finance.periodsToTarget("1000", "00", "88", "85", "12", "00")));
        assertEquals("12.00", cents(finance.solveRate("1000", "00", "88", "85", "12")));
        // 88.85 is a little above the exact payment, so the term comes out just under 12 months
        // before rounding.
        assertEquals("months are worked out at ten decimals, whatever solveRate left",
                "11.9998262323", finance.periodsToTarget("1000", "00", "88", "85", "12", "00").toString());
    }

    @Test(expected = ArithmeticException.class)
    public void aZeroPaymentNeverRepaysTheLoan()
    {
        // A payment of zero never reduces the balance, so no term exists and an
        // ArithmeticException is expected.
        finance.periodsToTarget("1000", "00", "0", "00", "12", "00");
    }

    @Test
    public void compareValuesLooksAtTwoDecimals()
    {
        // compareValues gives 1 when the second value is larger and -1 when the first is, and
        // treats 7.001 and 7.004 as equal because both round to 7.00.
        assertEquals(1, finance.compareValues(new Float("1.5"), new Float("2")));
        assertEquals(-1, finance.compareValues(new Float("120"), new Float("119.99")));
        assertEquals(0, finance.compareValues(new Float("7.001"), new Float("7.004")));
    }

    @Test
    public void presentAndFutureValueAreInverse()
    {
        // 1000 discounted by 1.01^12 is 887.45, and compounding 887.45 for the same 12 months at
        // 12 percent gives 1000.00 again.
        assertEquals("887.45", cents(finance.presentValue("1000", "00", "12", "12", "00")));
        assertEquals("1000.00", cents(finance.futureValue("887", "45", "12", "12", "00")));
    }
}
