/*
 * Shows a notice with OK and Back while the currency converter screen is built on a background
 * thread, then opens that screen or returns to the main menu. The constructor starts the loader
 * only when CalculatorSuiteMIDlet.currencyScreen is still null, and commandAction joins that
 * thread before switching screens.
 */
package org.welmeno.jfalcon.calcsuite.gui;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import org.welmeno.jfalcon.calcsuite.CalculatorSuiteMIDlet;
import org.welmeno.jfalcon.calcsuite.i18n.LocalizedStrings;

public class DeferredMenuScreen extends TitledScreen implements CommandListener {

	private Command okCommand;

	private Command backCommand;

	/**
	 * Stays null when the converter screen already exists, so commandAction then has nothing to
	 * wait for.
	 */
	private Thread loaderThread;

	public DeferredMenuScreen(String title) {
		super(title, CalculatorSuiteMIDlet.getInstance().getStrings().noticeMessage);
		LocalizedStrings strings = CalculatorSuiteMIDlet.getInstance()
				.getStrings();
		this.okCommand = new Command(strings.okLabel, Command.OK, 1);
		this.backCommand = new Command(strings.backLabel, Command.CANCEL, 1);
		this.setCommandListener(this);
		this.addCommand(okCommand);
		this.addCommand(backCommand);

		// build the rate screen in the background
		if (CalculatorSuiteMIDlet.currencyScreen == null) {
			loaderThread = new Thread() {
				public void run() {
					CalculatorSuiteMIDlet.currencyScreen = new CurrencyConverterScreen();
				}
			};
			loaderThread.start();
		}
	}

	public void commandAction(Command comm, Displayable disp) {

		try {
			if (loaderThread != null) {
				// Waiting for the loader thread ensures currencyScreen is assigned before it is shown.
				loaderThread.join();
			}
		} catch (InterruptedException e) {
			// If the wait is interrupted, the trace is printed and the screen switch still goes
			// ahead.
			e.printStackTrace();
		}
		// Both commands are removed whichever one is chosen, leaving this screen with no commands
		// afterwards.
		this.removeCommand(okCommand);
		this.removeCommand(backCommand);
		if (comm == okCommand) {
			CalculatorSuiteMIDlet.getInstance().show(
					CalculatorSuiteMIDlet.currencyScreen);
		} else if (comm == backCommand) {
			CalculatorSuiteMIDlet.getInstance().show(
					CalculatorSuiteMIDlet.mainMenuScreen);
		}
	}

	public void keyReleased(int keyCode) {
		switch (keyCode) {
		// This key agrees through the OK command, so it also waits for the loader.
		case -23:
			commandAction(okCommand, this);
			break;
		default:
			super.keyReleased(keyCode);
		}
	}
}
