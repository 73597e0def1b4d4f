package org.welmeno.jfalcon.calcsuite.controls;

/**
 * Single-instance calculator state machine: digits build display, and operators are applied lazily
 * when the next operator or '=' arrives.
 */
public class CalculatorEngine
{
    private static CalculatorEngine instance;

    private String display;

    // The operand is the non-editable value used in all calculations.
    //  It is set to the value of the pending operation when the next
    //  operator is pressed.
    private com.mot.iden.math.Float operand;

    // The parsed value of the display.
    private com.mot.iden.math.Float displayValue;

    // This Float is set to the 'constant' used when '=' is pressed repeatedly
    private com.mot.iden.math.Float storedOperand;

    // The memory register
    private com.mot.iden.math.Float memory;

    // Identifies the pending operation.
    //  Possible values are '+', '-', '*', '/' and '='; square root
    //  and 1/x act at once and leave it as it is.
    private char pendingOperator;

    // Identifies the previous pending operator, repeated
    //  when = is pressed multiple times.
    private char lastOperator;

    // A flag indicating that the next number is the first entry, or
    //  that simple actions like +, =, and M- should be ignored
    //  as redundant.
    private boolean newEntry;

    // Controls behavior of the decimal point input
    private boolean decimalEntered;

    // A flag indicating that the last entry has been completed with a result
    //  the next entry should begin a new pending operation.
    private boolean resultShown;

    // Number of digits entered after the decimal point.
    private int digitCount;

    // Number of decimal places used when formatting the display.
    private int precision;

    // The calculator error flag is initially cleared
    private boolean error = false;

    //  Constructor
    private CalculatorEngine()
    {

        // Initialize values
        display = "0";
        operand = new com.mot.iden.math.Float("0");
        displayValue = new com.mot.iden.math.Float("0");
        storedOperand = new com.mot.iden.math.Float("0");
        memory = new com.mot.iden.math.Float("0");
        pendingOperator = '=';

        // Initialize for several pressings of "=" without operator
        lastOperator = '=';

        newEntry = true;    // accepting first entry
        resultShown = false;
        decimalEntered = false;
        digitCount = 0;
        precision = 0;
        com.mot.iden.math.Float.setPrecision(12);

        // Also assigned here so construction through getInstance and the static field always
        // agree.
        instance = this;
    }

    // ------------------------------------------------------------------------
    /**
     * methods getInstance
     * Returns the one and only instance of this class.
     */
    //
// ------------------------------------------------------------------------
    public static CalculatorEngine getInstance()
    {
        // Lazy creation is not synchronized, so getInstance expects calls from a single thread.
        if (instance == null)
            instance = new CalculatorEngine();

        return instance;
    }

    // ------------------------------------------------------------------------
    /**
     * methods commitPending
     * Arithmetic ops are executed when the next operator is pressed.
     *  operand is set to the first, (left-to-right) operand of the next
     *  full expression. Subsequent operation+operand terms use the last
     *  operand as the right operand.
     */
    //
// ------------------------------------------------------------------------
    public void commitPending()
    {
        // After a result from memory, square root or 1/x, the shown value becomes the right
        // operand of the pending operation instead of being ignored as a fresh entry.
        if (resultShown) { newEntry = false; resultShown = false; }

        displayValue = new com.mot.iden.math.Float(display);
        // Saved before the pending operation is applied, so repeated '=' reuses the last entered
        // number, not the result.
        storedOperand = displayValue;		// store the 'constant' in case '=' is pressed later

        // When newEntry is set, no number was typed since the last operator, so pressing two
        // operators in a row only replaces the operator.
        if (!newEntry)
        {
            if (pendingOperator != '=')
            {
                switch (pendingOperator)
                {
                    case '+':
                        displayValue = com.mot.iden.math.Math.add(operand, displayValue);
                        break;

                    case '-':
                        displayValue = com.mot.iden.math.Math.subtract(operand, displayValue);
                        break;

                    case '*':
                        displayValue = com.mot.iden.math.Math.multiply(operand, displayValue);
                        // Results of * and / must be shown with full digits; typed precision alone
                        // would truncate 0.5*0.5 to one decimal.
                        precision = 12; 	// maintain formatting in normalizeDisplay() with following operator
                        break;

                    case '/':
                        try
                        {
                            displayValue = com.mot.iden.math.Math.divide(operand, displayValue);
                            precision = 12;		// maintain formatting in normalizeDisplay() with following operator
                        }
                        catch(ArithmeticException e)
                        {
                            error = true;
                            operand = new com.mot.iden.math.Float("0");
                            displayValue = new com.mot.iden.math.Float("0");
                            storedOperand = new com.mot.iden.math.Float("0");
                        }
                        break;
                }

                // error is never cleared here, so once set it also skips operand updates on later
                // presses until setError(false).
                if (!error)				// keep operand cleared after an ArithmeticException
                    operand = displayValue;

                else
                    pendingOperator = '=';		// keeps the failed operator from being repeated by '='

                normalizeDisplay();
            }

            else
                operand = displayValue;
        }

        newEntry = true;
        decimalEntered = false;
        digitCount = 0;
        // Clearing lastOperator means '=' after an operator chain evaluates the pending operator
        // rather than repeating an old one.
        lastOperator = '=';
    }

    public void toggleSign()
    {
        // Zero never gets a sign, so "-0" cannot appear.
        if (!isZero(new com.mot.iden.math.Float(display)))
        {
            if (display.charAt(0) == '-')
                display = display.substring(1, display.length());
            else
                display =  "-"+display;

            displayValue = new com.mot.iden.math.Float(display);
        }
    }

    // -----------------------------------------------------------------------
    /**
     * Formats displayValue into display with no more than 12 characters,
     * dropping trailing zeros after the decimal point.
     */
// ------------------------------------------------------------------------
    private void normalizeDisplay()
    {
        int i;

        // Division uses the full precision; square root and 1/x set precision to 12 themselves.
        if (pendingOperator == '/')	// division
            com.mot.iden.math.Float.setPrecision(12);

        else com.mot.iden.math.Float.setPrecision(precision);

        // i ends at the index of '.', or at the length when there is none.
        display = displayValue.toString();

        for (i=0; i < display.length(); i++)
        {
            if (display.charAt(i) == '.')
                break;
        }

        // set display to zero again if the whole number part already has
        //  more than 12 digits.
        if (i > 12)
        {
            error = true;
            display = "0";
            operand = new com.mot.iden.math.Float("0");
            displayValue = new com.mot.iden.math.Float("0");
            storedOperand = new com.mot.iden.math.Float("0");
            return;
        }

        // re-run the toString conversion with lower precision until the
        //  result fits within 12 characters.
        while (display.length() > 12)
        {
            com.mot.iden.math.Float.setPrecision(com.mot.iden.math.Float.getPrecision() - 1);
            display = displayValue.toString();
        }

        // Remove trailing zeros
        if (display.length() != i)
        {
            int endNonZero = 0;
            for (int k = 0; k < display.length(); k++)
                if (display.charAt(k) != '0')
                    endNonZero = k;

            // Cuts after the last non-zero character: "2.500" becomes "2.5", and "3.000" becomes
            // "3.".
            display = display.substring(0, endNonZero + 1);
        }

        // Removes the decimal point if it is the last character
        if (display.endsWith("."))
        {
            // Strips the bare point left by trimming, using the point position found earlier.
            display = display.substring(0, i);
        }
    }

    // ------------------------------------------------------------------------
    /**
     * methods isZero()
     * returns true if every character of the input's string form,
     * written with 12 decimals, is '0' or '.'.
     */
// ------------------------------------------------------------------------
    public boolean isZero(com.mot.iden.math.Float input)
    {
        // Written with all 12 decimals, so a value such as 0.05 is not rounded to zero by the
        // fewer decimals the display last used.
        int shownPrecision = com.mot.iden.math.Float.getPrecision();
        com.mot.iden.math.Float.setPrecision(12);
        String inputString = input.toString();
        com.mot.iden.math.Float.setPrecision(shownPrecision);

        for (int i = 0; i < inputString.length(); i++)
        {

            if (inputString.charAt(i)!= '0' && inputString.charAt(i) != '.')
                return(false);
        }

        return (true);
    }

    // ------------------------------------------------------------------------
    /**
     * methods inputDigit
     * Receives digits 0-9 and any additional key codes
     *  that cause a simple display entry.
     */
    //
// ------------------------------------------------------------------------
    public void inputDigit(String input)
    {
        if (display.equals("0") || newEntry)
        {
            display = input;	// input is a digit
            newEntry = false;
        }

        else
        {
            // Caps the typed number at 12 characters and 12 decimals; extra digits are dropped
            // silently.
            if (display.length() < 12 && digitCount < 12)
            {
                display = display + input;
                if (decimalEntered) {	// Only digits after the '.' allowed to the right. precision needs update
                    digitCount++;
                    // precision tracks the most decimals typed, so normalizeDisplay keeps them,
                    // even trailing ones, until trimmed.
                    precision = Math.max(digitCount, precision);
                }

            }
        }

        displayValue = new com.mot.iden.math.Float(display);
        lastOperator = '=';
    }

    // ------------------------------------------------------------------------
    /**
     * methods pressEquals()
     * Evaluates any pending expression against the display, and stores
     *  the last operator for repeated presses.
     */
// ------------------------------------------------------------------------
    public void pressEquals()
    {
        // A pending operator is evaluated once; with none pending, '=' repeats lastOperator with
        // storedOperand, so 2+3== shows 5 then 8.
        if (pendingOperator != '=')
            this.commitPending();

        else if (lastOperator != '=')
        {
            switch (lastOperator) {

                case '+':
                    displayValue = com.mot.iden.math.Math.add(displayValue, storedOperand);
                    break;

                case '-':
                    displayValue = com.mot.iden.math.Math.subtract(displayValue, storedOperand);
                    break;

                case '*':
                    displayValue = com.mot.iden.math.Math.multiply(displayValue, storedOperand);
                    break;

                case '/':
                    try
                    {
                        displayValue = com.mot.iden.math.Math.divide(displayValue, storedOperand);
                    }
                    catch(ArithmeticException e)
                    {
                        error = true;
                        operand = new com.mot.iden.math.Float("0");
                        displayValue = new com.mot.iden.math.Float("0");
                        storedOperand = new com.mot.iden.math.Float("0");
                    }
                    break;
            }
            operand = displayValue;
            normalizeDisplay();
        }

        // Reset other flags to initial states
        newEntry = true;
        decimalEntered = false;
        digitCount = 0;
        if (pendingOperator != '=')
            lastOperator = pendingOperator;
        pendingOperator = '=';
    }

    // ------------------------------------------------------------------------
    /**
     * methods setOperator()
     * An operator changes the calculator's state when it is pressed.
     *  setOperator causes any pending operations consisting of an operand
     *  (set from a prior pending operation set by a previous number and operator),
     *  an operator (+-*&#47;), and a display (read from the suspended current number)
     *  to be silently executed.
     */
// ------------------------------------------------------------------------
    public void setOperator(char operator)
    {
        commitPending();	// execute any pending operation
        pendingOperator = operator;

    }

    // ------------------------------------------------------------------------
    /**
     * methods percent()
     * Called when the percent key is pressed.
     */
// ------------------------------------------------------------------------
    public void percent()
    {
        newEntry = false;

        com.mot.iden.math.Float hundred = new com.mot.iden.math.Float("100");

        switch (pendingOperator)
        {
            case '+':
                // Percent of the left operand: 200 + 10% turns the entry into 20, and '=' then
                // gives 220.
                displayValue = com.mot.iden.math.Math.multiply(operand,
                        com.mot.iden.math.Math.divide(displayValue, hundred));
                break;

            case '-':
                displayValue = com.mot.iden.math.Math.multiply(operand,
                        com.mot.iden.math.Math.divide(displayValue, hundred));
                break;

            case '*':
                displayValue = com.mot.iden.math.Math.multiply(operand,
                        com.mot.iden.math.Math.divide(displayValue, hundred));
                break;

            case '/':
                try
                {
                    displayValue = com.mot.iden.math.Math.multiply(operand,
                            com.mot.iden.math.Math.divide(displayValue, hundred));
                }

                catch(ArithmeticException e)
                {
                    error = true;
                    operand = new com.mot.iden.math.Float("0");
                    displayValue = new com.mot.iden.math.Float("0");
                    storedOperand = new com.mot.iden.math.Float("0");
                }
                break;

            // Without a pending binary operator, percent yields zero and starts a fresh entry.
            default:
                displayValue = new com.mot.iden.math.Float("0");
                newEntry = true;
                decimalEntered = false;
                digitCount = 0;
                break;
        }

        // Percent results may have many decimals, so they are formatted at full precision.
        precision = 12;
        normalizeDisplay();
    }


    // ------------------------------------------------------------------------
    /**
     * methods memoryAdd(), memorySubtract(), memoryClear(), memoryRecall()
     * Update, recall and clear the memory register.
     */
// ------------------------------------------------------------------------
    public void memoryAdd()
    {
        try
        {
            memory = com.mot.iden.math.Math.add(memory, displayValue);
        }
        catch(NumberFormatException exc)
        {
            System.err.println(exc.toString());
            // On a conversion failure memory is reset to zero instead of keeping a partial value.
            memory = new com.mot.iden.math.Float("0");
        }

        newEntry = true;
        decimalEntered = false;
        digitCount = 0;
        resultShown = true;
    }

    public void squareRoot()
    {
        newEntry = true;
        resultShown = true;
        decimalEntered = false;
        digitCount = 0;

        try
        {
            displayValue = com.mot.iden.math.Math.sqrt(displayValue);
        }
        catch(ArithmeticException e)
        {
            error = true;
            operand = new com.mot.iden.math.Float("0");
            displayValue = new com.mot.iden.math.Float("0");
            storedOperand = new com.mot.iden.math.Float("0");
        }

        // The result keeps up to 12 decimals; the pending operation stays, so 5 + 4 sqrt = gives 7.
        precision = 12;
        normalizeDisplay();

    }

    public void memorySubtract()
    {
        memory = com.mot.iden.math.Math.subtract(memory, displayValue);
        newEntry = true;
        decimalEntered = false;
        digitCount = 0;
        resultShown = true;
    }

    public void reciprocal()
    {
        newEntry = true;
        resultShown = true;
        decimalEntered = false;
        digitCount = 0;

        try
        {
            com.mot.iden.math.Float numerator = new com.mot.iden.math.Float("1");
            displayValue = com.mot.iden.math.Math.divide(numerator, displayValue);
        }
        catch(ArithmeticException e)
        {
            error = true;
            operand = new com.mot.iden.math.Float("0");
            displayValue = new com.mot.iden.math.Float("0");
            storedOperand = new com.mot.iden.math.Float("0");
        }
        // The result keeps up to 12 decimals; the pending operation stays, so 5 + 4 1/x = gives 5.25.
        precision = 12;
        normalizeDisplay();
    }

    public void memoryRecall()
    {
        displayValue = memory;
        // The memory keeps its decimals whatever was typed before, as percent results do.
        precision = 12;
        normalizeDisplay();	// sets display

        newEntry = true;
        // Marks the recalled value as a result so the next operator applies it as an operand.
        resultShown = true;	// the effect is to allow sqrt etc. ops from recalled M value.
        decimalEntered = false;
        digitCount = 0;
    }

    public void memoryClear()
    {
        memory = new com.mot.iden.math.Float("0");
    }

    /**
     * Clears only the current entry; operand, pending operator and memory are kept.
     */
    public void clearEntry()
    {
        display = "0";
        displayValue = new com.mot.iden.math.Float("0");
        newEntry = true;
        decimalEntered = false;
        digitCount = 0;
    }

    // ------------------------------------------------------------------------
    /**
     * methods clearAll()
     * Clears the calculator display, mathematics, expressions and entry flags.
     */
// ------------------------------------------------------------------------
    public void clearAll()
    {
        display = "0";
        operand = new com.mot.iden.math.Float("0");
        displayValue = new com.mot.iden.math.Float("0");
        newEntry = true;
        decimalEntered = false;
        digitCount = 0;
        precision = 0;
        // Restores the library default, since formatting and finance code leave other global
        // precisions set.
        com.mot.iden.math.Float.setPrecision(12);
        lastOperator = '=';	// clear any stored operator from previous calculation
        pendingOperator = '=';
    }

    // ------------------------------------------------------------------------
    /**
     * methods inputDecimal()
     * The function ignores the decimal point when one is already current.
     */
// ------------------------------------------------------------------------
    public void inputDecimal()
    {
        // Starting a number with '.' shows "0." so the parsed value stays a valid number.
        if	(display.equals("0") || newEntry)
        {
            display = "0.";
            newEntry = false;
        }

        else
        {
            if (!decimalEntered)	// '.' was not entered before
                if (display.length() < 12)
                    display += ".";
        }

        displayValue = new com.mot.iden.math.Float(display);
        decimalEntered = true;
    }

    // ------------------------------------------------------------------------
    /**
     * methods getDisplay()
     */
// ------------------------------------------------------------------------
    public String getDisplay()
    {
        return display;
    }

    /**
     * Changes only the shown text; displayValue is not updated, so later calculations use the
     * previous value.
     */
    public void setDisplay(String v)
    {
        display = v;
    }

    public boolean isError()
    {
        return error;
    }

    public void setError(boolean error)
    {
        this.error = error;
    }

    /**
     * Sets only displayValue; the shown text is left unchanged.
     */
    public void setDisplayValue(String newValue)
    {
        displayValue = new com.mot.iden.math.Float(newValue);
    }

    public com.mot.iden.math.Float getMemory()
    {
        return memory;
    }




}
