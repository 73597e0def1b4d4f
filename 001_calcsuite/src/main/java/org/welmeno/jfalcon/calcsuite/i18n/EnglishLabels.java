/*
 * Supplies the English wording for the suite. The no-argument constructor assigns text to fields
 * inherited from LocalizedStrings, so an instance can be read as soon as it is built. The
 * assignments are grouped by screen: shared dialog titles and button captions, the help text, then
 * labels for the calculator, currency, metric and finance tools. Callers read these fields instead
 * of using literals.
 */
package org.welmeno.jfalcon.calcsuite.i18n;

public class EnglishLabels extends LocalizedStrings {
    /**
     * The superclass constructor runs first, so each assignment below replaces whatever value that
     * constructor may have given the same inherited field.
     */
    public EnglishLabels() {
        appTitle = "Calculator Suite";

        errorTitle = "ERROR";
        inputErrorTitle = "INPUT ERROR";
        exitButton = "EXIT";
        backButton = "BACK";
        calcButton = "CALC";
        selectButton = "SELECT";
        okButton = "OK";
        resultTooLargeMessage = "The result is too large to fit into the field!";
        yesButton = "YES";
        noButton = "NO";
        warningTitle = "Warning";
        cancelButton = "CANCEL";
        agreeButton = "AGREE";
        helpButton = "HELP";

        // The + operator joins the pieces exactly as written and adds no separators. The spaces
        // and "\n" inside each literal are the only word and line breaks the help text gets, so a
        // piece that lacks a trailing space runs straight into the next one.
        helpText = "To pass to the decimal points field click" +
                "       navigational right key or (*).\n" +
                "To clean the values in a field click (#) in the key pad.\n" +
                "All the values in the fields will be saved on exit. \n" +
                "Calculator: \n" +
                "- (*) works as decimal point. \n" +
                "- (#) works as equal (=)" +
                "      operator. \n" +
                "iCurrency: \n" +
                "- You may save new rates. \n" +
                "- Rate equals to zero can not be saved. \n" +
                "- If the values of the fields From and To are the same, the " +
                "rate can not be saved if different from 1 (one).";

        calculatorName = "Calculator";

        currencyName = "iCurrency";
        amountLabel = "Amount";
        fromLabel = "From";
        rateFieldLabel = "Rate";
        toLabel = "To";
        // currencyRateWarning and currencyRateSaveWarning hold the same sentence. Rewording one
        // leaves the other as it was.
        currencyRateWarning = "This currency rate should not be changed and saved!";
        currencyRateSaveWarning = "This currency rate should not be changed and saved!";
        approximateValuesNotice = "This application gives approximate values based on the date 01/21/2004 only!";
        ratesChangedPrompt = "Some rates have been changed. Do you want to save them?";

        metricName = "Metric Tool";
        areaLabel = "Area";
        distanceLabel = "Distance";
        speedLabel = "Speed";
        temperatureLabel = "Temperature";
        volumeLabel = "Volume";
        weightLabel = "Weight";

        // Each short form, futureValueShort and netPresentValueShort, sits next to the longer
        // label it abbreviates, so callers can pick either form for the same value.
        financeName = "Money Calc.";
        compoundInterestLabel = "Comp. Interest";
        loanCalcLabel = "Loan Calc.";
        presentValueLabel = "NP / F Value";
        annualRateLabel = "Annual Rate%";
        rateLabel = "Rate";
        futureValueLabel = "F Value";
        futureValueShort = "FV";
        loanLabel = "Loan";
        monthsLabel = "Months";
        daysLabel = "Days";
        netPresentValueLabel = "NP Value";
        netPresentValueShort = "NPV";
        paymentLabel = "Payment";
        paymentZeroMessage = "The payment can not be zero!";
    }
}
