package org.welmeno.jfalcon.calcsuite.controls;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

import com.mot.iden.math.Float;
import com.mot.iden.math.Math;

//########################################################################################################

/**
 * The ConversionRates class keeps information about the current set of conversions rates.
 * This is a conversion matrix of the different currencies and their worth one to another.
 */
public class ConversionRates
{
	/** Float value of the digit one (1) */
	public static final Float ONE  = new Float("1");
	/** Float value of the digit zero (0) */
	public static final Float ZERO = new Float("0");
	/** Table of all the currency conversion rates */
	private static String[][] rates = {
		{ "001.0000", "002.1366", "000.9954", "000.8736", "005.6597", "004.2359", "000.5694", "000.3871", "005.3395", "031.0637", "078.2590", "807.9650", "007.8729", "004.7057", "019.8466", "005.2282", "001.1818", "000.6846" },
		{ "000.4674", "001.0000", "000.4468", "000.4086", "002.6472", "001.9812", "000.2663", "000.1811", "002.4974", "014.5293", "036.5898", "377.9060", "003.6824", "002.2010", "009.2827", "002.4454", "000.5527", "000.3202" },
		{ "001.0457", "002.2358", "001.0000", "000.9142", "005.9225", "004.4326", "000.5958", "000.4051", "005.5874", "032.5059", "081.8612", "845.4760", "008.2384", "004.9242", "020.7680", "005.4710", "001.2366", "000.7164" },
		{ "001.1432", "002.4444", "001.0930", "001.0000", "006.4749", "004.8460", "000.6518", "000.4429", "006.1086", "035.5381", "089.4972", "924.3420", "009.0069", "005.3835", "022.7052", "005.9813", "001.3520", "000.7832" },
		{ "000.1761", "000.3766", "000.1684", "000.1540", "001.0000", "000.7466", "000.1004", "000.0682", "000.9412", "005.4753", "013.7887", "142.4120", "001.3877", "000.8294", "003.4982", "000.9215", "000.2083", "000.1207" },			
		{ "000.2358", "000.5042", "000.2254", "000.2061", "001.3355", "001.0000", "000.1343", "000.0913", "001.2599", "007.3299", "018.4592", "190.6500", "001.8577", "001.1104", "004.6831", "001.2337", "000.2789", "000.1615" },
		{ "001.7545", "003.7514", "001.6774", "001.5339", "009.9372", "007.4373", "001.0000", "000.6796", "009.3754", "054.5407", "137.3700", "1418.6000", "013.8230", "008.2622", "034.8460", "009.1729", "002.0749", "001.2020" },
		{ "002.5806", "005.5179", "002.4672", "002.2571", "014.6164", "010.9393", "001.4708", "001.0000", "013.7895", "080.2230", "202.0600", "2086.5900", "020.3320", "012.1527", "051.2543", "013.5020", "003.0519", "001.7680" },
		{ "000.1871", "000.4001", "000.1789", "000.1636", "001.0597", "000.7931", "000.1066", "000.0725", "001.0000", "005.8164", "014.6477", "151.2840", "001.4741", "000.8811", "003.7161", "000.9789", "000.2213", "000.1282" },
		{ "000.0321", "000.0686", "000.0307", "000.0280", "000.1816", "000.1359", "000.0183", "000.0124", "000.1713", "001.0000", "002.5100",  "025.9242", "000.22526", "000.1510", "000.6368", "000.1678", "000.0379", "000.0220" },
		{ "000.0128", "000.0273", "000.0122", "000.0111", "000.0723", "000.0541", "000.0073", "000.0049", "000.0682", "000.3969", "001.0000",  "010.3237", "000.1006", "000.0601", "000.2536", "000.0668", "000.0151", "000.0087" },
		{ "000.0012", "000.0026", "000.0012", "000.0011", "000.0070", "000.0052", "000.0007", "000.0005", "000.0066", "000.0384", "000.0967",  "001.0000", "000.0097", "000.0058", "000.0245", "000.0065", "000.0015", "000.0008" },
		{ "000.1266", "000.2707", "000.1211", "000.1107", "000.7171", "000.5367", "000.0721", "000.0491", "000.6766", "003.9361", "009.9124",  "102.3770", "001.0000", "000.5963", "002.5147", "000.6625", "000.1497", "000.0867" },
		{ "000.2122", "000.4538", "000.2029", "000.1855", "001.2020", "000.8996", "000.1209", "000.0822", "001.1340", "006.5972", "016.6141",  "171.5930", "001.6720", "001.0000", "004.2149", "001.1104", "000.2510", "000.1454" },
		{ "000.0503", "000.1076", "000.0481", "000.0441", "000.2850", "000.2133", "000.0287", "000.0195", "000.2689", "001.5641", "003.9390",   "040.6825",  "000.3964", "000.2369", "001.0000", "000.2633", "000.0595", "000.0345" }, 
		{ "000.1910", "000.4083", "000.1826", "000.1669", "001.0815", "000.8094", "000.1090", "000.0740", "001.0203", "005.9360", "014.9490",  "154.3960", "001.5044", "000.8992", "003.7925", "001.0000", "000.2258", "000.1308" }, 
		{ "000.8452", "001.8072", "000.8080", "000.7389", "004.7870", "003.5827", "000.4816", "000.3274", "004.5162", "026.2739", "066.1668",  "683.3820", "006.6589", "003.9801", "016.7863", "004.4221", "001.0000", "000.5790" },
		{ "001.4596", "003.1210", "001.3955", "001.2761", "008.2672", "006.1874", "000.8317", "000.5655", "007.7995", "045.3750", "114.2700", "1180.2000", "011.5000", "006.8737", "028.9900", "007.6369", "001.7262", "001.0000" }};
	
//	====================================================================================================
		
	/**
	 * The class constructor will initially load or save the existing rates whether this is the first startup or not. 
	 */
	public ConversionRates()
	{
		// On the first run the file is empty and receives the built-in table; afterwards the
		// stored table replaces the built-in one.
		try 
		{
			StreamConnection sc = null;
			InputStream is = null;
			
			sc = (StreamConnection)Connector.open("file://CalculatorSuiteRates");
			is = sc.openInputStream();
			// A first read at the end of the stream means no rates have been saved yet.
			if (is.read() == -1) // Check to see if the file is empty
			{
				// The probe connection is closed before saveRates or loadRates open the same file
				// again.
				is.close();
				sc.close();
				saveRates();
			}
			else
			{
				is.close();
				sc.close();
				loadRates();
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	
//	====================================================================================================
	
	/**
	 * The method loads the current set of conversion rates from the file
	 */
	public static void loadRates()
	{
		StreamConnection sc = null;
		InputStream is = null;
		
		try 
		{
			sc = (StreamConnection)Connector.open("file://CalculatorSuiteRates");
			is = sc.openInputStream();

			// The whole file is read up to the end of the stream, however the reads split it.
			ByteArrayOutputStream fileBytes = new ByteArrayOutputStream();
			for (int b = is.read(); b != -1; b = is.read())
			{
				fileBytes.write(b);
			}
			
			String ratesText = new String(fileBytes.toByteArray());

			// The inner loop also bounds on rates.length, which relies on the table being square:
			// 18 rows of 18 entries.
			for (int i = 0; i < rates.length; ++i)
			{
				for (int j = 0; j < rates.length; ++j)
				{
					// Every entry, including the last, is followed by a comma, matching the format
					// written by saveRates. A file with fewer entries makes indexOf return -1 and
					// substring throw, which the catch below only prints, leaving the remaining
					// entries unchanged.
					int position = ratesText.indexOf(",");
					rates[i][j] = ratesText.substring(0, position);
					ratesText = ratesText.substring(position+1, ratesText.length());
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			try 
			{
				if (sc != null)
				{
					sc.close();
				}
				if (is != null)
				{
					is.close();
				}
			}
			catch (Exception e2) {}
		}
	}

	/**
	 * This methods stores the current currency conversion rates to a file
	 */
	public static void saveRates()
	{
		StreamConnection sc = null;
		OutputStream os = null;
		
		try 
		{
			sc = (StreamConnection)Connector.open("file://CalculatorSuiteRates");
			os = sc.openOutputStream();
			String ratesText = "";

			// The file format is all 324 rates, row by row, each terminated by a comma, e.g.
			// "001.0000,002.1366,...".
			for (int i = 0; i < rates.length; ++i)
			{
				for (int j = 0; j < rates.length; ++j)
				{
					ratesText += rates[i][j] + ",";
				}
			}
			os.write(ratesText.getBytes());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
				if (sc != null)
				{
					sc.close();
				}
				if (os != null)
				{
					os.close();
				}
			}
			catch (Exception e2) {}
		}
	}

//	====================================================================================================
	
	/**
	 * This method retrieves the rate of from the index given as parameters. Note that you'll need
	 * to set the amount for the conversion to get the correct price for what you input. Example:
	 * the USD rate is one (1) but you still need to input the actual amount in USD. This, applies to 
	 * the retrieval of other currencies' rates.
	 * 
	 * @param from the index that specifies the currency to convert from
	 * @param to the index that specifies the currency to convert to
	 * @return a Float containing the rate from the indicated indexes
	 */
	public Float getRate(int from, int to)
	{
		Float returnValue = null;
		
		try 
		{
			// Rates are kept as strings and parsed on each call. A bad index or unparsable entry
			// makes this return null rather than throw.
			returnValue = new Float(rates[from][to]);
		}
		catch (NumberFormatException nfe)
		{
			nfe.printStackTrace();
		}
		catch (IllegalArgumentException iae)
		{
			iae.printStackTrace();
		}
		catch(ArrayIndexOutOfBoundsException aioobe)
		{
			aioobe.printStackTrace();
		}
		
		return returnValue;
	}
	
	/**
	 * This methods sets a new rate in the current rates table.
	 * 
	 * @param from the index that specifies the currency to convert from
	 * @param to the index that specifies the currency to convert to
	 * @param newRate a new value for the conversion rate for the indexes specified
	 */
	public void setRate(int from, int to, Float newRate)
	{
		// Float precision is a global setting, so the caller's precision is saved and restored
		// around the rounding to four digits.
		int precision = Float.getPrecision();
		Float.setPrecision(4);
		try
		{
			// The reverse rate is stored as the reciprocal so the table stays consistent both ways,
			// e.g. a rate of 2 stores 0.5 in the mirror cell. It is worked out first, so a zero
			// rate throws before either cell changes.
			String inverse = Math.divide(ONE, newRate).toString();
			rates[from][to] = newRate.toString();
			rates[to][from] = inverse;
		}
		finally
		{
			Float.setPrecision(precision);
		}
	}
	
	/**
	 * This method should be used when getting the information to convert from one currency to anohter,
	 * it takes in all needed information and applies it to the rates table.
	 * 
	 * @param from the index that specifies the currency to convert from
	 * @param to the index that specifies the currency to convert to
	 * @param amount the amount of money the user wants to convert from
	 * @param newRate a new value for the conversion rate
	 * @return a Float object containing the converted value
	 */
	public Float convert(int from, int to, Float amount, Float newRate)
	{
		Float returnValue = null;
		
		int precision = Float.getPrecision();
		
		try
		{
			// The same currency returns the amount untouched and leaves the table and precision
			// unchanged.
			if (from == to) // if it's the same currency there's nothing to be done
			{
				return amount;
			}
			
			// A zero rate returns zero before the reciprocal below, which would divide by zero;
			// the comparison is done on string forms.
			if (newRate.toString().equals(ZERO.toString()))
			{
				return ZERO;
			}
			
			// Four digits matches the stored rate format; precision is restored after the try
			// block, including when an exception was caught.
			Float.setPrecision(4);
			rates[from][to] = newRate.toString();
			rates[to][from] = Math.divide(ONE, newRate).toString();
			// The result is amount times the given rate, e.g. 10 at rate 2.1366 gives 21.3660, and
			// is null if an exception was caught above.
			returnValue = Math.multiply(amount, newRate);
		}
		catch (NumberFormatException nfe)
		{
			nfe.printStackTrace();
		}
		catch (IllegalArgumentException iae)
		{
			iae.printStackTrace();
		}
		catch(ArrayIndexOutOfBoundsException aioobe)
		{
			aioobe.printStackTrace();
		}
		
		Float.setPrecision(precision);
		return returnValue;
	}
	
}
