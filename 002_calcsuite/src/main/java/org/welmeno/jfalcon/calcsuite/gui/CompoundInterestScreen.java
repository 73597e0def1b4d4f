/*
 * Lays out a scrolling form for compound interest inputs and shows the amount that
 * FinanceFunctions.effectiveAmount returns for them. The constructor stacks label and field rows
 * down the ScrollPanel and right-aligns each editable field. It then fills the labels, restores
 * the saved input and computes a first result, in that order. keyPressed moves focus between
 * fields by their index in the panel, and keyReleased either recalculates or leaves the screen.
 * saveState and loadState share one record of six UTF strings, so the write order and the read
 * order must stay the same.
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

import org.welmeno.jfalcon.calcsuite.CalculatorSuiteMIDlet;
import org.welmeno.jfalcon.calcsuite.controls.FinanceFunctions;
import org.welmeno.jfalcon.calcsuite.gui.components.NumericField;
import org.welmeno.jfalcon.calcsuite.gui.components.ScrollPanel;
import org.welmeno.jfalcon.calcsuite.gui.components.UiComponent;
import org.welmeno.jfalcon.calcsuite.i18n.BaseResources;

/**
 * Input screen for compound interest; the principal, months, days and rate fields are saved to
 * the "MoneyCompInterest" record store when the screen is hidden and restored when it is built.
 */
public class CompoundInterestScreen extends TitledCanvas {

	/**
	 * Scrolls the form below the header; painting and most key handling are passed on to it.
	 */
	private ScrollPanel panel;

	/**
	 * Used only as a borderless, non-editable text label whose text comes from updateLabels.
	 */
	private NumericField principalLabel;

	private NumericField principalField;

	/**
	 * Cents are kept in their own field and passed to effectiveAmount separately from the whole
	 * amount.
	 */
	private NumericField principalCentsField;

	private NumericField monthsLabel;

	private NumericField monthsField;

	private NumericField daysLabel;

	private NumericField daysField;

	private NumericField rateLabel;

	private NumericField rateField;

	private NumericField rateDecimalField;

	/**
	 * Display only; calculate writes either the computed result or the input error text here.
	 */
	private NumericField resultField;

	private String leftFooter = "";

	private String rightFooter = "";

	private FinanceFunctions calculator;

	public CompoundInterestScreen() {
		super("");
		// MenuScreen2 sets the same three colours, so the money screens share one look.
		headerColor = 0xc77f02;
		backgroundColor = 0xf3c963;
		footerColor = 0xefdfb9;
		calculator = new FinanceFunctions();

		// Rows start at y 17 inside the panel. Labels sit fontMargin below their field's top so
		// the text lines up, and the dots sit dotDiff below it.
		int currentY = 17;
		int fontMargin = 3;
		int dotDiff = 3;

		// paint shifts the panel down 18 pixels for the header, and the extra 15 leave room for
		// the footer text; on a 220 pixel high screen the panel is 187 high.
		panel = new ScrollPanel(width, height - 18 - 15);
		panel.setThumbColor(backgroundColor);
		panel.setBorderColor(headerColor);
		panel.setTrackColor(0xdca216);

		// Principal
		principalLabel = new NumericField(width - 2, "");
		principalLabel.setAlignment(Graphics.LEFT);
		principalLabel.setBordered(false);
		panel.addItem(principalLabel, 0, currentY + fontMargin);

		// Holds whole units, at most seven digits; it starts at 0 so calculate has a number before
		// any input.
		principalField = new NumericField("0000000");
		principalField.setText("0");
		principalField.setEditable(true);
		principalField.setMaxLength(7);
		principalField.setAlignment(Graphics.RIGHT);
		principalField.setTextColor(headerColor);
		principalField.setBackgroundColor(footerColor);
		principalField.setBorderColor(headerColor);

		NumericField principalDot = new NumericField(".");
		principalDot.setBordered(false);

		principalCentsField = new NumericField("00");
		principalCentsField.setEditable(true);
		principalCentsField.setMaxLength(2);
		principalCentsField.setDecimals(2);
		principalCentsField.setAlignment(Graphics.RIGHT);
		principalCentsField.setTextColor(headerColor);
		principalCentsField.setBackgroundColor(footerColor);
		principalCentsField.setBorderColor(headerColor);

		// PrincipalField + principalCentsField
		panel.addItem(principalField,
				width - 2 - principalField.getWidth() -
				principalDot.getWidth() - principalCentsField.getWidth(), currentY);
		panel.addItem(principalDot, width - 2 - principalDot.getWidth() - principalCentsField.getWidth(),
				currentY + dotDiff);
		panel.addItem(principalCentsField, width - 2 -
				principalCentsField.getWidth(), currentY);

		// Each row advances by the field height plus fontMargin and a 5 pixel gap; a field 20 high
		// moves the next row down 28.
		currentY += principalField.getHeight() + fontMargin + 5;

		monthsLabel = new NumericField(width - 2, "");
		monthsLabel.setAlignment(Graphics.LEFT);
		monthsLabel.setBordered(false);
		panel.addItem(monthsLabel, 0, currentY + fontMargin);

		monthsField = new NumericField("000");
		monthsField.setText("0");
		monthsField.setEditable(true);
		monthsField.setMaxLength(3);
		monthsField.setAlignment(Graphics.RIGHT);
		monthsField.setTextColor(headerColor);
		monthsField.setBackgroundColor(footerColor);
		monthsField.setBorderColor(headerColor);
		panel.addItem(monthsField, width - 2 - monthsField.getWidth(), currentY);

		currentY += monthsField.getHeight() + fontMargin + 5;

		daysLabel = new NumericField(width - 2, "");
		daysLabel.setAlignment(Graphics.LEFT);
		daysLabel.setBordered(false);
		panel.addItem(daysLabel, 0, currentY + fontMargin);

		daysField = new NumericField("00");
		daysField.setText("0");
		daysField.setEditable(true);
		daysField.setMaxLength(2);
		daysField.setAlignment(Graphics.RIGHT);
		daysField.setTextColor(headerColor);
		daysField.setBackgroundColor(footerColor);
		daysField.setBorderColor(headerColor);
		panel.addItem(daysField, width - 2 - daysField.getWidth(), currentY);

		currentY += daysField.getHeight() + fontMargin + 5;

		// Annual rate
		rateLabel = new NumericField(width - 2, "");
		rateLabel.setAlignment(Graphics.LEFT);
		rateLabel.setBordered(false);
		panel.addItem(rateLabel, 0, currentY + fontMargin);

		rateField = new NumericField("00");
		rateField.setText("0");
		rateField.setEditable(true);
		rateField.setMaxLength(2);
		rateField.setAlignment(Graphics.RIGHT);
		rateField.setTextColor(headerColor);
		rateField.setBackgroundColor(footerColor);
		rateField.setBorderColor(headerColor);

		NumericField rateDot = new NumericField(".");
		rateDot.setBordered(false);

		rateDecimalField = new NumericField("00");
		rateDecimalField.setEditable(true);
		rateDecimalField.setMaxLength(2);
		rateDecimalField.setDecimals(2);
		rateDecimalField.setAlignment(Graphics.RIGHT);
		rateDecimalField.setTextColor(headerColor);
		rateDecimalField.setBackgroundColor(footerColor);
		rateDecimalField.setBorderColor(headerColor);

		// RateField + RateDecimalField
		panel.addItem(rateField, width - 2 - rateField.getWidth() -
				rateDot.getWidth() - rateDecimalField.getWidth(), currentY);
		panel.addItem(rateDot, width - 2 - rateDot.getWidth() - rateDecimalField.getWidth(),
				currentY + dotDiff);
		panel.addItem(rateDecimalField, width - 2 - rateDecimalField.getWidth(), currentY);

		// Result
		currentY += rateField.getHeight() + fontMargin + 5;

		// The result field spans the panel less 2 pixels on each side.
		resultField = new NumericField("0.00");
		resultField.setWidth(width - 4);
		resultField.setTextColor(headerColor);
		resultField.setBackgroundColor(footerColor);
		panel.addItem(resultField, 2, currentY);
		// Panel indices follow the order of add(): 0 principalLabel, 1 principalField, 2 principalDot, 3
		// principalCentsField, 4 monthsLabel, 5 monthsField, 6 daysLabel, 7 daysField, 8
		// rateLabel, 9 rateField, 10 rateDot, 11 rateDecimalField, 12 resultField. The focusItem
		// and scrollToItem numbers in keyPressed depend on this order.
		panel.focusItem(1);

		updateLabels();
		// loadState runs before calculate, so the first result shown reflects the restored inputs
		// rather than the zero defaults.
		loadState();
		calculate();
	}

	/**
	 * Empty days or months count as 0 and days are capped at 30, but the stored field text is
	 * left as it is. Any failure in the computation shows the input error text instead of a
	 * number.
	 */
	private void calculate() {
		String days = daysField.getText();

		if (days.equals("")) {
			days = "0";
		} else if (Integer.parseInt(days) > 30) {
			days = "30";
		}

		String months = monthsField.getText();

		if (months.equals("")) {
			months = "0";
		}

		try {
			// All six values go in as text, and any exception from the computation or the
			// formatting is caught below.
			com.mot.iden.math.Float interest = calculator.effectiveAmount(principalField.getText(),
					principalCentsField.getText(), months, days, rateField.getText(),
					rateDecimalField.getText());

			com.mot.iden.math.Float.setPrecision(2, interest);
			String interestText = interest.toString();

			// A result wider than the result field in the bold font is replaced by the input error
			// text rather than shown cut off.
			if (boldFont.stringWidth(interestText) > resultField.getWidth()) {
				interestText = CalculatorSuiteMIDlet.getInstance().getStrings().inputError;
			}

			resultField.setText(interestText);
		} catch (Exception ex) {
			resultField.setText(CalculatorSuiteMIDlet.getInstance().getStrings().inputError);
		}
	}

	protected void paint(Graphics g) {
		super.paint(g);

		// Footers are drawn before the translate, in screen coordinates: 28 pixels above the
		// bottom and 15 in from each side.
		g.setFont(infoFont);
		g.setColor(0x00);
		g.drawString(leftFooter, 15, height - 28, Graphics.TOP |
				Graphics.LEFT);
		g.drawString(rightFooter, width - 15, height - 28, Graphics.TOP |
				Graphics.RIGHT);

		// Everything the panel paints after this is offset by the 18 pixel header, which matches
		// the 18 taken off the panel height in the constructor.
		g.translate(0, 18);
		panel.paint(g);
	}

	/**
	 * Called from the constructor and from MenuScreen2.refresh, so labels and footers follow the
	 * current language; each label gets a trailing colon.
	 */
	public void updateLabels() {
		BaseResources strings = CalculatorSuiteMIDlet.getInstance().getStrings();

		setTitle(strings.compoundInterest);
		principalLabel.setText(strings.amount + ":");
		monthsLabel.setText(strings.months + ":");
		daysLabel.setText(strings.days + ":");
		rateLabel.setText(strings.annualRate + ":");
		leftFooter = strings.calc;
		rightFooter = strings.back;
	}

	/**
	 * While a soft button is selected, the key goes only to the base class and the form does not
	 * see it. Otherwise the focused field decides how the key moves focus, and any key not handled
	 * here goes to the panel.
	 */
	protected void keyPressed(int keyCode) {
		super.keyPressed(keyCode);

		if (leftButton.isSelected() || rightButton.isSelected()) {
			return;
		}

		UiComponent field = panel.getFocusedItem();

		if (field == principalField) {
			switch (keyCode) {
			// The star key and -12 are given to the panel as -11, so they get the panel's own -11
			// handling, not the jump to monthsField below.
			case Canvas.KEY_STAR:
			case -12:
				panel.handleKey(-11);

				break;
			// -11 from the principal field jumps past principalDot and principalCentsField to monthsField
			// (5) and scrolls to its label (4).
			case -11:
				panel.focusItem(5);
				panel.scrollToItem(4);

				break;
			// Here -10 keeps focus on the first field and only scrolls the panel to the top, so
			// the principal label comes into view.
			case -10:
				panel.scrollToItem(0);

				break;
			default:
				panel.handleKey(keyCode);
			}
		} else if (field == rateField) {
			switch (keyCode) {
			case Canvas.KEY_STAR:
			case -12:
				panel.handleKey(-11);

				break;
			// From rateField, -11 skips the dot and the decimal field and goes straight to the
			// result field at index 12.
			case -11:
				panel.focusItem(12);
				panel.scrollToItem(12);

				break;
			case -10:
				panel.handleKey(keyCode);

				break;
			default:
				panel.handleKey(keyCode);
			}
		} else if (field == principalCentsField ||
				field == rateDecimalField) {
			switch (keyCode) {
			// On the decimal fields, -13 is treated like -10.
			case -13:
				panel.handleKey(-10);

				break;
			case -11:

				// Focus moves to rateField first, so the panel handles -11 as if it came from
				// there.
				if (field == rateDecimalField) {
					panel.focusItem(9);
				}

				panel.handleKey(keyCode);

				break;
			case -10:

				// From the cents field, -10 leaves focus where it is and only scrolls to the top.
				if (field == principalCentsField) {
					panel.scrollToItem(0);
				} else if (field == rateDecimalField) {
					// Going back from rateDecimalField lands on daysField (7) with its label
					// (6) in view.
					panel.focusItem(7);
					panel.scrollToItem(6);
				}

				break;
			default:
				panel.handleKey(keyCode);
			}
		} else if (field == daysField) {
			switch (keyCode) {
			case -11:
			case -10:

				// Leaving the days field clamps values above 30 to 30, the same limit
				// calculate() uses.
				if (!daysField.getText().equals("")) {
					if (Integer.parseInt(daysField.getText()) > 30) {
						daysField.setText("30");
					}
				}

				panel.handleKey(keyCode);
				break;
			default:
				panel.handleKey(keyCode);
			}
		} else if (field == monthsField) {
			switch (keyCode) {
			case -10:
				// Going back from monthsField skips the dot and the cents field and lands on
				// principalField, with its label in view.
				panel.focusItem(1);
				panel.scrollToItem(0);

				break;
			default:
				panel.handleKey(keyCode);
			}
		} else {
			panel.handleKey(keyCode);
		}

		repaint();
	}

	protected void hideNotify() {
		// Input is written each time the screen stops being shown, which includes the -21 switch
		// to the money menu.
		saveState();
	}

	protected void keyReleased(int keyCode) {
		super.keyReleased(keyCode);

		switch (keyCode) {
		// -21 goes back to the money menu; -23 and -20 recalculate. These codes are handled on
		// release, after keyPressed has run.
		case -21:
			CalculatorSuiteMIDlet.getInstance().show(CalculatorSuiteMIDlet.moneyMenuScreen);

			break;
		case -23:
		case -20:
			calculate();
		}

		repaint();
	}

	private void saveState() {
		RecordStore recordStore = null;
		DataOutputStream dataOutputStream = null;
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		dataOutputStream = new DataOutputStream(byteArrayOutputStream);

		try {
			dataOutputStream.writeUTF(principalField.getText());
			dataOutputStream.writeUTF(principalCentsField.getText());
			dataOutputStream.writeUTF(monthsField.getText());
			dataOutputStream.writeUTF(daysField.getText());
			dataOutputStream.writeUTF(rateField.getText());
			dataOutputStream.writeUTF(rateDecimalField.getText());

			byte[] byteArray = byteArrayOutputStream.toByteArray();
			recordStore = RecordStore.openRecordStore("MoneyCompInterest", true);

			// The store keeps one record. The first save adds it, RMS gives the first record in a
			// new store ID 1, and later saves overwrite that record.
			if (recordStore.getNumRecords() > 0) {
				recordStore.setRecord(1, byteArray, 0, byteArray.length);
			} else {
				recordStore.addRecord(byteArray, 0, byteArray.length);
			}
		} catch (Exception e) {
			// Any failure is only printed and the save is not retried.
			e.printStackTrace();
		} finally {
			// The store is closed whether or not writing succeeded, so every open is matched by a
			// close.
			if (recordStore != null) {
				try {
					recordStore.closeRecordStore();
				} catch (RecordStoreNotOpenException e1) {
					e1.printStackTrace();
				} catch (RecordStoreException e1) {
					e1.printStackTrace();
				}
			}

			if (dataOutputStream != null) {
				try {
					dataOutputStream.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
	}

	private void loadState() {
		RecordStore recordStore = null;
		DataInputStream dataInputStream = null;

		try {
			// Opening with create set to true means the first run finds an empty store, and the
			// fields keep their constructor defaults.
			recordStore = RecordStore.openRecordStore("MoneyCompInterest", true);

			if ((recordStore != null) && (recordStore.getNumRecords() > 0)) {
				byte[] byteArray = recordStore.getRecord(1);
				ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(byteArray);
				dataInputStream = new DataInputStream(byteArrayInputStream);

				principalField.setText(dataInputStream.readUTF());
				principalCentsField.setText(dataInputStream.readUTF());
				monthsField.setText(dataInputStream.readUTF());
				daysField.setText(dataInputStream.readUTF());
				rateField.setText(dataInputStream.readUTF());
				rateDecimalField.setText(dataInputStream.readUTF());
			}
		} catch (Exception e) {
			// If reading stops part way, the fields read before the failure hold stored values and
			// the rest keep their defaults.
			e.printStackTrace();
		} finally {
			if (recordStore != null) {
				try {
					recordStore.closeRecordStore();
				} catch (RecordStoreNotOpenException e1) {
					e1.printStackTrace();
				} catch (RecordStoreException e1) {
					e1.printStackTrace();
				}
			}

			if (dataInputStream != null) {
				try {
					dataInputStream.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
	}
}
