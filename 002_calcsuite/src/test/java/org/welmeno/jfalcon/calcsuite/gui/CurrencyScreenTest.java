/*
 * Tests the currency converter end to end, with the rate file kept in a temporary folder. The
 * first start must write the built-in table. The rate shown must follow the chosen pair, and a
 * typed rate must convert and give the reverse pair its inverse. Changing a same-currency rate or
 * calculating with a zero rate is refused with an alert. Leaving with edited rates asks whether to
 * save: NO rereads the stored rates and YES writes the file. A second test checks that
 * ScrollableTextCanvas wraps empty text and a word wider than the screen.
 */
package org.welmeno.jfalcon.calcsuite.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.microedition.lcdui.Alert;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.welmeno.jfalcon.calcsuite.CalculatorSuiteMIDlet;
import org.welmeno.jfalcon.calcsuite.Handset;

public class CurrencyScreenTest
{
    @Rule
    public TemporaryFolder files = new TemporaryFolder();

    /** The from and to currencies, the rate, the amount and the result the screen draws. */
    private static String fields() throws Exception
    {
        // One regex removes the fixed labels and soft keys; rate and amount come out as whole
        // part, '.', decimals, so "USD|AUD|1|.|4596|0|.|00|0.00|" is rate 1.4596, amount 0.00 and
        // result 0.00.
        return Handset.shown().replaceAll("iCurrency\\|CALC\\|BACK\\||From:\\||To:\\||Rate:\\||Amount:\\|", "");
    }

    private static String rateFile() throws Exception
    {
        return new String(Files.readAllBytes(new File(System.getProperty("iden.file.dir"),
                "CalculatorSuiteRates").toPath()));
    }

    @Test
    public void convertsWithATypedRateAndAsksBeforeLeaving() throws Exception
    {
        // Set before start so that the rate file the screen loads and saves is in this test's
        // folder.
        System.setProperty("iden.file.dir", files.getRoot().getPath());
        Handset.start(null);
        // -23 on the notice straight away agrees: it waits for the rates screen built in the
        // background.
        Handset.press(-11, -20, -23);
        Handset.waitFor(CurrencyScreen.class);
        assertTrue("the first start writes the built-in table", rateFile().startsWith("001.0000,002.1366,"));
        assertEquals("USD|AUD|1|.|4596|0|.|00|0.00|", fields());

        // USD to BRL shows its stored rate; the typed rate 2.5 converts 100 to 250.00.
        Handset.press(-11, -12);
        assertEquals("USD|BRL|3|.|1210|0|.|00|0.00|", fields());
        Handset.press(-11);
        // Rate entry is driven with the keypad codes of '#', '*' and digits; it ends with a rate
        // of 2.5000, and 100 at that rate converts to 250.00.
        Handset.type("#2*####5");
        Handset.press(-11);
        Handset.type("100");
        Handset.press(-20);
        assertEquals("USD|BRL|2|.|5000|100|.|00|250.00|", fields());

        // The reverse pair holds the inverse; BRL to BRL only takes a rate of 1.
        Handset.press(-10, -10, -13, -13, -10, -12, -12);
        // The reverse pair now holds 1/2.5 = 0.4000, so 100 BRL converts to 40.00 USD.
        assertEquals("BRL|USD|0|.|4000|100|.|00|40.00|", fields());
        Handset.press(-11, -12, -12, -11);
        assertEquals("BRL|BRL|1|.|0000|100|.|00|100.00|", fields());
        // Typing a digit into the fixed rate of 1 for BRL to BRL brings up the save warning alert,
        // and the screen shown again still holds 1.0000.
        Handset.type("3");
        assertEquals(CalculatorSuiteMIDlet.getInstance().getStrings().rateChangeSaveWarning,
                ((Alert) Handset.waitFor(Alert.class)).getString());
        Handset.show(CalculatorSuiteMIDlet.currencyScreen);
        assertEquals("BRL|BRL|1|.|0000|100|.|00|100.00|", fields());

        // A zero rate is refused when calculating (each digit typed or deleted before it was a
        // rate of its own, the last 0.4).
        Handset.press(-10, -13);
        Handset.press(-11);
        Handset.type("#0*####0000");
        // Calculating with the zeroed rate brings up rateChangeWarning instead of a result.
        Handset.press(-20);
        assertEquals(CalculatorSuiteMIDlet.getInstance().getStrings().rateChangeWarning,
                ((Alert) Handset.waitFor(Alert.class)).getString());
        Handset.show(CalculatorSuiteMIDlet.currencyScreen);
        assertEquals("BRL|AUD|0|.|4000|100|.|00|40.00|", fields());

        // Leaving with edited rates asks; No reloads the stored rates.
        Handset.press(-21);
        Handset.waitFor(CommandScreen.class);
        Handset.command("NO");
        Handset.waitFor(MainMenuCanvas.class);
        // Opening the converter again shows the notice form first: CANCEL goes back to the menu,
        // AGREE opens the screen.
        Handset.press(-20);
        Handset.waitFor(CommandFormScreen.class);
        assertTrue(Handset.shown().startsWith("This application gives |approximate values"));
        Handset.command("CANCEL");
        Handset.waitFor(MainMenuCanvas.class);
        Handset.press(-20);
        Handset.waitFor(CommandFormScreen.class);
        Handset.command("AGREE");
        Handset.waitFor(CurrencyScreen.class);
        // After NO the stored BRL to AUD rate 0.4674 is back in place of the typed 0.4, and 100
        // converts to 46.74.
        assertEquals("BRL|AUD|0|.|4674|100|.|00|46.74|", fields());
        Handset.press(-10, -12);
        assertEquals("BRL|BRL|1|.|0000|100|.|00|100.00|", fields());
        Handset.press(-12);
        assertEquals("the typed rates are gone", "BRL|CAD|0|.|4468|100|.|00|44.68|", fields());
        // Fifteen more steps bring the To currency round to USD, which shows the stored 0.3202
        // instead of the 0.4000 that followed the typed 2.5.
        Handset.press(-12, -12, -12, -12, -12, -12, -12, -12, -12, -12, -12, -12, -12, -12, -12);
        assertEquals("BRL|USD|0|.|3202|100|.|00|32.02|", fields());

        // Yes writes the rate file.
        Handset.press(-11);
        // The typed 1.25 is written by YES, and the file then holds the cell "1.2500".
        Handset.type("#1*####25");
        Handset.press(-21);
        Handset.waitFor(CommandScreen.class);
        Handset.command("YES");
        Handset.waitFor(MainMenuCanvas.class);
        assertTrue(rateFile().contains(",1.2500,"));

        // A new start reads the rate file and the saved currencies and amount.
        Handset.show(new CurrencyScreen());
        assertEquals("BRL|USD|1|.|2500|100|.|00|125.00|", fields());
    }

    @Test
    public void noticeTextWrapsWhenEmptyOrWhenAWordIsWiderThanTheScreen() throws Exception
    {
        Handset.start(null);
        // A canvas with empty title and text must be built without throwing; it is never shown.
        new ScrollableTextCanvas("", "");
        String word = "0123456789012345678901234567890123456789";
        // The 40-character word, wider than the screen, is kept whole on its own line and the rest
        // wraps after it; each drawn line ends with a space before the '|' that shown adds.
        Handset.show(new ScrollableTextCanvas("", word + " and more"));
        assertEquals(word + " |and more |", Handset.shown());
    }
}
