/*
 * Draws a four-function calculator with memory on a full-screen canvas and turns key events into
 * calls on the CalculatorEngine. Sixteen image buttons form a grid that the arrow keys move a
 * highlight through. Number keys, star and pound enter digits, the decimal point and equals
 * directly. Releasing the select soft key runs the highlighted button's operation. An engine error
 * is cleared by a two-second DelayedAction that calls back into fire(). The highlighted index, the
 * memory and the display text are saved to a record store whenever the screen is hidden, and are
 * replayed into the engine as typed input when a new screen is built.
 */
package org.welmeno.jfalcon.calcsuite.gui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

import org.welmeno.jfalcon.calcsuite.CalculatorSuiteMIDlet;
import org.welmeno.jfalcon.calcsuite.controls.CalculatorEngine;
import org.welmeno.jfalcon.calcsuite.gui.components.IconItem;
import org.welmeno.jfalcon.calcsuite.i18n.BaseResources;
import org.welmeno.jfalcon.calcsuite.util.Callback;
import org.welmeno.jfalcon.calcsuite.util.DelayedAction;

/**
 * The simple calculator interface.
 */
public class CalculatorScreen extends Canvas implements Callback {

	/* Button images */
	private static Image plusOnImage = null;
	private static Image minusOnImage = null;
	private static Image multOnImage = null;
	private static Image divOnImage = null;

	private static Image memoryPlusOnImage = null;
	private static Image memoryMinusOnImage = null;
	private static Image memoryClearOnImage = null;
	private static Image memoryRecallOnImage = null;

	private static Image sqrtOnImage = null;
	private static Image signOnImage = null;
	private static Image percentOnImage = null;
	private static Image invertOnImage = null;
	private static Image equalOnImage = null;
	private static Image dotOnImage = null;
	private static Image clearOnImage = null;
	private static Image clearEntryOnImage = null;

	private static Image helpOnImage = null;
	private static Image helpOffImage = null;

	private static Image equalOffImage = null;

	private static Image multOffImage = null;

	private static Image divOffImage = null;

	private static Image plusOffImage = null;

	private static Image invertOffImage = null;

	private static Image percentOffImage = null;

	private static Image minusOffImage = null;

	private static Image sqrtOffImage = null;

	private static Image signOffImage = null;

	/**
	 * Help soft button, drawn centred between the two corner labels; pressing it only highlights
	 * it, and releasing it opens the help alert.
	 */
	private static IconItem helpButton = null;

	private static Image memoryClearOffImage = null;

	private static Image dotOffImage = null;

	private static Image memoryIndicatorImage = null;

	private static Image memoryRecallOffImage = null;

	private static Image memoryMinusOffImage = null;

	private static Image memoryPlusOffImage = null;

	private static Image clearEntryOffImage = null;

	private static Image clearOffImage = null;

	private static Image backgroundImage = null;

	/* The calculator engine, responsible for all calculations. */
	private CalculatorEngine engine;

	/* References to all calculator buttons. */
	private static IconItem[] buttons = new IconItem[16];

	/* References to selected icon indexes. */
	private int selectedIndex = 0;
	/**
	 * Index highlighted before the current key press; keyPressed records it first so that
	 * navigation and pressEquals can clear the old highlight.
	 */
	private int previousIndex = selectedIndex;

	/* Delayed event action responsible for refreshing the calculator screen. */
	private DelayedAction repaintThread;

	/* Control variable for printing the current operator symbol. */
	private boolean showOperator;

	/* The current mathematical operation or the empty string. */
	private String operatorSymbol;

	/* Localized labels at the lower left and right corners. */
	private String leftLabel = "";
	private String rightLabel = "";

	/**
	 * Creates a new empty calculator screen instance.
	 */
	public CalculatorScreen() {
		// Every handler below reads and changes display and memory through this engine rather than
		// keeping its own copy.
		engine = CalculatorEngine.getInstance();

		// All images must load before createButtons and loadLabels run; any exception skips both
		// and is only printed.
		try {
			helpOnImage = Image
					.createImage("/org/welmeno/jfalcon/calcsuite/res/icon_help_on.png");
			helpOffImage = Image
					.createImage("/org/welmeno/jfalcon/calcsuite/res/icon_help_off.png");

			equalOnImage = Image
					.createImage("/org/welmeno/jfalcon/calcsuite/res/equal_on.png");
			multOnImage = Image
					.createImage("/org/welmeno/jfalcon/calcsuite/res/mult_on.png");
			divOnImage = Image
					.createImage("/org/welmeno/jfalcon/calcsuite/res/div_on.png");
			plusOnImage = Image
					.createImage("/org/welmeno/jfalcon/calcsuite/res/plus_on.png");

			equalOffImage = Image
					.createImage("/org/welmeno/jfalcon/calcsuite/res/equal_off.png");
			multOffImage = Image
					.createImage("/org/welmeno/jfalcon/calcsuite/res/mult_off.png");
			divOffImage = Image
					.createImage("/org/welmeno/jfalcon/calcsuite/res/div_off.png");
			plusOffImage = Image
					.createImage("/org/welmeno/jfalcon/calcsuite/res/plus_off.png");

			invertOnImage = Image
					.createImage("/org/welmeno/jfalcon/calcsuite/res/invert_on.png");
			percentOnImage = Image
					.createImage("/org/welmeno/jfalcon/calcsuite/res/percent_on.png");
			minusOnImage = Image
					.createImage("/org/welmeno/jfalcon/calcsuite/res/minus_on.png");
			sqrtOnImage = Image
					.createImage("/org/welmeno/jfalcon/calcsuite/res/sroot_on.png");

			invertOffImage = Image
					.createImage("/org/welmeno/jfalcon/calcsuite/res/invert_off.png");
			percentOffImage = Image
					.createImage("/org/welmeno/jfalcon/calcsuite/res/percent_off.png");
			minusOffImage = Image
					.createImage("/org/welmeno/jfalcon/calcsuite/res/minus_off.png");
			sqrtOffImage = Image
					.createImage("/org/welmeno/jfalcon/calcsuite/res/sroot_off.png");

			signOnImage = Image
					.createImage("/org/welmeno/jfalcon/calcsuite/res/ssignal_on.png");
			dotOnImage = Image
					.createImage("/org/welmeno/jfalcon/calcsuite/res/dot_on.png");
			memoryClearOnImage = Image
					.createImage("/org/welmeno/jfalcon/calcsuite/res/mclear_on.png");

			signOffImage = Image
					.createImage("/org/welmeno/jfalcon/calcsuite/res/ssignal_off.png");
			dotOffImage = Image
					.createImage("/org/welmeno/jfalcon/calcsuite/res/dot_off.png");
			memoryClearOffImage = Image
					.createImage("/org/welmeno/jfalcon/calcsuite/res/mclear_off.png");

			clearEntryOnImage = Image
					.createImage("/org/welmeno/jfalcon/calcsuite/res/ce_on.png");
			memoryRecallOnImage = Image
					.createImage("/org/welmeno/jfalcon/calcsuite/res/mrecall_on.png");
			memoryMinusOnImage = Image
					.createImage("/org/welmeno/jfalcon/calcsuite/res/mminus_on.png");
			memoryPlusOnImage = Image
					.createImage("/org/welmeno/jfalcon/calcsuite/res/mplus_on.png");

			clearEntryOffImage = Image
					.createImage("/org/welmeno/jfalcon/calcsuite/res/ce_off.png");
			memoryRecallOffImage = Image
					.createImage("/org/welmeno/jfalcon/calcsuite/res/mrecall_off.png");
			memoryMinusOffImage = Image
					.createImage("/org/welmeno/jfalcon/calcsuite/res/mminus_off.png");
			memoryPlusOffImage = Image
					.createImage("/org/welmeno/jfalcon/calcsuite/res/mplus_off.png");

			clearOnImage = Image
					.createImage("/org/welmeno/jfalcon/calcsuite/res/c_on.png");
			clearOffImage = Image
					.createImage("/org/welmeno/jfalcon/calcsuite/res/c_off.png");

			backgroundImage = Image
					.createImage("/org/welmeno/jfalcon/calcsuite/res/background.png");

			memoryIndicatorImage = Image
					.createImage("/org/welmeno/jfalcon/calcsuite/res/m.png");

			createButtons();
			loadLabels();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Restoring runs after the buttons are built because it moves the highlight by calling
		// setSelected on the buttons array.
		restoreState();
	}

	/**
	 * Builds the help button and the 16-button grid. By y position the rows are indexes 0–3, 4–8,
	 * 9–13 and 14–15. The arrow navigation in keyPressed depends on this index layout, while
	 * activateSelected dispatches on the kind byte rather than on the index.
	 */
	private void createButtons() {
		/* Help button. */
		helpButton = new IconItem((byte) 0, (TitledCanvas.width - 5) / 2, TitledCanvas.height - 28, Graphics.TOP | Graphics.LEFT, helpOnImage, helpOffImage);

		/* Calculator buttons, the first argument is the button kind. */
		buttons = new IconItem[16];
		// The first row holds decimal point, clear entry, clear all and memory recall; like the
		// other memory keys, memory recall sits in the right column at x 138.
		buttons[0] = new IconItem((byte) 22, 15, 59, Graphics.TOP | Graphics.LEFT, dotOnImage, dotOffImage);
		buttons[1] = new IconItem((byte) 25, 44, 59, Graphics.TOP | Graphics.LEFT, clearEntryOnImage, clearEntryOffImage);
		buttons[2] = new IconItem((byte) 24, 75, 59, Graphics.TOP | Graphics.LEFT, clearOnImage, clearOffImage);
		buttons[3] = new IconItem((byte) 17, 138, 59, Graphics.TOP | Graphics.LEFT, memoryRecallOnImage, memoryRecallOffImage);
		buttons[4] = new IconItem((byte) 13, 15, 89, Graphics.TOP | Graphics.LEFT, divOnImage, divOffImage);
		buttons[5] = new IconItem((byte) 12, 44, 89, Graphics.TOP | Graphics.LEFT, multOnImage, multOffImage);
		buttons[6] = new IconItem((byte) 10, 73, 89, Graphics.TOP | Graphics.LEFT, plusOnImage, plusOffImage);
		buttons[7] = new IconItem((byte) 11, 102, 89, Graphics.TOP | Graphics.LEFT, minusOnImage, minusOffImage);
		buttons[8] = new IconItem((byte) 16, 138, 89, Graphics.TOP | Graphics.LEFT, memoryClearOnImage, memoryClearOffImage);
		buttons[9] = new IconItem((byte) 20, 15, 119, Graphics.TOP | Graphics.LEFT, signOnImage, signOffImage);
		buttons[10] = new IconItem((byte) 21, 44, 119, Graphics.TOP | Graphics.LEFT, percentOnImage, percentOffImage);
		buttons[11] = new IconItem((byte) 18, 73, 119, Graphics.TOP | Graphics.LEFT, sqrtOnImage, sqrtOffImage);
		buttons[12] = new IconItem((byte) 19, 102, 119, Graphics.TOP | Graphics.LEFT, invertOnImage, invertOffImage);
		buttons[13] = new IconItem((byte) 14, 138, 119, Graphics.TOP | Graphics.LEFT, memoryPlusOnImage, memoryPlusOffImage);
		// Equals and memory minus form the short last row, so navigation jumps directly between 14
		// and 15.
		buttons[14] = new IconItem((byte) 23, 19, 149, Graphics.TOP | Graphics.LEFT, equalOnImage, equalOffImage);
		buttons[15] = new IconItem((byte) 15, 138, 149, Graphics.TOP | Graphics.LEFT, memoryMinusOnImage, memoryMinusOffImage);

		/* Select first button.*/
		buttons[selectedIndex].setSelected(true);
	}

	/**
	 * Paints the contents of the calculator screen.
	 * 
	 * @param g
	 *            the canvas graphics.
	 */
	protected void paint(Graphics g) {
		// The large bold font is set before drawDisplay, which draws the number in whatever font
		// is current; the corner labels switch to infoFont afterwards.
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
				Font.SIZE_LARGE));

		// The background is drawn first because it covers the whole canvas; everything after it
		// draws on top.
		drawBackground(g);

		drawDisplay(g);

		drawButtons(g);

		g.setFont(TitledCanvas.infoFont);
		g.setColor(0x000000);
		g.drawString(leftLabel, 25, TitledCanvas.height - 28, Graphics.TOP
				| Graphics.LEFT);
		g.drawString(rightLabel, TitledCanvas.width - 25, TitledCanvas.height - 28,
				Graphics.TOP | Graphics.RIGHT);

		// Soft buttons and help are painted last, on top of the labels.
		TitledCanvas.leftButton.paint(g);
		TitledCanvas.rightButton.paint(g);
		helpButton.paint(g);
	}

	/**
	 * Draws the background image for the calculator screen.
	 */
	private void drawBackground(Graphics g) {
		// The white fill covers any area the background image does not reach.
		g.setColor(0xffffff);
		g.fillRect(0, 0, TitledCanvas.width, TitledCanvas.height);
		g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
	}
	
	/**
	 * Draws all calculator buttons.
	 */
	private void drawButtons(Graphics g) {
		for (int i = 0; i < buttons.length; i++) {
			buttons[i].paint(g);
		}
	}

	/**
	 * Draws the calculator display.
	 */
	private void drawDisplay(Graphics g) {
		// The number is right-aligned at x 152 so that digits grow leftwards; in error mode the
		// localized error text takes its place until fire() resets the engine.
		BaseResources strings = CalculatorSuiteMIDlet.getInstance().getStrings();

		g.setColor(0x000000);
		if (engine.isError()) {
			g.drawString(strings.error, 152, 22, Graphics.TOP
					| Graphics.RIGHT);
		} else {
			g.drawString(engine.getDisplay(), 152, 22, Graphics.TOP
					| Graphics.RIGHT);
		}

		// showOperator can be true while operatorSymbol still holds its initial null, so both are
		// checked.
		if (showOperator && operatorSymbol != null) {
			g.drawString(operatorSymbol, 17, 25, Graphics.TOP | Graphics.LEFT);
		}

		// The memory indicator is shown whenever memory is non-zero, independent of the operator
		// symbol.
		if (!engine.isZero(engine.getMemory())) {
			g
					.drawImage(memoryIndicatorImage, 21, 20, Graphics.TOP
							| Graphics.LEFT);
		}
	}

	/**
	 * Handles key presses that are used to enter digits, navigate the
	 * calculator buttons and select the soft buttons.
	 */
	protected void keyPressed(int keyCode) {
		/* Store the previous selected index. */
		previousIndex = selectedIndex;

		/* Retrieve the associated game action. */
		int gameAction = getGameAction(keyCode);

		// Raw key codes are checked first; only codes not listed here fall through to game
		// actions, so a digit key never also moves the highlight.
		switch (keyCode) {
		case Canvas.KEY_NUM0:
		case Canvas.KEY_NUM1:
		case Canvas.KEY_NUM2:
		case Canvas.KEY_NUM3:
		case Canvas.KEY_NUM4:
		case Canvas.KEY_NUM5:
		case Canvas.KEY_NUM6:
		case Canvas.KEY_NUM7:
		case Canvas.KEY_NUM8:
		case Canvas.KEY_NUM9:
			// The digit key codes are consecutive, so subtracting KEY_NUM0 gives the digit;
			// KEY_NUM7 yields "7".
			engine.inputDigit("" + (keyCode - Canvas.KEY_NUM0));
			break;
		case Canvas.KEY_POUND:
			pressEquals();
			break;
		case Canvas.KEY_STAR:
			engine.inputDecimal();
			// Entering the decimal point keeps the previous operator symbol visible; a null symbol
			// becomes empty so that nothing is drawn for it.
			showOperator = true;
			if (operatorSymbol == null) {
				operatorSymbol = "";
			}
			refreshDisplay();
			break;
		/* Select soft key. */
		case -23:
		case -20:
			// Pressing a soft key only highlights it; the action runs in keyReleased.
			TitledCanvas.leftButton.setSelected(true);
			break;
		/* Back soft key. */
		case -21:
			TitledCanvas.rightButton.setSelected(true);
			break;
		/* Help soft key. */
		case -22:
			helpButton.setSelected(true);
			break;
		default:
			switch (gameAction) {
			case Canvas.FIRE:
				pressEquals();
				break;
			case Canvas.LEFT:
				// First-column buttons wrap to the end of their row: 0→3, 4→8, 9→13, 14→15. Any
				// other index moves one to the left.
				if (selectedIndex == 0 || selectedIndex == 4
						|| selectedIndex == 9 || selectedIndex == 14) {
					if (selectedIndex == 0) {
						selectedIndex = 3;
					} else if (selectedIndex == 4 || selectedIndex == 9) {
						selectedIndex += 4;
					} else {
						selectedIndex = 15;
					}
				} else {
					selectedIndex--;
				}

				// previousIndex is the index from before this press, so exactly one button stays
				// highlighted.
				buttons[previousIndex].setSelected(false);
				buttons[selectedIndex].setSelected(true);
				break;
			case Canvas.RIGHT:
				// Last-column buttons wrap to the start of their row: 3→0, 8→4, 13→9, 15→14.
				if (selectedIndex == 3 || selectedIndex == 8
						|| selectedIndex == 13 || selectedIndex == 15) {
					if (selectedIndex == 3) {
						selectedIndex = 0;
					} else if (selectedIndex == 8 || selectedIndex == 13) {
						selectedIndex -= 4;
					} else {
						selectedIndex = 14;
					}
				} else {
					selectedIndex++;
				}

				buttons[previousIndex].setSelected(false);
				buttons[selectedIndex].setSelected(true);
				break;
			case Canvas.DOWN:
				// Rows two and three are one longer than row one, so the step varies. 0–2 add 4
				// (1→5), 3–9 add 5 (3→8, 9→14), 10–12 all land on equals at 14, and 13→15. The
				// bottom row wraps to the top, 14→0 and 15→3.
				if (selectedIndex <= 2) {
					selectedIndex += 4;
				} else if (selectedIndex >= 3 && selectedIndex <= 9) {
					selectedIndex += 5;
				} else if (selectedIndex == 10 || selectedIndex == 11
						|| selectedIndex == 12) {
					selectedIndex = 14;
				} else if (selectedIndex == 13) {
					selectedIndex += 2;
				} else if (selectedIndex == 14) {
					selectedIndex = 0;
				} else if (selectedIndex == 15) {
					selectedIndex = 3;
				}

				buttons[previousIndex].setSelected(false);
				buttons[selectedIndex].setSelected(true);
				break;
			case Canvas.UP:
				// The top row wraps downward: 0–2 go to equals at 14, and 3 goes to 15. 4–6
				// subtract 4, 7–14 subtract 5 (7→2, 14→9), and 15→13.
				if (selectedIndex != 0 && selectedIndex != 1
						&& selectedIndex != 2) {
					if (selectedIndex == 3) {
						selectedIndex = 15;
					} else if (selectedIndex >= 4 && selectedIndex <= 6) {
						selectedIndex -= 4;
					} else if (selectedIndex >= 7 && selectedIndex <= 14) {
						selectedIndex -= 5;
					} else if (selectedIndex == 15) {
						selectedIndex -= 2;
					}
				} else {
					selectedIndex = 14;
				}

				buttons[previousIndex].setSelected(false);
				buttons[selectedIndex].setSelected(true);
				break;
			}
			break;
		}

		/* Repaint as needed. */
		repaint();
	}

	/**
	 * Evaluates the pending operation and selects the equals button.
	 */
	private void pressEquals() {
		// Called from keyPressed after previousIndex is recorded, so the old highlight is cleared
		// before equals at 14 is highlighted; refreshDisplay starts the error timer if evaluation
		// set the error flag.
		engine.pressEquals();
		showOperator = false;
		selectedIndex = 14;
		buttons[previousIndex].setSelected(false);
		buttons[selectedIndex].setSelected(true);
		refreshDisplay();
		repaint();
	}

	/**
	 * Stores the current index, memory and display values in the RMS for
	 * later retrieval.
	 */
	protected void hideNotify() {
		// MIDP calls hideNotify when the canvas leaves the screen, so leaving the calculator
		// always persists its state.
		saveState();
	}

	/**
	 * Handles the release of the soft keys.
	 */
	protected void keyReleased(int keyCode) {
		switch (keyCode) {
		/* Select soft key. */
		case -23:
		case -20:
			TitledCanvas.leftButton.setSelected(false);
			// Select applies the highlighted calculator button, and refreshDisplay then handles
			// any error it caused.
			activateSelected();
			refreshDisplay();
			break;
		/* Back soft key. */
		case -21:
			TitledCanvas.rightButton.setSelected(false);
			CalculatorSuiteMIDlet.getInstance().show(
					CalculatorSuiteMIDlet.mainMenuScreen);
			break;
		/* Help soft key. */
		case -22:
			helpButton.setSelected(false);
			showHelp();
			break;
		}

		/* Repaint as needed. */
		repaint();
	}

	/**
	 * Callback action used to refresh the calculator display after it has been
	 * set to error mode.
	 */
	public void fire() {
		// Resets both the engine's display value and its text to "0" and clears the error flag, so
		// the next paint shows zero instead of the error string.
		engine.setDisplayValue("0");
		engine.setDisplay("0");
		engine.setError(false);
		showOperator = false;
		repaint();
	}

	/**
	 * Handles key actions associated with the currently selected button.
	 */
	private void activateSelected() {
		// Dispatches on the kind byte set in createButtons; a kind with no case does nothing.
		switch (buttons[selectedIndex].getKind()) {
		case 10: // addition
			// A binary operator sets the symbol shown at the left of the display until a result or
			// a clearing operation hides it.
			engine.setOperator('+');
			operatorSymbol = "+";
			showOperator = true;
			break;
		case 11: // subtraction
			engine.setOperator('-');
			operatorSymbol = "-";
			showOperator = true;
			break;
		case 12: // multiplication
			engine.setOperator('*');
			operatorSymbol = "*";
			showOperator = true;
			break;
		case 13: // division
			engine.setOperator('/');
			operatorSymbol = "/";
			showOperator = true;
			break;
		case 23: // equals
			engine.pressEquals();
			operatorSymbol = "";
			showOperator = false;
			break;
		case 24: // clear all
			engine.clearAll();
			operatorSymbol = "";
			showOperator = false;
			break;
		case 25: // clear entry
			// Clear entry keeps any pending operator symbol visible.
			engine.clearEntry();
			showOperator = true;
			if (operatorSymbol == null) {
				operatorSymbol = "";
			}
			break;
		case 22: // decimal point
			engine.inputDecimal();
			showOperator = true;
			if (operatorSymbol == null) {
				operatorSymbol = "";
			}
			break;
		case 20: // toggle sign
			engine.toggleSign();
			operatorSymbol = "";
			showOperator = false;
			break;
		case 21: // percent
			engine.percent();
			operatorSymbol = "";
			showOperator = false;
			break;
		case 19: // reciprocal
			engine.reciprocal();
			operatorSymbol = "";
			showOperator = false;
			break;
		case 18: // square root
			engine.squareRoot();
			operatorSymbol = "";
			showOperator = false;
			break;
		case 15: // memory minus
			// Memory operations keep showOperator true without changing operatorSymbol, so a
			// pending operator stays on screen; only memory clear hides it.
			engine.memorySubtract();
			showOperator = true;
			break;
		case 17: // memory recall
			engine.memoryRecall();
			showOperator = true;
			break;
		case 14: // memory plus
			engine.memoryAdd();
			showOperator = true;
			break;
		case 16: // memory clear
			engine.memoryClear();
			operatorSymbol = "";
			showOperator = false;
			break;
		}
	}

	/**
	 * Refreshes the calculator display to erase error messages after a 2 second
	 * delay.
	 */
	private void refreshDisplay() {
		// If a delayed reset is still running, its delay field is set to 2000 rather than starting
		// a second one. Otherwise a new DelayedAction starts with this screen as the Callback,
		// whose fire() resets the display.
		if (engine.isError()) {
			if (repaintThread != null && repaintThread.isAlive()) {
				repaintThread.delay = 2000;
			} else {
				repaintThread = new DelayedAction((short) 2000, this);
				repaintThread.start();
			}
		} else {
			// Without an error the display only needs a repaint.
			repaint();
		}
	}

	/**
	 * Stores the selected index, the memory and the display values on the
	 * first RMS record.
	 */
	private void saveState() {
		// The record layout is an int index followed by two UTF strings, memory and then display;
		// restoreState reads them in the same order, so the two methods must change together.
		RecordStore store = null;
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		DataOutputStream dout = new DataOutputStream(bout);

		try {
			/* Write the base record data. */
			dout.writeInt(selectedIndex);
			// The memory is written with all its decimals, not those the last display used.
			com.mot.iden.math.Float.setPrecision(12);
			dout.writeUTF(engine.getMemory().toString());
			dout.writeUTF(engine.getDisplay());

			byte[] byteArray = bout.toByteArray();

			// Opening with create set to true makes the store on the first save.
			store = RecordStore.openRecordStore("Calculator", true);

			// RMS gives the first added record ID 1, so every later save overwrites that same
			// record instead of adding more.
			if (store.getNumRecords() > 0) {
				store.setRecord(1, byteArray, 0, byteArray.length);
			} else {
				store.addRecord(byteArray, 0, byteArray.length);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The store is closed even after a failure, so every open is matched by a close.
			try {
				if (store != null) {
					store.closeRecordStore();
				}
			} catch (RecordStoreNotOpenException e) {
				e.printStackTrace();
			} catch (RecordStoreException e) {
				e.printStackTrace();
			}
			try {
				if (dout != null) {
					dout.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Enters a saved number into the engine as typed keys, the sign last.
	 */
	private void typeSaved(String number) {
		// Each character is replayed as a key press: '.' enters the decimal point, '-' is skipped,
		// and any other byte becomes the digit byte − '0'. For "-12.5" this types 1, 2, decimal, 5
		// and then toggles the sign. An empty string types nothing.
		byte[] copy = number.getBytes();
		for (int i = 0; i < copy.length; i++) {
			if (copy[i] == '.') {
				engine.inputDecimal();
			} else if (copy[i] != '-') {
				engine.inputDigit("" + (copy[i] - '0'));
			}
		}
		// The sign is applied after all the digits, and only for a leading minus.
		if (copy.length > 0 && copy[0] == '-') {
			engine.toggleSign();
		}
	}

	/**
	 * Restores the stored RMS values for this screen.
	 */
	private void restoreState() {
		RecordStore store = null;
		DataInputStream din = null;

		try {
			store = RecordStore.openRecordStore("Calculator", true);
			// With no record, nothing changes and the defaults stay: first button highlighted,
			// engine untouched.
			if (store != null && store.getNumRecords() > 0) {
				byte[] byteArray = store.getRecord(1);
				ByteArrayInputStream bin = new ByteArrayInputStream(byteArray);
				din = new DataInputStream(bin);

				/* Read the root fields. */
				buttons[selectedIndex].setSelected(false);
				selectedIndex = din.readInt();
				buttons[selectedIndex].setSelected(true);

				// Order matters: the saved memory is typed and passed to memoryAdd before the
				// display string is typed, so the display string is the last input entered.
				typeSaved(din.readUTF());
				engine.memoryAdd();
				typeSaved(din.readUTF());
			}
		} catch (Exception e) {
			// Any read or parse failure stops restoring at that point and is only printed.
			e.printStackTrace();
		} finally {
			try {
				if (store != null) {
					store.closeRecordStore();
				}
			} catch (RecordStoreNotOpenException e) {
				e.printStackTrace();
			} catch (RecordStoreException e) {
				e.printStackTrace();
			}
			try {
				if (din != null) {
					din.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Displays an alert containing the help text.
	 */
	protected final void showHelp() {
		BaseResources strings = CalculatorSuiteMIDlet.getInstance().getStrings();
		Alert alert = new Alert(strings.help, strings.helpText, null, AlertType.INFO);
		// With a FOREVER timeout the help text stays up until the user dismisses it.
		alert.setTimeout(Alert.FOREVER);
		CalculatorSuiteMIDlet.getInstance().show(alert);
	}

	/**
	 * Load and apply the correct labels according to the current locale.
	 */
	public void loadLabels() {
		// The strings are fetched anew on each call, so calling this again picks up the current
		// string set.
		BaseResources strings = CalculatorSuiteMIDlet.getInstance().getStrings();
		leftLabel = strings.select;
		rightLabel = strings.back;
	}
}
