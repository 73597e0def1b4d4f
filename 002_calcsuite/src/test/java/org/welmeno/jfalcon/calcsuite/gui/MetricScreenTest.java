/*
 * Drives the metric converter through the handset, from the main menu through the category menu
 * into the unit screen. It covers distance, temperature and area conversions and the alert for a
 * result too large to show. It also checks that a rebuilt menu and unit screen take up the saved
 * input and unit positions. fields drops the soft key labels and the lone decimal point, so a
 * screen reads as title, from unit, whole part, decimals, to unit and result.
 */
package org.welmeno.jfalcon.calcsuite.gui;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Alert;

import org.junit.Test;
import org.welmeno.jfalcon.calcsuite.CalculatorSuiteMIDlet;
import org.welmeno.jfalcon.calcsuite.Handset;

public class MetricScreenTest
{
    /** The title, the units, the whole and decimal input and the result the screen draws. */
    private static String fields() throws Exception
    {
        // E.g. "Distance|km|3|00|m|3000.00|" is 3.00 km shown as 3000.00 m; the result keeps its
        // point because only a "|.|" between fields is removed.
        return Handset.shown().replaceAll("CALC\\|BACK\\|", "").replace("|.|", "|");
    }

    @Test
    public void convertsBetweenTheUnitsOfACategory() throws Exception
    {
        Handset.start(null);
        Handset.press(-11, -11, -20);
        Handset.waitFor(MenuScreen.class);
        assertEquals("Metric Tool|Area|Distance|Speed|Temperature|Weight|Volume|SELECT|BACK|", Handset.shown());

        Handset.press(-11, -20);
        Handset.waitFor(MetricScreen.class);
        assertEquals("Distance|cm|0|00|cm|0.00|", fields());
        Handset.press(-12, -12, -11);
        Handset.type("3");
        Handset.press(-11, -12);
        // 3 km is 3 * 1000, so the result field shows 3000.00.
        assertEquals("3 km is 3000 m", "Distance|km|3|00|m|3000.00|", fields());
        Handset.press(-10, -10, -12, -12, -12, -11);
        Handset.type("#1");
        Handset.press(-11, -12);
        assertEquals("Distance|mile|1|00|km|1.61|", fields());
        Handset.press(-12, -12, -12);
        assertEquals("the same unit echoes the input", "Distance|mile|1|00|mile|1.00|", fields());

        Handset.press(-21);
        Handset.waitFor(MenuScreen.class);
        Handset.press(-11, -11, -20);
        Handset.waitFor(MetricScreen.class);
        // The input 1.00 typed for distance is still there when the temperature screen opens.
        assertEquals("Temperature|'F|1|00|'F|1.00|", fields());
        Handset.press(-10, -10, -13, -11);
        Handset.type("#100");
        Handset.press(-11, -20);
        // 100 'C gives 212.00 'F and 212 'F gives 100.00 'C, using the formulas UnitTablesTest
        // checks.
        assertEquals("Temperature|'C|100|00|'F|212.00|", fields());
        Handset.press(-10, -10, -12, -11);
        Handset.type("###212");
        Handset.press(-11, -12);
        assertEquals("Temperature|'F|212|00|'C|100.00|", fields());

        Handset.press(-21);
        Handset.waitFor(MenuScreen.class);
        Handset.press(-10, -10, -10, -20);
        Handset.waitFor(MetricScreen.class);
        Handset.press(-10, -10, -13, -11);
        Handset.type("###999999");
        Handset.press(-11, -12);
        // 999999 acres is 404699.60 hectares; moving the To unit on to square feet would need a
        // larger number than the result field holds, so the resultTooLarge alert appears instead.
        assertEquals("Area|acre|999999|00|hectare|404699.60|", fields());
        Handset.press(-12);
        assertEquals(CalculatorSuiteMIDlet.getInstance().getStrings().resultTooLarge,
                ((Alert) Handset.waitFor(Alert.class)).getString());
        CalculatorSuiteMIDlet.getInstance().show(CalculatorSuiteMIDlet.metricMenuScreen);
        Handset.press(-20);
        Handset.waitFor(MetricScreen.class);
        assertEquals("the old result stays", "Area|acre|999999|00|sq. ft.|404699.60|", fields());
        Handset.press(-13, -13, -10, -10, -12);
        // 999999 hectares is 2470997.53 acres, which still fits.
        assertEquals("Area|hectare|999999|00|acre|2470997.53|", fields());

        Handset.press(-21);
        Handset.waitFor(MenuScreen.class);
        Handset.press(-21);
        Handset.waitFor(MainMenuCanvas.class);

        // A new start builds the menus again and the unit screen reads the saved input and units,
        // converted in the category chosen.
        CalculatorSuiteMIDlet.metricMenuScreen = null;
        // With metricMenuScreen set to null, choosing the item builds the menu again; the unit
        // screen reads the saved input 999999 and unit positions, which in distance are m and cm,
        // giving 999999 * 100 = 99999900.00.
        Handset.press(-20);
        Handset.waitFor(MenuScreen.class);
        Handset.press(-11, -20);
        Handset.waitFor(MetricScreen.class);
        assertEquals("Distance|m|999999|00|cm|99999900.00|", fields());
    }
}
