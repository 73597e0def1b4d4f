/*
 * Builds a currency conversion canvas from two currency choices, a rate split into whole and
 * fraction fields, an amount split the same way and a result field, all held in one scroll pane.
 * Changing either currency shows the pair's rate from the rate table and recalculates. Editing the
 * amount recalculates, and editing the rate first stores it in the table. Each calculation joins
 * the whole and fraction texts into a decimal string, parses it as a Float, checks it and writes
 * the converted amount to the result field. The selected currencies and the amount are read from a
 * record store in the constructor and written back when the screen is left. A flag records whether
 * a rate was edited, and leaving then shows a confirmation screen.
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
import org.welmeno.jfalcon.calcsuite.controls.RateTable;
import org.welmeno.jfalcon.calcsuite.gui.components.ChoiceChangeListener;
import org.welmeno.jfalcon.calcsuite.gui.components.ChoiceField;
import org.welmeno.jfalcon.calcsuite.gui.components.Component;
import org.welmeno.jfalcon.calcsuite.gui.components.FieldListener;
import org.welmeno.jfalcon.calcsuite.gui.components.NumberField;
import org.welmeno.jfalcon.calcsuite.gui.components.ScrollPane;
import org.welmeno.jfalcon.calcsuite.i18n.LocalizedStrings;

/**
 * Interface for the currency converter.
 */
public class CurrencyConverterScreen extends BaseCanvas {
	/** Display labels for each currency. */
	private static final String currencyCodes[] = {
		"AUD", "BRL", "CAD", "CHF", "CNY", "DKK", "EUR", "GBP", "HKD",
		"INR", "JPY",  "KRW", "MXP", "NOK", "RUR", "SEK", "SGD", "USD"
	};

	/** Form which the fields lie in. */
	private ScrollPane form;
	
	/** Fields. */
	private NumberField fromLabel;
	/**
	 * Like fromLabel, these are unbordered NumberFields that only show text and take no input.
	 */
	private NumberField toLabel;
	private NumberField rateLabel;
	private NumberField amountLabel;
	private ChoiceField fromChoice;
	private ChoiceField toChoice;
	/**
	 * A rate or amount is entered as two parts; calculate and applyCustomRate join them as whole +
	 * '.' + fraction, so "12" and "50" give "12.50".
	 */
	private NumberField rateWholeField;
	private NumberField rateFractionField;
	private NumberField amountWholeField;
	private NumberField amountFractionField;
	private NumberField resultField;
	
	/** Rate table. */
	private RateTable rateConverter = new RateTable();
	
	/** Whether an item in the Rate table has been changed. */
	private boolean editedRate = false;
		
	/** Current display labels. */
	private String leftFooterText = "";
	/**
	 * Both footer texts start empty and are filled by updateLabels before the first paint.
	 */
	private String rightFooterText = "";
		
	/**
	 * Sole constructor.
	 */
	public CurrencyConverterScreen() {
		// All colours below go into fields inherited from BaseCanvas, so they must be set before
		// the form copies footerColor and headerColor into its children.
		super("");
				
		// y is the top of the current row. Each row is 3 pixels below the previous one, and labels
		// are drawn 3 pixels lower than the boxes beside them.
		int y = 3;
		NumberField decimalPoint;
		
		bodyColor = 0x6cb087;
		headerColor = 0x1c4a2e;
		footerColor = 0xb5d5c2;
		int accentColor = 0x3c7352;
		int textColor = 0;
		int fieldColor = 0xffffff;

		//
		// Create form
		//
		
		// Create container for the fields.
		form = new ScrollPane(screenWidth, screenHeight - 12 - 14);
		form.setTrackColor(footerColor);
		form.setArrowColor(headerColor);
		form.setLineColor(accentColor);
		
		// "From:" field
		fromLabel = new NumberField("From:");
		fromLabel.setAlignment(Graphics.LEFT);
		fromLabel.setBordered(false);
		form.addChild(fromLabel, 0, y + 3);

		// Currency for "From:" field.
		fromChoice = new ChoiceField(currencyCodes);
		fromChoice.selectOption("USD");
		fromChoice.setListener(
			new ChoiceChangeListener() {
				public void choiceChanged(ChoiceField field) {
					refreshRateAndAmount();
				}
			}
		);
		fromChoice.setArrowColor(accentColor);
		fromChoice.setOutlineColor(accentColor);
		fromChoice.setFillColor(footerColor);
		fromChoice.setTextColor(textColor);
		fromChoice.setHighlightArrowColor(headerColor);
		fromChoice.setHighlightOutlineColor(headerColor);
		fromChoice.setHighlightFillColor(headerColor);
		fromChoice.setHighlightTextColor(footerColor);
		// Each choice box is right-aligned so that its right edge sits 2 pixels inside the screen.
		form.addChild(fromChoice, screenWidth - 2 - fromChoice.getWidth(), y);
		// Initial focus goes to fromChoice, child 1, because child 0 is its label.
		form.focusChild(1);

		// "To:" field
		y += fromChoice.getHeight() + 3;
		toLabel = new NumberField("To:");
		toLabel.setAlignment(Graphics.LEFT);
		toLabel.setBordered(false);
		form.addChild(toLabel, 0, y + 3);

		// Currency for "To:" field.
		toChoice = new ChoiceField(currencyCodes);
		toChoice.setListener(
			new ChoiceChangeListener() {
				public void choiceChanged(ChoiceField field) {
					refreshRateAndAmount();
				}
			}
		);
		toChoice.setArrowColor(accentColor);
		toChoice.setOutlineColor(accentColor);
		toChoice.setFillColor(footerColor);
		toChoice.setTextColor(textColor);
		toChoice.setHighlightArrowColor(headerColor);
		toChoice.setHighlightOutlineColor(headerColor);
		toChoice.setHighlightFillColor(headerColor);
		toChoice.setHighlightTextColor(footerColor);
		form.addChild(toChoice, screenWidth - 2 - toChoice.getWidth(), y);

		// "Rate:" field
		y += toChoice.getHeight() + 3;
		rateLabel = new NumberField("Rate:");
		rateLabel.setAlignment(Graphics.LEFT);
		rateLabel.setBordered(false);
		form.addChild(rateLabel, 0, y + 3);

		// Whole part of rate.
		rateWholeField = new NumberField("0000");
		rateWholeField.setAlignment(Graphics.RIGHT);
		rateWholeField.setEnabled(true);
		rateWholeField.setMaxLength(4);
		rateWholeField.setListener(
			new FieldListener() {
				public void fieldChanged(NumberField field) {
					handleFieldChange(field);
				}
			}
		);
		rateWholeField.setOutlineColor(headerColor);
		rateWholeField.setFillColor(fieldColor);
		rateWholeField.setTextColor(textColor);
		rateWholeField.setHighlightOutlineColor(headerColor);
		rateWholeField.setHighlightFillColor(fieldColor);
		rateWholeField.setHighlightTextColor(textColor);

		// Fraction part of rate.
		decimalPoint = new NumberField(".");
		decimalPoint.setBordered(false);
		rateFractionField = new NumberField("0000");
		rateFractionField.setAlignment(Graphics.RIGHT);
		rateFractionField.setEnabled(true);
		rateFractionField.setMaxLength(4);
		rateFractionField.setDecimalPlaces(4);
		rateFractionField.setListener(
			new FieldListener() {
				public void fieldChanged(NumberField field) {
					handleFieldChange(field);
				}
			}
		);
		rateFractionField.setOutlineColor(headerColor);
		rateFractionField.setFillColor(fieldColor);
		rateFractionField.setTextColor(textColor);
		rateFractionField.setHighlightOutlineColor(headerColor);
		rateFractionField.setHighlightFillColor(fieldColor);
		rateFractionField.setHighlightTextColor(textColor);

		// The whole field, point and fraction are packed right to left. Each x subtracts the
		// widths of the parts to its right, so together they end at screenWidth - 2.
		form.addChild(
			rateWholeField,
			screenWidth - 2 - rateWholeField.getWidth() - decimalPoint.getWidth() - rateFractionField.getWidth(),
			y
		);
		form.addChild(
			decimalPoint,
			screenWidth - 2 - decimalPoint.getWidth() - rateFractionField.getWidth(),
			y + 3
		);
		form.addChild(
			rateFractionField,
			screenWidth - 2 - rateFractionField.getWidth(),
			y
		);

		// "Amount:" field
		y += rateWholeField.getHeight() + 3;
		amountLabel = new NumberField("Amount:");
		amountLabel.setAlignment(Graphics.LEFT);
		amountLabel.setBordered(false);
		form.addChild(amountLabel, 0, y + 3);

		// Whole part of amount.
		amountWholeField = new NumberField("0000000");
		// The seven-digit initial text matches setMaxLength(7), and the visible amount then starts
		// as "0".
		amountWholeField.setText("0");
		amountWholeField.setAlignment(Graphics.RIGHT);
		amountWholeField.setEnabled(true);
		amountWholeField.setMaxLength(7);
		amountWholeField.setListener(
			new FieldListener() {
				public void fieldChanged(NumberField field) {
					handleFieldChange(field);
				}
			}
		);
		amountWholeField.setOutlineColor(headerColor);
		amountWholeField.setFillColor(fieldColor);
		amountWholeField.setTextColor(textColor);
		amountWholeField.setHighlightOutlineColor(headerColor);
		amountWholeField.setHighlightFillColor(fieldColor);
		amountWholeField.setHighlightTextColor(textColor);

		// Fraction part of amount.
		decimalPoint = new NumberField(".");
		decimalPoint.setBordered(false);
		amountFractionField = new NumberField("00");
		amountFractionField.setAlignment(Graphics.RIGHT);
		amountFractionField.setEnabled(true);
		amountFractionField.setMaxLength(2);
		amountFractionField.setDecimalPlaces(2);
		amountFractionField.setListener(
			new FieldListener() {
				public void fieldChanged(NumberField field) {
					handleFieldChange(field);
				}
			}
		);
		amountFractionField.setOutlineColor(headerColor);
		amountFractionField.setFillColor(fieldColor);
		amountFractionField.setTextColor(textColor);
		amountFractionField.setHighlightOutlineColor(headerColor);
		amountFractionField.setHighlightFillColor(fieldColor);
		amountFractionField.setHighlightTextColor(textColor);

		form.addChild(
			amountWholeField,
			screenWidth - 2 - amountWholeField.getWidth() - decimalPoint.getWidth() - amountFractionField.getWidth(),
			y
		);
		form.addChild(
			decimalPoint,
			screenWidth - 2 - decimalPoint.getWidth() - amountFractionField.getWidth(),
			y + 3
		);
		form.addChild(
			amountFractionField,
			screenWidth - 2 - amountFractionField.getWidth(),
			y
		);

		// "Result:" field
		y += amountWholeField.getHeight() + 3;
		resultField = new NumberField("0.00");
		resultField.setWidth(screenWidth - 4);
		resultField.setOutlineColor(headerColor);
		resultField.setFillColor(footerColor);
		resultField.setTextColor(headerColor);
		form.addChild(resultField, 2, y);
		
		//
		// Configure form
		//

		// Configure layout
		updateLabels();

		// Load rates.
		loadRates();		
		updateRate();
					
		// Show results.
		calculate();
	}
		
	/**
	 * @see Canvas#paint
	 */ 
	protected void paint(Graphics g) {
		// Set icons of the left and right buttons.
		leftButton.setIcon(arrowICurrency);
		rightButton.setIcon(arrowICurrency);
		
		super.paint(g);
				
		// Display footer text.
		g.setFont(footerFont);
		g.setColor(0);
		// The footer text is drawn 10 pixels above the bottom edge, inside the 14-pixel strip
		// below the form, with each side inset 15 pixels.
		g.drawString(leftFooterText, 15, screenHeight - 10, Graphics.TOP | Graphics.LEFT);
		g.drawString(rightFooterText, screenWidth - 15, screenHeight - 10, Graphics.TOP | Graphics.RIGHT);
		
		// Display form.
		g.translate(0, 12);
		form.paint(g);
	}

	/**
	 * @see Canvas#keyPressed
	 */
	protected void keyPressed(int keyCode) {
		// Button handling in BaseCanvas runs first. While either button is down, the key does not
		// reach the form.
		super.keyPressed(keyCode);
		
		// Buttons should not generate keystrokes
		if (leftButton.isPressed() || rightButton.isPressed()) {
			return;
		}
				
		// Handle some keys.
		Component component = form.getFocusedChild();
		if (component == rateWholeField) {
			switch (keyCode) {
				case (-12):
				// From the rate's whole part, '*' or -12 jumps to its fraction part, which works
				// as typing a decimal point. -11 jumps to the amount's whole part.
				case ('*'):
					form.focusChild(7);
					break;
				case (-11):
					form.focusChild(9);
					break;
				default:
					form.handleKeyPress(keyCode);
			}
		} else if (component == rateFractionField) {
			switch (keyCode) {
				case (-13):
					form.focusChild(5);
					break;
				case (-10):
					form.focusChild(3);
					break;
				case (-11):
					form.focusChild(9);
					break;
				default:
					form.handleKeyPress(keyCode);
			}
		} else if (component == amountWholeField) {
			switch (keyCode) {
				// In the amount row, '*' or -12 moves to the fraction part, -11 moves to the
				// result field and -10 moves back up to the rate.
				case (-12):
				case ('*'):
					form.focusChild(11);
					break;
				case (-11):
					form.setFocusIndex(12);
					break;
				case (-10):
					form.focusChild(5);
					// Focuses the rate whole field, then scrolls its label, index 4, into view.
					form.scrollToChild(4);
					break;
				default:
					form.handleKeyPress(keyCode);
			}
		} else if (component == amountFractionField) {
			switch (keyCode) {
			case (-13):
				form.focusChild(9);
				break;
			case (-11):
				form.setFocusIndex(12);
				break;
			case (-10):
				form.focusChild(5);
				form.scrollToChild(4);
				break;
			default:
				form.handleKeyPress(keyCode);
			}
		} else {
			form.handleKeyPress(keyCode);
		}
		
		// serviceRepaints makes the repaint happen before this handler returns.
		repaint();
		serviceRepaints();
	}
	
	/**
	 * @see Canvas#keyReleased
	 */
	protected void keyReleased(int keyCode) {
		super.keyReleased(keyCode);
		
		switch (keyCode) {
			// Either code recalculates with the current field texts and then focuses the last
			// child, the result field.
			case (-23):
			case (-20):
				// Recalculate and move focus to the last child.
				calculate();					
				form.setFocusIndex(form.getChildCount() - 1);
				break;
			case (-21):
				// Store rates.
				saveRates();			
				
				// Show confirmation screen.
				if (editedRate) {
					// The confirmation screen receives this screen, so it can refer back to the
					// converter.
					LocalizedStrings strings = CalculatorSuiteMIDlet.getInstance().getStrings();
					CalculatorSuiteMIDlet.getInstance().showScreen(
						new ConfirmClearScreen(strings.confirmTitle, strings.confirmMessage,  this));
				} else {
					CalculatorSuiteMIDlet.getInstance().showScreen(
						CalculatorSuiteMIDlet.mainMenu);
				}			
				break;
		}
	}
	
	/**
	 * Retrieves current rate from rate table and displays it.
	 */
	public void updateRate() {
		// Float precision is static state shared with calculate, which leaves it at 2. It is set
		// back to 4 here, matching the four-place fraction field, before the rate is formatted.
		Float.setPrecision(4);
		String rate = rateConverter.getRate(fromChoice.getSelectedIndex(), toChoice.getSelectedIndex()).toString();

		// Display rate.
		int index = rate.indexOf('.');
		rateWholeField.setText(rate.substring(0, index));
		rateFractionField.setText(rate.substring(index + 1, rate.length()));
	}
	
	/**
	 * Calculates amount in desired currency and displays the result.
	 */
	public void calculate() {		
		// Retrieve rate and amount from GUI.
		StringBuffer amountBuffer = new StringBuffer();
		StringBuffer rateBuffer = new StringBuffer();
		// An empty part becomes "0", so an empty whole and a fraction of "5" give "0.5", and two
		// empty parts give "0.0".
		if (amountWholeField.getText().equals(""))
			amountBuffer.append("0");
		else
			amountBuffer.append(amountWholeField.getText());
		amountBuffer.append('.');
		if (rateWholeField.getText().equals(""))
			rateBuffer.append("0");
		else
			rateBuffer.append(rateWholeField.getText());
		rateBuffer.append('.');
		if (amountFractionField.getText().equals(""))
			amountBuffer.append("0");
		else
			amountBuffer.append(amountFractionField.getText());
		if (rateFractionField.getText().equals(""))
			rateBuffer.append("0");
		else
			rateBuffer.append(rateFractionField.getText());
		Float rate = new Float(rateBuffer.toString());
		Float amount = new Float(amountBuffer.toString());

		// Check for zero rates.
		if (rate.toString().equals(RateTable.ZERO.toString())) {
			updateRate();
			LocalizedStrings strings = CalculatorSuiteMIDlet.getInstance().getStrings();
			showError(strings.errorTitle, strings.zeroRateError);
			return;
		}

		// Do not change between the same currency types.		
		if (fromChoice.getSelectedIndex() == toChoice.getSelectedIndex() &&
		    !rate.toString().equals(RateTable.ONE.toString())) {
			updateRate();
			LocalizedStrings strings = CalculatorSuiteMIDlet.getInstance().getStrings();
			showError(strings.errorTitle, strings.sameCurrencyError);
			return;
		}
		
		// Save rate to table and get amount in desired currency.
		Float result = rateConverter.setRateAndConvert(fromChoice.getSelectedIndex(), toChoice.getSelectedIndex(), amount, rate);

		// Display result.
		Float.setPrecision(2);			
		resultField.setText(result.toString());
		repaint();
	}
	
	/**
	 * Updates field labels.
	 */
	public void updateLabels() {
		LocalizedStrings strings = CalculatorSuiteMIDlet.getInstance().getStrings();

		setTitle(strings.currencyTitle);
		// A ':' is appended to each localized label, so the strings themselves carry no colon.
		fromLabel.setText(strings.fromLabel + ':');
		toLabel.setText(strings.toLabel + ':');
		rateLabel.setText(strings.rateLabel + ':');
		amountLabel.setText(strings.amountLabel + ':');
		rightFooterText = strings.backLabel;
		leftFooterText = strings.calculateLabel;
	}
	
	/**
	 * Stores current rates to RMS.
	 */
	public void saveRates () {
		// Store rates to a byte array.
		RecordStore recordStore = null;
		ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
		DataOutputStream dataStream = new DataOutputStream(byteStream);
		
		// The record layout is two ints, the from and to indices, then two UTF strings, the
		// amount's whole and fraction texts. loadRates reads them back in the same order.
		try {
			dataStream.writeInt(fromChoice.getSelectedIndex());
			dataStream.writeInt(toChoice.getSelectedIndex());
			dataStream.writeUTF(amountWholeField.getText());
			dataStream.writeUTF(amountFractionField.getText());
			byte[] data = byteStream.toByteArray();

			// Store array to RMS.
			recordStore = RecordStore.openRecordStore("Currency",true);
			if (recordStore.getNumRecords() > 0) {
				recordStore.setRecord(1, data, 0, data.length);
			} else {
				recordStore.addRecord(data, 0, data.length);
			}
		} catch (Exception exception) {
		    exception.printStackTrace();
		} finally {
	        // The store and the stream are closed in separate try blocks, so a failure closing one
	        // does not skip the other.
	        try {
	    		if (recordStore != null) {
	    			recordStore.closeRecordStore();
	    		}
	        } catch (RecordStoreNotOpenException exception) {
	        	exception.printStackTrace();
			} catch (RecordStoreException exception) {
				exception.printStackTrace();
			}
	        try {
	                if (dataStream != null){
	                	dataStream.close();
	                }
	        } catch (IOException exception) {
	                        exception.printStackTrace();
	        }
		}
	}

	/**
	 * Loads current rates from RMS.
	 */
	private void loadRates () {
	    RecordStore recordStore = null;
	    ByteArrayInputStream byteStream = null;
	    DataInputStream dataStream = null;
	    try {
	    	recordStore = RecordStore.openRecordStore("Currency",true);
	    	// On an empty store nothing is read, and the constructor's defaults stay: USD as the
	    	// source and an amount of "0".
	    	if (recordStore != null && recordStore.getNumRecords() > 0) {
		    	byte[] bytes = recordStore.getRecord(1);
		    	byteStream = new ByteArrayInputStream(bytes);
			    dataStream = new DataInputStream(byteStream);
				// Values are applied as they are read. If a short record throws partway through,
				// the fields set before the failure keep their new values.
				fromChoice.setSelectedIndex(dataStream.readInt());
				toChoice.setSelectedIndex(dataStream.readInt());
				amountWholeField.setText(dataStream.readUTF());
				amountFractionField.setText(dataStream.readUTF());
	    	}
	    } catch (Exception exception) {
	    	exception.printStackTrace();
	    } finally {
			try {
				if (recordStore != null)
					recordStore.closeRecordStore();
			} catch (RecordStoreNotOpenException exception) {
				 exception.printStackTrace();
			} catch (RecordStoreException exception) {
				exception.printStackTrace();
			}
			try {
				if (dataStream != null)
					dataStream.close();
			} catch (IOException exception) {
				exception.printStackTrace();
			}            
	    }
	}
	
	/**
	 * Sets whether the rate table has been edited.
	 */
	public void setRateEdited(boolean edited) {
		// This is the flag keyReleased checks to choose between the confirmation screen and the
		// main menu.
		editedRate = edited;
	}

	/**
	 * Stores the rate typed by the user in the rate table and recalculates.
	 */
	private void applyCustomRate() {
		// Retrieve rate from screen.
		StringBuffer buffer = new StringBuffer();
		if (rateWholeField.getText().equals(""))
			buffer.append("0");
		else
			buffer.append(rateWholeField.getText());
		buffer.append('.');
		if (rateFractionField.getText().equals(""))
			buffer.append("0");
		else
			buffer.append(rateFractionField.getText());
		// The rate is rebuilt from the two fields exactly as calculate builds it.
		Float rate = new Float(buffer.toString());

		// Check for zero rates.
		if (rate.toString().equals(RateTable.ZERO.toString())) {
			// A zero rate is ignored here without an error and without changing the table, so the
			// typed digits stay on screen.
			return;
		}
		
		// Do not change between the same currency types.		
		if (fromChoice.getSelectedIndex() == toChoice.getSelectedIndex() &&
		    !rate.toString().equals(RateTable.ONE.toString())) {
			updateRate();
			LocalizedStrings strings = CalculatorSuiteMIDlet.getInstance().getStrings();
			showError(strings.errorTitle, strings.sameCurrencyError);
			return;
		}

		// Store rate in the rate table.
		rateConverter.setRate(fromChoice.getSelectedIndex(), toChoice.getSelectedIndex(), rate);
		editedRate = true;
		// calculate reads the same fields again and sends the rate to the table once more along
		// with the amount.
		calculate();
	}

	/**
	 * Shows the rate of the selected currencies and recalculates.
	 */
	private void refreshRateAndAmount() {
		// The order matters: the pair's stored rate must be on screen before calculate reads it
		// back from the fields.
		updateRate();
		calculate();
	}

	/**
	 * Reacts to an edit of an amount or rate field.
	 */
	private void handleFieldChange(NumberField field) {
		// Amount edits only recalculate. Rate edits go through applyCustomRate, so the table is
		// updated before the new result is shown.
		if (field == amountWholeField ||
		    field == amountFractionField) {
			calculate();
		} else if (field == rateWholeField ||
		           field == rateFractionField) {
			applyCustomRate();
		}		
	}
	
}
