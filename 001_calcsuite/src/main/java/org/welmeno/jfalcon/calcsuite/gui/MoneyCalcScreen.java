/*
 * Runs a screen where the user enters a first value, a second value, a number of periods and a
 * rate, then picks one of two options: an InterestCalculator computes either the first value or
 * the second value from the other inputs. The inputs sit in a ScrollPane, and keyPressed moves
 * between them by key code, while keyReleased runs the chosen calculation or leaves for the money
 * menu. Both of those keyReleased paths first write all inputs and the chosen option to the record
 * store "MoneyNPFValue", and the constructor reads them back, so the last entries reappear when
 * the screen is built again.
 */
package org.welmeno.jfalcon.calcsuite.gui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

import com.mot.iden.math.Float;

import org.welmeno.jfalcon.calcsuite.CalculatorSuiteMIDlet;
import org.welmeno.jfalcon.calcsuite.controls.InterestCalculator;
import org.welmeno.jfalcon.calcsuite.gui.components.ChoiceField;
import org.welmeno.jfalcon.calcsuite.gui.components.Component;
import org.welmeno.jfalcon.calcsuite.gui.components.FieldListener;
import org.welmeno.jfalcon.calcsuite.gui.components.NumberField;
import org.welmeno.jfalcon.calcsuite.gui.components.ScrollPane;
import org.welmeno.jfalcon.calcsuite.i18n.LocalizedStrings;

public class MoneyCalcScreen extends BaseCanvas

{
	private ScrollPane form;

	/**
	 * Unbordered NumberField used only as a caption; its text comes from refreshLabels, and the
	 * other ...Label fields work the same way.
	 */
	private NumberField firstValueLabel;

	private NumberField firstWholePart, firstFractionPart;

	private NumberField secondValueLabel;

	private NumberField secondWholePart, secondFractionPart;

	private NumberField periodsLabel;

	private NumberField periodsField;

	private NumberField rateLabel;

	private NumberField rateWholePart, rateFractionPart;

	private ChoiceField optionList;

	/**
	 * The id returned by addChild and the row's y are kept so that refreshLabels can replace and
	 * recentre the option list after its labels change.
	 */
	private int optionListId;

	private int optionRowY;

	private String headerText = "";

	private String footerText = "";

	/**
	 * Static, so every instance shares this array; refreshLabels overwrites both entries before
	 * handing the array to optionList.
	 */
	private static final String[] optionLabels = { "", "" };

	private InterestCalculator calculator;

	public MoneyCalcScreen()

	{

		super("");

		super.headerColor = 0xC77F02;

		super.bodyColor = 0xF3C963;

		super.footerColor = 0xEFDFB9;

		calculator = new InterestCalculator();

		// Running top of the next row. Each row adds its field height plus a 3 pixel gap, and
		// captions and decimal points sit 3 pixels lower than the bordered fields.
		int y = 3;

		int lineColor = 0xDCA216;

		// The form is 26 pixels shorter than the screen; paint shifts it down 12 pixels and draws
		// the key labels at screenHeight - 10 beneath it.
		form = new ScrollPane(screenWidth, screenHeight - 12 - 14);

		form.setTrackColor(bodyColor);

		form.setArrowColor(headerColor);

		form.setLineColor(lineColor);

		// first value row

		firstValueLabel = new NumberField(screenWidth - 2, "");

		firstValueLabel.setAlignment(Graphics.LEFT);

		firstValueLabel.setBordered(false);

		form.addChild(firstValueLabel, 0, y + 3);

		// The sample text passed to the constructor has as many digits as the max length set
		// below: seven here, two for each fraction part and for the rate's whole part, and three
		// for periods.
		firstWholePart = new NumberField("0000000");

		firstWholePart.setText("0");

		firstWholePart.setEnabled(true);

		firstWholePart.setMaxLength(7);

		firstWholePart.setAlignment(Graphics.RIGHT);

		firstWholePart.setListener(new FieldListener() {
			public void onFieldChanged(NumberField field) {
				onFieldSelected(field);
			}
		});

		firstWholePart.setOutlineColor(headerColor);

		firstWholePart.setFillColor(footerColor);

		firstWholePart.setHighlightOutlineColor(headerColor);

		NumberField firstDecimalPoint = new NumberField(".");

		firstDecimalPoint.setBordered(false);

		firstFractionPart = new NumberField("00");

		firstFractionPart.setEnabled(true);

		firstFractionPart.setMaxLength(2);

		firstFractionPart.setDecimalPlaces(2);

		firstFractionPart.setAlignment(Graphics.RIGHT);

		firstFractionPart.setListener(new FieldListener() {
			public void onFieldChanged(NumberField field) {
				onFieldSelected(field);
			}
		});

		firstFractionPart.setOutlineColor(headerColor);

		firstFractionPart.setFillColor(footerColor);

		firstFractionPart.setHighlightOutlineColor(headerColor);

		// Right-aligns the row from screenWidth - 2. For example, with screenWidth 128 and widths
		// 40, 4 and 12, the whole part goes at x 70, the point at 110 and the fraction at 114.
		form.addChild(firstWholePart, screenWidth - 2
				- firstWholePart.getWidth() - firstDecimalPoint.getWidth()
				- firstFractionPart.getWidth(), y);

		form.addChild(firstDecimalPoint, screenWidth - 2
				- firstDecimalPoint.getWidth() - firstFractionPart.getWidth(),
				y + 3);

		form.addChild(firstFractionPart, screenWidth - 2
				- firstFractionPart.getWidth(), y);

		y += firstWholePart.getHeight() + 3;

		// second value row

		secondValueLabel = new NumberField(screenWidth - 2, "");

		secondValueLabel.setAlignment(Graphics.LEFT);

		secondValueLabel.setBordered(false);

		form.addChild(secondValueLabel, 0, y + 3);

		secondWholePart = new NumberField("0000000");

		secondWholePart.setText("0");

		secondWholePart.setEnabled(true);

		secondWholePart.setMaxLength(7);

		secondWholePart.setAlignment(Graphics.RIGHT);

		secondWholePart.setListener(new FieldListener() {
			public void onFieldChanged(NumberField field) {
				onFieldSelected(field);
			}
		});

		secondWholePart.setOutlineColor(headerColor);

		secondWholePart.setFillColor(footerColor);

		secondWholePart.setHighlightOutlineColor(headerColor);

		NumberField secondDecimalPoint = new NumberField(".");

		secondDecimalPoint.setBordered(false);

		secondFractionPart = new NumberField("00");

		secondFractionPart.setEnabled(true);

		secondFractionPart.setMaxLength(2);

		secondFractionPart.setAlignment(Graphics.RIGHT);

		secondFractionPart.setListener(new FieldListener() {
			public void onFieldChanged(NumberField field) {
				onFieldSelected(field);
			}
		});

		secondFractionPart.setDecimalPlaces(2);

		secondFractionPart.setOutlineColor(headerColor);

		secondFractionPart.setFillColor(footerColor);

		secondFractionPart.setHighlightOutlineColor(headerColor);

		form.addChild(secondWholePart, screenWidth - 2
				- secondWholePart.getWidth() - secondDecimalPoint.getWidth()
				- secondFractionPart.getWidth(), y);

		form.addChild(secondDecimalPoint, screenWidth - 2
				- secondDecimalPoint.getWidth() - secondFractionPart.getWidth(),
				y + 3);

		form.addChild(secondFractionPart, screenWidth - 2
				- secondFractionPart.getWidth(), y);

		y += secondWholePart.getHeight() + 3;

		// Periods row

		periodsLabel = new NumberField(screenWidth - 2, "");

		periodsLabel.setAlignment(Graphics.LEFT);

		periodsLabel.setBordered(false);

		form.addChild(periodsLabel, 0, y + 3);

		periodsField = new NumberField("000");

		periodsField.setText("0");

		periodsField.setEnabled(true);

		periodsField.setMaxLength(3);

		periodsField.setAlignment(Graphics.RIGHT);

		periodsField.setListener(new FieldListener() {
			public void onFieldChanged(NumberField field) {
				onFieldSelected(field);
			}
		});

		periodsField.setOutlineColor(headerColor);

		periodsField.setFillColor(footerColor);

		periodsField.setHighlightOutlineColor(headerColor);

		form.addChild(periodsField, screenWidth - 2 - periodsField.getWidth(),
				y);

		y += periodsField.getHeight() + 3;

		// rate field

		rateLabel = new NumberField(screenWidth - 2, "");

		rateLabel.setAlignment(Graphics.LEFT);

		rateLabel.setBordered(false);

		form.addChild(rateLabel, 0, y + 3);

		rateWholePart = new NumberField("00");

		rateWholePart.setText("0");

		rateWholePart.setEnabled(true);

		rateWholePart.setMaxLength(2);

		rateWholePart.setAlignment(Graphics.RIGHT);

		rateWholePart.setListener(new FieldListener() {
			public void onFieldChanged(NumberField field) {
				onFieldSelected(field);
			}
		});

		rateWholePart.setOutlineColor(headerColor);

		rateWholePart.setFillColor(footerColor);

		rateWholePart.setHighlightOutlineColor(headerColor);

		NumberField rateDecimalPoint = new NumberField(".");

		rateDecimalPoint.setBordered(false);

		rateFractionPart = new NumberField("00");

		rateFractionPart.setEnabled(true);

		rateFractionPart.setMaxLength(2);

		rateFractionPart.setDecimalPlaces(2);

		rateFractionPart.setAlignment(Graphics.RIGHT);

		rateFractionPart.setListener(new FieldListener() {
			public void onFieldChanged(NumberField field) {
				onFieldSelected(field);
			}
		});

		rateFractionPart.setOutlineColor(headerColor);

		rateFractionPart.setFillColor(footerColor);

		rateFractionPart.setHighlightOutlineColor(headerColor);

		form.addChild(rateWholePart, screenWidth - 2
				- rateWholePart.getWidth() - rateDecimalPoint.getWidth()
				- rateFractionPart.getWidth(), y);

		form.addChild(rateDecimalPoint, screenWidth - 2
				- rateDecimalPoint.getWidth() - rateFractionPart.getWidth(),
				y + 3);

		form.addChild(rateFractionPart, screenWidth - 2
				- rateFractionPart.getWidth(), y);

		y += rateWholePart.getHeight() + 3;

		// option menu

		optionList = new ChoiceField(optionLabels);

		optionList.setArrowColor(lineColor);

		optionList.setOutlineColor(lineColor);

		optionList.setFillColor(footerColor);

		optionList.setTextColor(0x0);

		optionList.setHighlightArrowColor(headerColor);

		optionList.setHighlightOutlineColor(headerColor);

		optionList.setHighlightFillColor(headerColor);

		optionList.setHighlightTextColor(footerColor);

		// Centred as (screenWidth - width) / 2: a 60 pixel list on a 128 pixel screen starts at x
		// 34.
		optionListId = form.addChild(optionList,
				(screenWidth - optionList.getWidth()) / 2, y);

		optionRowY = y;

		y += rateDecimalPoint.getHeight() + 3;

		refreshLabels();

		// Counting children in the order they were added, labels and decimal points included,
		// index 1 is firstWholePart, 5 secondWholePart, 9 periodsField, 11 rateWholePart and 14
		// optionList; keyPressed relies on the same numbering.
		form.focusChild(1);

		// load last input from the record store

		loadState();
	}

	private void onFieldSelected(NumberField field)

	{

	}

	/**
	 * Runs the calculation picked in optionList and moves focus to the row it filled. Index 0
	 * refills the first value and focuses child 1, index 1 refills the second value and focuses
	 * child 5, and any other index does nothing.
	 */
	private void handleOptionSelect()

	{

		switch (optionList.getSelectedIndex()) {

		case 0: {
			// recalculate the first value
			computeFromFirst();
			form.scrollToChild(0);
			form.focusChild(1);
		}
			break;

		case 1: {
			// recalculate the second value
			computeFromSecond();
			form.scrollToChild(4);
			form.focusChild(5);
		}
			break;

		default:

			break;

		}

	}

	/**
	 * Derives the first value from the second value, the periods and the rate, writing the result
	 * into firstWholePart and firstFractionPart; an empty periods field is sent as "0".
	 */
	private void computeFromFirst() {
		String periodsValue = periodsField.getText();
		if (periodsValue.equals("")) {
			periodsValue = "0";
		}
		try {
			Float result = calculator.calculateFirstValue(secondWholePart.getText(),
					secondFractionPart.getText(), periodsValue, rateWholePart
							.getText(), rateFractionPart.getText());
			// Called on the Float class rather than on result, before toString builds the string
			// that is split below.
			Float.setPrecision(2);
			String stringResult = result.toString();
			// The string is split at its first dot, so "1234.56" gives "1234" and "56". A string
			// with no dot makes substring throw, and the catch turns that into the error screen.
			int dotIndex = stringResult.indexOf(".");
			String integerPart = stringResult.substring(0, dotIndex);
			// An integer part longer than the field allows (over seven digits, as in
			// "12345678.00") shows the error and leaves both first-value fields unchanged.
			if (integerPart.length() > firstWholePart
					.getMaxLength())
				showError(CalculatorSuiteMIDlet.getInstance().getStrings().errorTitle,
						CalculatorSuiteMIDlet.getInstance().getStrings().errorMessage);
			else {
				firstWholePart.setText(integerPart);
				firstFractionPart.setText(stringResult.substring(dotIndex + 1,
						stringResult.length()));
			}
		} catch (Exception e) {
			// Any failure in the calculator or in the parsing above ends here, so the fields keep
			// their previous values.
			showError(CalculatorSuiteMIDlet.getInstance().getStrings().errorTitle,
					CalculatorSuiteMIDlet.getInstance().getStrings().errorMessage);
		}
	}

	/**
	 * Mirror of computeFromFirst: derives the second value from the first value, the periods and
	 * the rate, with the same dot split, seven-digit limit and error handling.
	 */
	private void computeFromSecond() {
		String periodsValue = periodsField.getText();
		if (periodsValue.equals("")) {
			periodsValue = "0";
		}
		try {
			Float result = calculator.calculateSecondValue(firstWholePart.getText(),
					firstFractionPart.getText(), periodsValue, rateWholePart
							.getText(), rateFractionPart.getText());
			Float.setPrecision(2);
			String stringResult = result.toString();
			int dotIndex = stringResult.indexOf(".");
			String integerPart = stringResult.substring(0, dotIndex);
			if (integerPart.length() > secondWholePart
					.getMaxLength()) {
				showError(CalculatorSuiteMIDlet.getInstance().getStrings().errorTitle,
						CalculatorSuiteMIDlet.getInstance().getStrings().errorMessage);
			} else {
				secondWholePart.setText(integerPart);
				secondFractionPart.setText(stringResult.substring(dotIndex + 1,
						stringResult.length()));
			}
		} catch (Exception e) {
			showError(CalculatorSuiteMIDlet.getInstance().getStrings().errorTitle,
					CalculatorSuiteMIDlet.getInstance().getStrings().errorMessage);
		}
	}

	/**
	 * Draws the base canvas, then the left and right key labels near the bottom corners, then the
	 * form shifted 12 pixels down.
	 */
	protected void paint(Graphics graphics)

	{

		super.paint(graphics);

		// draw labels

		graphics.setFont(footerFont);

		graphics.setColor(0x0);

		graphics.drawString(headerText, 15, screenHeight - 10,
				Graphics.TOP | Graphics.LEFT);

		graphics.drawString(footerText, screenWidth - 15, screenHeight - 10,
				Graphics.TOP | Graphics.RIGHT);

		graphics.translate(0, 12);

		form.paintContents(graphics);

	}

	/**
	 * Passes the key to the base canvas first and stops there if leftButton or rightButton is
	 * active. Otherwise the focused child decides whether the key is remapped, turned into a jump
	 * to another row, or handed to the form unchanged.
	 */
	protected void keyPressed(int keyCode)

	{

		super.keyPressed(keyCode);

		if (leftButton.isActive() || rightButton.isActive())

		{

			return;

		}

		Component c = form.getFocusedChild();

		if (c == firstWholePart) {

			switch (keyCode) {

			// In the whole-part fields these two codes are sent to the form as -11; in the
			// fraction parts, -13 is sent as -10 instead.
			case -12:
			case 42:

				form.handleKey(-11);

				break;

			// From the first row, -11 jumps to secondWholePart (child 5) and scrolls its caption
			// (child 4) into view.
			case -11:

				// jump to the second value

				form.focusChild(5);

				form.scrollToChild(4);

				break;

			// In the first row, -10 only scrolls back to the top caption, and focus stays where it
			// is.
			case -10:

				form.scrollToChild(0);

				break;

			default:

				form.handleKey(keyCode);

				break;

			}

		}

		else if (c == firstFractionPart) {

			switch (keyCode) {

			case -13:

				form.handleKey(-10);

				break;

			case -11:

				// jump to the second value

				form.focusChild(5);

				form.scrollToChild(4);

				break;

			case -10:

				form.scrollToChild(0);

				break;

			default:

				form.handleKey(keyCode);

				break;

			}

		} else if (c == secondWholePart) {

			switch (keyCode) {

			case -12:
			case 42:

				form.handleKey(-11);

				break;

			case -11:

				// jump to the periods field

				form.focusChild(9);

				form.scrollToChild(8);

				break;

			case -10:

				form.focusChild(1);

				form.scrollToChild(0);

				break;

			default:

				form.handleKey(keyCode);

				break;

			}

		}

		else if (c == secondFractionPart) {

			// There is no -11 case here, so that code reaches the form unchanged.
			switch (keyCode) {

			case -13:

				form.handleKey(-10);

				break;

			case -10: // up

				form.focusChild(1);

				form.scrollToChild(0);

				break;

			default:

				form.handleKey(keyCode);

				break;

			}

		}

		else if (c == periodsField) {

			switch (keyCode) {

			case -10: // up

				// jump back to the second value
				form.focusChild(5);

				form.scrollToChild(4);

				break;

			default:

				form.handleKey(keyCode);

				break;

			}

		}

		else if (c == rateWholePart) {

			switch (keyCode) {

			case -12:
			case 42:

				form.handleKey(-11);

				break;

			// From the rate's whole part, -11 goes straight to the option list, which is both
			// focused and scrolled to as child 14.
			case -11:

				// jump to the option menu

				form.focusChild(14);

				form.scrollToChild(14);

				break;

			case -10:

				form.handleKey(keyCode);

				break;

			default:

				form.handleKey(keyCode);

				break;

			}

		}

		else if (c == rateFractionPart) {

			switch (keyCode) {

			case -13:

				form.handleKey(-10);

				break;

			// Returns focus to periodsField (child 9) without scrolling.
			case -10: // up

				form.focusChild(9);

				break;

			default:

				form.handleKey(keyCode);

				break;

			}

		} else if (c == optionList) {

			switch (keyCode) {

			// Refocuses rateWholePart (child 11) and scrolls to its caption (child 10).
			case -10: // up

				form.focusChild(11);

				form.scrollToChild(10);

				break;

			default:

				form.handleKey(keyCode);

				break;

			}

		} else

			form.handleKey(keyCode);

		// serviceRepaints blocks until the queued repaint has been painted, so the screen reflects
		// the key before this handler returns.
		repaint();

		serviceRepaints();

	};

	/**
	 * Codes -23 and -20 both save the inputs and then run the selected option, while -21 saves and
	 * returns to the money menu. Other codes only repaint.
	 */
	protected void keyReleased(int keyCode)

	{

		super.keyReleased(keyCode);

		switch (keyCode)

		{

		case -23:

		case -20:
			// Saving comes first, so the stored record holds the inputs as they were before the
			// calculation overwrote one of the values.
			saveState();
			handleOptionSelect();

			break;

		case -21:

			saveState();

			CalculatorSuiteMIDlet.getInstance().show(
					CalculatorSuiteMIDlet.moneyMenuScreen);

			break;

		}

		repaint();

		serviceRepaints();

	}

	/**
	 * Reloads every caption, the two option labels and the two key labels from the current
	 * LocalizedStrings, so it can be called again to pick up new strings.
	 */
	public void refreshLabels() {

		LocalizedStrings strings = CalculatorSuiteMIDlet.getInstance()
				.getStrings();

		setTitle(strings.moneyCalcTitle);

		rateLabel.setText(strings.rateLabel + ":");

		secondValueLabel.setText(strings.secondValueLabel + ":");

		periodsLabel.setText(strings.periodsLabel + ":");

		firstValueLabel.setText(strings.firstValueLabel + ":");

		optionLabels[0] = strings.firstOptionLabel;
		optionLabels[1] = strings.secondOptionLabel;

		optionList.setOptions(optionLabels, false);

		// The list is put back at its stored id and row and recentred, since new labels can change
		// its width.
		form.setChild(optionListId, optionList, (screenWidth - 2 - optionList
				.getWidth())
				/ 2, optionRowY);

		// headerText holds the left key label and footerText the right one; paint draws both at
		// the bottom of the screen.
		headerText = strings.leftKeyLabel;

		footerText = strings.rightKeyLabel;

	}

	/**
	 * Serialises seven strings (first whole and fraction, second whole and fraction, periods, rate
	 * whole and fraction) and then the option index, in that order, into one byte array kept as
	 * record 1.
	 */
	private void saveState() {

		RecordStore recordStore = null;

		DataOutputStream dos = null;

		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		dos = new DataOutputStream(baos);

		try {

			dos.writeUTF(firstWholePart.getText());

			dos.writeUTF(firstFractionPart.getText());

			dos.writeUTF(secondWholePart.getText());

			dos.writeUTF(secondFractionPart.getText());

			dos.writeUTF(periodsField.getText());

			dos.writeUTF(rateWholePart.getText());

			dos.writeUTF(rateFractionPart.getText());

			dos.writeInt(optionList.getSelectedIndex());

			byte[] b = baos.toByteArray();

			// just to make sure there is a record

			recordStore = RecordStore.openRecordStore("MoneyNPFValue", true);

			// Record 1 is overwritten once any record exists, and the first save adds it. In MIDP
			// the first record added to a new store gets id 1, which setRecord and getRecord rely
			// on.
			if (recordStore.getNumRecords() > 0)

			{

				// set first record

				recordStore.setRecord(1, b, 0, b.length);

			} else {

				// if first time :

				recordStore.addRecord(b, 0, b.length);

			}

		} catch (Exception e)

		{

			// Any write or store failure is printed and dropped, leaving whatever record was there
			// before.
			e.printStackTrace();

		} finally {

			// The store is closed before the stream, and each close has its own try, so one
			// failure does not skip the other.
			if (recordStore != null)

			{

				try {

					recordStore.closeRecordStore();

				} catch (RecordStoreNotOpenException e) {

					e.printStackTrace();

				} catch (RecordStoreException e) {

					e.printStackTrace();

				}

			}

			if (dos != null) {

				try {

					dos.close();

				} catch (IOException e) {

					e.printStackTrace();

				}

			}

		}

	}

	/**
	 * Reads the record written by saveState back into the fields; with no record, the
	 * constructor's defaults stay.
	 */
	private void loadState() {

		RecordStore recordStore = null;

		DataInputStream dis = null;

		try

		{

			recordStore = RecordStore.openRecordStore("MoneyNPFValue", true);

			if ((recordStore != null) && (recordStore.getNumRecords() > 0)) {

				byte[] b = recordStore.getRecord(1);

				ByteArrayInputStream bais = new ByteArrayInputStream(b);

				dis = new DataInputStream(bais);

				// Reads must stay in the exact order of the writes in saveState, or values land in
				// the wrong fields.
				firstWholePart.setText(dis.readUTF());

				firstFractionPart.setText(dis.readUTF());

				secondWholePart.setText(dis.readUTF());

				secondFractionPart.setText(dis.readUTF());

				periodsField.setText(dis.readUTF());

				rateWholePart.setText(dis.readUTF());

				rateFractionPart.setText(dis.readUTF());

				optionList.setSelectedIndex(dis.readInt());

			}

		} catch (Exception e)

		{

			// A read that fails midway leaves the fields already read holding loaded values and
			// the rest holding their defaults.
			e.printStackTrace();

		} finally {

			if (recordStore != null)

			{

				try {

					recordStore.closeRecordStore();

				} catch (RecordStoreNotOpenException e) {

					e.printStackTrace();

				} catch (RecordStoreException e) {

					e.printStackTrace();

				}

			}

			if (dis != null) {

				try {

					dis.close();

				} catch (IOException e) {

					e.printStackTrace();

				}

			}

		}

	}

}
