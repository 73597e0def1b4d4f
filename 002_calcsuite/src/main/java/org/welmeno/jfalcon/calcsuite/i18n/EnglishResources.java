/*
 * Supplies the English display strings by assigning, in the constructor, every String field
 * inherited from BaseResources. The assignments follow the same grouping as the other language
 * classes: general dialog words, then calculator and currency screen text, then metric tool names
 * and financial calculator labels. A field left out here would keep its default null value.
 */
package org.welmeno.jfalcon.calcsuite.i18n;

public class EnglishResources extends BaseResources {

    public EnglishResources() {
        title = "Calculator Suite";
        error = "ERROR";
        inputError = "INPUT ERROR";
        exit = "EXIT";
        back = "BACK";
        calc = "CALC";
        select = "SELECT";
        ok = "OK";
        resultTooLarge = "The result is too large to fit into the field!";
        yes = "YES";
        no = "NO";
        warning = "Warning";
        cancel = "CANCEL";
        agree = "AGREE";
        help = "HELP";
        // The literals are joined at compile time into one constant; the \n markers split the help
        // into lines, and the extra spaces inside two pieces are part of the value.
        helpText = "To pass to the decimal points field click "
                + "      navigational right key or (*).\n"
                + "To clean the values in a field click (#) in the key pad.\n"
                + "All the values in the fields will be saved on exit. \n"
                + "Calculator: \n"
                + "- (*) works as decimal point. \n"
                + "- (#) works as equal (=)      operator. \n"
                + "iCurrency: \n"
                + "- You may save new rates. \n"
                + "- Rate equals to zero can not be saved. \n"
                + "- If the values of the fields From and To are the "
                + "same, the rate can not be saved if different from 1 "
                + "(one).";

        // calculator screen names
        calculatorName = "Calculator";
        currencyName = "iCurrency";
        amount = "Amount";
        from = "From";
        rateColumn = "Rate";
        to = "To";
        // The two rate warnings hold the same sentence, yet each is its own field, so changing one
        // does not change the other.
        rateChangeWarning =
                "This currency rate should not be changed and saved!";
        rateChangeSaveWarning =
                "This currency rate should not be changed and saved!";
        approximateValuesNotice = "This application gives approximate "
                + "values based on the date 05/17/2004 only!";
        ratesChangedPrompt =
                "Some rates have been changed. Do you want to save them?";

        // metric screen names
        metricTool = "Metric Tool";
        area = "Area";
        distance = "Distance";
        speed = "Speed";
        temperature = "Temperature";
        volume = "Volume";
        weight = "Weight";

        // financial calculator screen names
        moneyCalc = "Money Calc.";
        compoundInterest = "Comp. Interest";
        loanCalc = "Loan Calc.";

        // financial calculator labels
        presentValueFutureValue = "NP / F Value";
        annualRate = "Annual Rate%";
        rate = "Rate";
        // The longer labels use the shortened "Val". The short forms sit in the separate
        // futureValueAbbrev and netPresentValueAbbrev fields, so either kind can be edited without
        // touching the other.
        futureValue = "F Val";
        futureValueAbbrev = "FV";
        loan = "Loan";
        months = "Months";
        days = "Days";
        netPresentValue = "NP Val";
        netPresentValueAbbrev = "NPV";
        payment = "Payment";
        paymentZeroError = "The payment can not be zero!";

    }
}
