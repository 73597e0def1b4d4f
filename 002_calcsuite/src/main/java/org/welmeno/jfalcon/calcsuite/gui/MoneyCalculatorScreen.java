/*
 * Shows a present-value and future-value calculator. A scroll panel holds label rows, split
 * integer and decimal numeric fields for present value, future value, months and annual rate, and
 * a two-entry choice box for the mode. Key presses on a focused field either become focus jumps by
 * panel item index or go to the panel unchanged. Releasing key -20 or -23 runs the chosen
 * computation through FinanceFunctions and writes the two-decimal result into the other value's
 * fields, and key -21 returns to the money menu screen. Field texts and the mode index are written
 * to a record store each time the screen is hidden and read back at the end of construction, so
 * saving and loading must keep the same field order.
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
import org.welmeno.jfalcon.calcsuite.controls.FinanceFunctions;
import org.welmeno.jfalcon.calcsuite.gui.components.ChoiceBox;
import org.welmeno.jfalcon.calcsuite.gui.components.NumericField;
import org.welmeno.jfalcon.calcsuite.gui.components.ScrollPanel;
import org.welmeno.jfalcon.calcsuite.gui.components.UiComponent;
import org.welmeno.jfalcon.calcsuite.i18n.BaseResources;

/**
 * Uses inherited state it does not declare: width, height, the header, background and footer
 * colours, infoFont, the two soft buttons, setTitle and showErrorAlert.
 */
public class MoneyCalculatorScreen extends TitledCanvas {

	    /** Data calculator. */
	    private FinanceFunctions calculator;

	    /** Scrollable panel on which all controls go. */
	    private ScrollPanel panel;

	    /** Label for the present value. */
	    private NumericField presentValueLabel;

	    /** Integer part of the present value. */
	    private NumericField presentValueInteger;

	    /** Decimal digit part of the present value. */
	    private NumericField presentValueDecimal;

	    /** Label for the future value. */
	    private NumericField futureValueLabel;

	    /** Integer part of the future value. */
	    private NumericField futureValueInteger;

	    /** Decimal digit part of the future value. */
	    private NumericField futureValueDecimal;

	    /** Label for the months. */
	    private NumericField monthsLabel;
	    
	    /** months text box */
	    private NumericField monthsField;

	    /** Label for the annual rate. */
	    private NumericField rateLabel;
	    
	    /** annual rate integer */
	    private NumericField rateInteger;
	    
	    /** annual rate decimal */
	    private NumericField rateDecimal;

	    /** Control for choosing between PV or FV. */
	    private ChoiceBox modeList;

	    /** index of modeList in panel. */
	    private int modeListIndex;

	    /** y-coordinate of modeList in panel. */
	    private int modeListY;

	    /** dynamic strings for the mode list. */
	    private static final String[] modeLabels = { "", "" };

	    /** Text for the left softbutton. */
	    private String leftText = "";

	    /** Text for the right softbutton. */
	    private String rightText = "";

	    
	/**
	 * Lays out the rows top to bottom, advancing y after each one, and keeps the mode list's index
	 * and y so applyLanguage can re-centre it. The focus and scroll indices in keyPressed and
	 * onSelect follow the order of the addItem calls here: labels at 0, 4, 8 and 10, present value
	 * parts at 1 to 3, future value parts at 5 to 7, months at 9, rate parts at 11 to 13 and the
	 * mode list at 14. Adding or moving an item shifts every one of them.
	 */
	public MoneyCalculatorScreen()
	{
		super("");   // this sets a generic title, will be replaced by the  calc title
		
	        // The inherited colours are set before any control is built because the panel and
	        // every field below are given these values.
	        headerColor = 0xC77F02;
	        backgroundColor = 0xF3C963;
	        footerColor = 0xEFDFB9;
	        calculator = new FinanceFunctions();
	        
	        // This is the first row's top in panel coordinates. Each row then adds its field
	        // height plus 8 pixels, so with a 14-pixel field y goes from 17 to 39.
	        int y = 17;
	        int border = 0xDCA216;

	          // panel
	          panel = new ScrollPanel(width, height - 18 - 15);
	          panel.setThumbColor(backgroundColor);  // background for unselected rows
	          panel.setTrackColor(headerColor);   // col for selected rows
	          panel.setBorderColor(border);
	          // present value label
	          //
	          presentValueLabel = new NumericField(width - 2, "");
	          // Labels span width - 2, sit at x 0 and are placed 3 pixels below the row's field
	          // top, the same offset as the decimal dot.
	          presentValueLabel.setAlignment(Graphics.LEFT);
	          presentValueLabel.setBordered(false);  // cursor can no longer be placed on this field
	          panel.addItem(presentValueLabel, 0, y + 3);

	          // present value: integer part
	          //
	          presentValueInteger = new NumericField("0000000");
	          // The seven-zero text given to the constructor is replaced here by 0; loadState may
	          // later overwrite it with saved text.
	          presentValueInteger.setText("0");
	          presentValueInteger.setEditable(true);
	          // computePresentValue compares the result's integer digits against this limit of 7,
	          // so changing it changes when the too-large alert appears.
	          presentValueInteger.setMaxLength(7);
	          presentValueInteger.setAlignment(Graphics.RIGHT);
	            presentValueInteger.setBackgroundColor(headerColor);
	            presentValueInteger.setTextColor(footerColor);
	            presentValueInteger.setBorderColor(headerColor);

	          // decimal dot for the present value
	          NumericField presentValueDot = new NumericField(".");
	          presentValueDot.setBordered(false);

	          // present value: decimal part
	          //
	          presentValueDecimal = new NumericField("00");
	          presentValueDecimal.setEditable(true);
	          // Two fraction digits match the two-decimal precision the computations set, so a
	          // computed fraction such as 56 from 1234.56 fits.
	          presentValueDecimal.setMaxLength(2);
	          presentValueDecimal.setDecimals(2);
	          presentValueDecimal.setAlignment(Graphics.RIGHT);
	            presentValueDecimal.setBackgroundColor(headerColor);
	            presentValueDecimal.setTextColor(footerColor);
	            presentValueDecimal.setBorderColor(headerColor);

	          // The three parts sit flush against width - 2. With width 128 and part widths 40, 5
	          // and 14, the integer goes at x 67, the dot at 107 and the decimal at 112.
	          panel.addItem(
	            presentValueInteger,
	            width - 2 - presentValueInteger.getWidth() - presentValueDot.getWidth() - presentValueDecimal.getWidth(),
	            y);
	          panel.addItem(presentValueDot, width - 2 - presentValueDot.getWidth() - presentValueDecimal.getWidth(), y + 3);
	          panel.addItem(presentValueDecimal, width - 2 - presentValueDecimal.getWidth(), y);

	          // Moves y past this row: the field height, the 3-pixel label offset and a 5-pixel
	          // gap.
	          y += presentValueInteger.getHeight() + 3 + 5;

	          // future value label
	          //
	          futureValueLabel = new NumericField(width - 2, "");
	          futureValueLabel.setAlignment(Graphics.LEFT);
	          futureValueLabel.setBordered(false);  // cursor can no longer be placed on this field
	          panel.addItem(futureValueLabel, 0, y + 3);

	          // future value: integer part
	          //
	          futureValueInteger = new NumericField("0000000");
	          futureValueInteger.setText("0");
	          futureValueInteger.setEditable(true);
	          // The future value row repeats the present value layout, and this 7-character limit
	          // is the one computeFutureValue checks.
	          futureValueInteger.setMaxLength(7);
	          futureValueInteger.setAlignment(Graphics.RIGHT);
	            futureValueInteger.setBackgroundColor(headerColor);
	            futureValueInteger.setTextColor(footerColor);
	            futureValueInteger.setBorderColor(headerColor);

	          // decimal dot for the future value
	          NumericField futureValueDot = new NumericField(".");
	          futureValueDot.setBordered(false);

	          // future value: decimal part
	          //
	          futureValueDecimal = new NumericField("00");
	          futureValueDecimal.setEditable(true);
	          futureValueDecimal.setMaxLength(2);
	          futureValueDecimal.setAlignment(Graphics.RIGHT);
	          futureValueDecimal.setDecimals(2);
	            futureValueDecimal.setBackgroundColor(headerColor);
	            futureValueDecimal.setTextColor(footerColor);
	            futureValueDecimal.setBorderColor(headerColor);

	          panel.addItem(
	            futureValueInteger,
	            width - 2 - futureValueInteger.getWidth() - futureValueDot.getWidth() - futureValueDecimal.getWidth(),
	            y);
	          panel.addItem(futureValueDot, width - 2 - futureValueDot.getWidth() - futureValueDecimal.getWidth(), y + 3);
	          panel.addItem(futureValueDecimal, width - 2 - futureValueDecimal.getWidth(), y);

	          y += futureValueInteger.getHeight() + 3 + 5;

	          // months label
	          //
	          monthsLabel = new NumericField(width - 2, "");
	          monthsLabel.setAlignment(Graphics.LEFT);
	          monthsLabel.setBordered(false);  // cursor can no longer be placed on this field
	          panel.addItem(monthsLabel, 0, y + 3);

	          // months
	          //
	          monthsField = new NumericField("000");
	          monthsField.setText("0");
	          monthsField.setEditable(true);
	          // Months accept up to three digits. If the field is emptied, the compute methods
	          // pass 0 instead of an empty string.
	          monthsField.setMaxLength(3);
	          monthsField.setAlignment(Graphics.RIGHT);
	            monthsField.setBackgroundColor(headerColor);
	            monthsField.setTextColor(footerColor);
	            monthsField.setBorderColor(headerColor);

	          // Months have no decimal part, so this single field alone is right-aligned against
	          // width - 2.
	          panel.addItem(monthsField, width - 2 - monthsField.getWidth(), y);

	          y += monthsField.getHeight() + 3 + 5;

	          // annual rate label
	          //
	          rateLabel = new NumericField(width - 2, "");
	          rateLabel.setAlignment(Graphics.LEFT);
	          rateLabel.setBordered(false);  // cursor can no longer be placed on this field
	          panel.addItem(rateLabel, 0, y + 3);

	          // annual rate: integer part
	          //
	          rateInteger = new NumericField("00");
	          rateInteger.setText("0");
	          rateInteger.setEditable(true);
	          // The rate takes two integer digits and two fraction digits, and both strings go to
	          // the calculator as typed.
	          rateInteger.setMaxLength(2);
	          rateInteger.setAlignment(Graphics.RIGHT);
	            rateInteger.setBackgroundColor(headerColor);
	            rateInteger.setTextColor(footerColor);
	            rateInteger.setBorderColor(headerColor);

	          // decimal dot for the annual rate
	          NumericField rateDot = new NumericField(".");
	          rateDot.setBordered(false);

	          // annual rate: decimal part
	          //
	          rateDecimal = new NumericField("00");
	          rateDecimal.setEditable(true);
	          rateDecimal.setMaxLength(2);
	          rateDecimal.setDecimals(2);
	          rateDecimal.setAlignment(Graphics.RIGHT);
	            rateDecimal.setBackgroundColor(headerColor);
	            rateDecimal.setTextColor(footerColor);
	            rateDecimal.setBorderColor(headerColor);

	          panel.addItem(
	            rateInteger,
	            width - 2 - rateInteger.getWidth() - rateDot.getWidth() - rateDecimal.getWidth(),
	            y);
	          panel.addItem(rateDot, width - 2 - rateDot.getWidth() - rateDecimal.getWidth(), y + 3);
	          panel.addItem(rateDecimal, width - 2 - rateDecimal.getWidth(), y);

	          y += rateInteger.getHeight() + 3 + 5;

	          // mode list: PV or FV
	          //

	          modeList = new ChoiceBox(modeLabels);
	          modeList.setBorderColor(border);
	          modeList.setFocusBorderColor(border);
	          modeList.setTextColor(0);
	          modeList.setFillColor(headerColor);
	          modeList.setFocusFillColor(headerColor);
	          modeList.setArrowColor(headerColor);
	          modeList.setFocusTextColor(footerColor);
	          // The index returned by addItem is kept together with the y used, so applyLanguage
	          // can put the resized list back at the same slot and row.
	          modeListIndex =
	            panel.addItem(modeList, (width - modeList.getWidth()) / 2, y);
	          modeListY = y;

	          y += rateDot.getHeight() + 3 + 5;
	          
	          // resource-dependent properties
	          applyLanguage();
	          
	          // set initial position
	            panel.focusItem(1);

	          // Runs last so saved texts replace the defaults set above. It also runs after
	          // applyLanguage, so the restored mode index applies to a list that already holds its
	          // labels.
	          loadState();  // restore user settings (if any)

	        }   // END OF const

	        //------------------------------------------------------------
	        // SECTION: onSelect()
	        //------------------------------------------------------------

	    private void onSelect()
	        {
	          // The mode list's selected index picks the direction: 0 derives the present value, 1
	          // derives the future value, and any other index does nothing.
	          switch (modeList.getSelectedIndex()) {
	            case 0:  // PV
	              // PV mode fills the present value from the future value, the months and the
	              // rate. Focus index 1 is the present value's integer field.
	              computePresentValue();
	              // Scrolls to the row's label item before focusing its integer field, so the row
	              // that now holds the result is brought into view.
	              panel.scrollToItem(0);
	              panel.focusItem(1);
	              break;

	            case 1:  // FV
	              // FV mode fills the future value from the present value. Focus index 5 is the
	              // future value's integer field.
	              computeFutureValue();
	              panel.scrollToItem(4);
	              panel.focusItem(5);
	              break;

	            default:
	              break;
	          }
	        } // END: onSelect(...)
	        
	    /**
	     * Writes the present value into its fields. If the integer part is longer than the
	     * field's maximum length, the fields are left unchanged and an error is shown instead.
	     */
	    private void computePresentValue()
	        { 
	          // An empty months field is sent as 0 so the calculator never gets an empty months
	          // string; the value and rate fields are passed as typed.
	          String months = monthsField.getText();
	          if (months.equals("")) {
	            months = "0";
	          }
	          try
	          {
	            // Inputs are the future value, the months and both rate parts; the present value
	            // fields are outputs only here.
	            Float result =
	              calculator.presentValue(
	                futureValueInteger.getText(),
	                futureValueDecimal.getText(),
	                months, rateInteger.getText(), rateDecimal.getText());
	                
	            // Precision is a static Float setting. It is set just before the result is turned
	            // into text, and computeFutureValue sets the same value.
	            Float.setPrecision(2);
	            String resultStr = result.toString();

	            // The text is split at its first dot, so 1234.56 gives 1234 for the integer field
	            // and 56 for the decimal field. A string with no dot makes indexOf return -1,
	            // substring then throws, and the catch below shows the alert.
	            int dotIndex = resultStr.indexOf(".");
	            
	            String integerPart = resultStr.substring(0, dotIndex);
	            // With the 7-digit limit, 12345678.90 has an 8-character integer part, so the
	            // alert is shown and both fields keep their old text. A leading minus sign, if
	            // present, counts toward the length.
	            if(integerPart.length() > presentValueInteger.getMaxLength()){
	            	showErrorAlert(CalculatorSuiteMIDlet.getInstance().getStrings().error,CalculatorSuiteMIDlet.getInstance().getStrings().resultTooLarge);
	            }
	            else{
	            	presentValueInteger.setText(integerPart);
	            	presentValueDecimal.setText(resultStr.substring(dotIndex + 1, resultStr.length()));
	            }

	          } catch (Exception e) {
	        	  // Any exception from the calculator or from splitting the string ends here with
	        	  // the same too-large message, so bad input and an oversized result look alike to
	        	  // the user.
	        	  showErrorAlert(CalculatorSuiteMIDlet.getInstance().getStrings().error,CalculatorSuiteMIDlet.getInstance().getStrings().resultTooLarge);
	          }
	        }

	    /**
	     * This is the mirror of computePresentValue(). It reads the present value and writes the
	     * future value into its fields.
	     */
	    private void computeFutureValue() {

	          String months = monthsField.getText();
	          if (months.equals("")) {
	            months = "0";
	          }
	          try
	          {
	            // Same steps as computePresentValue with inputs and outputs swapped: the present
	            // value, months and rate go in, and the future value fields are filled.
	            Float result =
	              calculator.futureValue(
	                presentValueInteger.getText(),
	                presentValueDecimal.getText(),
	                months, rateInteger.getText(), rateDecimal.getText());
	            Float.setPrecision(2);
	            String resultStr = result.toString();
	            int dotIndex = resultStr.indexOf(".");
	            String integerPart = resultStr.substring(0, dotIndex);
	            // The limit comes from the future value's integer field, so the two directions can
	            // use different limits if their fields differ.
	            if(integerPart.length() > futureValueInteger.getMaxLength()){
	            	showErrorAlert(CalculatorSuiteMIDlet.getInstance().getStrings().error,CalculatorSuiteMIDlet.getInstance().getStrings().resultTooLarge);
	            }
	            else{
	            	
	            	futureValueInteger.setText(integerPart);
	            	futureValueDecimal.setText(resultStr.substring(dotIndex + 1, resultStr.length()));
	            }
	          } catch (Exception e) {
	        	  showErrorAlert(CalculatorSuiteMIDlet.getInstance().getStrings().error,CalculatorSuiteMIDlet.getInstance().getStrings().resultTooLarge);
	          }
	        }

	        //############################################################
	        //------------------------------------------------------------
	        // SECTION: CANVAS OVERRIDES
	        //------------------------------------------------------------
	        //############################################################

	    /*
	         * Paint the screen.
	         *
	         * g - graphics context.
	         */
	    protected void paint(Graphics g) {
	          // The superclass paints first. The soft-key texts then go 28 pixels above the bottom
	          // edge, 15 pixels in from each side.
	          super.paint(g);
	          g.setFont(infoFont);
	          g.setColor(0);
	          g.drawString(leftText, 15, height - 28, Graphics.TOP | Graphics.LEFT);
	          g.drawString(rightText, width - 15, height - 28, Graphics.TOP | Graphics.RIGHT);

	          // Moving the origin down 18 pixels puts the panel below the top band, matching the
	          // 18 subtracted from the panel's height in the constructor.
	          g.translate(0, 18);
	          panel.paint(g);
	        }
	        
	    /*
	         * Handles key presses.
	         *
	         * keyCode - identifier for the key pressed.
	         */
	    protected void keyPressed(int keyCode) {

	          // Superclass handling runs first. If it leaves either soft button selected, the key
	          // goes no further and no repaint is requested here.
	          super.keyPressed(keyCode);

	          if (!leftButton.isSelected() && !rightButton.isSelected()) {

	            // The focused item picks which set of key overrides applies. Each branch overrides
	            // only a few codes and hands every other code to the panel unchanged.
	            UiComponent comp = panel.getFocusedItem();

	            // ROWNAVIGATION PRESENT VALUE INTEGER
	            //
	            if (comp == presentValueInteger) {
	              switch (keyCode) {
	                case -12:
	                case Canvas.KEY_STAR:
	                {
	                  // Key -12 and the star key reach the panel as -11, so they get the panel's
	                  // own -11 handling and not the jump to the future value in the next case.
	                  panel.handleKey(-11);
	                  break;
	                }

	                case -11:
	                {
	                  // From the present value, key -11 jumps down to the future value's integer
	                  // field and scrolls to its label at index 4.
	                  panel.focusItem(5);
	                  panel.scrollToItem(4);
	                  break;
	                }

	                case -10:
	                {
	                  // On the present value, key -10 only scrolls to the top label and leaves
	                  // focus where it is.
	                  panel.scrollToItem(0);
	                  break;
	                }

	                default:
	                  panel.handleKey(keyCode);
	                  break;
	              }

	            // ROWNAVIGATION PRESENT VALUE DECIMAL
	            //
	            } else if (comp == presentValueDecimal) {
	              switch (keyCode) {
	                case -13:
	                {
	                  // On a decimal part, key -13 is handed to the panel as -10.
	                  panel.handleKey(-10);
	                  break;
	                }

	                case -11:
	                {
	                  panel.focusItem(5);
	                  panel.scrollToItem(4);
	                  break;
	                }

	                case -10:
	                {
	                  panel.scrollToItem(0);
	                  break;
	                }

	                default:
	                  panel.handleKey(keyCode);
	                  break;
	              }

	            // ROWNAVIGATION FUTURE VALUE INTEGER
	            //
	            } else if (comp == futureValueInteger) {
	              switch (keyCode) {
	                case -12:
	                case Canvas.KEY_STAR:
	                {
	                  panel.handleKey(-11);
	                  break;
	                }

	                case -11:
	                {
	                  // From the future value, key -11 jumps to the months field, index 9, and
	                  // scrolls to its label at index 8.
	                  panel.focusItem(9);
	                  panel.scrollToItem(8);
	                  break;
	                }

	                case -10:
	                {
	                  // From the future value, key -10 returns focus to the present value's
	                  // integer field (1) and scrolls to its label (0).
	                  panel.focusItem(1);
	                  panel.scrollToItem(0);
	                  break;
	                }

	                default:
	                  panel.handleKey(keyCode);
	                  break;
	              }

	            // ROWNAVIGATION FUTURE VALUE DECIMAL
	            //
	            } else if (comp == futureValueDecimal) {
	              // The future value's decimal part has no -11 case, so that key goes to the
	              // panel.
	              switch (keyCode) {
	                case -13:
	                {
	                  panel.handleKey(-10);
	                  break;
	                }

	                case -10:
	                {
	                  panel.focusItem(1);
	                  panel.scrollToItem(0);
	                  break;
	                }

	                default:
	                  panel.handleKey(keyCode);
	                  break;
	              }

	            // ROWNAVIGATION MONTHS
	            //
	            } else if (comp == monthsField) {
	              switch (keyCode) {
	                case -10:
	                {
	                  // From months, key -10 goes back to the future value's integer field (5) and
	                  // scrolls to its label (4).
	                  panel.focusItem(5);
	                  panel.scrollToItem(4);
	                  break;
	                }

	                default:
	                  panel.handleKey(keyCode);
	                  break;
	              }

	            // ROWNAVIGATION ANNUAL RATE
	            //
	            } else if (comp == rateInteger) {
	              switch (keyCode) {
	                case -12:
	                case Canvas.KEY_STAR:
	                {
	                  panel.handleKey(-11);
	                  break;
	                }

	                case -11:
	                {
	                  // Item 14 is the mode list, so key -11 on the rate's integer part moves
	                  // straight to the choice box.
	                  panel.focusItem(14);
	                  panel.scrollToItem(14);
	                  break;
	                }

	                case -10:
	                {
	                  panel.handleKey(keyCode);
	                  break;
	                }

	                default:
	                  panel.handleKey(keyCode);
	                  break;
	              }

	            } else if (comp == rateDecimal) {
	              switch (keyCode) {
	                case -13:
	                {
	                  panel.handleKey(-10);
	                  break;
	                }

	                case -10:
	                {
	                  // On the rate's decimal part, key -10 focuses the months field (9) without
	                  // scrolling.
	                  panel.focusItem(9);
	                  break;
	                }

	                default:
	                  panel.handleKey(keyCode);
	                  break;
	              }

	            // ROWNAVIGATION MODELIST
	            //
	            } else if (comp == modeList) {
	              switch (keyCode) {
	                case -10:
	                {
	                  // From the mode list, key -10 returns to the rate's integer field (11) and
	                  // scrolls to its label (10).
	                  panel.focusItem(11);
	                  panel.scrollToItem(10);
	                  break;
	                }

	                default:
	                  panel.handleKey(keyCode);
	                  break;
	              }

	            } else {
	              // A focused item without its own overrides gets the panel's default handling for
	              // every key.
	              panel.handleKey(keyCode);
	            }
	            // Repaints after every key that got past the soft-button check.
	            repaint();
	          }
	        } // END: keyPressed(...)

	    /*
	         * Saves the entered values when the screen is hidden.
	         */
	    protected void hideNotify() {
	          // Each time this canvas leaves the display, the current texts and mode index are
	          // written to the record store.
	          saveState();
	        }

	    /*
	         * Handles key releases.
	         *
	         * keyCode - identifier for the key released.
	         */
	    protected void keyReleased(int keyCode) {
	          super.keyReleased(keyCode);
	          switch (keyCode) {
	            // Keys -23 and -20 both run the computation for the selected mode; the superclass
	            // sees the release first.
	            case -23 :    // fall through

	            case -20 :
	            {
	              onSelect();
	              break;
	            }
	            
	            case -21:
	          	  {
	          		// Key -21 switches to the money menu screen, and hideNotify then saves the
	          		// state when this canvas is replaced.
	          		CalculatorSuiteMIDlet.getInstance().show(
	     	                CalculatorSuiteMIDlet.moneyMenuScreen
	     	            );
	          		break;
	          	  }

	            default:
	              break;
	           }
	            
	          // Repaints after every release, whether or not a case matched.
	          repaint();
	        } // END: keyReleased(...)

	        //############################################################
	        //------------------------------------------------------------
	        // SECTION: PUBLIC METHODS
	        //------------------------------------------------------------
	        public void applyLanguage()
	        {
		        // Reads the current string set and rewrites every language-dependent text: the
		        // title, the four row labels, the two mode entries and the soft-key texts.
		        BaseResources strings = CalculatorSuiteMIDlet.getInstance().getStrings();

		        // calc title
		        setTitle(strings.presentValueFutureValue);
		        
		        // labels
		        rateLabel.setText(strings.annualRate + ":");
		        futureValueLabel.setText(strings.futureValue + ":");
		        monthsLabel.setText(strings.months + ":");
		        presentValueLabel.setText(strings.netPresentValue + ":");
		        
		        // selectables
		        modeLabels[0] = strings.netPresentValueAbbrev;
		        // modeLabels is a static array, so every instance shares these two entries; both
		        // are filled before setItems receives the array.
		        modeLabels[1] = strings.futureValueAbbrev;
		        modeList.setItems(modeLabels, false);
		        
		        // redraw centered selectables
		        panel.setItem(
		          modeListIndex, modeList, (width - 2 - modeList.getWidth()) / 2, modeListY);
		          
		        // softkeys
		        rightText = strings.back;
		        // The soft-key texts are only stored here; paint draws them on the next repaint.
		        leftText = strings.calc;
	        }
	        //############################################################
	        //------------------------------------------------------------
	        // SECTION: SETTINGS PERSISTENCE
	        //------------------------------------------------------------
	        // PRIVATE METHODS
	        //############################################################

	        private void saveState() {
	          // This name must match the one in loadState, or the saved state is never read back.
	          final String RECORDSTORE = "MoneyNPFValue";
	        	RecordStore rs = null;
	            DataOutputStream dos = null;
	            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
	            dos = new DataOutputStream(byteStream);

	            try {
	              // Record layout: seven UTF strings (present integer, present decimal, future
	              // integer, future decimal, months, rate integer, rate decimal), then the mode
	              // index as an int. loadState reads the same order, so any change must be made in
	              // both.
	              dos.writeUTF(presentValueInteger.getText());
	              dos.writeUTF(presentValueDecimal.getText());
	              dos.writeUTF(futureValueInteger.getText());
	              dos.writeUTF(futureValueDecimal.getText());
	              dos.writeUTF(monthsField.getText());
	              dos.writeUTF(rateInteger.getText());
	              dos.writeUTF(rateDecimal.getText());
	              dos.writeInt(modeList.getSelectedIndex());
	                // The whole record is built in memory before the store is opened, so a failure
	                // while building it leaves the stored record untouched.
	                byte buf[] = byteStream.toByteArray();

	                rs = RecordStore.openRecordStore(RECORDSTORE, true);
	                // The state lives in record 1. It is overwritten when any record exists;
	                // otherwise it is added as the store's first record, which gets ID 1.
	                if (rs.getNumRecords() > 0) {
	                    rs.setRecord(1, buf, 0, buf.length);
	                } else {
	                    rs.addRecord(buf, 0, buf.length);
	                }

	            } catch (Exception ex) {
	              // Failures are only printed, and the caller is not told.
	              ex.printStackTrace();
	            } finally {
	                // The store is closed before the stream, and each close has its own catch, so
	                // a failure closing the store does not stop the stream from being closed.
	                if (rs != null) {
	                    try {
	                        rs.closeRecordStore();
	                    } catch (RecordStoreNotOpenException ex) {
	                        ex.printStackTrace();
	                    } catch (RecordStoreException ex) {
	                        ex.printStackTrace();
	                    }
	                }
	                if (dos != null) {
	                    try {
	                        dos.close();
	                    } catch (IOException ex) {
	                        ex.printStackTrace();
	                    }
	                }
	            }

	        } 

	    private void loadState() {
	          final String RECORDSTORE = "MoneyNPFValue";
	      RecordStore rs = null;
	              DataInputStream dis = null;
	              try {
	                  // Opening with create set to true means a first run makes an empty store, so
	                  // no record is read and the constructor's defaults stay.
	                  rs = RecordStore.openRecordStore(RECORDSTORE, true);
	                  if (rs != null && rs.getNumRecords() > 0) {
	                      // Reads record 1, the record saveState writes.
	                      byte buf[] = rs.getRecord(1);
	                      ByteArrayInputStream byteStream = new ByteArrayInputStream(buf);
	                      dis = new DataInputStream(byteStream);

	                      // Values are set one at a time, so a short or damaged record stops
	                      // partway: fields read before the exception keep the loaded text, and
	                      // the rest keep their defaults.
	                      presentValueInteger.setText(dis.readUTF());
	                      presentValueDecimal.setText(dis.readUTF());
	                      futureValueInteger.setText(dis.readUTF());
	                      futureValueDecimal.setText(dis.readUTF());
	                      monthsField.setText(dis.readUTF());
	                      rateInteger.setText(dis.readUTF());
	                      rateDecimal.setText(dis.readUTF());
	                      // Only the selection is restored; no computation runs until key -20 or
	                      // -23 is released.
	                      modeList.setSelectedIndex(dis.readInt());
	                  }

	              } catch (Exception ex) {
	                  // A read failure is only printed; construction carries on with whatever
	                  // fields were already set.
	                  ex.printStackTrace();
	              } finally {

	                  if (rs != null) {
	                      try {
	                          rs.closeRecordStore();
	                      } catch (RecordStoreNotOpenException ex) {
	                          ex.printStackTrace();
	                      } catch (RecordStoreException ex) {
	                          ex.printStackTrace();
	                      }
	                  }
	                  if (dis != null) {
	                      try {
	                          dis.close();
	                      } catch (IOException ex) {
	                          ex.printStackTrace();
	                      }
	                  }

	              }

	        } 

	}
