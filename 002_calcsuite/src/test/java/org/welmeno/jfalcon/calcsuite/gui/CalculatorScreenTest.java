/*
 * Drives the calculator screen through the emulated handset. Numbers come from the keypad through
 * Handset.type, where '*' acts as the decimal point and '#' as equals. On-screen buttons are
 * reached by walking the highlight with arrow keys until the screen's private selectedIndex
 * reaches the wanted index. display removes the soft key labels so the assertions see only the
 * value and any pending operator. The single test runs through arithmetic, errors, memory and
 * help. It ends with a new screen that must show the state saved when the last one was left.
 */
package org.welmeno.jfalcon.calcsuite.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Alert;

import org.junit.Test;
import org.welmeno.jfalcon.calcsuite.CalculatorSuiteMIDlet;
import org.welmeno.jfalcon.calcsuite.Handset;
import org.welmeno.jfalcon.calcsuite.controls.CalculatorEngine;

public class CalculatorScreenTest
{
    /**
     * Button indexes in selectedIndex order; row groups them as 0 to 3, 4 to 8, 9 to 13 and 14 up.
     */
    private static final int DOT = 0, CE = 1, C = 2, MR = 3, DIVIDE = 4, TIMES = 5, PLUS = 6,
            MC = 8, SIGN = 9, PERCENT = 10, ROOT = 11, INVERT = 12, M_PLUS = 13, EQUALS = 14,
            M_MINUS = 15;

    /** Moves the highlight with the arrow keys to a button and presses the select key on it. */
    private static void button(int index) throws Exception
    {
        Field selected = CalculatorScreen.class.getDeclaredField("selectedIndex");
        selected.setAccessible(true);
        // selectedIndex is reread after every press instead of counting presses, so the walk does
        // not depend on how the keys wrap; an index the keys cannot reach keeps the loop going.
        for (int at = selected.getInt(Handset.current()); at != index; at = selected.getInt(Handset.current()))
        {
            // Within a row, -12 moves along it, otherwise -11 changes rows; e.g. from 1 (CE) to 6
            // (PLUS), -11 is pressed until the highlight is in the row 4 to 8, then -12 until it
            // reaches 6.
            Handset.press(row(at) == row(index) ? -12 : -11);
        }
        Handset.press(-20);
    }

    private static int row(int index)
    {
        // E.g. 10 (PERCENT) is not below 4 or 9 but is below 14, so it is in row 2.
        return index < 4 ? 0 : index < 9 ? 1 : index < 14 ? 2 : 3;
    }

    /**
     * Only the soft key labels at the very end are removed; turning "||" into "|" drops the empty
     * operator, so "15|" rather than "15|||" remains.
     */
    private static String display() throws Exception
    {
        // An empty operator symbol is drawn as an empty string.
        return Handset.shown().replaceAll("SELECT\\|BACK\\|$", "").replace("||", "|");
    }

    @Test
    public void calculatesFromTheKeypadAndTheButtons() throws Exception
    {
        Handset.start(null);
        Handset.press(-20);
        Handset.waitFor(CalculatorScreen.class);

        Handset.type("12");
        button(PLUS);
        assertEquals("12|+|", display());
        // '#' works as equals: 12+3 gives 15, and a second '#' adds the 3 again.
        Handset.type("3#");
        assertEquals("15|", display());
        Handset.type("#");
        assertEquals("repeated = adds 3 again", "18|", display());

        button(C);
        // 1*25 is 1.25; after 1.25+1 is settled by '#', typing *05 starts a new entry of 0.05.
        Handset.type("1*25");
        button(PLUS);
        Handset.type("1#*05");
        button(SIGN);
        assertEquals("the sign changes whatever decimals the last result had", "-0.05|", display());

        button(C);
        Handset.type("7");
        button(DIVIDE);
        Handset.type("0#");
        Handset.press(-10);
        assertEquals("ERROR|", display());
        // Sleeping 2.5 s and flushing lets the timed clearing of the error run before the display
        // is read.
        Thread.sleep(2500);
        Handset.flush();
        assertEquals("the error is cleared about two seconds later", "0|", display());

        // 2*5 is 2.5, times 4 gives 10; then the roots and reciprocals act on the number just
        // typed: 9 gives 3 and 4 gives 0.25.
        Handset.type("2*5");
        button(TIMES);
        Handset.type("4#");
        assertEquals("10|", display());
        Handset.type("9");
        button(ROOT);
        assertEquals("3|", display());
        Handset.type("4");
        button(INVERT);
        assertEquals("0.25|", display());
        // 5 plus the root of 2 is 6.41421356237..., rounded to twelve characters as 6.4142135624.
        Handset.type("5");
        button(PLUS);
        Handset.type("2");
        button(ROOT);
        Handset.type("#");
        assertEquals("the root is the right operand of the pending +", "6.4142135624|", display());
        // 10 percent with 200+ pending shows 20, the share of 200, and '#' adds it to give 220.
        Handset.type("200");
        button(PLUS);
        Handset.type("10");
        button(PERCENT);
        assertEquals("20|", display());
        Handset.type("#");
        assertEquals("220|", display());
        button(SIGN);
        assertEquals("-220|", display());
        button(CE);
        assertEquals("0|", display());

        CalculatorEngine engine = CalculatorEngine.getInstance();
        // 5 goes into memory and 2 comes out, so MR shows 3, and MC brings the memory back to
        // zero.
        Handset.type("5");
        button(M_PLUS);
        assertTrue(!engine.isZero(engine.getMemory()));
        Handset.type("2");
        button(M_MINUS);
        button(MR);
        assertEquals("3|", display());
        button(MC);
        assertTrue(engine.isZero(engine.getMemory()));

        // -22 brings up the help alert; Handset.show then returns to the calculator screen.
        Handset.press(-22);
        Alert help = (Alert) Handset.waitFor(Alert.class);
        assertEquals(CalculatorSuiteMIDlet.getInstance().getStrings().helpText, help.getString());
        Handset.show(CalculatorSuiteMIDlet.calculatorScreen);

        // Prepares the state to be saved: memory 12.5 from M+, then 3+4, then a new entry 12.5
        // turned to -12.5 before -21 leaves the screen.
        Handset.type("12*5");
        button(M_PLUS);
        button(C);
        Handset.type("3");
        button(PLUS);
        Handset.type("4#");
        Handset.type("12*5");
        button(SIGN);
        Handset.press(-21);
        Handset.waitFor(MainMenuCanvas.class);

        // A new start: the engine starts empty and the new screen reads the saved state.
        engine.clearAll();
        engine.memoryClear();
        // The new screen shows the entry -12.5 and recalls the memory 12.5, though the engine was
        // just emptied, so both come from what was saved when the old screen was left.
        Handset.show(new CalculatorScreen());
        assertEquals("-12.5|", display());
        button(C);
        button(MR);
        assertEquals("12.5|", display());
    }
}
