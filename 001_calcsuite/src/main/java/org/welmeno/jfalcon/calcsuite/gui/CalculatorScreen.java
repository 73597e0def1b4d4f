/*
 * Draws a button-grid calculator on a MIDP canvas and turns key presses into calls on the shared
 * CalculatorEngine singleton. keyPressed moves a highlight across a 16-entry button array with the
 * arrow keys, enters digits and the decimal point directly, and evaluates on FIRE or the pound
 * key. Releasing the left soft key runs the highlighted button through applySelectedButton. After
 * each applied button, and before leaving for the main menu, saveState writes the highlighted
 * index, the memory and the display text to record 1 of the "Calculator" store; the constructor
 * replays that record through loadState once the buttons exist. operatorPending and operatorSymbol
 * decide what drawDisplay shows beside the number.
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
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

import org.welmeno.jfalcon.calcsuite.CalculatorSuiteMIDlet;
import org.welmeno.jfalcon.calcsuite.controls.CalculatorEngine;
import org.welmeno.jfalcon.calcsuite.gui.components.ImageButton;
import org.welmeno.jfalcon.calcsuite.i18n.LocalizedStrings;
import org.welmeno.jfalcon.calcsuite.util.RepaintThread;
import org.welmeno.jfalcon.calcsuite.util.StateListener;

public class CalculatorScreen extends Canvas implements StateListener
{
	/**
	 * The images are static but assigned in the constructor, so a second CalculatorScreen reloads
	 * them and replaces the ones used by the first; each button takes one on image and one off
	 * image.
	 */
	private static Image	plusOnImage		= null;
	private static Image	minusOnImage	= null;
	private static Image	multOnImage		= null;
	private static Image	divOnImage		= null;
	private static Image	mPlusOnImage	= null;
	private static Image	mMinusOnImage	= null;
	private static Image	mClearOnImage	= null;
	private static Image	mRecallOnImage	= null;
	private static Image	sRootOnImage	= null;
	private static Image	signOnImage		= null;
	private static Image	percentOnImage	= null;
	private static Image	invertOnImage	= null;
	private static Image	equalOnImage	= null;
	private static Image	dotOnImage		= null;
	private static Image	cOnImage		= null;
	private static Image	ceOnImage		= null;
	private static Image	plusOffImage	= null;
	private static Image	minusOffImage	= null;
	private static Image	multOffImage	= null;
	private static Image	divOffImage		= null;
	private static Image	mPlusOffImage	= null;
	private static Image	mMinusOffImage	= null;
	private static Image	mClearOffImage	= null;
	private static Image	mRecallOffImage	= null;
	private static Image	sRootOffImage	= null;
	private static Image	signOffImage	= null;
	private static Image	percentOffImage	= null;
	private static Image	invertOffImage	= null;
	private static Image	equalOffImage	= null;
	private static Image	dotOffImage		= null;
	private static Image	cOffImage		= null;
	private static Image	ceOffImage		= null;
	private static Image	helpOnImage		= null;
	private static Image	helpOffImage	= null;
	/**
	 * Drawn centred at the bottom; only its selected flag changes, set by key -22, and releasing
	 * that key opens the help alert.
	 */
	private static ImageButton	helpButton	= null;
	private static Image	backgroundImage	= null;
	private static Image	memoryImage		= null;

	private String			leftLabel		= "";
	private String			rightLabel		= "";

	/**
	 * The 16 slots stay null until initButtons replaces the array with the real buttons, so
	 * nothing may index it for drawing or highlighting before then.
	 */
	private static ImageButton[]	buttons				= new ImageButton[16];

	private CalculatorEngine	engine;
	/**
	 * Index into buttons, 0 to 15, of the highlighted button; saveState stores it and loadState
	 * restores it, and 14 is the equals button that reset jumps to.
	 */
	private int					selectedIndex		= 0;
	/**
	 * Captured at the start of each keyPressed so the old highlight can be switched off after
	 * selectedIndex changes, including inside reset.
	 */
	private int					previousIndex		= selectedIndex;
	private RepaintThread		repaintThread;

	/**
	 * drawDisplay shows operatorSymbol only while this is true; MR, M+ and M- set it without
	 * changing the symbol, so the last operator drawn stays visible.
	 */
	private boolean				operatorPending;
	private String				operatorSymbol;

	/**
	 * Image loading, button setup and label loading share one try block, so a failed image load
	 * leaves the buttons unset; loadState runs after it either way and uses the buttons to restore
	 * the highlight.
	 */
	public CalculatorScreen()
	{
		engine = CalculatorEngine.getInstance();

		try
		{
			helpOnImage = Image.createImage("/org/welmeno/jfalcon/calcsuite/res/icon_help_on.png");
			helpOffImage = Image.createImage("/org/welmeno/jfalcon/calcsuite/res/icon_help_off.png");
			equalOnImage = Image.createImage("/org/welmeno/jfalcon/calcsuite/res/equal_on.png");
			multOnImage = Image.createImage("/org/welmeno/jfalcon/calcsuite/res/mult_on.png");
			divOnImage = Image.createImage("/org/welmeno/jfalcon/calcsuite/res/div_on.png");
			plusOnImage = Image.createImage("/org/welmeno/jfalcon/calcsuite/res/plus_on.png");
			equalOffImage = Image.createImage("/org/welmeno/jfalcon/calcsuite/res/equal_off.png");
			multOffImage = Image.createImage("/org/welmeno/jfalcon/calcsuite/res/mult_off.png");
			divOffImage = Image.createImage("/org/welmeno/jfalcon/calcsuite/res/div_off.png");
			plusOffImage = Image.createImage("/org/welmeno/jfalcon/calcsuite/res/plus_off.png");
			invertOnImage = Image.createImage("/org/welmeno/jfalcon/calcsuite/res/invert_on.png");
			percentOnImage = Image.createImage("/org/welmeno/jfalcon/calcsuite/res/percent_on.png");
			minusOnImage = Image.createImage("/org/welmeno/jfalcon/calcsuite/res/minus_on.png");
			sRootOnImage = Image.createImage("/org/welmeno/jfalcon/calcsuite/res/sroot_on.png");
			invertOffImage = Image.createImage("/org/welmeno/jfalcon/calcsuite/res/invert_off.png");
			percentOffImage = Image.createImage("/org/welmeno/jfalcon/calcsuite/res/percent_off.png");
			minusOffImage = Image.createImage("/org/welmeno/jfalcon/calcsuite/res/minus_off.png");
			sRootOffImage = Image.createImage("/org/welmeno/jfalcon/calcsuite/res/sroot_off.png");
			signOnImage = Image.createImage("/org/welmeno/jfalcon/calcsuite/res/ssignal_on.png");
			dotOnImage = Image.createImage("/org/welmeno/jfalcon/calcsuite/res/dot_on.png");
			mClearOnImage = Image.createImage("/org/welmeno/jfalcon/calcsuite/res/mclear_on.png");
			signOffImage = Image.createImage("/org/welmeno/jfalcon/calcsuite/res/ssignal_off.png");
			dotOffImage = Image.createImage("/org/welmeno/jfalcon/calcsuite/res/dot_off.png");
			mClearOffImage = Image.createImage("/org/welmeno/jfalcon/calcsuite/res/mclear_off.png");
			ceOnImage = Image.createImage("/org/welmeno/jfalcon/calcsuite/res/ce_on.png");
			mRecallOnImage = Image.createImage("/org/welmeno/jfalcon/calcsuite/res/mrecall_on.png");
			mMinusOnImage = Image.createImage("/org/welmeno/jfalcon/calcsuite/res/mminus_on.png");
			mPlusOnImage = Image.createImage("/org/welmeno/jfalcon/calcsuite/res/mplus_on.png");
			ceOffImage = Image.createImage("/org/welmeno/jfalcon/calcsuite/res/ce_off.png");
			mRecallOffImage = Image.createImage("/org/welmeno/jfalcon/calcsuite/res/mrecall_off.png");
			mMinusOffImage = Image.createImage("/org/welmeno/jfalcon/calcsuite/res/mminus_off.png");
			mPlusOffImage = Image.createImage("/org/welmeno/jfalcon/calcsuite/res/mplus_off.png");
			cOnImage = Image.createImage("/org/welmeno/jfalcon/calcsuite/res/c_on.png");
			cOffImage = Image.createImage("/org/welmeno/jfalcon/calcsuite/res/c_off.png");
			backgroundImage = Image.createImage("/org/welmeno/jfalcon/calcsuite/res/background.png");
			memoryImage = Image.createImage("/org/welmeno/jfalcon/calcsuite/res/m.png");

			// Must follow the image loads because each ImageButton is built from the images just
			// assigned.
			initButtons();
			refreshLabels();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// Runs last so the restored index can move the highlight on the buttons created above.
		loadState();
	}

	/**
	 * Configura os botoes da interface.
	 */
	private void initButtons()
	{
		// Example: on a 128-pixel-wide screen the help button sits at x (128 - 5) / 2 = 61, eleven
		// pixels above the bottom edge.
		helpButton = new ImageButton((byte) 0, (BaseCanvas.screenWidth - 5) / 2, BaseCanvas.screenHeight - 11, Graphics.TOP | Graphics.LEFT, helpOnImage, helpOffImage);

		// Array position is the navigation index used by keyPressed, while the byte is the type
		// that applySelectedButton switches on. Rows sit at y 30, 51, 72 and 93: indices 0 to 3
		// form the first row, 4 to 8 the second, 9 to 13 the third, and 14 and 15 the last, with x
		// 10, 31, 52, 73 or 99 giving the column.
		buttons = new ImageButton[]
		{
				new ImageButton((byte) 22, 10, 30, Graphics.TOP | Graphics.LEFT, dotOnImage, dotOffImage), new ImageButton((byte) 25, 31, 30, Graphics.TOP | Graphics.LEFT, ceOnImage, ceOffImage),
				new ImageButton((byte) 24, 52, 30, Graphics.TOP | Graphics.LEFT, cOnImage, cOffImage), new ImageButton((byte) 17, 99, 30, Graphics.TOP | Graphics.LEFT, mRecallOnImage, mRecallOffImage),
				new ImageButton((byte) 13, 10, 51, Graphics.TOP | Graphics.LEFT, divOnImage, divOffImage), new ImageButton((byte) 12, 31, 51, Graphics.TOP | Graphics.LEFT, multOnImage, multOffImage),
				new ImageButton((byte) 10, 52, 51, Graphics.TOP | Graphics.LEFT, plusOnImage, plusOffImage), new ImageButton((byte) 11, 73, 51, Graphics.TOP | Graphics.LEFT, minusOnImage, minusOffImage),
				new ImageButton((byte) 16, 99, 51, Graphics.TOP | Graphics.LEFT, mClearOnImage, mClearOffImage),
				new ImageButton((byte) 20, 10, 72, Graphics.TOP | Graphics.LEFT, signOnImage, signOffImage), new ImageButton((byte) 21, 31, 72, Graphics.TOP | Graphics.LEFT, percentOnImage, percentOffImage),
				new ImageButton((byte) 18, 52, 72, Graphics.TOP | Graphics.LEFT, sRootOnImage, sRootOffImage),
				new ImageButton((byte) 19, 73, 72, Graphics.TOP | Graphics.LEFT, invertOnImage, invertOffImage), new ImageButton((byte) 14, 99, 72, Graphics.TOP | Graphics.LEFT, mPlusOnImage, mPlusOffImage),
				new ImageButton((byte) 23, 10, 93, Graphics.TOP | Graphics.LEFT, equalOnImage, equalOffImage), new ImageButton((byte) 15, 99, 93, Graphics.TOP | Graphics.LEFT, mMinusOnImage, mMinusOffImage) };

		// Highlights the starting button; loadState may later move the highlight to the saved
		// index.
		buttons[selectedIndex].setSelected(true);
	}

	protected void paint(Graphics g)
	{
		// desenha o plano de fundo
		drawBackground(g);

		// desenha a caixa de exibicao
		drawDisplay(g);

		// desenha os botoes
		drawButtons(g);

		// desenha as legendas
		g.setFont(BaseCanvas.footerFont);
		// Soft key captions are drawn after the buttons in black, ten pixels above the bottom
		// edge, left-aligned at x 15 and right-aligned 15 pixels from the right edge.
		g.setColor(0x000000);
		g.drawString(this.leftLabel, 15, BaseCanvas.screenHeight - 10, Graphics.TOP | Graphics.LEFT);
		g.drawString(this.rightLabel, BaseCanvas.screenWidth - 15, BaseCanvas.screenHeight - 10, Graphics.TOP | Graphics.RIGHT);
		BaseCanvas.leftButton.draw(g);
		BaseCanvas.rightButton.draw(g);
		helpButton.draw(g);
	}

	private void drawBackground(Graphics g)
	{
		g.setColor(0xFFFFFF);

		// The white fill covers any area the background image does not reach, before the image is
		// drawn at the origin.
		g.fillRect(0, 0, getWidth(), getHeight());

		g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	private void drawButtons(Graphics g)
	{
		for (int i = 0; i < buttons.length; i++)
		{
			buttons[i].draw(g);
		}
	}

	private void drawDisplay(Graphics g)
	{
		LocalizedStrings messages = CalculatorSuiteMIDlet.getInstance().getStrings();

		g.setColor(0x000000);

		// Exibe a mensagem de erro da calculadora.
		if (engine.hasError())
		{
			// Right-aligned at x 115, so longer numbers grow leftwards toward the operator symbol
			// drawn at x 13.
			g.drawString(messages.calculatorError, 115, 11, Graphics.RIGHT | Graphics.TOP);
			// The error flag is cleared as soon as the message is drawn, so it appears for one
			// paint only and the next paint shows the display value; scheduleRepaint handles the
			// error case separately for this reason, handing it to a RepaintThread instead of
			// repainting at once.
			engine.setError(false);
		}
		else
		{
			g.drawString(engine.getDisplay(), 115, 11, Graphics.RIGHT | Graphics.TOP);
		}

		// Exibe o operador pendente.
		if (operatorPending && operatorSymbol != null)
		{
			g.drawString(operatorSymbol, 13, 13, Graphics.TOP | Graphics.LEFT);
		}

		// Exibe M se a memoria da calculadora possuir um valor.
		if (!engine.isZero(engine.getMemory()))
		{
			g.drawImage(memoryImage, 16, 11, Graphics.TOP | Graphics.LEFT);
		}

	}

	protected void keyPressed(int keyCode)
	{
		previousIndex = selectedIndex;
		int gameAction = super.getGameAction(keyCode);

		// Raw key codes are checked first and game actions only in the default branch, so the
		// digit, star and pound keys never move the highlight, even on devices that also map them
		// to game actions.
		switch (keyCode)
		{
		// ////////////////////////
		// Handle hotkeys
		// ////////////////////////

			// Button soft-left
			case -23:
			// Codes -23 and -20 both highlight the left soft button; the button's action itself
			// runs in keyReleased.
			case -20:
				BaseCanvas.leftButton.setSelected(true);
				break;
			// Button help
			case -22:
				helpButton.setSelected(true);
				break;
			// Button soft-right
			case -21:
				BaseCanvas.rightButton.setSelected(true);
				break;
			case KEY_POUND:
				reset();
				break;

			// The star key inserts a decimal point and marks an operator as pending, with an empty
			// symbol only when none was set, so a previously shown operator stays on screen.
			case KEY_ASTERISK:
				engine.insertDecimalPoint();
				operatorPending = true;
				if (this.operatorSymbol == null)
				{
					operatorSymbol = "";
				}
				scheduleRepaint();
				this.repaint();
				break;

			case KEY_0:
			case KEY_1:
			case KEY_2:
			case KEY_3:
			case KEY_4:
			case KEY_5:
			case KEY_6:
			case KEY_7:
			case KEY_8:
			case KEY_9:
				// MIDP key codes for 0 to 9 are consecutive, so KEY_7 minus KEY_0 gives 7, which
				// is passed to the engine as a one-character string.
				int key = keyCode - KEY_0;
				engine.appendDigit("" + key);
				this.repaint();
				this.serviceRepaints();
				break;

			default:
				switch (gameAction)
				{
				// Fire pressed
					case FIRE:
						// FIRE and pound both call reset, which evaluates instead of applying the
						// highlighted button.
						reset();
						break;

					case UP:
						// UP moves to the button above, and a first-row button wraps to equals
						// (14), except MR (3), which wraps to M- (15). Example: index 9 (sign)
						// minus 5 gives 4 (divide); index 7 (minus, x 73) has nothing directly
						// above and lands on 2 (C); 15 minus 2 gives 13 (M+).
						if (selectedIndex == 0 || selectedIndex == 1 || selectedIndex == 2)
						{
							selectedIndex = 14;
						}
						else if (selectedIndex == 3)
						{
							selectedIndex = 15;
						}
						else if (selectedIndex >= 4 && selectedIndex <= 6)
						{
							selectedIndex -= 4;
						}
						else if (selectedIndex >= 7 && selectedIndex <= 14)
						{
							selectedIndex -= 5;
						}
						else if (selectedIndex == 15)
						{
							selectedIndex -= 2;
						}

						buttons[previousIndex].setSelected(false);
						buttons[selectedIndex].setSelected(true);
						this.repaint();
						this.serviceRepaints();
						break;

					case LEFT:
						// LEFT wraps from the start of each row to its last entry, 0 to 3, 4 to 8,
						// 9 to 13 and 14 to 15; any other index steps one to the left.
						if (selectedIndex == 0 || selectedIndex == 4 || selectedIndex == 9 || selectedIndex == 14)
						{
							if (selectedIndex == 0)
							{
								selectedIndex = 3;
							}
							else
							{
								if (selectedIndex == 4 || selectedIndex == 9)
								{
									selectedIndex = selectedIndex + 4;
								}
								else
								{
									selectedIndex = 15;
								}
							}
						}
						else
						{
							selectedIndex--;
						}
						buttons[previousIndex].setSelected(false);
						buttons[selectedIndex].setSelected(true);
						this.repaint();
						this.serviceRepaints();
						break;

					case RIGHT:
						// RIGHT mirrors LEFT: the last entry of a row, 3, 8, 13 or 15, wraps to
						// that row's first entry, 0, 4, 9 or 14.
						if (this.selectedIndex == 3 || this.selectedIndex == 8 || this.selectedIndex == 13 || this.selectedIndex == 15)
						{
							if (this.selectedIndex == 3)
							{
								this.selectedIndex = 0;
							}
							else
							{
								if (this.selectedIndex == 8 || this.selectedIndex == 13)
								{
									this.selectedIndex = selectedIndex - 4;
								}
								else
								{
									this.selectedIndex = 14;
								}
							}
						}
						else
						{
							this.selectedIndex++;
						}
						buttons[previousIndex].setSelected(false);
						buttons[selectedIndex].setSelected(true);
						this.repaint();
						this.serviceRepaints();
						break;

					case DOWN:
						// DOWN: indices 0 to 2 add 4 to reach the same column in row two; 3 to 9
						// add 5, so 3 (MR) goes to 8 (MC) and 9 (sign) goes to 14 (equals); 10 to
						// 12 also land on equals, 13 goes to 15, and the bottom row wraps to the
						// top, 14 to 0 and 15 to 3.
						if (selectedIndex <= 2)
						{
							selectedIndex += 4;
						}
						else if (selectedIndex >= 3 && selectedIndex <= 9)
						{
							selectedIndex += 5;
						}
						else if (selectedIndex == 10 || selectedIndex == 11 || selectedIndex == 12)
						{
							selectedIndex = 14;
						}
						else if (selectedIndex == 13)
						{
							selectedIndex += 2;
						}
						else if (selectedIndex == 14)
						{
							selectedIndex = 0;
						}
						else if (selectedIndex == 15)
						{
							selectedIndex = 3;
						}

						buttons[previousIndex].setSelected(false);
						buttons[selectedIndex].setSelected(true);
						repaint();
						serviceRepaints();
						break;

					default:
				}
				break;
		}

		// The soft and help key branches only set a selected flag, so this repaint is what shows
		// their pressed state.
		if (BaseCanvas.leftButton.isSelected() || BaseCanvas.rightButton.isSelected() || helpButton.isSelected())
		{
			repaint();
			serviceRepaints();
		}
	}

	private void reset()
	{
		// Always ends with equals highlighted, using previousIndex from the top of keyPressed to
		// clear the old highlight; operatorSymbol keeps its value, but with operatorPending false
		// it is not drawn.
		engine.calculate();
		operatorPending = false;
		selectedIndex = 14;
		buttons[previousIndex].setSelected(false);
		buttons[selectedIndex].setSelected(true);
		scheduleRepaint();
		this.repaint();
		this.serviceRepaints();
	}

	protected void keyReleased(int keyCode)
	{
		// Handle hotkeys
		switch (keyCode)
		{
			case -23:
			case -20:
				BaseCanvas.leftButton.setSelected(false);
				// The left soft key acts on whichever button is highlighted, then the result is
				// drawn and saved, so the record follows every applied button.
				applySelectedButton();
				this.scheduleRepaint();
				saveState();
				this.repaint();
				break;

			case -22:
				helpButton.setSelected(false);
				showHelp();
				break;

			case -21:
				BaseCanvas.rightButton.setSelected(false);
				saveState();
				// Saving before the switch keeps the record current even if this screen is not
				// shown again.
				CalculatorSuiteMIDlet.getInstance().show(CalculatorSuiteMIDlet.mainMenuScreen);
				break;
		}

		// Runs for every released key, including codes not handled above.
		this.repaint();
		this.serviceRepaints();
	}

	public void clearAll()
	{
		// Both engine values go back to "0" and any error and pending operator are dropped, while
		// the engine memory is left as it is.
		engine.setCurrentValue("0");
		engine.setPreviousValue("0");
		engine.setError(false);
		this.operatorPending = false;
		this.repaint();
		this.serviceRepaints();
	}

	private void applySelectedButton()
	{
		// Cases are the type bytes given in initButtons, not array indices; a type with no case
		// here does nothing.
		switch (buttons[selectedIndex].getType())
		{
			// ponto
			case 22:
				// Same effect as the star key in keyPressed.
				engine.insertDecimalPoint();

				operatorPending = true;

				if (this.operatorSymbol == null)
				{
					operatorSymbol = "";
				}
				break;

			// divisao
			case 13:
				engine.setOperation('/');
				operatorSymbol = "/";
				operatorPending = true;
				break;

			// multiplicacao
			case 12:
				engine.setOperation('*');
				operatorSymbol = "*";
				operatorPending = true;
				break;

			// CE
			case 25:
				// CE clears only the current entry in the engine and keeps any operator shown,
				// using an empty symbol if none was set.
				engine.clearEntry();

				operatorPending = true;

				if (this.operatorSymbol == null)
				{
					operatorSymbol = "";
				}
				break;

			// C
			case 24:
				engine.clear();
				operatorSymbol = "";
				operatorPending = false;
				break;

			// MR
			case 17:
				// MR, M- and M+ leave operatorSymbol untouched, so whatever operator was shown
				// before stays visible.
				engine.memoryRecall();
				operatorPending = true;
				break;

			// soma
			case 10:
				engine.setOperation('+');
				operatorSymbol = "+";
				operatorPending = true;
				break;

			// subtracao
			case 11:
				engine.setOperation('-');
				operatorSymbol = "-";
				operatorPending = true;
				break;

			// igual
			case 23:
				// Evaluating ends the pending operation, so the symbol is blanked and hidden.
				engine.calculate();
				operatorSymbol = "";
				operatorPending = false;
				break;

			// MC
			case 16:
				engine.memoryClear();
				operatorPending = false;
				operatorSymbol = "";
				break;

			// troca de sinal
			case 20:
				engine.changeSign();
				operatorPending = false;
				operatorSymbol = "";
				break;

			// M-
			case 15:
				engine.memorySubtract();
				operatorPending = true;
				break;

			// porcentagem
			case 21:
				engine.percent();
				operatorPending = false;
				operatorSymbol = "";
				break;

			// raiz quadrada
			case 18:
				engine.squareRoot();
				operatorPending = false;
				operatorSymbol = "";
				break;

			// M+
			case 14:
				engine.memoryAdd();
				operatorPending = true;
				break;

			// inverso
			case 19:
				engine.invert();
				operatorPending = false;
				operatorSymbol = "";
				break;
		}
	}

	private void scheduleRepaint()
	{
		// An error gets a RepaintThread built with 2000 and this screen; if one from an earlier
		// error is still alive, its delay is set back to 2000 instead of starting a second thread.
		// Without an error the screen is repainted at once.
		if (engine.hasError())
		{
			if (repaintThread != null && repaintThread.isAlive())
			{
				repaintThread.delay = 2000;
			}
			else
			{
				repaintThread = new RepaintThread((short) 2000, this);
				repaintThread.start();
			}
		}
		else
		{
			this.repaint();
			this.serviceRepaints();
		}
	}

	/**
	 * Salva em um registro (record) o botao selecionado, a memoria e o valor exibido pela calculadora.
	 */
	private void saveState()
	{
		RecordStore recordStore = null;
		ByteArrayOutputStream byteArray = new ByteArrayOutputStream();
		DataOutputStream output = new DataOutputStream(byteArray);
		byte[] data = null;
		int numRecords = 0;

		try
		{
			// Record layout: an int with the highlighted index, then the memory value and the
			// display text as writeUTF strings; loadState reads them back in this order.
			output.writeInt(this.selectedIndex);
			output.writeUTF(engine.getMemory().toString());
			output.writeUTF(engine.getDisplay());

			data = byteArray.toByteArray();

			recordStore = RecordStore.openRecordStore("Calculator", true);

			numRecords = recordStore.getNumRecords();

			// Only record 1 is used: the first add to an empty store gets ID 1, and later saves
			// overwrite it.
			if (numRecords > 0)
			{
				recordStore.setRecord(1, data, 0, data.length);
			}
			else
			{
				recordStore.addRecord(data, 0, data.length);
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			// The store and the stream are closed in separate try blocks so a failure closing one
			// still lets the other close.
			try
			{
				if (recordStore != null)
				{
					recordStore.closeRecordStore();
				}
			}
			catch (RecordStoreNotOpenException e)
			{
				e.printStackTrace();
			}
			catch (RecordStoreException e)
			{
				e.printStackTrace();
			}

			try
			{
				if (output != null)
				{
					output.close();
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Carrega do registro (record) o estado salvo em {@link #saveState()}.
	 */
	private void loadState()
	{
		RecordStore recordStore = null;
		DataInputStream input = null;
		byte[] record = null;
		int numRecords = 0;

		try
		{
			// Opening with create set to true makes an empty store on first run, so numRecords is
			// 0 and nothing is restored.
			recordStore = RecordStore.openRecordStore("Calculator", true);

			if (recordStore != null)
			{
				numRecords = recordStore.getNumRecords();

				if (numRecords > 0)
				{
					record = recordStore.getRecord(1);

					ByteArrayInputStream byteArray = new ByteArrayInputStream(record);
					input = new DataInputStream(byteArray);

					// The saved index must be 0 to 15; any other value throws into the catch below
					// and skips the memory and display restore.
					buttons[this.selectedIndex].setSelected(false);
					this.selectedIndex = input.readInt();
					buttons[this.selectedIndex].setSelected(true);

					// The memory string is replayed one byte at a time as if typed: byte 46 is
					// '.', a leading byte 45, '-', becomes a sign change after the digits, and any
					// other byte becomes its value minus 48, so "12.5" arrives as
					// appendDigit("1"), appendDigit("2"), a decimal point, then appendDigit("5").
					byte[] convertedByte = input.readUTF().getBytes();
					for (int i = 0; i < convertedByte.length; i++)
					{
						if (convertedByte[i] == (byte) 46)
						{
							engine.insertDecimalPoint();
						}
						else if (convertedByte[i] != (byte) 45)
						{
							engine.appendDigit("" + (convertedByte[i] - 48));
						}
					}
					if (convertedByte.length > 0 && convertedByte[0] == (byte) 45)
					{
						engine.changeSign();
					}

					// The replayed memory text is passed to memoryAdd, the same call the M+ button
					// makes.
					engine.memoryAdd();

					// Same replay as above for the saved display text, this time left as the
					// current entry with no memory call.
					convertedByte = input.readUTF().getBytes();
					for (int i = 0; i < convertedByte.length; i++)
					{
						if (convertedByte[i] == (byte) 46)
						{
							engine.insertDecimalPoint();
						}
						else if (convertedByte[i] != (byte) 45)
						{
							engine.appendDigit("" + (convertedByte[i] - 48));
						}
					}
					if (convertedByte.length > 0 && convertedByte[0] == (byte) 45)
					{
						engine.changeSign();
					}
				}
			}
		}
		catch (Exception e)
		{
			// Any read or replay failure only prints a stack trace, leaving the engine with
			// whatever was replayed before the failure.
			e.printStackTrace();
		}
		finally
		{
			try
			{
				if (recordStore != null)
				{
					recordStore.closeRecordStore();
				}
			}
			catch (RecordStoreNotOpenException e)
			{
				e.printStackTrace();
			}
			catch (RecordStoreException e)
			{
				e.printStackTrace();
			}

			try
			{
				if (input != null)
				{
					input.close();
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Exibe a tela de ajuda com as informacoes da aplicacao.
	 */
	protected final void showHelp()
	{
		LocalizedStrings messages = CalculatorSuiteMIDlet.getInstance().getStrings();
		final Alert screen = new Alert(messages.calculatorHelpTitle, messages.calculatorHelpText, null, AlertType.INFO);
		// Alert.FOREVER keeps the help text on screen until the user dismisses it.
		screen.setTimeout(Alert.FOREVER);
		CalculatorSuiteMIDlet.getInstance().show(screen);
	}

	/**
	 * Carrega os textos (labels) a serem exibidos nos botoes.
	 */
	public void refreshLabels()
	{
		LocalizedStrings messages = CalculatorSuiteMIDlet.getInstance().getStrings();
		// Reads the current strings from the MIDlet each time it is called, and paint draws
		// whatever was last stored here.
		leftLabel = messages.calculatorLeftLabel;
		rightLabel = messages.calculatorRightLabel;
	}
}
