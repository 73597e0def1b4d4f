/*
 * Runs a currency converter screen. Two choice boxes pick the source and target currency from
 * CURRENCY_CODES, split integer and fraction fields hold the exchange rate and the amount, and a
 * read-only field shows the converted amount. Changing a currency calls refresh, which shows the
 * stored rate for the new pair and recalculates. Editing the amount only recalculates, while
 * editing the rate first stores it in the shared ConversionRates object through updateRate. All
 * arithmetic uses the Float class, whose precision is a global setting that showRate and calculate
 * change. The selected currencies and the amount are kept in the "Currency" record store, read by
 * the constructor and written when the screen is hidden.
 */
package org.welmeno.jfalcon.calcsuite.gui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

import com.mot.iden.math.Float;

import org.welmeno.jfalcon.calcsuite.CalculatorSuiteMIDlet;
import org.welmeno.jfalcon.calcsuite.controls.ConversionRates;
import org.welmeno.jfalcon.calcsuite.gui.components.ChoiceBox;
import org.welmeno.jfalcon.calcsuite.gui.components.ChoiceListener;
import org.welmeno.jfalcon.calcsuite.gui.components.NumericField;
import org.welmeno.jfalcon.calcsuite.gui.components.NumericFieldListener;
import org.welmeno.jfalcon.calcsuite.gui.components.ScrollPanel;
import org.welmeno.jfalcon.calcsuite.gui.components.UiComponent;
import org.welmeno.jfalcon.calcsuite.i18n.BaseResources;

public class CurrencyScreen extends TitledCanvas
{
    /* ======================================================================
     * Constants
     * ====================================================================== */
    
    private static final String CURRENCY_CODES[] =
    {
        "AUD",
        "BRL",
        "CAD",
        "CHF",
        "CNY",
        "DKK",
        "EUR",
        "GBP",
        "HKD",
        "INR",
        "JPY",
        "KRW",
        "MXP",
        "NOK",
        "RUR",
        "SEK",
        "SGD",
        "USD",
    };
    
    
    /* ======================================================================
     * Attributes
     * ====================================================================== */
    
    /**
     * The form
     */
    private ScrollPanel form;
    
    /**
     * The label displayed next to the from currency combo box
     */
    private NumericField fromLabel;
    
    /**
     * The label displayed next to the to currency combo box
     */
    private NumericField toLabel;
    
    /**
     * The label displayed next to the rate fields
     */
    private NumericField rateLabel;
    
    /**
     * The label displayed next to the amount fields
     */
    private NumericField amountLabel;
    
    /**
     * The from currency selection box
     */
    private ChoiceBox fromCurrency;
    
    /**
     * The to currency selection box
     */
    private ChoiceBox toCurrency;
    
    /**
     * The integer portion of the exchange rate field
     */
    private NumericField rateInteger;
    
    /**
     * The fractional portion of the exchange rate field
     */
    private NumericField rateFraction;
    
    /**
     * The integer portion of the amount field
     */
    private NumericField amountInteger;
    
    /**
     * The fractional portion of the amount field
     */
    private NumericField amountFraction;
    
    /**
     * The resultant converted amount field
     */
    private NumericField result;
    
    /**
     * The currency converter
     */
    private ConversionRates converter;
    
    /**
     * Flag indicating whether the rates have been modified
     */
    private boolean ratesChanged = false;
    
    /**
     * Soft-key captions that paint draws near the bottom corners; updateLabels fills them from the
     * localized strings.
     */
    private String leftSoftKey = "";
    private String rightSoftKey = "";
    
    
    /* ======================================================================
     * CurrencyScreen constructor
     * ====================================================================== */
    
    public CurrencyScreen()
    {
    	// Starts with an empty title; updateLabels sets the real one later in this constructor.
    	super("");
    	
        backgroundColor = 0x6cb087;
        headerColor = 0x1c4a2e;
        footerColor = 0xb5d5c2;
        
        int borderColor = 0x3c7352;
        int black = 0x000000;
        int white = 0xffffff;
        
        // Vertical cursor for laying out rows inside the form; after each row it advances by that
        // row's box height plus 9 pixels (3 + 6).
        int y = 2 + 11;
        
        converter = new ConversionRates();
        // The panel is 33 pixels shorter than the canvas; paint shifts it down 18 pixels, which
        // leaves 18 pixels above it and 15 below.
        form = new ScrollPanel(width, height - 18 - 15);
        form.setThumbColor(footerColor);
        form.setTrackColor(headerColor);
        form.setBorderColor(borderColor);
        
        // Labels reuse NumericField as plain text: left aligned, not editable and without a
        // border, and placed 3 pixels lower than the boxes in the same row.
        fromLabel = new NumericField("From:");
        fromLabel.setAlignment(Graphics.LEFT);
        fromLabel.setBordered(false);
        form.addItem(fromLabel, 0, y + 3);
        
        fromCurrency = new ChoiceBox(CURRENCY_CODES);
        // Initial selection only; loadState may overwrite it with the saved index.
        fromCurrency.selectItem("USD");
        // Any change of either currency goes through refresh, which reloads the rate for the new
        // pair and recomputes the result.
        fromCurrency.setListener(new ChoiceListener(){
            public void onSelectionChanged(ChoiceBox choice){
                CurrencyScreen.this.refresh();
            }
        });
        fromCurrency.setArrowColor(borderColor);
        fromCurrency.setBorderColor(borderColor);
        fromCurrency.setFillColor(footerColor);
        fromCurrency.setTextColor(black);
        fromCurrency.setFocusArrowColor(headerColor);
        fromCurrency.setFocusBorderColor(headerColor);
        fromCurrency.setFocusFillColor(headerColor);
        fromCurrency.setFocusTextColor(footerColor);
        // Right-aligned with a 2-pixel margin: x = width - 2 - box width, so a 40-pixel box on a
        // 176-pixel canvas starts at x 134.
        form.addItem(fromCurrency, width - 2 - fromCurrency.getWidth(), y);
        // focusItem and scrollToItem indices count items in addItem order: 0 fromLabel, 1
        // fromCurrency, 2 toLabel, 3 toCurrency, 4 rateLabel, 5 rateInteger, 6 the rate point, 7
        // rateFraction, 8 amountLabel, 9 amountInteger, 10 the amount point, 11 amountFraction, 12
        // result. keyPressed uses these numbers, so adding or moving an item means updating them
        // there.
        form.focusItem(1);
        
        y += fromCurrency.getHeight() + 3 + 6;
        
        toLabel = new NumericField("To:");
        toLabel.setAlignment(Graphics.LEFT);
        toLabel.setBordered(false);
        form.addItem(toLabel, 0, y + 3);
        
        // No selection is made here, so the to box keeps the ChoiceBox default unless loadState
        // restores a saved index.
        toCurrency = new ChoiceBox(CURRENCY_CODES);
        toCurrency.setListener(new ChoiceListener(){
            public void onSelectionChanged(ChoiceBox choice){
                CurrencyScreen.this.refresh();
            }
        });
        toCurrency.setArrowColor(borderColor);
        toCurrency.setBorderColor(borderColor);
        toCurrency.setFillColor(footerColor);
        toCurrency.setTextColor(black);
        toCurrency.setFocusArrowColor(headerColor);
        toCurrency.setFocusBorderColor(headerColor);
        toCurrency.setFocusFillColor(headerColor);
        toCurrency.setFocusTextColor(footerColor);
        form.addItem(toCurrency, width - 2 - toCurrency.getWidth(), y);
        
        y += toCurrency.getHeight() + 3 + 6;
        
        rateLabel = new NumericField("Rate:");
        rateLabel.setAlignment(Graphics.LEFT);
        rateLabel.setBordered(false);
        form.addItem(rateLabel, 0, y + 3);
        
        // The rate is edited as two fields of up to four digits each, so the largest enterable
        // rate is 9999.9999.
        rateInteger = new NumericField("0000");
        rateInteger.setAlignment(Graphics.RIGHT);
        rateInteger.setEditable(true);
        rateInteger.setMaxLength(4);
        // Edits to either rate part reach onFieldChanged, which routes them to updateRate, so they
        // change the stored rate and not just the display.
        rateInteger.setListener(new NumericFieldListener(){
            public void onChanged(NumericField field){
                CurrencyScreen.this.onFieldChanged(field);
            }
        });
        rateInteger.setBorderColor(headerColor);
        rateInteger.setBackgroundColor(white);
        rateInteger.setTextColor(black);
        rateInteger.setFocusBorderColor(headerColor);
        rateInteger.setFocusBackgroundColor(white);
        rateInteger.setFocusTextColor(black);
        
        // Non-editable point drawn between the integer and fraction fields; the same local
        // variable is reused for the amount row after this one has been added.
        NumericField decimal = new NumericField(".");
        decimal.setBordered(false);
        
        rateFraction = new NumericField("0000");
        rateFraction.setAlignment(Graphics.RIGHT);
        rateFraction.setEditable(true);
        rateFraction.setMaxLength(4);
        rateFraction.setDecimals(4);
        rateFraction.setListener(new NumericFieldListener(){
            public void onChanged(NumericField field){

                CurrencyScreen.this.onFieldChanged(field);
            }
        });
        rateFraction.setBorderColor(headerColor);
        rateFraction.setBackgroundColor(white);
        rateFraction.setTextColor(black);
        rateFraction.setFocusBorderColor(headerColor);
        rateFraction.setFocusBackgroundColor(white);
        rateFraction.setFocusTextColor(black);
        
        // The three parts are placed right to left from the 2-pixel margin: the fraction flush
        // right, the point to its left, and the integer part left of that.
        form.addItem(rateInteger, 
                     width - 2 - 
                     rateInteger.getWidth() - 
                     decimal.getWidth() -
                     rateFraction.getWidth(), 
                     y);
        form.addItem(decimal,
                     width - 2 -
                     decimal.getWidth() -
                     rateFraction.getWidth(),
                     y + 3);
        form.addItem(rateFraction, 
                     width - 2 - rateFraction.getWidth(),
                     y);
        
        y += rateInteger.getHeight() + 3 + 6;
        
        amountLabel = new NumericField("Amt:");
        amountLabel.setAlignment(Graphics.LEFT);
        amountLabel.setBordered(false);
        form.addItem(amountLabel, 0, y + 3);
        
        // The amount allows 7 integer digits and 2 fraction digits, so up to 9999999.99; the
        // seven-character initial text is replaced by "0" straight away.
        amountInteger = new NumericField("0000000");
        amountInteger.setText("0");
        amountInteger.setAlignment(Graphics.RIGHT);
        amountInteger.setEditable(true);
        amountInteger.setMaxLength(7);
        amountInteger.setListener(new NumericFieldListener(){
            public void onChanged(NumericField field){
                CurrencyScreen.this.onFieldChanged(field);
            }
        });
        amountInteger.setBorderColor(headerColor);
        amountInteger.setBackgroundColor(white);
        amountInteger.setTextColor(black);
        amountInteger.setFocusBorderColor(headerColor);
        amountInteger.setFocusBackgroundColor(white);
        amountInteger.setFocusTextColor(black);
        
        decimal = new NumericField(".");
        decimal.setBordered(false);
        
        amountFraction = new NumericField("00");
        amountFraction.setAlignment(Graphics.RIGHT);
        amountFraction.setEditable(true);
        amountFraction.setMaxLength(2);
        amountFraction.setDecimals(2);
        amountFraction.setListener(new NumericFieldListener(){
            public void onChanged(NumericField field){
                CurrencyScreen.this.onFieldChanged(field);
            }
        });
        amountFraction.setBorderColor(headerColor);
        amountFraction.setBackgroundColor(white);
        amountFraction.setTextColor(black);
        amountFraction.setFocusBorderColor(headerColor);
        amountFraction.setFocusBackgroundColor(white);
        amountFraction.setFocusTextColor(black);
        
        form.addItem(amountInteger, 
                     width - 2 - 
                     amountInteger.getWidth() - 
                     decimal.getWidth() -
                     amountFraction.getWidth(), 
                     y);
        form.addItem(decimal,
                     width - 2 -
                     decimal.getWidth() -
                     amountFraction.getWidth(),
                     y + 3);
        form.addItem(amountFraction, 
                     width - 2 - amountFraction.getWidth(),
                     y);
        
        y += amountInteger.getHeight() + 3 + 6;
        
        // Full-width output field, 2 pixels in from each side; it gets no listener and is not made
        // editable, and only calculate writes to it.
        result = new NumericField("0.00");
        result.setWidth(width - 4);
        result.setBorderColor(headerColor);
        result.setBackgroundColor(footerColor);
        result.setTextColor(headerColor);
        form.addItem(result, 2, y);
        
        // Order matters: loadState needs the choice boxes and amount fields to exist, showRate
        // must follow it so the rate shown matches the restored currency pair, and calculate comes
        // last so the result uses the restored amount and that rate.
        updateLabels();
        loadState();
        
        showRate();
        calculate();
    }

    /**
     * Draws the inherited frame, then the two soft-key captions 28 pixels above the bottom edge
     * and 15 pixels in from each side, then the form.
     */
    protected void paint(Graphics g)
    {
        // Both buttons get the currency arrow image on every paint, before super.paint runs.
        leftButton.setNormalImage(currencyArrow);
        rightButton.setNormalImage(currencyArrow);
        
        super.paint(g);
        
        g.setFont(infoFont);
        g.setColor(0x000000);
        g.drawString(leftSoftKey, 
                     15, 
                     height - 28,
                     Graphics.TOP | Graphics.LEFT);
        g.drawString(rightSoftKey,
                     width - 15,
                     height - 28,
                     Graphics.TOP | Graphics.RIGHT);
        
        
        // The translation is applied only after everything else has been drawn, so only the form
        // is shifted; the form then paints in its own coordinates, starting 18 pixels down.
        g.translate(0, 13 + 5);
        form.paint(g);
    }

    protected void keyPressed(int keyCode)
    {
        // The superclass sees every key first. If either soft button ends up selected, the key
        // stops there and the form gets nothing; otherwise the four entry fields override some
        // keys to jump focus between them, every other key goes to form.handleKey, and the screen
        // is repainted.
        super.keyPressed(keyCode);
        
        if(leftButton.isSelected() || rightButton.isSelected())
        {
            return;
        }
        
        UiComponent current = form.getFocusedItem();
        
        // From rateInteger, key -12 or * jumps to rateFraction (item 7) and -11 jumps to
        // amountInteger (item 9).
        if(current == rateInteger)
        {
            switch(keyCode)
            {
            case -12:
            case Canvas.KEY_STAR:
                form.focusItem(7);
                break;
            case -11:
                form.focusItem(9);
                break;
            default:
                form.handleKey(keyCode);
                break;
            }
        }
        else if(current == rateFraction)
        {
            switch(keyCode)
            {
            case -13:
                form.focusItem(5);
                break;
            case -11:
                form.focusItem(9);
                break;
            case -10:
                form.focusItem(3);
                break;
            default:
                form.handleKey(keyCode);
                break;
            }
        }
        else if(current == amountInteger)
        {
            switch(keyCode)
            {
            case -12:
            case Canvas.KEY_STAR:
                form.focusItem(11);
                break;
            case -11:
                form.scrollToItem(12);
                break;
            case -10:
                form.focusItem(5);
                form.scrollToItem(4);
                break;
            default:
                form.handleKey(keyCode);
                break;
            }
        }
        else if(current == amountFraction)
        {
            switch(keyCode)
            {
            case -13:
                form.focusItem(9);
                break;
            case -11:
                form.scrollToItem(12);
                break;
            case -10:
                form.focusItem(5);
                form.scrollToItem(4);
                break;
            default:
                form.handleKey(keyCode);
                break;
            }
        }
        else
        {
            form.handleKey(keyCode);
        }
        
        repaint();
    }
    
    /**
     * Saves the state when the screen is hidden
     */
    protected void hideNotify()
    {
        // Only the currency pair and the amount are written; the rate fields are not part of this
        // record.
        saveState();
    }
    
    /**
     * Handles the soft keys when they are released
     */
    protected void keyReleased(int keyCode)
    {
        super.keyReleased(keyCode);
        
        // Key -23 or -20 recomputes and scrolls to the last item, the result. Key -21 leaves the
        // screen: it goes straight to the main menu when no rate was edited, or to a CommandScreen
        // prompt that is given this screen when ratesChanged is set.
        switch(keyCode)
        {
        case -23:
        case -20:
            calculate();
            form.scrollToItem(form.getCount() - 1);
            break;
        case -21:
            if(ratesChanged)
            {
                BaseResources strings = 
                    CalculatorSuiteMIDlet.getInstance().getStrings();
                CalculatorSuiteMIDlet.getInstance().show(
                    new CommandScreen(strings.warning, 
                                      strings.ratesChangedPrompt, 
                                      this));
            }
            else
            {
                CalculatorSuiteMIDlet.getInstance().
                    show(CalculatorSuiteMIDlet.mainMenuScreen);
            }
            break;
        }
    }
    
    /**
     * Displays the rate for the currencies selected in the combo boxes
     */
    public void showRate()
    {
        // Sets the global Float precision to 4 and leaves it there, so the rate prints with that
        // precision before it is split.
        Float.setPrecision(4);
        
        String rate = converter.getRate(fromCurrency.getSelectedIndex(), 
                                        toCurrency.getSelectedIndex()).toString();
        
        // Everything before the first '.' becomes the integer part and everything after it becomes
        // the fraction, so "1.2345" fills the fields with "1" and "2345".
        int pos = rate.indexOf('.');
        
        rateInteger.setText(rate.substring(0, pos));
        rateFraction.setText(rate.substring(pos + 1, rate.length()));
    }
    
    /**
     * Performs the conversion and displays the result.
     */
    public void calculate()
    {
        // Builds "integer.fraction" strings for the amount and the rate, treating an empty part as
        // 0. An amount of "12" and "" becomes "12.0", and a rate of "" and "85" becomes "0.85".
        StringBuffer amount = new StringBuffer();
        StringBuffer rate = new StringBuffer();
        // The caller's precision is saved so it can be restored after the result has been
        // formatted at 2 decimals.
        int precision = Float.getPrecision();
        Float.setPrecision(4);
        
        if(amountInteger.getText().equals(""))
            amount.append("0");
        else
            amount.append(amountInteger.getText());
        
        amount.append('.');
        
        if(rateInteger.getText().equals(""))
            rate.append("0");
        else
            rate.append(rateInteger.getText());
        
        rate.append('.');
        
        if(amountFraction.getText().equals(""))
            amount.append("0");
        else
            amount.append(amountFraction.getText());
        
        if(rateFraction.getText().equals(""))
            rate.append("0");
        else
            rate.append(rateFraction.getText());
        
        Float r = new Float(rate.toString());
        
        // A zero rate is found by comparing printed forms at precision 4 with
        // ConversionRates.ZERO, not numerically. On a zero rate the stored rate is put back in the
        // fields, an error alert is shown and no result is computed.
        if(r.toString().equals(ConversionRates.ZERO.toString()))
        {
            showRate();
            BaseResources strings = 
                CalculatorSuiteMIDlet.getInstance().getStrings();
            showErrorAlert(strings.inputError, strings.rateChangeWarning);
            
            return;
        }
        
        // Converting a currency to itself accepts only a rate that prints like
        // ConversionRates.ONE; any other rate is replaced by the stored one and an error is shown.
        if(fromCurrency.getSelectedIndex() == toCurrency.getSelectedIndex() &&
           !r.toString().equals(ConversionRates.ONE.toString()))
        {
            showRate();
            BaseResources strings = 
                CalculatorSuiteMIDlet.getInstance().getStrings();
            showErrorAlert(strings.inputError, strings.rateChangeSaveWarning);
            
            return;
        }
        
        Float a = new Float(amount.toString());
        
        Float value = 
            converter.convert(fromCurrency.getSelectedIndex(),
                              toCurrency.getSelectedIndex(),
                              a, 
                              r);
        
        // The result is formatted at 2 decimals, and then the precision saved on entry is
        // restored.
        Float.setPrecision(2);
        result.setText(value.toString());
        Float.setPrecision(precision);
        
        repaint();
    }
    
    /**
     * Refreshes every localized text: the title, the four row labels with ':' appended, and the
     * soft-key captions that paint draws. Since it only reads the current strings, calling it
     * again picks up a different string set.
     */
    public void updateLabels()
    {
        BaseResources strings = 
            CalculatorSuiteMIDlet.getInstance().getStrings();
        setTitle(strings.currencyName);
        
        fromLabel.setText(strings.from + ':');
        toLabel.setText(strings.to + ':');
        rateLabel.setText(strings.rateColumn + ':');
        amountLabel.setText(strings.amount + ':');
        rightSoftKey = strings.back;
        leftSoftKey = strings.calc;
        
    }
    
    /**
     * The record holds two ints (the from and to indices) followed by two UTF strings (the
     * amount's integer and fraction parts). loadState reads them in exactly this order, so the two
     * methods must change together.
     */
    public void saveState()
    {
        RecordStore database = null;
        DataOutputStream dos = null;
        
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        dos = new DataOutputStream(baos);
        
        try
        {
            dos.writeInt(fromCurrency.getSelectedIndex());
            dos.writeInt(toCurrency.getSelectedIndex());
            dos.writeUTF(amountInteger.getText());
            dos.writeUTF(amountFraction.getText());
            
            byte[] data = baos.toByteArray();
            // The store is created if it is absent. Only record ID 1 is ever updated; an empty
            // store gets the record added, and under MIDP the first record added to a store
            // receives ID 1, which is what the update branch and loadState expect.
            database = RecordStore.openRecordStore("Currency", true);
            
            if(database.getNumRecords() > 0)
            {
                database.setRecord(1, data, 0, data.length);
            }
            else
            {
                database.addRecord(data, 0, data.length);
            }
        }
        catch(Exception e)
        {
            // Failures are printed and swallowed, so the screen keeps running with nothing saved.
            e.printStackTrace();
        }
        finally
        {
            // The store and the stream are closed in separate try blocks, so a failure closing one
            // still lets the other close.
            if(database != null)
            {
                try
                {
                    database.closeRecordStore();
                }
                catch(RecordStoreNotOpenException rsnoe)
                {
                    rsnoe.printStackTrace();
                }
                catch(RecordStoreException rse)
                {
                    rse.printStackTrace();
                }
            }
            
            if(dos != null)
            {
                try
                {
                    dos.close();
                }
                catch(IOException ioe)
                {
                    ioe.printStackTrace();
                }
            }
        }
    }
    
    private void loadState()
    {
        RecordStore database = null;
        DataInputStream dis = null;
        
        try
        {
            // Reads record 1 in the order saveState writes it. With no record the constructor's
            // defaults stay; if reading fails partway, the fields set before the failure keep
            // their new values.
            database = RecordStore.openRecordStore("Currency", true);
            
            if(database != null)
            {
                if(database.getNumRecords() > 0)
                {
                    byte[] data = database.getRecord(1);
                    ByteArrayInputStream bais = 
                        new ByteArrayInputStream(data);
                    dis = new DataInputStream(bais);
                    fromCurrency.setSelectedIndex(dis.readInt());
                    toCurrency.setSelectedIndex(dis.readInt());
                    amountInteger.setText(dis.readUTF());
                    amountFraction.setText(dis.readUTF());
                }
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if(database != null)
            {
                try
                {
                    database.closeRecordStore();
                }
                catch(RecordStoreNotOpenException rsnoe)
                {
                    rsnoe.printStackTrace();
                }
                catch(RecordStoreException rse)
                {
                    rse.printStackTrace();
                }
            }
            
            if(dis != null)
            {
                try
                {
                    dis.close();
                }
                catch(IOException ioe)
                {
                    ioe.printStackTrace();
                }
            }
        }
    }
    
    /**
     * Sets the flag indicating if the current rates have been modified
     */
    public void setRatesChanged(boolean value)
    {
        // The flag decides whether key -21 shows the rates-changed prompt; updateRate sets it, and
        // this method lets other code set or clear it.
        ratesChanged = value;
    }
    
    
    /* ======================================================================
     * Private methods
     * ====================================================================== */
    
    /**
     * Changes the exchange rate between the currencies selected in the 
     * comboboxes
     */
    private void updateRate()
    {
        // Parses the two rate fields the same way calculate does, so "1" and "05" give "1.05".
        StringBuffer rate = new StringBuffer();
        
        if(rateInteger.getText().equals(""))
            rate.append("0");
        else
            rate.append(rateInteger.getText());
        
        rate.append('.');
        
        if(rateFraction.getText().equals(""))
            rate.append("0");
        else
            rate.append(rateFraction.getText());
        
        Float r = new Float(rate.toString());
        
        // Unlike in calculate, a zero rate is ignored silently: nothing is stored, no alert
        // appears and the result is not recomputed, so clearing both rate fields raises no error.
        if(r.toString().equals(ConversionRates.ZERO.toString()))
        {
            return;
        }
        
        if(fromCurrency.getSelectedIndex() == toCurrency.getSelectedIndex() &&
           !r.toString().equals(ConversionRates.ONE.toString()))
        {
            showRate();
            BaseResources strings = 
                CalculatorSuiteMIDlet.getInstance().getStrings();
            showErrorAlert(strings.inputError, strings.rateChangeSaveWarning);
            
            return;
        }
        
        // Stores the rate for the selected pair in the shared converter and marks the rates as
        // changed, so leaving with key -21 shows the prompt first; calculate then runs with the
        // new rate.
        converter.setRate(fromCurrency.getSelectedIndex(), 
                          toCurrency.getSelectedIndex(),
                          r);
        ratesChanged = true;
        
        calculate();
    }
    
    private void refresh()
    {
        // Order matters: the fields must show the new pair's stored rate before calculate parses
        // them.
        showRate();
        calculate();
    }
    
    private void onFieldChanged(NumericField field)
    {
        // Amount edits only recompute the result. Rate edits go through updateRate, which stores
        // the rate and then recalculates.
        if(field == amountInteger || field == amountFraction)
        {
            calculate();
        }
        else if(field == rateInteger || field == rateFraction)
        {
            updateRate();
        }
    }
}
