/*
 * Tests the CalculatorEngine directly, without a screen, by feeding it keys as characters. The
 * '.', '=' and digit characters go to their input calls, and any other character is sent as an
 * operator. The engine comes from getInstance, which the calculator screen also uses, so its
 * entry, memory and error are reset before every test to keep the tests independent of their
 * order.
 */
package org.welmeno.jfalcon.calcsuite.controls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class CalculatorEngineTest
{
    private CalculatorEngine engine = CalculatorEngine.getInstance();

    @Before
    public void clear()
    {
        engine.clearAll();
        engine.memoryClear();
        // The error flag is reset separately so that an error from an earlier test does not make
        // isError true here.
        engine.setError(false);
    }

    private void type(String keys)
    {
        for (int i = 0; i < keys.length(); i++)
        {
            char key = keys.charAt(i);
            // Any character that is not '.', '=' or a digit, such as '+', '-', '*' or '/', reaches
            // setOperator.
            if (key == '.')
                engine.inputDecimal();
            else if (key == '=')
                engine.pressEquals();
            else if (Character.isDigit(key))
                engine.inputDigit(String.valueOf(key));
            else
                engine.setOperator(key);
        }
    }

    @Test
    public void repeatedEqualsRepeatsTheLastOperation()
    {
        // Repeated = reapplies the last operator and right operand: 10-4 gives 6, then 2. In the
        // next case the digit 2 after a result starts a new entry, and 2*3=== gives 6, 18 and 54.
        type("10-4==");
        assertEquals("2", engine.getDisplay());
        type("2*3===");
        assertEquals("54", engine.getDisplay());
        type("1.5+1.25=");
        assertEquals("2.75", engine.getDisplay());
        type("7/2=");
        assertEquals("3.5", engine.getDisplay());
    }

    @Test
    public void percentTakesTheShareOfTheLeftOperand()
    {
        // With a pending operator, percent replaces the right operand by that share of the left
        // one: 20 percent of 50 is 10, and = then gives 50*10 = 500.
        type("50*20");
        engine.percent();
        assertEquals("10", engine.getDisplay());
        type("=");
        assertEquals("500", engine.getDisplay());
        engine.clearAll();
        type("80");
        engine.percent();
        assertEquals("without an operator percent gives zero", "0", engine.getDisplay());
    }

    @Test
    public void memoryAddsSubtractsRecallsAndClears()
    {
        // 5 from 2+3= goes into memory and 7 is subtracted, so recall gives 5-7 = -2, and -2+10 =
        // 8.
        type("2+3=");
        engine.memoryAdd();
        type("7");
        engine.memorySubtract();
        engine.memoryRecall();
        assertEquals("-2", engine.getDisplay());
        type("+10=");
        assertEquals("a recalled value is an operand", "8", engine.getDisplay());
        engine.memoryClear();
        assertTrue(engine.isZero(engine.getMemory()));
        // clearAll leaves the memory alone: the 12.5 added after memoryClear is recalled and
        // 12.5+1 gives 13.5.
        type("12.5");
        engine.memoryAdd();
        engine.clearAll();
        engine.memoryRecall();
        assertEquals("the memory keeps its decimals after C", "12.5", engine.getDisplay());
        type("+1=");
        assertEquals("13.5", engine.getDisplay());
    }

    @Test
    public void signChangesAfterAnIntegerResult()
    {
        // toggleSign acts on the result 5 of 2+3=, and memoryAdd then stores the non-zero -5.
        type("2+3=");
        engine.toggleSign();
        assertEquals("-5", engine.getDisplay());
        engine.memoryAdd();
        assertFalse(engine.isZero(engine.getMemory()));
    }

    @Test
    public void divisionByZeroAndRootOfANegativeAreErrors()
    {
        // Dividing by zero sets the error flag and resets the display to 0; the flag stays until
        // setError(false), which is called before each further case, the root of -9 and the
        // reciprocal of 0.
        type("7/0=");
        assertTrue(engine.isError());
        assertEquals("0", engine.getDisplay());
        engine.setError(false);
        type("9");
        engine.toggleSign();
        engine.squareRoot();
        assertTrue(engine.isError());
        engine.setError(false);
        type("0");
        engine.reciprocal();
        assertTrue(engine.isError());
    }

    @Test
    public void theDisplayKeepsTwelveCharacters()
    {
        // A thirteenth digit is ignored, so entry stops at 12 characters; 2/3 is rounded to fit 12
        // characters, giving 0.6666666667 with ten decimals.
        type("1234567890123");
        assertEquals("123456789012", engine.getDisplay());
        engine.clearAll();
        type("2/3=");
        assertEquals("0.6666666667", engine.getDisplay());
        // 9999999*999999 is 9999989000001, thirteen whole digits, so it is an error and the
        // display returns to 0.
        type("9999999*999999=");
        assertTrue("13 whole digits do not fit", engine.isError());
        assertEquals("0", engine.getDisplay());
    }
}
