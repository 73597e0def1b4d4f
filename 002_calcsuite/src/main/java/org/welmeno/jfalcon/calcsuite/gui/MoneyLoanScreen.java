/*
 * Shows a loan calculator on a scrolling panel of numeric fields for loan, payment, months and
 * annual rate, and fills in whichever of the four the choice box selects, computed from the other
 * three. The constructor adds components in a fixed order, so panel item numbers 1, 5, 9, 11 and
 * 14 name the first editable field of each row and the choice box, and keyPressed and focusChoice
 * use those numbers directly. Releasing key -20 or -23 runs focusChoice, which passes field texts
 * to FinanceFunctions and writes the result back split into whole and cents parts, raising an
 * error alert on overflow or any failure. Field texts and the selected mode are read from a record
 * store when the screen is built and written back each time the screen is hidden.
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
import com.mot.iden.math.Math;

import org.welmeno.jfalcon.calcsuite.CalculatorSuiteMIDlet;
import org.welmeno.jfalcon.calcsuite.controls.FinanceFunctions;
import org.welmeno.jfalcon.calcsuite.gui.components.ChoiceBox;
import org.welmeno.jfalcon.calcsuite.gui.components.NumericField;
import org.welmeno.jfalcon.calcsuite.gui.components.ScrollPanel;
import org.welmeno.jfalcon.calcsuite.gui.components.UiComponent;
import org.welmeno.jfalcon.calcsuite.i18n.BaseResources;

/**
 * Loan calculator screen: four linked values (loan, payment, months, annual rate), where the one
 * chosen in modeChoice is computed from the other three.
 */
public class MoneyLoanScreen extends TitledCanvas
{
    /**
     * Does all the arithmetic; this screen only moves text between the fields and these methods.
     */
    private FinanceFunctions controller;

    /**
     * Item numbers follow the addItem order in the constructor: 0 loan label, 1 to 3 loan whole,
     * point and cents, 4 to 7 the same for payment, 8 months label, 9 months field, 10 to 13 rate,
     * 14 choice box.
     */
    private ScrollPanel panel;

    /**
     * Label rows are unbordered NumericFields that are never made editable; their text is set in
     * refreshLabels.
     */
    private NumericField principalLabel;

    /**
     * Each amount is split into a whole field and a two-digit cents field; the parts are passed
     * separately to FinanceFunctions, or joined around a point in calcRate, so neither field holds
     * the point itself.
     */
    private NumericField principalWhole;
    private NumericField principalCents;
    private NumericField paymentLabel;
    private NumericField paymentWhole;
    private NumericField paymentCents;

    private NumericField termLabel;
    /**
     * Holds whole months only, at most three digits; calcTerm drops any fraction before writing
     * here.
     */
    private NumericField termField;

    private NumericField rateLabel;
    private NumericField rateWhole;
    private NumericField rateCents;

    /**
     * Selected index picks the value to compute: 0 loan, 1 payment, 2 months, 3 rate, matching the
     * order of choiceItems and the cases in focusChoice.
     */
    private ChoiceBox modeChoice;
    /**
     * Slot and row height of the choice box, kept so refreshLabels can put the relabelled box back
     * in the same place.
     */
    private int       choiceIndex;
    private int       choiceY;
    /**
     * Static, so shared by every instance; it holds empty strings until refreshLabels fills it and
     * hands it back to the box.
     */
    private static String[] choiceItems = {"","","",""};

    /**
     * Soft-key captions drawn by paint, filled from the language strings in refreshLabels.
     */
    private String leftHint = "";
    private String rightHint = "";


    public MoneyLoanScreen()
    {
        // Title starts empty and is set by refreshLabels.
        super("");
        super.headerColor = 0xC77F02;
        super.backgroundColor = 0xF3C963;
        super.footerColor = 0xEFDFB9;

        controller = new FinanceFunctions();

        // Border colour shared by the panel and the choice box.
        int itemColor = 0xDCA216;

        int vspace = 5;
        // y is the top of the current row in panel coordinates and grows by the row's field height
        // plus 3 plus vspace after each row.
        int y = 17;

        // scrolling panel holding all the input components
        panel = new ScrollPanel(width, height-18-15);
        // Panel height leaves 18 pixels at the top, which paint skips with translate, and 15 at
        // the bottom.
        panel.setThumbColor(backgroundColor);
        panel.setTrackColor(headerColor);
        panel.setBorderColor(itemColor);

        // loan title
        principalLabel = new NumericField(width-2, ""); // size
        principalLabel.setAlignment(Graphics.LEFT);
        principalLabel.setBordered(false);
        // Labels sit 3 pixels lower than the bordered fields on the same row.
        panel.addItem(principalLabel, 0, y+3);

        // Loan (whole, decimal, cents)
        principalWhole = new NumericField("000000");
        principalWhole.setText("0");
        principalWhole.setEditable(true);
        principalWhole.setMaxLength(6);
        principalWhole.setAlignment(Graphics.RIGHT);
        principalWhole.setBorderColor(headerColor);
        principalWhole.setBackgroundColor(footerColor);
        principalWhole.setFocusBorderColor(headerColor);

        // The point is its own unbordered component between the whole and cents fields; this local
        // is reused for each row, but each time with a new component.
        NumericField decimal = new NumericField(".");
        decimal.setBordered(false);

        principalCents = new NumericField("00");
        principalCents.setEditable(true);
        principalCents.setMaxLength(2);
        principalCents.setDecimals(2);
        principalCents.setAlignment(Graphics.RIGHT);
        principalCents.setBorderColor(headerColor);
        principalCents.setBackgroundColor(footerColor);
        principalCents.setFocusBorderColor(headerColor);

        // Whole, point and cents are placed right to left from width-2 so the three sit flush
        // right; with width 120, whole 40, point 5 and cents 15, they start at x 58, 98 and 103.
        panel.addItem(principalWhole,
                      width-2-principalWhole.getWidth()
                      -decimal.getWidth()-principalCents.getWidth(), y);
        panel.addItem(decimal,
                      width-2-decimal.getWidth()-principalCents.getWidth(), y+3);
        panel.addItem(principalCents, width-2-principalCents.getWidth(), y);

        // prepare for next item in list
        y = y+principalWhole.getHeight()+3+vspace;

        // payment title
        paymentLabel = new NumericField(width-2, ""); // size
        paymentLabel.setAlignment(Graphics.LEFT);
        paymentLabel.setBordered(false);
        panel.addItem(paymentLabel, 0, y+3);

        // payment (whole, decimal, cents)
        paymentWhole = new NumericField("000000");
        paymentWhole.setText("0");
        paymentWhole.setEditable(true);
        paymentWhole.setMaxLength(6);
        paymentWhole.setAlignment(Graphics.RIGHT);
        paymentWhole.setBorderColor(headerColor);
        paymentWhole.setBackgroundColor(footerColor);
        paymentWhole.setFocusBorderColor(headerColor);

        decimal = new NumericField(".");
        decimal.setBordered(false);

        paymentCents = new NumericField("00");
        paymentCents.setEditable(true);
        paymentCents.setMaxLength(2);
        paymentCents.setDecimals(2);
        paymentCents.setAlignment(Graphics.RIGHT);
        paymentCents.setBorderColor(headerColor);
        paymentCents.setBackgroundColor(footerColor);
        paymentCents.setFocusBorderColor(headerColor);

        panel.addItem(paymentWhole,
                      width-2-paymentWhole.getWidth()
                      -decimal.getWidth()-paymentCents.getWidth(), y);
        panel.addItem(decimal,
                      width-2-decimal.getWidth()-paymentCents.getWidth(), y+3);
        panel.addItem(paymentCents, width-2-paymentCents.getWidth(), y);

        // prepare for next item in list
        y = y+paymentWhole.getHeight()+3+vspace;

        // months title
        termLabel = new NumericField(width-30, "");
        termLabel.setAlignment(Graphics.LEFT);
        termLabel.setBordered(false);
        panel.addItem(termLabel, 0, y+3);

        // months (value)
        termField = new NumericField("000");
        termField.setText("0");
        termField.setEditable(true);
        termField.setMaxLength(3);
        termField.setAlignment(Graphics.RIGHT);
        termField.setBorderColor(headerColor);
        termField.setBackgroundColor(footerColor);
        termField.setFocusBorderColor(headerColor);
        panel.addItem(termField, width-2-termField.getWidth(), y);

        // prepare for next item in list
        y = y+termField.getHeight()+3+vspace;

        // annual rate title
        rateLabel = new NumericField(width, ""); // size
        rateLabel.setAlignment(Graphics.LEFT);
        rateLabel.setBordered(false);
        panel.addItem(rateLabel, 0, y+3);

        // annual rate (whole, decimal, cents)
        rateWhole = new NumericField("00");
        rateWhole.setText("0");
        rateWhole.setEditable(true);
        rateWhole.setMaxLength(2);
        rateWhole.setAlignment(Graphics.RIGHT);
        rateWhole.setBorderColor(headerColor);
        rateWhole.setBackgroundColor(footerColor);
        rateWhole.setFocusBorderColor(headerColor);

        decimal = new NumericField(".");
        decimal.setBordered(false);

        rateCents = new NumericField("00");
        rateCents.setEditable(true);
        rateCents.setMaxLength(2);
        rateCents.setDecimals(2);
        rateCents.setAlignment(Graphics.RIGHT);
        rateCents.setBorderColor(headerColor);
        rateCents.setBackgroundColor(footerColor);
        rateCents.setFocusBorderColor(headerColor);
        panel.addItem(rateWhole,
                      width-2-rateWhole.getWidth()
                      -decimal.getWidth()-rateCents.getWidth(), y);
        panel.addItem(decimal,
                      width-2-decimal.getWidth()-rateCents.getWidth(), y+3);
        panel.addItem(rateCents, width-2-rateCents.getWidth(), y);

        // prepare for next item in list
        y = y+rateCents.getHeight()+3+vspace;

        // choiceItems still holds empty strings here; the real captions arrive in refreshLabels
        // below.
        modeChoice = new ChoiceBox(choiceItems);
        modeChoice.setArrowColor(itemColor);
        modeChoice.setBorderColor(itemColor);
        modeChoice.setFillColor(footerColor);
        modeChoice.setTextColor(0x000000);
        modeChoice.setFocusArrowColor(headerColor);
        modeChoice.setFocusBorderColor(headerColor);
        modeChoice.setFocusFillColor(headerColor);
        modeChoice.setFocusTextColor(footerColor);
        // The choice box row height is saved for refreshLabels.
        choiceY = y;
        choiceIndex = panel.addItem(modeChoice, width/2-modeChoice.getWidth()/2, y);

        // set first focus item
        panel.focusItem(1);

        // Refresh our labels with the current language
        refreshLabels();

        // Runs last so the saved texts and mode replace the "0" defaults set above.
        loadState();
    }

    private void focusChoice()
    {
        // Each case scrolls to the row's label, focuses its first editable field, then computes
        // that value; an index outside 0 to 3 does nothing.
        switch(modeChoice.getSelectedIndex())
        {
            case 0: // loan
                panel.scrollToItem(0);
                panel.focusItem(1);
                calcPrincipal();
                break;
            case 1: // payment
                panel.scrollToItem(4);
                panel.focusItem(5);
                calcPayment();
                break;
            case 2: // months
                panel.scrollToItem(8);
                panel.focusItem(9);
                calcTerm();
                break;
            case 3: // rate
                panel.scrollToItem(10);
                panel.focusItem(11);
                calcRate();
                break;
        }
    }

    private void calcPrincipal()
    {
        // An empty months field is sent as "0", so the calculator never receives an empty string.
        String months = termField.getText();
        if(months.equals(""))
            months = "0";
        try {
            Float pv = controller.presentValueAnnuity(
                paymentWhole.getText(),
                paymentCents.getText(),
                months,
                rateWhole.getText(),
                rateCents.getText());
            // setPrecision is static, so it changes state every Float user shares; it is set to 2
            // just before the result is turned to text.
            Float.setPrecision(2);
            String show = pv.toString();
            int dec = show.indexOf(".");
            // A result of "12345.67" splits into "12345" and "67"; if the text has no point,
            // indexOf gives -1, substring throws and the catch shows the alert.
            String integerPart = show.substring(0, dec);
            // The whole field takes six digits, so 1234567.89 raises the alert and leaves both
            // loan fields as they were.
            if(integerPart.length() > principalWhole.getMaxLength())
                showErrorAlert(
                    CalculatorSuiteMIDlet.getInstance().getStrings().error,
                    CalculatorSuiteMIDlet.getInstance().getStrings().resultTooLarge);
            else
            {
                principalWhole.setText(integerPart);
                principalCents.setText(show.substring(dec+1, show.length()));
            }
        } catch (Exception e) {
            // Any exception from the calculation or the split is reported with the
            // result-too-large message.
            showErrorAlert(
                    CalculatorSuiteMIDlet.getInstance().getStrings().error,
                    CalculatorSuiteMIDlet.getInstance().getStrings().resultTooLarge);
        }
    }

    /**
     * Computes the payment, stored in paymentWhole/paymentCents, from loan, months and annual
     * rate.
     */
    private void calcPayment()
    {
        String months = termField.getText();
        if(months.equals(""))
            months = "0";
        String rWhole = rateWhole.getText();
        String rCents = rateCents.getText();
        // Zero rate with zero months makes the term 1, written back so the screen shows the term
        // actually used; the test compares text, so it matches only the exact strings "0" and
        // "00".
        if((rWhole+"."+rCents).equals("0.00") && months.equals("0"))
        {
            months = "1";
            termField.setText(months);
        }
        try {
            Float payment = controller.paymentAmount(
                principalWhole.getText(),
                principalCents.getText(),
                months,
                rWhole,
                rCents);
            Float.setPrecision(2);
            String show = payment.toString();
            int dec = show.indexOf(".");
            // Split and length check as in calcPrincipal, against the six-digit payment field.
            String integerPart = show.substring(0, dec);
            if(integerPart.length() > paymentWhole.getMaxLength())
                showErrorAlert(
                    CalculatorSuiteMIDlet.getInstance().getStrings().error,
                    CalculatorSuiteMIDlet.getInstance().getStrings().resultTooLarge);
            else
            {
                paymentWhole.setText(integerPart);
                paymentCents.setText(show.substring(dec+1, show.length()));
            }
        } catch (Exception e) {
            showErrorAlert(
                    CalculatorSuiteMIDlet.getInstance().getStrings().error,
                    CalculatorSuiteMIDlet.getInstance().getStrings().resultTooLarge);
        }
    }

    private void calcTerm()
    {
        try {
            // Solves for the term from loan, payment and rate; the current months text is not an
            // input.
            Float n = controller.periodsToTarget(
                                      principalWhole.getText(),
                                      principalCents.getText(),
                                      paymentWhole.getText(),
                                      paymentCents.getText(),
                                      rateWhole.getText(),
                                      rateCents.getText());
            // Written with two decimals, as the other results are, whatever precision
            // periodsToTarget worked at.
            Float.setPrecision(2);
            String show = n.toString();
            // The fraction is cut off, not rounded: "23.45" becomes "23"; a text with no point, or
            // with the point first, is kept whole.
            int decIndex = show.indexOf('.');
            if(decIndex > 0)
                show = show.substring(0, decIndex);
            // termField takes three digits, so a term above 999 raises the alert and the field is
            // left unchanged.
            if(show.length() > termField.getMaxLength())
                showErrorAlert(
                    CalculatorSuiteMIDlet.getInstance().getStrings().error,
                    CalculatorSuiteMIDlet.getInstance().getStrings().resultTooLarge);
            else
            {
                termField.setText(show);
            }
        } catch (ArithmeticException e) {
            showErrorAlert(
                CalculatorSuiteMIDlet.getInstance().getStrings().error,
                CalculatorSuiteMIDlet.getInstance().getStrings().paymentZeroError);
        } catch (Exception e) {
            showErrorAlert(
                CalculatorSuiteMIDlet.getInstance().getStrings().error,
                CalculatorSuiteMIDlet.getInstance().getStrings().resultTooLarge);
        }
    }

    /**
     * Solves for the annual rate, stored in rateWhole/rateCents, from loan, payment and
     * months.
     */
    private void calcRate()
    {
        String months = termField.getText();
        if(months.equals(""))
            months = "0";
        try {
            // Ten places are set before the inputs are built, so parsing and the comparison below
            // work at that precision; it drops to 2 only for the output text.
            Float.setPrecision(10);
            Float p = new Float(principalWhole.getText()+"."+principalCents.getText());
            Float payment = new Float(paymentWhole.getText()+"."+paymentCents.getText());
            Float m = new Float(months);

            // Compares the loan with payment times months: loan 1000.00, payment 100.00 and 10
            // months give 1000 against 1000, so comp is 0 and the rate becomes 0.00; empty months
            // gives a product of 0.
            int comp = controller.compareValues(p, Math.multiply(payment, m));

            // When compareValues returns -1, 99.99, the most the rate fields hold, is written and
            // the alert is shown.
            if(comp == -1)
            {
               rateWhole.setText("99");
               rateCents.setText("99");
               showErrorAlert(
                   CalculatorSuiteMIDlet.getInstance().getStrings().error,
                   CalculatorSuiteMIDlet.getInstance().getStrings().resultTooLarge);
            }
            else if(comp == 0)
            {
                // no interest charged
                rateWhole.setText("0");
                rateCents.setText("00");
            }
            else
            {
                 // solveRate gets the loan, payment and months; the rate fields are not inputs
                 // here.
                 Float rate = controller.solveRate(
                                principalWhole.getText(),
                                principalCents.getText(),
                                paymentWhole.getText(),
                                paymentCents.getText(),
                                months);

                 Float.setPrecision(2);
                 String show = rate.toString();
                 // A solveRate result reading exactly 99.99 is treated as too large and leaves the
                 // rate fields unchanged.
                 if(show.equals("99.99"))
                 {
                    showErrorAlert(
                        CalculatorSuiteMIDlet.getInstance().getStrings().error,
                        CalculatorSuiteMIDlet.getInstance().getStrings().resultTooLarge);
                 }
                 else
                 {
                     int dec = show.indexOf(".");
                     String integerPart = show.substring(0, dec);
                     if(integerPart.length()>rateWhole.getMaxLength())
                        showErrorAlert(
                            CalculatorSuiteMIDlet.getInstance().getStrings().error,
                            CalculatorSuiteMIDlet.getInstance().getStrings().resultTooLarge);
                     else
                     {
                        rateWhole.setText(integerPart);
                        rateCents.setText(show.substring(dec+1, show.length()));
                     }
                 }
            }
        } catch (Exception e) {
            showErrorAlert(
                CalculatorSuiteMIDlet.getInstance().getStrings().error,
                CalculatorSuiteMIDlet.getInstance().getStrings().resultTooLarge);
        }
    }


    protected void paint(Graphics g)
    {
        super.paint(g);
        // Soft-key hints are drawn before the panel, at height-28, in the font and colour set
        // here.
        g.setFont(infoFont);
        g.setColor(0x000000);
        g.drawString(leftHint, 15, height-28, Graphics.LEFT|Graphics.TOP);
        g.drawString(rightHint, width-15, height-28, Graphics.RIGHT|Graphics.TOP);
        // Moves the origin below the 18-pixel header, matching the height-18 used for the panel,
        // so the panel paints in its own coordinates; the translate is not undone because nothing
        // is drawn after it.
        g.translate(0, 18);
        panel.paint(g);
    }


    protected void keyPressed(int keyCode)
    {
        // The superclass sees the key first, so the soft-button state tested next reflects this
        // press; that early return also skips the repaint at the end.
        super.keyPressed(keyCode);

        // check for soft buttons
        if(leftButton.isSelected() || rightButton.isSelected())
            return;

        // handset key codes: -10, -11, -12 and -13 are the navigation keys
        UiComponent comp = panel.getFocusedItem();
        // Per-field routing: whole fields pass -12 and star on to the panel as -11, cents fields
        // pass -13 on as -10, -11 jumps focus to a later row's first field and -10 to an earlier
        // one, scrolling to that row's label; other keys go to the panel.
        if(comp == principalWhole)
        {
            switch(keyCode)
            {
                case -12:
                case Canvas.KEY_STAR:
                    panel.handleKey(-11);
                    break;
                case -11:
                    panel.focusItem(5);
                    panel.scrollToItem(4);
                    break;
                // The loan row is first, so -10 only scrolls to the top and focus stays put.
                case -10:
                    panel.scrollToItem(0);
                    break;
                default:
                    panel.handleKey(keyCode);
                    break;
            }
        }
        else if(comp == principalCents)
        {
            switch(keyCode)
            {
                case -13:
                    panel.handleKey(-10);
                    break;
                case -11:
                    panel.focusItem(5);
                    panel.scrollToItem(4);
                    break;
                case -10:
                    panel.scrollToItem(0);
                    break;
                default:
                    panel.handleKey(keyCode);
                    break;
            }
        }
        else if(comp == paymentWhole)
        {
            switch(keyCode)
            {
                case -12:
                case Canvas.KEY_STAR:
                    panel.handleKey(-11);
                    break;
                case -11:
                    // From payment, -11 focuses the months field without scrolling.
                    panel.focusItem(9);
                    break;
                case -10:
                    panel.focusItem(1);
                    panel.scrollToItem(0);
                    break;
                default:
                    panel.handleKey(keyCode);
                    break;
            }
        }
        else if(comp == paymentCents)
        {
            switch(keyCode)
            {
                // No -11 case here, so the panel handles it.
                case -13:
                    panel.handleKey(-10);
                    break;
                case -10:
                    panel.focusItem(1);
                    panel.scrollToItem(0);
                    break;
                default:
                    panel.handleKey(keyCode);
                    break;
            }
        }
        else if(comp == termField)
        {
            switch(keyCode)
            {
                case -12:
                    panel.handleKey(-11);
                    break;
                case -11:
                    panel.focusItem(11);
                    panel.scrollToItem(10);
                    break;
                case -10:
                    panel.focusItem(5);
                    panel.scrollToItem(4);
                    break;
                default:
                    panel.handleKey(keyCode);
                    break;
            }
        }
        else if(comp == rateWhole)
        {
            switch(keyCode)
            {
                case -12:
                case Canvas.KEY_STAR:
                    panel.handleKey(-11);
                    break;
                case -11:
                    // From the rate whole field, -11 jumps straight to the choice box; -10 has no
                    // case and goes to the panel.
                    panel.focusItem(14);
                    break;
                default:
                    panel.handleKey(keyCode);
                    break;
            }
        }
        else if(comp == rateCents)
        {
            switch(keyCode)
            {
                case -13:
                    panel.handleKey(-10);
                    break;
                case -10:
                    panel.focusItem(9);
                    panel.scrollToItem(8);
                    break;
                default:
                    panel.handleKey(keyCode);
                    break;
            }
        }
        else if(comp == modeChoice)
        {
            switch(keyCode)
            {
                // -10 from the choice box returns to the rate whole field and its label.
                case -10:
                    panel.focusItem(11);
                    panel.scrollToItem(10);
                    break;
                default:
                    panel.handleKey(keyCode);
                    break;
            }
        }
        else
            panel.handleKey(keyCode);

        // Repaints after every press that reaches this point.
        repaint();
    }


    protected void hideNotify()
    {
        // MIDP calls hideNotify when the canvas leaves the display, for example when -21 switches
        // to the money menu, so the fields are saved each time.
        saveState();
    }


    /**
     * -20 and -23 run the calculation for the selected mode, and -21 goes back to the money menu.
     * These are acted on at release, after the superclass has seen the key.
     */
    protected void keyReleased(int keyCode)
    {
        // The superclass handles the release first; a repaint follows every release.
        super.keyReleased(keyCode);
        switch(keyCode)
        {
            case -23:
            case -20:
                focusChoice();
                break;
            case -21:
                CalculatorSuiteMIDlet.getInstance().show(CalculatorSuiteMIDlet.moneyMenuScreen);
                break;
            default:
                break;
        }
        repaint();
    }


    public void refreshLabels()
    {
        // Rewrites the title, every label, both hints and the choice captions from the current
        // language strings, so it can be run again at any time.
        BaseResources strings = CalculatorSuiteMIDlet.getInstance().getStrings();
        setTitle(strings.loanCalc);
        rateLabel.setText(strings.annualRate+":");
        principalLabel.setText(strings.loan+":");
        termLabel.setText(strings.months+":");
        paymentLabel.setText(strings.payment+":");
        rightHint = strings.back;
        leftHint = strings.calc;

        // Caption order must match the cases in focusChoice and the mode index that saveState
        // stores.
        choiceItems[0] = strings.loan;
        choiceItems[1] = strings.payment;
        choiceItems[2] = strings.months;
        choiceItems[3] = strings.rate;
        modeChoice.setItems(choiceItems, false);
        // The box is put back in its saved slot and row, re-centred within width-2 using the width
        // it has after taking the new captions.
        panel.setItem(choiceIndex, modeChoice, (width-2-modeChoice.getWidth())/2, choiceY);
    }


    private void saveState()
    {
        RecordStore rs = null;
        DataOutputStream os = null;
        // Record layout: seven UTF strings, loan, payment, months and rate parts in this order,
        // then the mode as an int; loadState reads the same order, so a change must be made in
        // both.
        ByteArrayOutputStream bas = new ByteArrayOutputStream(); // variable length

        os = new DataOutputStream(bas);
        try
        {
            // write data
            os.writeUTF(principalWhole.getText());
            os.writeUTF(principalCents.getText());
            os.writeUTF(paymentWhole.getText());
            os.writeUTF(paymentCents.getText());
            os.writeUTF(termField.getText());
            os.writeUTF(rateWhole.getText());
            os.writeUTF(rateCents.getText());
            os.writeInt(modeChoice.getSelectedIndex());

            byte[] data = bas.toByteArray();
            // Passing true creates the store if it does not exist.
            rs = RecordStore.openRecordStore("MoneyLoan", true);
            // Only record id 1 is used; the first record added to a new store gets id 1, so later
            // saves overwrite it.
            if(rs.getNumRecords() > 0)
            {
                // overwrite the first record
                rs.setRecord(1, data, 0, data.length);
            }
            else
            {
                rs.addRecord(data, 0, data.length);
            }
        }
        catch(Exception e)
        {
            // Failures are only printed; no alert is shown and the fields stay as they are.
            e.printStackTrace();
        }
        finally
        {
            // The store and the stream are closed in separate try blocks, so a failure closing one
            // does not skip the other.
            try
            {
                if(rs != null)
                    rs.closeRecordStore();
            }
            catch(RecordStoreNotOpenException e)
            {
                e.printStackTrace();
            }
            catch(RecordStoreException e)
            {
                e.printStackTrace();
            }
            try
            {
                if(os != null)
                    os.close();
            }
            catch(IOException e)
            {
                e.printStackTrace();
            }
        }
    }


    private void loadState()
    {
        RecordStore rs = null;
        DataInputStream is = null;
        try
        {
            // The store is created if absent, so on a first run it has no records and the fields
            // keep their constructor defaults.
            rs = RecordStore.openRecordStore("MoneyLoan", true);
            if((rs != null) && (rs.getNumRecords() > 0))
            {
                 // Get bytes from store
                 byte[] data = rs.getRecord(1);

                 // Read back the values from the stream for the current record
                 ByteArrayInputStream bais = new ByteArrayInputStream(data);
                 is   = new DataInputStream(bais);

                 // Must read in saveState's order; a short or malformed record throws partway,
                 // leaving the fields already read changed and the rest at their defaults.
                 principalWhole.setText(is.readUTF());
                 principalCents.setText(is.readUTF());
                 paymentWhole.setText(is.readUTF());
                 paymentCents.setText(is.readUTF());
                 termField.setText(is.readUTF());
                 rateWhole.setText(is.readUTF());
                 rateCents.setText(is.readUTF());
                 modeChoice.setSelectedIndex(is.readInt());
            }
        }
        catch(Exception e)
        {
            // Failures are only printed; loading simply stops.
            e.printStackTrace();
        }
        finally
        {
            try
            {
                if(rs != null)
                    rs.closeRecordStore();
            }
            catch(RecordStoreNotOpenException e)
            {
                e.printStackTrace();
            }
            catch(RecordStoreException e)
            {
                e.printStackTrace();
            }
            try
            {
                if(is != null)
                    is.close();
            }
            catch(IOException e)
            {
                e.printStackTrace();
            }
        }
    }


}
