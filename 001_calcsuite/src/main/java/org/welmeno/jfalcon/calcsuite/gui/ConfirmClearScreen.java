/*
 * Asks whether edited currency rates should be kept, on behalf of a CurrencyConverterScreen.
 * Confirming stores the current RateTable rates, while cancelling reloads the stored ones and
 * makes the parent refresh its rate, recalculate and save. Either way the parent's edited flag is
 * cleared and the main menu is shown.
 */
package org.welmeno.jfalcon.calcsuite.gui;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import org.welmeno.jfalcon.calcsuite.CalculatorSuiteMIDlet;
import org.welmeno.jfalcon.calcsuite.controls.RateTable;
import org.welmeno.jfalcon.calcsuite.i18n.LocalizedStrings;

public class ConfirmClearScreen extends TitledScreen implements CommandListener {

	private Command confirmCommand;

	private Command cancelCommand;

	private CurrencyConverterScreen parentScreen;

	public ConfirmClearScreen(String message, String title,
			CurrencyConverterScreen parentScreen) {

		super(message, title);

		this.parentScreen = parentScreen;

		LocalizedStrings strings = CalculatorSuiteMIDlet.getInstance()
				.getStrings();

		this.confirmCommand = new Command(strings.confirmLabel, Command.OK, 1);
		this.cancelCommand = new Command(strings.cancelLabel, Command.CANCEL, 1);

		this.setCommandListener(this);

		this.addCommand(confirmCommand);
		this.addCommand(cancelCommand);

	}

	/**
	 * Any other command skips both branches but still returns to the main menu.
	 */
	public void commandAction(Command comm, Displayable disp) {

		if (comm == confirmCommand) {
			RateTable.saveRates();
			parentScreen.setRateEdited(false);
		} else if (comm == cancelCommand) {
			// The reload must come before updateRate and calculate so that the parent works from
			// the stored rates, not the edited ones.
			RateTable.loadRates();
			parentScreen.updateRate();
			parentScreen.calculate();
			parentScreen.saveRates();
			parentScreen.setRateEdited(false);
		}
		CalculatorSuiteMIDlet.getInstance().show(
				CalculatorSuiteMIDlet.mainMenuScreen);
	}

	public void keyReleased(int keyCode) {
		switch (keyCode) {
		// Key code -23 takes the confirm path directly, without going through commandAction.
		case -23:
			RateTable.saveRates();
			parentScreen.setRateEdited(false);
			CalculatorSuiteMIDlet.getInstance().show(
					CalculatorSuiteMIDlet.mainMenuScreen);
			break;
		default:
			super.keyReleased(keyCode);
		}
	}

}
