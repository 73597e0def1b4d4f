package org.welmeno.jfalcon.calcsuite.gui;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import org.welmeno.jfalcon.calcsuite.CalculatorSuiteMIDlet;
import org.welmeno.jfalcon.calcsuite.i18n.BaseResources;

/**
 * Shows the approximate-values notice and waits for the user to agree or cancel before the
 * currency rates screen is shown.
 */
public class CommandFormScreen extends ScrollableTextCanvas implements
		CommandListener {
	private Command okCommand;
	private Command backCommand;
	private Thread loadThread;

	public CommandFormScreen(String title) {
		super(title, CalculatorSuiteMIDlet.getInstance().getStrings().approximateValuesNotice);
		BaseResources strings = CalculatorSuiteMIDlet.getInstance()
				.getStrings();
		okCommand = new Command(strings.agree, Command.OK, 1);

		backCommand = new Command(strings.cancel, Command.CANCEL, 1);

		setCommandListener(this);
		addCommand(okCommand);
		addCommand(backCommand);
		// build the rates screen in the background while this text is shown
		if (CalculatorSuiteMIDlet.currencyScreen == null) {
			loadThread = new Thread() {
				public void run() {
					CalculatorSuiteMIDlet.currencyScreen = new CurrencyScreen();
				}
			};
			loadThread.start();
		}
	}

	public void commandAction(Command c, Displayable d) {
		try {
			// Waits for the background build so currencyScreen is not null when it is shown.
			if (loadThread != null) {
				loadThread.join();
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// The commands are removed, so a second activation on this instance has nothing to
		// trigger.
		removeCommand(okCommand);
		removeCommand(backCommand);
		if (c == okCommand) {
			CalculatorSuiteMIDlet.getInstance().show(
					CalculatorSuiteMIDlet.currencyScreen);
		} else if (c == backCommand)
			CalculatorSuiteMIDlet.getInstance().show(
					CalculatorSuiteMIDlet.mainMenuScreen);
	}

	public void keyReleased(int keyCode) {
		switch (keyCode) {
		// Key -23 agrees, as the agree command does, so it also waits for loadThread.
		case -23: {
			commandAction(okCommand, this);
			break;
		}
		default: {
			super.keyReleased(keyCode);
			break;
		}
		}
	}
}
