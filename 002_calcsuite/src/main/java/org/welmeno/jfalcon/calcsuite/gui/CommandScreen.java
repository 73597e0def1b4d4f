package org.welmeno.jfalcon.calcsuite.gui;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import org.welmeno.jfalcon.calcsuite.CalculatorSuiteMIDlet;
import org.welmeno.jfalcon.calcsuite.controls.ConversionRates;
import org.welmeno.jfalcon.calcsuite.i18n.BaseResources;

/**
 * ScrollableTextCanvas with yes/no commands that keeps or discards the conversion rates.
 */

public class CommandScreen extends ScrollableTextCanvas implements CommandListener
{
    /** OK soft key */
    private Command okCommand;
    /** Cancel soft key */
    private Command cancelCommand;
    /** Listener instance */
    private CurrencyScreen listener;

    public CommandScreen(String title, String text, CurrencyScreen listener)
    {
        super(title, text);

        this.listener = listener;

        BaseResources strings = CalculatorSuiteMIDlet.getInstance().getStrings();

        // Initialize commands
        okCommand = new Command(strings.yes, Command.OK, 1);
        cancelCommand = new Command(strings.no, Command.CANCEL, 1);

        setCommandListener(this);

        addCommand(okCommand);
        addCommand(cancelCommand);
    }

    public void commandAction(Command c, Displayable d)
    {
        if (c == okCommand)
        {
            // Yes keeps the edited rates by storing them and clears the listener's ratesChanged
            // flag, so leaving the converter again asks nothing.
            ConversionRates.saveRates();
            listener.setRatesChanged(false);
        }
        else if (c == cancelCommand)
        {
            // No reloads the stored rates, then refreshes the rate display, recomputes and saves
            // the listener's state in that order, so the screen matches the restored rates.
            ConversionRates.loadRates();
            listener.showRate();
            listener.calculate();
            listener.saveState();
            listener.setRatesChanged(false);
        }
        CalculatorSuiteMIDlet.getInstance().show(CalculatorSuiteMIDlet.mainMenuScreen);

    }

    public void keyReleased(int keyCode)
    {
        switch (keyCode)
        {
            // The -23 soft key works as Yes here without a command being chosen; every other
            // release is passed on to the parent.
            case -23:
                ConversionRates.saveRates();
                listener.setRatesChanged(false);
                CalculatorSuiteMIDlet.getInstance().show(CalculatorSuiteMIDlet.mainMenuScreen);
                break;

            default:
                super.keyReleased(keyCode);
                break;

        }
    }
}
