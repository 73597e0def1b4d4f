package org.welmeno.jfalcon.calcsuite.i18n;

/**
 * Each subclass fills every field in its constructor. Any field a subclass leaves unassigned stays
 * null, so a field added here must also be assigned in every language class.
 */
public abstract class BaseResources {

    /**
     * The fields are public and not final, so any caller holding an instance can change a label
     * for the whole screen that reads it.
     */
    public String title, error, inputError, exit, back, calc, select, ok,
            yes, no, warning, cancel, agree, help, helpText,
            resultTooLarge, // warning message if number too big to show
            // calculator screen names
    calculatorName, currencyName,
            amount, from, rateColumn, to,
            rateChangeWarning, rateChangeSaveWarning,
            approximateValuesNotice, ratesChangedPrompt,
            // metric tool screen names
    metricTool, area, distance, speed, temperature, volume, weight,
            // financial calculator screen names
    moneyCalc, compoundInterest, loanCalc,
            // financial calculator labels
    presentValueFutureValue, annualRate, rate, futureValue,
            futureValueAbbrev, loan, months, days,
            netPresentValue, netPresentValueAbbrev, payment,
            paymentZeroError;
}
