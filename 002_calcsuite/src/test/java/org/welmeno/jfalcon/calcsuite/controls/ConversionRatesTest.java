/*
 * Tests ConversionRates against a rate file in a fresh temporary folder. Each test points the
 * iden.file.dir property at its own folder. The first ConversionRates built there writes the
 * built-in table as 18 by 18 comma-separated cells, and later ones read that file back. The cases
 * cover rates stored together with their inverse, the same-currency and zero-rate cases of
 * convert, and static loadRates and saveRates dropping or keeping edits. Float precision is
 * global, so it is set to 12 decimals before every test.
 */
package org.welmeno.jfalcon.calcsuite.controls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.mot.iden.math.Float;

public class ConversionRatesTest
{
    @Rule
    public TemporaryFolder files = new TemporaryFolder();

    private File rateFile;

    @Before
    public void useAnEmptyFolder()
    {
        System.setProperty("iden.file.dir", files.getRoot().getPath());
        rateFile = new File(files.getRoot(), "CalculatorSuiteRates");
        // setPrecision is static and changes how every Float prints; 12 decimals gives the
        // expected strings below, such as "9.876500000000".
        Float.setPrecision(12);
    }

    @Test
    public void theFirstStartWritesTheBuiltInTableAndLaterStartsReadIt() throws Exception
    {
        new ConversionRates();
        String table = new String(Files.readAllBytes(rateFile.toPath()));
        String[] cells = table.split(",");
        // 18 currencies give 324 cells, stored row by row, so cell 17 is the rate from currency 0
        // to currency 17.
        assertEquals(18 * 18, cells.length);
        assertEquals("000.6846", cells[17]);

        // Changing the first "000.6846" in the file and building a new instance shows it reads the
        // file rather than the built-in table: 9.8765 is printed with 12 decimals.
        Files.write(rateFile.toPath(), table.replaceFirst("000.6846", "9.8765").getBytes());
        ConversionRates rates = new ConversionRates();
        assertEquals("9.876500000000", rates.getRate(0, 17).toString());
    }

    @Test
    public void aRateIsStoredWithItsInverse()
    {
        ConversionRates rates = new ConversionRates();
        // setRate(2, 5) stores 2.5 and also 1/2.5 = 0.4 for (5, 2), and leaves the Float precision
        // as the caller set it.
        rates.setRate(2, 5, new Float("2.5"));
        assertEquals("2.500000000000", rates.getRate(2, 5).toString());
        assertEquals("0.400000000000", rates.getRate(5, 2).toString());
        assertEquals("the caller's precision is kept", 12, Float.getPrecision());

        // At two decimals, convert(3, 4, 10, 4) stores the rate 4 and returns 10*4 = 40.00, and
        // the reverse pair becomes 1/4 = 0.25.
        Float.setPrecision(2);
        assertEquals("40.00", rates.convert(3, 4, new Float("10"), new Float("4")).toString());
        assertEquals("0.25", rates.getRate(4, 3).toString());
    }

    @Test
    public void theSameCurrencyAndAZeroRateLeaveTheTableAlone()
    {
        ConversionRates rates = new ConversionRates();
        Float amount = new Float("10");
        // For one currency, convert returns the amount object itself and keeps the diagonal at 1
        // despite the rate 3; a zero rate returns the shared ZERO and keeps the stored 7-to-8
        // rate.
        assertSame(amount, rates.convert(7, 7, amount, new Float("3")));
        assertEquals("1.000000000000", rates.getRate(7, 7).toString());
        assertSame(ConversionRates.ZERO, rates.convert(7, 8, amount, new Float("0")));
        assertEquals("13.789500000000", rates.getRate(7, 8).toString());
    }

    @Test
    public void loadingDropsUnsavedRatesAndSavingKeepsThem()
    {
        ConversionRates rates = new ConversionRates();
        String stored = rates.getRate(0, 1).toString();
        rates.setRate(0, 1, new Float("7"));
        // loadRates is static yet changes what the existing object returns, so the table is
        // shared; rereading the file drops the unsaved 7, while after saveRates the 7 and its
        // inverse, 1/7 written with four decimals as 0.1429, survive the reload.
        ConversionRates.loadRates();
        assertEquals(stored, rates.getRate(0, 1).toString());

        rates.setRate(0, 1, new Float("7"));
        ConversionRates.saveRates();
        ConversionRates.loadRates();
        assertEquals("7.000000000000", rates.getRate(0, 1).toString());
        assertEquals("0.142900000000", rates.getRate(1, 0).toString());
    }
}
