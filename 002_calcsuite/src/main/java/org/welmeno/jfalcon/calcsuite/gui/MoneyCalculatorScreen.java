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
 * Canvas screen that converts between a present value and a future value over a number of months
 * at an annual rate. The user sees both amounts as an integer field, a fixed dot and a two-digit
 * decimal field.
 */
public class MoneyCalculatorScreen extends TitledCanvas {

	    /** Data calculator. */
	    private FinanceFunctions calculator;

	    /** Scrollable panel on which all controls go. */
	    private ScrollPanel panel;

	    /** Label for D. */
	    private NumericField dLabel;

	    /** Integer part of D. */
	    private NumericField integerPart1;

	    /** Decimal digit part of D. */
	    private NumericField decimalPart1;

	    /** Label for R. */
	    private NumericField rLabel;

	    /** Integer part of R. */
	    private NumericField integerPart2;

	    /** Decimal digit part of R. */
	    private NumericField decimalPart2;

	    /** Label for M. */
	    private NumericField mLabel;
	    
	    /** months text box */
	    private NumericField exponent;

	    /** Label for e. */
	    private NumericField eLabel;
	    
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

	    
	public MoneyCalculatorScreen()
	{
		// The empty title is replaced with the localized one in applyLanguage().
		super("");   // this sets a generic title, will be replaced by the  calc title
		
	        headerColor = 13074178;
	        backgroundColor = 15976803;
	        footerColor = 15720377;
	        calculator = new FinanceFunctions();
	        
	        // This is the running y-coordinate inside the panel. Each row advances it by the field
	        // height plus 3 + 5 pixels of spacing.
	        int y = 17;
	        int fieldCol = 13074178;    // text field background color
	        int bg = 15976803;  // panel background color
	        int fieldBackground = 15720377; // text field text color
	        int border = 14459414;

	          // panel
	          panel = new ScrollPanel(width, height - 18 - 15);
	          panel.setThumbColor(bg);  // background for unselected rows
	          panel.setTrackColor(fieldCol);   // col for selected rows
	          panel.setBorderColor(border);
	          // UNLABELED LABEL FOR D
	          //
	          dLabel = new NumericField(width - 2, "");
	          dLabel.setAlignment(4);
	          dLabel.setBordered(false);  // cursor can no longer be placed on this field
	          // Labels are drawn 3 pixels lower than the fields so their text lines up with the
	          // field text.
	          panel.addItem(dLabel, 0, y + 3);

	          // D: integer part
	          //
	          integerPart1 = new NumericField("0000000");
	          integerPart1.setText("0");
	          integerPart1.setEditable(true);
	          integerPart1.setMaxLength(7);
	          integerPart1.setAlignment(8);
	            integerPart1.setBackgroundColor(fieldCol);
	            integerPart1.setTextColor(fieldBackground);
	            integerPart1.setBorderColor(fieldCol);

	          // decimal dot for D
	          NumericField dot1 = new NumericField(".");
	          dot1.setBordered(false);

	          // D: decimal part
	          //
	          decimalPart1 = new NumericField("00");
	          decimalPart1.setEditable(true);
	          decimalPart1.setMaxLength(2);
	          decimalPart1.setDecimals(2);
	          decimalPart1.setAlignment(8);
	            decimalPart1.setBackgroundColor(fieldCol);
	            decimalPart1.setTextColor(fieldBackground);
	            decimalPart1.setBorderColor(fieldCol);

	          // The integer part, dot and decimal part are right-aligned as one group. Each x
	          // offset subtracts the widths of everything placed to its right, so changing any
	          // template width shifts all three.
	          panel.addItem(
	            integerPart1,
	            width - 2 - integerPart1.getWidth() - dot1.getWidth() - decimalPart1.getWidth(),
	            y);
	          panel.addItem(dot1, width - 2 - dot1.getWidth() - decimalPart1.getWidth(), y + 3);
	          panel.addItem(decimalPart1, width - 2 - decimalPart1.getWidth(), y);

	          y += integerPart1.getHeight() + 3 + 5;

	          // UNLABELED LABEL FOR R
	          //
	          rLabel = new NumericField(width - 2, "");
	          rLabel.setAlignment(4);
	          rLabel.setBordered(false);  // cursor can no longer be placed on this field
	          panel.addItem(rLabel, 0, y + 3);

	          // R: integer part
	          //
	          integerPart2 = new NumericField("0000000");
	          integerPart2.setText("0");
	          integerPart2.setEditable(true);
	          integerPart2.setMaxLength(7);
	          integerPart2.setAlignment(8);
	            integerPart2.setBackgroundColor(fieldCol);
	            integerPart2.setTextColor(fieldBackground);
	            integerPart2.setBorderColor(fieldCol);

	          // decimal dot for R
	          NumericField dot2 = new NumericField(".");
	          dot2.setBordered(false);

	          // R: decimal part
	          //
	          decimalPart2 = new NumericField("00");
	          decimalPart2.setEditable(true);
	          decimalPart2.setMaxLength(2);
	          decimalPart2.setAlignment(8);
	          decimalPart2.setDecimals(2);
	            decimalPart2.setBackgroundColor(fieldCol);
	            decimalPart2.setTextColor(fieldBackground);
	            decimalPart2.setBorderColor(fieldCol);

	          panel.addItem(
	            integerPart2,
	            width - 2 - integerPart2.getWidth() - dot2.getWidth() - decimalPart2.getWidth(),
	            y);
	          panel.addItem(dot2, width - 2 - dot2.getWidth() - decimalPart2.getWidth(), y + 3);
	          panel.addItem(decimalPart2, width - 2 - decimalPart2.getWidth(), y);

	          y += integerPart2.getHeight() + 3 + 5;

	          // UNLABELED LABEL FOR M
	          //
	          mLabel = new NumericField(width - 2, "");
	          mLabel.setAlignment(4);
	          mLabel.setBordered(false);  // cursor can no longer be placed on this field
	          panel.addItem(mLabel, 0, y + 3);

	          // M: months
	          //
	          exponent = new NumericField("000");
	          exponent.setText("0");
	          exponent.setEditable(true);
	          exponent.setMaxLength(3);
	          exponent.setAlignment(8);
	            exponent.setBackgroundColor(fieldCol);
	            exponent.setTextColor(fieldBackground);
	            exponent.setBorderColor(fieldCol);

	          panel.addItem(exponent, width - 2 - exponent.getWidth(), y);

	          y += exponent.getHeight() + 3 + 5;

	          // UNLABELED LABEL FOR E
	          //
	          eLabel = new NumericField(width - 2, "");
	          eLabel.setAlignment(4);
	          eLabel.setBordered(false);  // cursor can no longer be placed on this field
	          panel.addItem(eLabel, 0, y + 3);

	          // E: integer part
	          //
	          rateInteger = new NumericField("00");
	          rateInteger.setText("0");
	          rateInteger.setEditable(true);
	          rateInteger.setMaxLength(2);
	          rateInteger.setAlignment(8);
	            rateInteger.setBackgroundColor(fieldCol);
	            rateInteger.setTextColor(fieldBackground);
	            rateInteger.setBorderColor(fieldCol);

	          // decimal dot for E
	          NumericField dotr = new NumericField(".");
	          dotr.setBordered(false);

	          // E: decimal part
	          //
	          rateDecimal = new NumericField("00");
	          rateDecimal.setEditable(true);
	          rateDecimal.setMaxLength(2);
	          rateDecimal.setDecimals(2);
	          rateDecimal.setAlignment(8);
	            rateDecimal.setBackgroundColor(fieldCol);
	            rateDecimal.setTextColor(fieldBackground);
	            rateDecimal.setBorderColor(fieldCol);

	          panel.addItem(
	            rateInteger,
	            width - 2 - rateInteger.getWidth() - dotr.getWidth() - rateDecimal.getWidth(),
	            y);
	          panel.addItem(dotr, width - 2 - dotr.getWidth() - rateDecimal.getWidth(), y + 3);
	          panel.addItem(rateDecimal, width - 2 - rateDecimal.getWidth(), y);

	          y += rateInteger.getHeight() + 3 + 5;

	          // mode list: PV or FV
	          //

	          modeList = new ChoiceBox(modeLabels);
	          modeList.setBorderColor(border);
	          modeList.setFocusBorderColor(border);
	          modeList.setTextColor(fieldBackground);
	          modeList.setTextColor(0);
	          modeList.setFillColor(fieldCol);
	          modeList.setFocusFillColor(fieldCol);
	          modeList.setArrowColor(fieldCol);
	          modeList.setFocusTextColor(fieldBackground);
	          // The panel index and y are kept so applyLanguage() can re-center the choice box
	          // after its labels change width.
	          modeListIndex =
	            panel.addItem(modeList, (width - modeList.getWidth()) / 2, y);
	          modeListY = y;

	          y += dotr.getHeight() + 3 + 5;
	          
	          // resource-dependent properties
	          applyLanguage();
	          
	          // set initial position
	            panel.focusItem(1);

	          // Saved field texts and the mode selection override the defaults set above. Any read
	          // failure leaves the defaults in place.
	          loadState();  // restore user settings (if any)

	        }   // END OF const

	        //------------------------------------------------------------
	        // SECTION: onSelect()
	        //------------------------------------------------------------

	    private void onSelect()
	        {
	          switch (modeList.getSelectedIndex()) {
	            case 0:  // PV
	              // PV mode fills the D row from the R row, the months and the rate. Focus index 1
	              // is D's integer field.
	              computeFirstValue();
	              panel.scrollToItem(0);
	              panel.focusItem(1);
	              break;

	            case 1:  // FV
	              // FV mode fills the R row from the D row. Focus index 5 is R's integer field.
	              computeSecondValue();
	              panel.scrollToItem(4);
	              panel.focusItem(5);
	              break;

	            default:
	              break;
	          }
	        } // END: onSelect(...)
	        
	    /**
	     * Writes the present value into the D fields. If the integer part is longer than the
	     * field's maximum length, the fields are left unchanged and an error is shown instead.
	     */
	    private void computeFirstValue()
	        { 
	          String exponentStr = exponent.getText();
	          // An empty months field is treated as zero months.
	          if (exponentStr.equals("")) {
	            exponentStr = "0";
	          }
	          try
	          {
	            Float result =
	              calculator.presentValue(
	                integerPart2.getText(),
	                decimalPart2.getText(),
	                exponentStr, rateInteger.getText(), rateDecimal.getText());
	                
	            // The precision is set on the shared Float class before formatting, so toString()
	            // yields two decimals for the decimal field. Example: 1234.5 formats as "1234.50",
	            // giving "1234" and "50".
	            Float.setPrecision(2);
	            String resultStr = result.toString();

	            // The code assumes toString() always contains a dot. If it does not, substring
	            // throws and the catch block shows the too-large error.
	            int dotIndex = resultStr.indexOf(".");
	            
	            String s = resultStr.substring(0, dotIndex);
	            if(s.length() > integerPart1.getMaxLength()){
	            	showErrorAlert(CalculatorSuiteMIDlet.getInstance().getStrings().error,CalculatorSuiteMIDlet.getInstance().getStrings().resultTooLarge);
	            }
	            else{
	            	integerPart1.setText(resultStr.substring(0, dotIndex));
	            	decimalPart1.setText(resultStr.substring(dotIndex + 1, resultStr.length()));
	            }

	          } catch (Exception e) {
	        	  // Any failure, including a parse or format failure, is reported with the same
	        	  // result-too-large message.
	        	  showErrorAlert(CalculatorSuiteMIDlet.getInstance().getStrings().error,CalculatorSuiteMIDlet.getInstance().getStrings().resultTooLarge);
	          }
	        }

	    /**
	     * This is the mirror of computeFirstValue(). It reads from D and writes the future value
	     * into the R fields.
	     */
	    private void computeSecondValue() {

	          String exponentStr = exponent.getText();
	          if (exponentStr.equals("")) {
	            exponentStr = "0";
	          }
	          try
	          {
	            Float result =
	              calculator.futureValue(
	                integerPart1.getText(),
	                decimalPart1.getText(),
	                exponentStr, rateInteger.getText(), rateDecimal.getText());
	            Float.setPrecision(2);
	            String resultStr = result.toString();
	            int dotIndex = resultStr.indexOf(".");
	            String s = resultStr.substring(0, dotIndex);
	            if(s.length() > integerPart2.getMaxLength()){
	            	showErrorAlert(CalculatorSuiteMIDlet.getInstance().getStrings().error,CalculatorSuiteMIDlet.getInstance().getStrings().resultTooLarge);
	            }
	            else{
	            	
	            	integerPart2.setText(resultStr.substring(0, dotIndex));
	            	decimalPart2.setText(resultStr.substring(dotIndex + 1, resultStr.length()));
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
	          super.paint(g);
	          g.setFont(infoFont);
	          g.setColor(0);
	          // The softkey labels are drawn 28 pixels above the bottom, inside the footer area.
	          g.drawString(leftText, 15, height - 28, Graphics.TOP | Graphics.LEFT);
	          g.drawString(rightText, width - 15, height - 28, Graphics.TOP | Graphics.RIGHT);

	          // Shifts the panel below the 18-pixel title header. The panel's own coordinates
	          // start at 0.
	          g.translate(0, 18);
	          panel.paint(g);
	        }
	        
	    /*
	         * Handles key presses.
	         *
	         * keyCode - identifier for the key pressed.
	         */
	    protected void keyPressed(int keyCode) {

	          super.keyPressed(keyCode);

	          // Navigation is handled only when neither softbutton is active, so softkey presses
	          // are not also routed to the focused field.
	          if (!leftButton.isSelected() && !rightButton.isSelected()) {

	            UiComponent comp = panel.getFocusedItem();

	            // ROWNAVIGATION INTEGER PART1
	            //
	            if (comp == integerPart1) {
	              switch (keyCode) {
	                case -12:
	                // Star moves to the decimal part, the same as code -12, by reissuing key -11
	                // to the panel.
	                case Canvas.KEY_STAR:
	                {
	                  panel.handleKey(-11);
	                  break;
	                }

	                case -11:
	                {
	                  // From row D, key -11 jumps down to R's integer field and scrolls to R's
	                  // label at index 4.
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

	            // ROWNAVIGATION DECIMAL PART1
	            //
	            } else if (comp == decimalPart1) {
	              switch (keyCode) {
	                // Key -13 on a decimal field is handed to the panel as -10, moving back to the
	                // integer part.
	                case -13:
	                {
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

	            // ROWNAVIGATION INTEGER PART2
	            //
	            } else if (comp == integerPart2) {
	              switch (keyCode) {
	                case -12:
	                case Canvas.KEY_STAR:
	                {
	                  panel.handleKey(-11);
	                  break;
	                }

	                case -11:
	                {
	                  // From row R, key -11 jumps to the months field, index 9, and scrolls to its
	                  // label at index 8.
	                  panel.focusItem(9);
	                  panel.scrollToItem(8);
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

	            // ROWNAVIGATION DECIMAL PART2
	            //
	            } else if (comp == decimalPart2) {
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
	            } else if (comp == exponent) {
	              switch (keyCode) {
	                case -10:
	                {
	                  panel.focusItem(5);
	                  panel.scrollToItem(4);
	                  break;
	                }

	                default:
	                  panel.handleKey(keyCode);
	                  break;
	              }

	            // ROWNAVIGATION E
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
	                  // From the rate row, key -11 jumps to the mode list at index 14.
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
	                  // Going back from the rate decimal part returns to the months field without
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
	                  // Going up from the mode list lands on the rate integer field at index 11.
	                  panel.focusItem(11);
	                  panel.scrollToItem(10);
	                  break;
	                }

	                default:
	                  panel.handleKey(keyCode);
	                  break;
	              }

	            } else {
	              panel.handleKey(keyCode);
	            }
	            repaint();
	          }
	        } // END: keyPressed(...)

	    /*
	         * Saves the entered values when the screen is hidden.
	         */
	    protected void hideNotify() {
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
	            // Both -23 and -20 trigger the calculation.
	            case -23 :    // fall through

	            case -20 :
	            {
	              onSelect();
	              break;
	            }
	            
	            case -21:
	          	  {
	          		CalculatorSuiteMIDlet.getInstance().show(
	     	                CalculatorSuiteMIDlet.moneyMenuScreen
	     	            );
	          		break;
	          	  }

	            default:
	              break;
	           }
	            
	          repaint();
	        } // END: keyReleased(...)

	        //############################################################
	        //------------------------------------------------------------
	        // SECTION: PUBLIC METHODS
	        //------------------------------------------------------------
	        public void applyLanguage()
	        {
		        BaseResources bs = CalculatorSuiteMIDlet.getInstance().getStrings();

		        // calc title
		        setTitle(bs.presentValueFutureValue);
		        
		        // labels
		        eLabel.setText(bs.annualRate + ":");
		        rLabel.setText(bs.futureValue + ":");
		        mLabel.setText(bs.months + ":");
		        dLabel.setText(bs.netPresentValue + ":");
		        
		        // selectables
		        modeLabels[0] = bs.netPresentValueAbbrev;
		        modeLabels[1] = bs.futureValueAbbrev;
		        // modeLabels is static, so it is shared by every instance of this screen.
		        modeList.setItems(modeLabels, false);
		        
		        // redraw centered selectables
		        panel.setItem(
		          modeListIndex, modeList, (width - 2 - modeList.getWidth()) / 2, modeListY);
		          
		        // softkeys
		        rightText = bs.back;
		        leftText = bs.calc;
	        }
	        //############################################################
	        //------------------------------------------------------------
	        // SECTION: SETTINGS PERSISTENCE
	        //------------------------------------------------------------
	        // PRIVATE METHODS
	        //############################################################

	        private void saveState() {
	          final String RECORDSTORE = "MoneyNPFValue";
	        	RecordStore rs = null;
	            DataOutputStream dos = null;
	            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
	            dos = new DataOutputStream(byteStream);

	            try {
	              dos.writeUTF(integerPart1.getText());
	              dos.writeUTF(decimalPart1.getText());
	              dos.writeUTF(integerPart2.getText());
	              dos.writeUTF(decimalPart2.getText());
	              dos.writeUTF(exponent.getText());
	              dos.writeUTF(rateInteger.getText());
	              dos.writeUTF(rateDecimal.getText());
	              dos.writeInt(modeList.getSelectedIndex());
	                byte buf[] = byteStream.toByteArray();

	                rs = RecordStore.openRecordStore(RECORDSTORE, true);
	                // The store holds a single record, id 1. It is overwritten once it exists and
	                // added only on the first save.
	                if (rs.getNumRecords() > 0) {
	                    rs.setRecord(1, buf, 0, buf.length);
	                } else {
	                    rs.addRecord(buf, 0, buf.length);
	                }

	            } catch (Exception ex) {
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
	                if (dos != null) {
	                    try {
	                        dos.close();
	                    } catch (IOException ex) {
	                        ex.printStackTrace();
	                    }
	                }
	            }

	        } 

	    /**
	     * Reads the record written by saveState(). Any failure is printed and leaves the current
	     * field values as they were.
	     */
	    private void loadState() {
	          final String RECORDSTORE = "MoneyNPFValue";
	      RecordStore rs = null;
	              DataInputStream dis = null;
	              try {
	                  rs = RecordStore.openRecordStore(RECORDSTORE, true);
	                  // Opening with create=true makes an empty store on first run, so no record
	                  // means keep the defaults.
	                  if (rs != null && rs.getNumRecords() > 0) {
	                      byte buf[] = rs.getRecord(1);
	                      ByteArrayInputStream byteStream = new ByteArrayInputStream(buf);
	                      dis = new DataInputStream(byteStream);

	                      integerPart1.setText(dis.readUTF());
	                      decimalPart1.setText(dis.readUTF());
	                      integerPart2.setText(dis.readUTF());
	                      decimalPart2.setText(dis.readUTF());
	                      exponent.setText(dis.readUTF());
	                      rateInteger.setText(dis.readUTF());
	                      rateDecimal.setText(dis.readUTF());
	                      modeList.setSelectedIndex(dis.readInt());
	                  }

	              } catch (Exception ex) {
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
