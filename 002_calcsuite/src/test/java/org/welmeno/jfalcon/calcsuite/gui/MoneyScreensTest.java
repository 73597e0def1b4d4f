/*
 * Drives the money calculators through Handset as a user would. Each test starts at the money menu
 * and picks one calculator with key presses. It types the inputs and compares the screen, read
 * back as one '|'-joined string, with expected text. It then goes back to the main menu and builds
 * a new screen of the same class, checking that the new screen shows the values last entered,
 * including results and errors.
 */
package org.welmeno.jfalcon.calcsuite.gui;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Displayable;

import org.junit.Before;
import org.junit.Test;
import org.welmeno.jfalcon.calcsuite.CalculatorSuiteMIDlet;
import org.welmeno.jfalcon.calcsuite.Handset;

public class MoneyScreensTest
{
    /** Opens the money menu from the main menu the first time, later a new one directly. */
    @Before
    public void openTheMoneyMenu() throws Exception
    {
        // Every test restarts the handset, but the static moneyMenuScreen can outlive a test. On
        // the first run the menu is reached from the main menu; later runs replace it with a new
        // MenuScreen2, so no menu state carries over between tests.
        Handset.start(null);
        if (CalculatorSuiteMIDlet.moneyMenuScreen == null)
        {
            Handset.press(-10, -20);
        }
        else
        {
            CalculatorSuiteMIDlet.moneyMenuScreen = new MenuScreen2();
            CalculatorSuiteMIDlet.getInstance().show(CalculatorSuiteMIDlet.moneyMenuScreen);
        }
        Handset.waitFor(MenuScreen2.class);
        assertEquals("Money Calc.|Comp. Interest|Loan Calc.|NP / F Value|SELECT|BACK|", Handset.shown());
    }

    private static String fields() throws Exception
    {
        // Drops the title and the CALC and BACK labels and joins whole and decimal parts, so text
        // like 'Title|CALC|BACK|Amount:|1000|.|00|' becomes 'Amount:|1000.00|'.
        return Handset.shown().replaceAll("^[^|]*\\|CALC\\|BACK\\|", "").replace("|.|", ".");
    }

    private static void assertAlert(String text) throws Exception
    {
        assertEquals(text, ((Alert) Handset.waitFor(Alert.class)).getString());
    }

    private static void leave() throws Exception
    {
        // Waiting after each press makes the second press go to the money menu rather than to the
        // calculator being left.
        Handset.press(-21);
        Handset.waitFor(MenuScreen2.class);
        Handset.press(-21);
        Handset.waitFor(MainMenuCanvas.class);
    }

    @Test
    public void compoundInterest() throws Exception
    {
        Handset.press(-20);
        Handset.waitFor(CompoundInterestScreen.class);
        Handset.type("1000*");
        Handset.press(-11);
        Handset.type("12");
        Handset.press(-11, -11);
        Handset.type("12");
        Handset.press(-20);
        // 126.83 matches 1000 × (1.01^12 − 1) = 126.825… rounded half up, that is, 12 % a year
        // compounded monthly at 1 %.
        assertEquals("Amount:|1000.00|Months:|12|Days:|0|Annual Rate%:|12.00|126.83|", fields());

        Handset.type("##99*99");
        Handset.press(-10, -10);
        Handset.type("##999");
        Handset.press(-10);
        Handset.type("####9999999");
        Handset.press(-20);
        assertEquals("Amount:|9999999.00|Months:|999|Days:|0|Annual Rate%:|99.99|INPUT ERROR|", fields());
        leave();

        Handset.show(new CompoundInterestScreen());
        assertEquals("Amount:|9999999.00|Months:|999|Days:|0|Annual Rate%:|99.99|INPUT ERROR|", fields());
    }

    @Test
    public void loanSolvesForTheMissingValue() throws Exception
    {
        Handset.press(-11, -20);
        Displayable loan = Handset.waitFor(MoneyLoanScreen.class);
        Handset.type("1000");
        Handset.press(-11, -11);
        Handset.type("12");
        Handset.press(-11);
        Handset.type("12");
        Handset.press(-11, -12, -20);
        // 88.85 matches 1000 × 0.01 / (1 − 1.01^−12) = 88.849 rounded.
        assertEquals("Loan:|1000.00|Payment:|88.85|Months:|12|Annual Rate%:|12.00|Payment|", fields());

        Handset.press(-11, -11, -11, -12, -12, -12, -20);
        // Solving back from the rounded payment gives 88.85 / 88.849 × 1000 ≈ 1000.01, not
        // 1000.00. The last field names the value that was solved for.
        assertEquals("Loan:|1000.01|Payment:|88.85|Months:|12|Annual Rate%:|12.00|Loan|", fields());
        Handset.press(-11, -11);
        Handset.type("#");
        Handset.press(-11, -11, -12, -12, -20);
        assertEquals("Loan:|1000.01|Payment:|88.85|Months:|12|Annual Rate%:|12.00|Months|", fields());
        Handset.press(-11);
        Handset.type("##1");
        Handset.press(-11, -12, -20);
        assertEquals("Loan:|1000.01|Payment:|88.85|Months:|12|Annual Rate%:|12.00|Rate|", fields());

        Handset.press(-10, -10);
        Handset.type("##10");
        Handset.press(-11, -11, -11, -20);
        // Twelve payments of 10.85 total 130.20, less than the 1000.01 lent, so an alert appears
        // instead of a rate.
        assertAlert(CalculatorSuiteMIDlet.getInstance().getStrings().resultTooLarge);
        Handset.show(loan);
        assertEquals("no rate repays the loan", "Loan:|1000.01|Payment:|10.85|Months:|12|Annual Rate%:|99.99|Rate|",
                fields());

        Handset.press(-10, -10);
        Handset.type("##0*##0");
        Handset.press(-11, -11, -11, -13, -20);
        assertAlert(CalculatorSuiteMIDlet.getInstance().getStrings().paymentZeroError);
        Handset.show(loan);
        leave();

        Handset.show(new MoneyLoanScreen());
        // The new screen keeps the zero payment and the Months choice even though that solve
        // failed.
        assertEquals("Loan:|1000.01|Payment:|0.00|Months:|12|Annual Rate%:|99.99|Months|", fields());
    }

    @Test
    public void presentAndFutureValue() throws Exception
    {
        Handset.press(-11, -11, -20);
        Handset.waitFor(MoneyCalculatorScreen.class);
        Handset.press(-11);
        Handset.type("1000");
        Handset.press(-11);
        Handset.type("12");
        Handset.press(-11);
        Handset.type("12");
        Handset.press(-11, -20);
        // 887.45 matches 1000 / 1.01^12 = 887.449 rounded.
        assertEquals("NP Val:|887.45|F Val:|1000.00|Months:|12|Annual Rate%:|12.00|NPV|", fields());
        Handset.press(-11, -11, -11, -11, -12, -20);
        // 887.45 × 1.01^12 ≈ 1000.001, so solving for the future value still shows 1000.00.
        assertEquals("NP Val:|887.45|F Val:|1000.00|Months:|12|Annual Rate%:|12.00|FV|", fields());
        leave();

        Handset.show(new MoneyCalculatorScreen());
        assertEquals("NP Val:|887.45|F Val:|1000.00|Months:|12|Annual Rate%:|12.00|FV|", fields());
    }
}
