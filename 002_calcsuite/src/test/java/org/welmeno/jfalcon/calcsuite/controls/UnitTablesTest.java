/*
 * Tests UnitTables.convert(category, value, from, to) at two decimals. In the table categories,
 * the value is multiplied by the factor between the two units, and equal units return the value
 * unchanged. Category 3 converts between Celsius and Fahrenheit by formula in both directions.
 */
package org.welmeno.jfalcon.calcsuite.controls;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

import com.mot.iden.math.Float;

public class UnitTablesTest
{
    private final UnitTables tables = new UnitTables();

    @Before
    public void twoDecimals()
    {
        // Float precision is global and other test classes change it, so it is reset before each
        // test.
        Float.setPrecision(2);
    }

    @Test
    public void tableFactorsConvertFromOneUnitToAnother()
    {
        assertEquals("24.00", tables.convert(1, "2.00", 4, 3).toString());
        assertEquals("1.61", tables.convert(2, "1.00", 1, 0).toString());
        assertEquals("2.20", tables.convert(4, "1.00", 1, 3).toString());
        assertEquals("2.47", tables.convert(0, "10000", 3, 0).toString());
        // Equal from and to indexes return 7.25 exactly as given.
        assertEquals("the diagonal is 1", "7.25", tables.convert(5, "7.25", 3, 3).toString());
    }

    @Test
    public void temperatureUsesBothFormulas()
    {
        assertEquals("212.00", tables.convert(3, "100.00", 0, 1).toString());
        assertEquals("100.00", tables.convert(3, "212.00", 1, 0).toString());
        // -40 is the same in both scales, and 36.6 converted from unit 0 to unit 0 comes back as
        // 36.60.
        assertEquals("-40.00", tables.convert(3, "-40", 1, 0).toString());
        assertEquals("36.60", tables.convert(3, "36.6", 0, 0).toString());
    }

}
