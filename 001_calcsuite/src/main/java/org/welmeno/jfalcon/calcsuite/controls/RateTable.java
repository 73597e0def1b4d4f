package org.welmeno.jfalcon.calcsuite.controls;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

/**
 * This class contains a table of conversion rates.
 *
 */
public class RateTable
{
    /**
     * ONE is the numerator for inverse rates, and ZERO is compared by its string form to detect a
     * zero rate.
     */
    public static final com.mot.iden.math.Float ONE = new com.mot.iden.math.Float("1");
    public static final com.mot.iden.math.Float ZERO = new com.mot.iden.math.Float("0");

    /**
     * This is a square table where rates[from][to] converts from one currency to another, and the
     * diagonal holds "001.0000". The load and save loops use rates.length for both dimensions, so
     * the table must stay square. Opposite cells are reciprocals, e.g. 2.1833 and 0.4586 (1 /
     * 2.1833 ≈ 0.458).
     */
    private static String[][] rates =
    {
        {"001.0000", "002.1833", "000.9928", "000.9591", "006.3709", "004.5528", "000.6113", "000.4225", "005.9733", "034.9641", "082.3470", "923.5350", "008.3843", "005.2834", "022.1024", "005.6023", "001.3127", "000.7688"},
        {"000.4586", "001.0000", "000.4550", "000.4396", "002.9200", "002.0867", "000.2802", "000.1936", "002.7378", "016.0254", "037.7378", "423.2910", "003.8428", "002.4216", "010.1304", "002.5678", "000.6017", "000.3524"},
        {"001.0086", "002.2007", "001.0000", "000.9668", "006.4215", "004.5890", "000.6162", "000.4258", "006.0208", "035.2422", "082.9911", "930.8800", "008.4510", "005.3254", "022.2782", "005.6469", "001.3231", "000.7749"},
        {"001.0436", "002.2771", "001.0354", "001.0000", "006.6445", "004.7483", "000.6374", "000.4407", "006.2299", "036.4657", "085.8724", "963.1980", "008.7444", "005.5103", "023.0516", "005.8429", "001.3691", "000.8018"},
        {"000.1574", "000.3435", "000.1562", "000.1509", "001.0000", "000.7164", "000.0962", "000.0665", "000.9399", "005.5014", "012.9551", "145.3130", "001.3192", "000.8313", "003.4777", "000.8815", "000.2065", "000.1210"},
        {"000.2199", "000.4798", "000.2182", "000.2108", "001.4000", "001.0000", "000.1343", "000.0928", "001.3127", "007.6836", "018.0940", "202.9530", "001.8425", "001.1611", "004.8572", "001.2312", "000.2885", "000.1689"},
        {"001.6374", "003.5727", "001.6246", "001.5693", "010.4250", "007.4500", "001.0000", "000.6914", "009.7747", "057.2138", "134.7400", "1511.2400", "013.7197", "008.6455", "036.1675", "009.1659", "002.1480", "001.2580"},
        {"002.3692", "005.1694", "002.3506", "002.2707", "015.0840", "010.7794", "001.4475", "001.0000", "014.1428", "082.7827", "194.9600", "2186.6100", "019.8511", "012.5091", "052.3308", "013.2643", "003.1080", "001.8202"},
        {"000.1675", "000.3656", "000.1662", "000.1606", "001.0667", "000.7623", "000.1023", "000.0707", "001.0000", "005.8543", "013.7863", "154.6350", "001.4039", "000.8846", "003.7008", "000.9380", "000.2198", "000.1287"},
        {"000.0287", "000.0627", "000.0285", "000.0275", "000.1828", "000.1306", "000.0175", "000.0121", "000.1714", "001.0000", "002.3627", "026.5012", "000.2406", "000.1516", "000.6342", "000.1608", "000.0377", "000.0221"},
        {"000.0122", "000.0265", "000.0121", "000.0117", "000.0774", "000.0553", "000.0074", "000.0051", "000.0726", "000.4248", "001.0000", "011.2219", "000.1019", "000.0642", "000.2686", "000.0681", "000.0160", "000.0093"},
        {"000.0011", "000.0024", "000.0011", "000.0011", "000.0070", "000.0050", "000.0007", "000.0005", "000.0066", "000.0386", "000.0910", "001.0000", "000.0093", "000.0058", "000.0244", "000.0062", "000.0015", "000.0008"},
        {"000.1199", "000.2616", "000.1190", "000.1149", "000.7634", "000.5456", "000.0733", "000.0506", "000.7158", "004.1898", "009.8664", "110.6680", "001.0000", "000.6331", "002.6485", "000.6713", "000.1573", "000.0921"},
        {"000.1895", "000.4134", "000.1880", "000.1816", "001.2063", "000.8621", "000.1158", "000.0800", "001.1311", "006.6205", "015.5904", "174.8720", "001.5876", "001.0000", "004.1851", "001.0608", "000.2486", "000.1456"},
        {"000.0453", "000.0988", "000.0449", "000.0434", "000.2883", "000.2061", "000.0277", "000.0191", "000.2704", "001.5825", "003.7265", "041.7989", "000.3795", "000.2391", "001.0000", "000.2536", "000.0594", "000.0348"},
        {"000.1788", "000.3900", "000.1774", "000.1713", "001.1381", "000.8133", "000.1092", "000.0755", "001.0671", "006.2460", "014.7085", "164.9800", "001.4978", "000.9438", "003.9484", "001.0000", "000.2345", "000.1373"},
        {"000.7627", "001.6642", "000.7568", "000.7311", "004.8561", "003.4703", "000.4660", "000.3220", "004.5531", "026.6510", "062.7600", "703.9550", "006.3909", "004.0272", "016.8473", "004.2703", "001.0000", "000.5860"},
        {"001.3016", "002.8400", "001.2914", "001.2476", "008.2870", "005.9221", "000.7952", "000.5495", "007.7699", "045.4800", "107.1000", "1201.3000", "010.9060", "006.8724", "028.7500", "007.2873", "001.7075", "001.0000"}
    };
    
    public RateTable()
    {
        try
        {
            StreamConnection sc = null;
            InputStream is = null;
            // The rates file is opened only to probe it. An empty file gets the built-in table
            // written to it, and a non-empty one is loaded over the table.
            sc = (StreamConnection)Connector.open("file://CalculatorSuiteRates");
            is = sc.openInputStream();
            if (is.read() == -1)
            {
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
        catch (IOException ioe)
        {
            ioe.printStackTrace();
        }
    }

    /**
     * Loads the rates from a file on the system.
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
            for (int c = is.read(); c != -1; c = is.read())
                fileBytes.write(c);
            String ratesText = new String(fileBytes.toByteArray());
            for (int x = 0; x < rates.length; x++)
            {
                for (int y = 0; y < rates.length; y++)
                {
                    // Each value is followed by a comma and is consumed in row-major order, so a
                    // full load needs 18 × 18 = 324 tokens. If tokens run out, indexOf returns -1
                    // and substring throws. The cells already read keep their loaded values and
                    // the rest keep their earlier values.
                    int position = ratesText.indexOf(",");
                    rates[x][y] = ratesText.substring(0, position);
                    ratesText = ratesText.substring(position + 1, ratesText.length());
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
                    sc.close();
                if (is != null)
                    is.close();
            }
            catch (Exception e)
            {
            }
        }
    }

    /**
     * Saves the rates to a file on the system.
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
            for (int x = 0; x < rates.length; x++)
            {
                for (int y = 0; y < rates.length; y++)
                {
                    // Every value, including the last one, gets a trailing comma, which is what
                    // the parsing in loadRates() expects.
                    ratesText += rates[x][y] + ",";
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
                    sc.close();
                if (os != null)
                    os.close();
            }
            catch (Exception e)
            {
            }
        }
    }

    /**
     * Returns the raw rate value at a row and column.
     *
     * @param row the row to get rate from
     * @param column the column to get rate from
     */
    public com.mot.iden.math.Float getRate(int row, int column)
    {
        com.mot.iden.math.Float rate = null;
        try
        {
            // The result is null when the stored string cannot be parsed or the row or column is
            // out of range.
            rate = new com.mot.iden.math.Float(rates[row][column]);                    
        }
        catch (NumberFormatException nfe)
        {
            nfe.printStackTrace();
        }
        catch (IllegalArgumentException iae)
        {
            iae.printStackTrace();
        }
        catch (ArrayIndexOutOfBoundsException aioobe)
        {
            aioobe.printStackTrace();
        }
        return rate;
    }

    /**
     * Sets a rate at a position, and also sets the correct rate
     * for the inverse conversion.
     *
     * @param row the row to set rate to
     * @param column the column to set rate to
     * @param rate the Float rate to set
     */
    public void setRate(int row, int column, com.mot.iden.math.Float rate)
    {
        // Keep a copy of the precision, and set it to 4
        int currentSize = com.mot.iden.math.Float.getPrecision();
        // Precision is a global setting, so it is narrowed to 4 for storing the strings and
        // restored afterwards.
        com.mot.iden.math.Float.setPrecision(4);
        rates[row][column] = rate.toString();
        // Storing the reciprocal keeps the reverse conversion consistent, e.g. a rate of 2 stores
        // 0.5 in the opposite cell.
        rates[column][row] = (com.mot.iden.math.Math.divide(ONE, rate)).toString();
        com.mot.iden.math.Float.setPrecision(currentSize);
    }
    
    /**
     * Stores the rate and its inverse, and returns the value
     * converted with that rate.
     *
     * @param row the row to set rate to
     * @param column the column to set rate to
     * @param value the Float value to convert
     * @param rate the Float rate to set
     */
    public com.mot.iden.math.Float setRateAndConvert(int row, int column, com.mot.iden.math.Float value, com.mot.iden.math.Float rate)
    {
        // Keep a copy of the precision
        int currentSize = com.mot.iden.math.Float.getPrecision();
        com.mot.iden.math.Float converted = null;
        try
        {
            // Just return the same value if their metrics are the same
            if (row == column)
                return value;
            // Just return zero if the rate is zero
            if (rate.toString().equals(ZERO.toString()))
                return ZERO;
            // Precision is changed only after the early returns, so those paths need no restore.
            com.mot.iden.math.Float.setPrecision(4);

            rates[row][column] = rate.toString();
            rates[column][row] = (com.mot.iden.math.Math.divide(ONE, rate)).toString();
            converted = com.mot.iden.math.Math.multiply(value, rate);
        }
        catch (NumberFormatException nfe)
        {
            nfe.printStackTrace();
        }
        catch (IllegalArgumentException iae)
        {
            iae.printStackTrace();
        }
        catch (ArrayIndexOutOfBoundsException aioobe)
        {
            aioobe.printStackTrace();
        }
        // Set the precision to the old state
        com.mot.iden.math.Float.setPrecision(currentSize);
        // The result is null if any of the caught exceptions occurred.
        return converted;
    }
}
