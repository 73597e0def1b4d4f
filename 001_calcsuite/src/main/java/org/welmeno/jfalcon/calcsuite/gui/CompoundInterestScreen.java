/*
 * Builds a compound-interest form on a canvas: four labelled numeric inputs (principal with cents,
 * years, rate, and period with cents) and a read-out field, all placed in a ScrollPane. Key
 * presses are routed by which input has focus, to move focus or scroll between rows. Key releases
 * either recompute through InterestCalculator or save the inputs and return to the money menu. The
 * six input strings are kept as one record in the "MoneyCompInterest" record store; saveState and
 * loadState must write and read them in the same order.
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

import org.welmeno.jfalcon.calcsuite.CalculatorSuiteMIDlet;
import org.welmeno.jfalcon.calcsuite.controls.InterestCalculator;
import org.welmeno.jfalcon.calcsuite.gui.components.Component;
import org.welmeno.jfalcon.calcsuite.gui.components.FieldListener;
import org.welmeno.jfalcon.calcsuite.gui.components.NumberField;
import org.welmeno.jfalcon.calcsuite.gui.components.ScrollPane;
import org.welmeno.jfalcon.calcsuite.i18n.LocalizedStrings;

public class CompoundInterestScreen extends BaseCanvas{
	/**
	 * Soft-key captions that paint draws in the bottom corners; they start empty and applyLocale
	 * fills them.
	 */
	private String leftCaption;
	private String rightCaption;

	private InterestCalculator calculator;
	private ScrollPane form;
	/**
	 * The label fields have their borders turned off and only show caption text beside the
	 * bordered inputs.
	 */
	private NumberField principalLabel;
	private NumberField principalField;
	private NumberField principalCentsField;
	private NumberField yearsLabel;
	private NumberField yearsField;
	private NumberField rateLabel;
	private NumberField rateField;
	private NumberField periodLabel;
	private NumberField periodField;
	private NumberField periodCentsField;
	private NumberField resultField;

	public CompoundInterestScreen()
	{
		// The title starts empty; applyLocale sets the localized one.
		super("");
		leftCaption = "";
		rightCaption = "";

		headerColor = 0xc77f02;

		bodyColor = 0xf3c963;

		footerColor = 0xefdfb9;

		calculator = new InterestCalculator();
		NumberField decimalPoint;
		int ypos;
		// ypos is the top of the next row, starting 3 pixels down; each row advances it by its
		// input's height plus 3.
		int vSpace = 3;
		ypos = vSpace;

		// The pane is 26 pixels shorter than the screen; paint shifts it down by 12 before
		// drawing.
		form = new ScrollPane(screenWidth, screenHeight - 12 - 14);
		form.setTrackColor(bodyColor);
		form.setArrowColor(headerColor);
		form.setLineColor(0xdca216);
		//principal
		principalLabel = new NumberField(screenWidth - 2, "");
		principalLabel.setAlignment(Graphics.LEFT);
		principalLabel.setBordered(false);
		form.addChild(principalLabel, 0, ypos + 3);

		// Created from a seven-digit string, matching the maximum length of 7, and then reset to
		// show "0".
		principalField = new NumberField("0000000");
		principalField.setText("0");
		principalField.setEnabled(true);
		principalField.setMaxLength(7);
		principalField.setAlignment(Graphics.RIGHT);
		principalField.setOutlineColor(headerColor);
		principalField.setFillColor(footerColor);
		principalField.setHighlightOutlineColor(headerColor);
		principalField.setListener(new FieldListener() {public void onFieldChanged(NumberField field){CompoundInterestScreen.this.onFieldChanged(field);}});
		// An unbordered "." field drawn between the whole and cents inputs; the variable is reused
		// for the period row.
		decimalPoint = new NumberField(".");
		decimalPoint.setBordered(false);

		principalCentsField = new NumberField("00");
		principalCentsField.setEnabled(true);
		principalCentsField.setMaxLength(2);
		principalCentsField.setDecimalPlaces(2);
		principalCentsField.setAlignment(Graphics.RIGHT);
		principalCentsField.setOutlineColor(headerColor);
		principalCentsField.setFillColor(footerColor);
		principalCentsField.setHighlightOutlineColor(headerColor);
		principalCentsField.setListener(new FieldListener() {public void onFieldChanged(NumberField field){CompoundInterestScreen.this.onFieldChanged(field);}});

		// The row is laid out leftward from the right edge at screenWidth - 2. With screenWidth
		// 176, whole width 60, point 6 and cents 20, the whole part goes at x 88, the point at 148
		// and the cents at 154.
		form.addChild(principalField, (screenWidth - 2) - principalField.getWidth() - decimalPoint.getWidth() - principalCentsField.getWidth(), ypos);
		form.addChild(decimalPoint, (screenWidth - 2) - decimalPoint.getWidth() - principalCentsField.getWidth(), ypos + 3);
		form.addChild(principalCentsField, (screenWidth - 2) - principalCentsField.getWidth(), ypos);
		ypos += principalField.getHeight() + 3;
		//# of payment periods
		yearsLabel = new NumberField(screenWidth - 2, "");
		yearsLabel.setAlignment(Graphics.LEFT);
		yearsLabel.setBordered(false);
		form.addChild(yearsLabel, 0, ypos + 3);

		yearsField = new NumberField("000");
		yearsField.setText("0");
		yearsField.setEnabled(true);
		yearsField.setMaxLength(3);
		yearsField.setAlignment(Graphics.RIGHT);
		yearsField.setListener(new FieldListener() {public void onFieldChanged(NumberField field){CompoundInterestScreen.this.onFieldChanged(field);}});
		yearsField.setOutlineColor(headerColor);
		yearsField.setFillColor(footerColor);
		yearsField.setHighlightOutlineColor(headerColor);
		form.addChild(yearsField, (screenWidth - 2) - yearsField.getWidth(), ypos);
		ypos += yearsField.getHeight() + 3;
		//interest rate...
		rateLabel = new NumberField(screenWidth - 2, "");
		rateLabel.setAlignment(Graphics.LEFT);
		rateLabel.setBordered(false);
		form.addChild(rateLabel, 0, ypos + 3);

		// Rate takes at most two digits, and calculate and keyPressed cap it at 30.
		rateField = new NumberField("00");
		rateField.setText("0");
		rateField.setEnabled(true);
		rateField.setMaxLength(2);
		rateField.setAlignment(Graphics.RIGHT);
		rateField.setListener(new FieldListener() {public void onFieldChanged(NumberField field){CompoundInterestScreen.this.onFieldChanged(field);}});
		rateField.setOutlineColor(headerColor);
		rateField.setFillColor(footerColor);
		rateField.setHighlightOutlineColor(headerColor);
		form.addChild(rateField, (screenWidth - 2) - rateField.getWidth(), ypos);
		ypos += rateField.getHeight() + 3;
		//the period...
		periodLabel = new NumberField(screenWidth - 2, "");
		periodLabel.setAlignment(Graphics.LEFT);
		periodLabel.setBordered(false);
		form.addChild(periodLabel, 0, ypos + 3);
		periodField = new NumberField("00");
		periodField.setText("0");
		periodField.setEnabled(true);
		periodField.setMaxLength(2);
		periodField.setAlignment(Graphics.RIGHT);
		periodField.setListener(new FieldListener() {public void onFieldChanged(NumberField field){CompoundInterestScreen.this.onFieldChanged(field);}});
		periodField.setOutlineColor(headerColor);
		periodField.setFillColor(footerColor);
		periodField.setHighlightOutlineColor(headerColor);
		decimalPoint = new NumberField(".");
		decimalPoint.setBordered(false);
		periodCentsField = new NumberField("00");
		periodCentsField.setEnabled(true);
		periodCentsField.setMaxLength(2);
		periodCentsField.setDecimalPlaces(2);
		periodCentsField.setAlignment(Graphics.RIGHT);
		periodCentsField.setListener(new FieldListener() {public void onFieldChanged(NumberField field){CompoundInterestScreen.this.onFieldChanged(field);}});
		periodCentsField.setOutlineColor(headerColor);
		periodCentsField.setFillColor(footerColor);
		periodCentsField.setHighlightOutlineColor(headerColor);

		form.addChild(periodField, screenWidth - 2 - periodField.getWidth()-decimalPoint.getWidth() - periodCentsField.getWidth(), ypos);
		form.addChild(decimalPoint, screenWidth - 2 - decimalPoint.getWidth() - periodCentsField.getWidth(), ypos + 3);
		form.addChild(periodCentsField, screenWidth - 2 - periodCentsField.getWidth(), ypos);

		ypos += periodField.getHeight() + 3;
		//now to display the result...
		resultField = new NumberField("0.00");
		// The read-out spans the screen less 2 pixels on each side; calculate compares the
		// result's pixel width against this width.
		resultField.setWidth(screenWidth - 4);
		resultField.setOutlineColor(headerColor);
		resultField.setFillColor(footerColor);
		form.addChild(resultField, 2, ypos);

		//set the startup focus element
		form.focusChild(1);

		// Locale first, then the saved inputs overwrite the "0" defaults, then calculate so that
		// the restored values show a result at once.
		applyLocale();
		loadState();
		calculate();
	}


	/**
	 * Builds six strings for the calculator. An empty rate becomes "0", and a rate above 30, such
	 * as "45", becomes "30"; this changes only the computed text, not what rateField shows. An
	 * empty years value becomes "0". Principal and period pass unchanged, and any exception from
	 * parsing or computing shows the error message.
	 */
	private void calculate()
	{
		String rateText = rateField.getText();
		if (rateText.equals(""))
			rateText = "0";
		else if (Integer.parseInt(rateText) > 30)
			rateText = "30";

		String yearsText = yearsField.getText();
		if (yearsText.equals(""))
			yearsText = "0";
		try
		{
			com.mot.iden.math.Float result = calculator.computeInterest(principalField.getText(),
					principalCentsField.getText(),
					yearsText,
					rateText,
					periodField.getText(),
					periodCentsField.getText()
			);
			// Asks for two decimal places before the value is turned into text.
			com.mot.iden.math.Float.setPrecision(2, result);
			String resultText = result.toString();
			// fall back to the error text when the result does not fit
			if (footerFont.stringWidth(resultText) > resultField.getWidth())
			{
				resultText = CalculatorSuiteMIDlet.getInstance().getStrings().errorMessage;
			}
			resultField.setText(resultText);
		}
		catch (Exception e)
		{
			resultField.setText(CalculatorSuiteMIDlet.getInstance().getStrings().errorMessage);
		}
	}

	/**
	 * Draws the base canvas, then black captions 15 pixels in from each side and 10 pixels above
	 * the bottom, and finally the form offset 12 pixels down.
	 */
	protected void paint(Graphics g)
	{
		super.paint(g);
		g.setFont(footerFont);
		g.setColor(0);
		g.drawString(leftCaption, 15, (screenHeight - 10), Graphics.TOP|Graphics.LEFT);
		g.drawString(rightCaption, (screenWidth - 15), (screenHeight - 10), Graphics.TOP|Graphics.RIGHT);

		g.translate(0, 12);
		form.paintContents(g);
	}

	/**
	 * Reads the MIDlet's current strings and appends ":" to each row label; the captions take
	 * effect on the next paint.
	 */
	public void applyLocale()
	{
		LocalizedStrings labels = CalculatorSuiteMIDlet.getInstance().getStrings();
		setTitle(labels.compoundInterestTitle);
		principalLabel.setText(labels.principalLabel + ":");
		yearsLabel.setText(labels.yearsLabel + ":");
		rateLabel.setText(labels.rateLabel + ":");
		periodLabel.setText(labels.periodLabel + ":");
		leftCaption = labels.leftSoftKeyLabel;
		rightCaption = labels.rightSoftKeyLabel;
	}

	/**
	 * When either soft button is active after the base handling, the key is ignored and no repaint
	 * happens. Otherwise the focused input decides whether the key gets special focus or scroll
	 * handling or is passed to the form. On principalField and periodField, keys -12 and 42 are
	 * sent on as -11; on the cents fields, -13 is sent on as -10.
	 */
	protected void keyPressed(int keycode)
	{
		super.keyPressed(keycode);
		if ((leftButton.isActive()) || (rightButton.isActive()))
			return;
		Component focused_cpt = form.getFocusedChild();
		if (focused_cpt == principalField)
		{
			switch (keycode)
			{
				case -10:
					// Only scrolls to the top row's label, so focus stays on the first input.
					form.scrollToChild(0);
					break;
				case -11:
					// Skips principalCentsField (index 3) and focuses yearsField (5), scrolling to
					// its label (4).
					form.focusChild(5);
					form.scrollToChild(4);
					break;
				case -12:
				case 42:
					form.handleKey(-11);
					break;
				default:
					form.handleKey(keycode);
			}
		}
		else if (focused_cpt == periodField)
		{
			switch (keycode)
			{
				case -10:
					form.handleKey(keycode);
					break;
				case -11:
					// Skips periodCentsField and jumps to the read-out, the last child added.
					form.focusChild(12);
					form.scrollToChild(12);
					break;
				case -12:
				case 42:
					form.handleKey(-11);
					break;
				default:
					form.handleKey(keycode);
			}
		}
		else if ((focused_cpt == principalCentsField) || (focused_cpt == periodCentsField))
		{
			switch (keycode)
			{
				case -10:
					if (focused_cpt == principalCentsField)
						form.scrollToChild(0);
					else if (focused_cpt == periodCentsField)
					{
						// Moves back to rateField (7) and shows its label (6), skipping
						// periodField.
						form.focusChild(7);
						form.scrollToChild(6);
					}
					break;
				case -11:
					if (focused_cpt == periodCentsField)
						form.focusChild(9);
					form.handleKey(keycode);
					break;
				case -13:
					form.handleKey(-10);
					break;
				default:
					form.handleKey(keycode);
			}
		}
		else if (focused_cpt == rateField)
		{
			switch (keycode)
			{
				case -10:
				case -11:
					// Caps the rate when focus leaves it, for example "45" becomes "30"; empty
					// text is left as it is.
					if ((!rateField.getText().equals("")) &&
							(Integer.parseInt(rateField.getText()) > 30))
						rateField.setText("30");

					form.handleKey(keycode);
					break;
				default:
					form.handleKey(keycode);
			}
		}
		else if (focused_cpt == yearsField)
		{
			switch (keycode)
			{
				case -10:
					// Goes back to principalField rather than its cents field, scrolling to the
					// top.
					form.focusChild(1);
					form.scrollToChild(0);
					break;
				default:
					form.handleKey(keycode);
			}
		}
		else
		{
			form.handleKey(keycode);
		}
		// serviceRepaints makes the redraw finish before the handler returns.
		repaint();
		serviceRepaints();
	}

	protected void keyReleased(int keycode)
	{
		super.keyReleased(keycode);

		// Key -21 saves and leaves; keys -20 and -23 recompute. Every release repaints, whatever
		// the key.
		switch (keycode)
		{
			case -21:
				// Saving comes before switching screens, so the inputs are stored while this
				// screen is still current.
				saveState();
				CalculatorSuiteMIDlet.getInstance().show(CalculatorSuiteMIDlet.moneyMenuScreen);
				break;
			case -20:
			case -23:
				calculate();
		}

		repaint();
		serviceRepaints();
	}

	private void onFieldChanged(NumberField paramNumberField) {}

	/**
	 * Packs the six input texts as UTF strings into one byte array and stores it. Any failure is
	 * printed and not rethrown, and the store and stream are closed in finally whether or not
	 * writing succeeded.
	 */
	private void saveState()
	{
		DataOutputStream dos = null;
		RecordStore rs = null;
		try
		{
			ByteArrayOutputStream bStream = new ByteArrayOutputStream();
			dos = new DataOutputStream(bStream);
			dos.writeUTF(principalField.getText());
			dos.writeUTF(principalCentsField.getText());
			dos.writeUTF(yearsField.getText());
			dos.writeUTF(rateField.getText());
			dos.writeUTF(periodField.getText());
			dos.writeUTF(periodCentsField.getText());
			byte[] data = bStream.toByteArray();
			// Passing true creates the store if it does not exist yet.
			rs = RecordStore.openRecordStore("MoneyCompInterest", true);
			// The first save adds the record, which RMS numbers 1 in a new store; later saves
			// overwrite record 1.
			if (rs.getNumRecords() > 0) {
				rs.setRecord(1, data, 0, data.length);
			} else {
				rs.addRecord(data, 0, data.length);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (rs != null)
				try {
					rs.closeRecordStore();
				} catch (RecordStoreNotOpenException e) {
					e.printStackTrace();
				} catch (RecordStoreException e) {
					e.printStackTrace();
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
	 * Opening with create set to true means the first run gets an empty store and keeps the
	 * constructor's "0" defaults. If a read fails partway, the fields already read keep their new
	 * values and the rest keep their defaults.
	 */
	private void loadState() {
		RecordStore rs = null;
		DataInputStream dis = null;
		try
		{
			rs = RecordStore.openRecordStore("MoneyCompInterest", true);
			if ((rs != null) && (rs.getNumRecords() > 0))
			{
				byte[] data = rs.getRecord(1);
				ByteArrayInputStream bais = new ByteArrayInputStream(data);
				dis = new DataInputStream(bais);
				// The read order must match saveState's write order: principal, cents, years,
				// rate, period, period cents.
				principalField.setText(dis.readUTF());
				principalCentsField.setText(dis.readUTF());
				yearsField.setText(dis.readUTF());
				rateField.setText(dis.readUTF());
				periodField.setText(dis.readUTF());
				periodCentsField.setText(dis.readUTF());
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			// The store is closed even when reading failed, and each close error is only printed.
			if (rs != null)
				try {
					rs.closeRecordStore();
				} catch (RecordStoreNotOpenException e) {
					e.printStackTrace();
				} catch (RecordStoreException e) {
					e.printStackTrace();
				}
			if(dis != null)
			{
				try {
					dis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
