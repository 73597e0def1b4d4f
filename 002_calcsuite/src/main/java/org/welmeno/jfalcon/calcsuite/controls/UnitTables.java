package org.welmeno.jfalcon.calcsuite.controls;

import com.mot.iden.math.Float;

//########################################################################################################

/**
 * This class holds tables and methods used in unit conversions. It holds tables for unit names, 
 * unit conversion factors and allows a way to get values from the tables.
 */
public class UnitTables
{
	/** Field used to save all category names */
	public static final String[] CATEGORY_NAMES = 
		{"Area", "Distance", "Speed", "Temperature", "Weight", "Volume"};

	/** Field used to save all known area unit names */
	public static final String[] AREA_UNITS = {"acre", "hectare", "sq. ft.", "sq. meter"};
	/** Field used to save all known length unit names */
	public static final String[] LENGTH_UNITS = {"cm", "m", "km", "in", "ft", "mile", "nm"};
	/** Field used to save all known speed unit names */
	public static final String[] SPEED_UNITS = {"km/h", "mph", "knot", "m/s"};
	/** Field used to save all known temperature unit names */
	public static final String[] TEMPERATURE_UNITS = {"'C", "'F"};
	/** Field used to save all known volume unit names */
	public static final String[] VOLUME_UNITS = {"gallon", "liter", "oz", "quart", "pt"};
	/** Field used to save all known weight unit names */
	public static final String[] WEIGHT_UNITS = {"g", "kg", "oz", "lb"};
	/** This is an array of all unit name arrays so they can be easily accessed in loops */
	public static final String[][] UNIT_GROUPS =
		{AREA_UNITS, LENGTH_UNITS, SPEED_UNITS, TEMPERATURE_UNITS, WEIGHT_UNITS, VOLUME_UNITS};

	/** A Float number that contains the digit five (5) */
	private static final Float FIVE = new Float("5");
	/** A Float number that contains the digit nine (9) */
	private static final Float NINE = new Float("9");
	/** A Float number that contains the digit thirty two (32) */
	private static final Float THIRTY_TWO = new Float("32");
	/** A Float number that contains the digit one point eight (1.8) */
	private static final Float ONE_POINT_EIGHT = new Float("1.8");

	/** A Float number that contains the conversion factor for converting from Fahrenheit to Celsius */
	private static final Float FAHRENHEIT_FACTOR = Float.divide(FIVE, NINE);	// 0.55555555...
	
	/** A table containing the conversion factors used for unit conversion. It's divided first per category and 
	 * then by the conversion of unit X to unit Y */
	private static final String[][][] CONVERSION_FACTORS = {
		{	// Area
			{"1", 		"0.4047", 		"43560", 	"4046.85"},
			{"2.471", 	"1", 	"107639.10", 	"10000"},
			{"0.0000230",  "0.0000093", 	"1", 		"0.09290"},
			{"0.0002471", 	"0.0001", 		"10.7600", 	"1"}
		},
		{	// Length
			{"1", 			"0.01", 	"0.00001", 	"0.3937", 	"0.03281",  	"0.000006213712", "0.000005399568"},
			{"100", 		"1", 		"0.001",	"39.37", 	"3.281", 		"0.0006213712", "0.0005399568"},
			{"100000", 		"1000", 	"1", 		"39370.08", "3280.84",  	"0.6214", 		"0.5399555"},
			{"2.54", 		"0.0254", 	"0.0000254","1", 		"0.0833333",  	"0.0000158", 	"0.0000137"},
			{"30.48", 		"0.3048", 	"0.0003048","12", 		"1", 			"0.0001894", 	"0.0001646"},
			{"160934.4", 	"1609.344", "1.609344", "63360", 	"5280", 		"1", 			"0.8689741"},
			{"185200", 		"1852",		"1.852", 	"72913.39", "6076.131", 	"1.150782", 	"1"}
		},
		{	// Speed
			{"1", 			"0.6213712", 	"0.5399568", 	"0.2777778"},
			{"1.609344", 	"1", 			"0.8689762", 	"0.4470413"},
			{"1.852", 		"1.150779",	"1", 			"0.5144456"},
			{"3.6", 		"2.2369298", 	"1.9438400",	"1"}
		},
		{	// Temperature
			{"1",	"'C"},
			{"'F",	"1"}
		},
		{	// Weight
			{"1", 			"0.001", 		"0.035273962", 	"0.0022046226"},
			{"1000", 		"1", 			"35.27392", 	"2.20462"},
			{"28.349523", 	"0.028349523", "1", 			"0.0625"},
			{"453.5924", 	"0.4535924", 	"16", 		"1"}
		},
		{	// Volume
			{"1", 			"3.785412", 	"128", 		"4", 	"8"},
			{"0.2641720", 	"1", 			"33.81402", "1.056688", 	"2.113376"},
			{"0.0078125" , 	"0.0295735", 	"1",			"0.03125", 	"0.0625"},
			{"0.25", 		"0.9463531", 	"32", 		"1", 	"2"},
			{"0.125", 		"0.4731766", 	"16",			"0.5", 	"1"}
		}
	};

//	====================================================================================================
		
	/**
	 * When this method is called, it will check the conversion factors table and convert the value given as a parameter
	 * according to the conversion factor indicated by the parameters.
	 * 
	 * @param category used to select a group of conversion factors
	 * @param number contains the amount of units the conversion will use
	 * @param from indicates the in wich position of the category the from field is
	 * @param to indicates the in wich position of the category the to field is
	 * @return a Float object containing the converted value.
	 */
	public Float convert(int category, String number, int from, int to)
	{
		// CONVERSION_FACTORS is indexed [category][from][to], with categories in the same order as
		// UNIT_GROUPS, so unit indexes follow that group's name array.
		Float result = null;
	
		Float amount = new Float(number);
		// An index outside the table throws ArrayIndexOutOfBoundsException to the caller, and an
		// unparsable number fails in the Float constructor above.
		String value = CONVERSION_FACTORS[category][from][to];
		
		// Temperature needs an offset, not just a factor, so its off-diagonal cells hold markers
		// instead of numbers.
		if (category == 3)
		{
			// The "'C" cell is Celsius to Fahrenheit: F = 1.8 * C + 32, e.g. 100 gives 212. The
			// "'F" cell gives C = (F - 32) * 5 / 9, e.g. 212 gives 100.
			if (value.equals("'C"))
				result = Float.add(Float.multiply(ONE_POINT_EIGHT, amount), THIRTY_TWO);
			else if (value.equals("'F"))
				result = Float.multiply(FAHRENHEIT_FACTOR, Float.subtract(amount, THIRTY_TWO));
		}		
		
		// Every other cell, including the temperature diagonal "1", is a plain multiplier from the
		// from unit to the to unit, e.g. 2 ft times 12 gives 24 in.
		if (result == null)
			result = Float.multiply(amount, new Float(value));
		
		return result;
	}
	
}
