package org.welmeno.jfalcon.calcsuite.i18n;

public class ArabicResources extends BaseResources {

    /**
     * Statement order only mirrors the grouping in BaseResources (general dialog words, calculator
     * and currency screen text, metric tool names, financial labels) and has no effect, since each
     * statement writes a different field.
     */
    public ArabicResources() {
        title = "Calculator Suite";
        error = "ERROR";
        inputError = "\u062e \u0637 \u0623   \u0641 \u064a   \u0627 \u0644 \u0625 \u062f \u062e \u0627 \u0644";
        exit = "\u062e \u0631 \u0648 \u062c";
        back = "BACK";
        calc = "\u062d \u0633 \u0627 \u0628";
        select = "SELECT";
        ok = "OK";
        resultTooLarge = "The result is too large to fit into the field!";
        yes = "YES";
        no = "NO";
        warning = "\u062a \u062d \u0630 \u064a \u0631";
        cancel = "CANCEL";
        agree = "\u0645 \u0648 \u0627 \u0641 \u0642";
        help = "HELP";
        // Every piece is a string literal, so the compiler joins them into one constant; the \n
        // markers are the only line breaks, and the runs of spaces inside two pieces stay in the
        // text.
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
        amount = "\u0627 \u0644 \u0643 \u0645 \u064a \u0629";
        from = "\u0645 \u0646";
        rateColumn = "\u0633 \u0639 \u0631   \u0627 \u0644 \u0635 \u0631 \u0641";
        to = "\u0625 \u0644 \u0649";
        // rateChangeWarning and rateChangeSaveWarning receive identical text but are separate
        // fields, so editing one leaves the other as it is.
        rateChangeWarning =
                "\u062a \u062d \u0630 \u064a \u0631 \u064a \u062c \u0628   \u0639 \u062f \u0645   \u062a \u063a \u064a \u064a \u0631   \u0633 \u0639 \u0631   \u0635 \u0631 \u0641   \u0627 \u0644 \u0639 \u0645 \u0644 \u0629   \u0648 \u062d \u0641 \u0638 \u0647 \u0627 !";
        rateChangeSaveWarning =
                "\u062a \u062d \u0630 \u064a \u0631 \u064a \u062c \u0628   \u0639 \u062f \u0645   \u062a \u063a \u064a \u064a \u0631   \u0633 \u0639 \u0631   \u0635 \u0631 \u0641   \u0627 \u0644 \u0639 \u0645 \u0644 \u0629   \u0648 \u062d \u0641 \u0638 \u0647 \u0627 !";
        approximateValuesNotice =
                "\u064a \u0642 \u062f \u0645   \u0647 \u0630 \u0627   \u0627 \u0644 \u062a \u0637 \u0628 \u064a \u0642   \u0642 \u064a \u0645 \u0629   \u062a \u0642 \u0631 \u064a \u0628 \u064a 0629   \u062d \u0633 \u0628   \u062a \u0627 \u0631 \u064a \u062e   0 4 / 1 1 / 2 0 0030 2   \u0641 0642 \u0637 ! 04/11/2002 \u0641 \u0642 \u0637 !";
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
        futureValue = "F Value";
        futureValueAbbrev = "FV";
        loan = "Loan";
        months = "Months";
        days = "Days";
        netPresentValue = "NP Value";
        netPresentValueAbbrev = "NPV";
        payment = "Payment";
        paymentZeroError = "The payment can not be zero!";

    }
}
