package org.welmeno.jfalcon.calcsuite.controls;

/**
 * This class is responsible for converting numbers from one unit to another.
 *
 */
public class UnitConverter
{
    /**
     * The defined metric categories in the converter.
     */
    public static final String[] categories =
        {"Area", "Distance", "Speed", "Temperature", "Weight", "Volume"};

    /**
     * The storage field for the measurements associated with each metric.
     */
    public static final String[] areaUnits =
        {"acre", "hectare", "sq. ft.", "sq. meter"};
    /**
     * Each units array is indexed in the same order as the rows and columns of its block in
     * conversionFactors.
     */
    public static final String[] distanceUnits =
        {"cm", "m", "km", "in", "ft", "mile", "nm"};
    public static final String[] speedUnits =
        {"km/h", "mph", "knot", "m/s"};
    public static final String[] temperatureUnits =
        {"'C", "'F"};
    public static final String[] volumeUnits =
        {"gallon", "liter", "oz", "quart", "pt"};
    public static final String[] weightUnits =
        {"g", "kg", "oz", "lb"};

    /**
     * This contains the unit names of all the groups.
     */
    public static final String[][] unitGroups =
    {
        areaUnits, distanceUnits, speedUnits, temperatureUnits, weightUnits,
            volumeUnits
    };

    /**
     * Objects needed to calculate Fahrenheit temperatures.
     */
    private static final com.mot.iden.math.Float five =
        new com.mot.iden.math.Float("5");
    private static final com.mot.iden.math.Float nine =
        new com.mot.iden.math.Float("9");
    private static final com.mot.iden.math.Float thirtyTwo =
        new com.mot.iden.math.Float("32");
    private static final com.mot.iden.math.Float onePointEight =
        new com.mot.iden.math.Float("1.8");
    /**
     * The 5/9 factor for Fahrenheit to Celsius is computed once and shared.
     */
    private static final com.mot.iden.math.Float fahrenheitFactor =
        com.mot.iden.math.Float.divide(five, nine);

    /**
     * This conversion factor is a table of conversions.
     * <p>
     * Metric/From/To
     */
    private static final String[][][] conversionFactors =
    {
        {
            {"1", "0.4047", "43560", "4046.85"},
            {"2.471", "1", "107639.10", "10000"},
            {"0.0000230", "0.0000093", "1", "0.09290"},
            {"0.0002471", "0.0001", "10.7600", "1"}
        },
        {
            {"1", "0.01", "0.00001", "0.3937", "0.03281",
                 "0.000006213712", "0.000005399568"},
            {"100", "1", "0.001", "39.37", "3.281",
                 "0.0006213712", "0.0005399568"},
            {"100000", "1000", "1", "39370.08", "3280.84",
                 "0.6214", "0.5399555"},
            {"2.54", "0.0254", "0.0000254", "1", "0.0833333",
                 "0.0000158", "0.0000137"},
            {"30.48", "0.3048", "0.0003048", "12", "1",
                 "0.0001894", "0.0001646"},
            {"160934.4", "1609.344", "1.609344", "63360", "5280",
                 "1", "0.8689741"},
            {"185200", "1852", "1.852", "72913.39", "6076.131",
                 "1.150782", "1"}
        },
        {
            {"1", "0.6213712", "0.5399568", "0.2777778"},
            {"1.609344", "1", "0.8689762", "0.4470413"},
            {"1.852", "1.150779", "1", "0.5144456"},
            {"3.6", "2.2369298", "1.9438400", "1"}
        },
        {
            {"1", "'C"},
            {"'F", "1"}
        },
        {
            {"1", "0.001", "0.035273962", "0.0022046226"},
            {"1000", "1", "35.27392", "2.20462"},
            {"28.349523", "0.028349523", "1", "0.0625"},
            {"453.5924", "0.4535924", "16", "1"}
        },
        {
            {"1", "3.785412", "128", "4", "8"},
            {"0.2641720", "1", "33.81402", "1.056688", "2.113376"},
            {"0.0078125", "0.0295735", "1", "0.03125", "0.0625"},
            {"0.25", "0.9463531", "32", "1", "2"},
            {"0.125", "0.4731766", "16", "0.5", "1"}
        }
    };

    
    /**
     * Creates an instance of UnitConverter.
     */
    public UnitConverter()
    {
    }
    
    /**
     * Converts a value from one unit to another.
     *
     * @param metric the metric units should be converted from
     * @param amount the value to convert
     * @param fromUnit the units that should be converted from
     * @param toUnit the units that should be converted to
     * @return com.mot.iden.math.Float
     */
    public com.mot.iden.math.Float convert(int metric, String amount,
                                           int fromUnit, int toUnit)throws Exception
    {
        // The metric index selects the block in conversionFactors. Index 3 is temperature, which
        // the code below treats specially.
        if ((metric < 0) || (metric >= categories.length))
            throw new Exception("Invalid metric");
        // Null and empty amounts are rejected here. Other text that is not a number is left to the
        // Float constructor to reject.
        if (amount == null || amount.equals(""))
            throw new Exception("Invalid amount");
        if ((fromUnit < 0) || (fromUnit >= conversionFactors[metric].length))
            throw new Exception("Invalid from");
        // The check uses the length of the chosen row, so it holds even though different metrics
        // have different unit counts.
        if ((toUnit < 0) || (toUnit >= conversionFactors[metric][fromUnit].length))
            throw new Exception("Invalid to");
        com.mot.iden.math.Float converted = null;
        com.mot.iden.math.Float value = new com.mot.iden.math.Float(amount);
        // The factor multiplies the amount going from fromUnit to toUnit, e.g. distance from km
        // (2) to m (1) is "1000", so 3 km gives 3000 m.
        String factor = conversionFactors[metric][fromUnit][toUnit];
        // The off-diagonal temperature cells hold markers instead of numbers, because the
        // conversion needs an offset and not just a factor.
        if (metric == 3)
        {
            // The "'C" marker sits in the Celsius row, so this branch converts Celsius to
            // Fahrenheit, e.g. 100 gives 1.8 × 100 + 32 = 212.
            if (factor.equals("'C"))
            {
                // converted = (1.8 * value) + 32;
                converted = com.mot.iden.math.Float.add(com.mot.iden.math.Float.multiply(onePointEight, value),
                    thirtyTwo);         
            }
            else if (factor.equals("'F"))
            {
                // converted = (5 / 9) * (value - 32);
                converted = com.mot.iden.math.Float.multiply(fahrenheitFactor, com.mot.iden.math.Float.subtract(value, thirtyTwo));
            }
        }
        // This covers every non-temperature conversion and the temperature diagonal, whose factor
        // is "1".
        if (converted == null)
            converted = com.mot.iden.math.Float.multiply(value, new com.mot.iden.math.Float(factor));
        return converted;
    }
}
