/*
 * Entry point of the suite. The constructor records the single instance and its Display. startApp
 * picks a LocalizedStrings set from the first two letters of the microedition.locale property,
 * falling back to English. The screens live in public static fields, and all but mainMenu start
 * null until other code assigns them. When the chosen locale differs from the previous one,
 * reloadLocale refreshes the screens that exist, and the main menu is shown only on the first
 * start, so a resume after pauseApp keeps the current screen.
 */
package org.welmeno.jfalcon.calcsuite;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import org.welmeno.jfalcon.calcsuite.gui.CalculatorScreen;
import org.welmeno.jfalcon.calcsuite.gui.CurrencyConverterScreen;
import org.welmeno.jfalcon.calcsuite.gui.MainMenuCanvas;
import org.welmeno.jfalcon.calcsuite.gui.MenuScreen;
import org.welmeno.jfalcon.calcsuite.gui.MetricMenuCanvas;
import org.welmeno.jfalcon.calcsuite.gui.MoneyMenuScreen;
import org.welmeno.jfalcon.calcsuite.i18n.ArabicStrings;
import org.welmeno.jfalcon.calcsuite.i18n.EnglishLabels;
import org.welmeno.jfalcon.calcsuite.i18n.FrenchLabels;
import org.welmeno.jfalcon.calcsuite.i18n.KoreanLabels;
import org.welmeno.jfalcon.calcsuite.i18n.LocalizedStrings;
import org.welmeno.jfalcon.calcsuite.i18n.PortugueseLabels;
import org.welmeno.jfalcon.calcsuite.i18n.SpanishLabels;

/**
 * The entry point to the CalculatorSuite application.
 *
 */
public class CalculatorSuiteMIDlet extends MIDlet 
{
    /**
     * The displayables for the various screens in the application.
     */
    // Main menu
    public static MenuScreen mainMenu = new MenuScreen();
    
    // The tool menu
    public static MainMenuCanvas mainMenuScreen;
    
    // The standard calculator screen
    public static CalculatorScreen calculatorScreen;
    
    // Currency converter screen
    public static CurrencyConverterScreen currencyScreen;
    
    // Metric list
    public static MetricMenuCanvas metricMenuScreen;
    
    // Money conversion title screen
    public static MoneyMenuScreen moneyMenuScreen;

    /**
     * Set by the constructor; getInstance returns null until the MIDlet has been constructed.
     */
    private static CalculatorSuiteMIDlet instance;
    private Display display;
    private boolean firstStart = true;
    /**
     * Two-letter code of the active locale, such as "fr"; null until the first startApp.
     */
    private String currentLocale;
    private LocalizedStrings strings;

    public CalculatorSuiteMIDlet()
    {
        display = Display.getDisplay(this);
        instance = this;
    }

    public static CalculatorSuiteMIDlet getInstance()
    {
        return instance;
    }

    protected void startApp()
    {
        // Get the current locale, and change as necessary
        String newLocale =
            System.getProperty("microedition.locale");
        // Saved before any change so the check below can tell whether screens need reloading; on
        // the first call it is null, so reloadLocale always runs then.
        String oldLocale = currentLocale;
        if (newLocale != null)
        {
            // An unchanged locale keeps the existing strings object and skips the selection.
            if (!newLocale.equals(currentLocale))
            {
                // Choose the correct locale
                if (newLocale.startsWith("es"))
                    strings = new SpanishLabels();
                else if (newLocale.startsWith("fr"))
                    strings = new FrenchLabels();
                else if (newLocale.startsWith("pt"))
                    strings = new PortugueseLabels();
                else if (newLocale.startsWith("ko"))
                    strings = new KoreanLabels();
                else if (newLocale.startsWith("ar"))
                    strings = new ArabicStrings();
                else
                {
                    strings = new EnglishLabels();
                    // Any unlisted locale, such as "de-DE", is stored as "en", so switching
                    // between two unlisted locales causes no reload.
                    newLocale = "en";
                }
                // Keeps only the language part, so "pt-BR" becomes "pt" and a later "pt-PT"
                // compares equal at the reload check.
                currentLocale = newLocale.substring(0, 2);

            }
        }
        else
        {
            strings = new EnglishLabels();
            currentLocale = "en";
        }
        if (!currentLocale.equals(oldLocale))
            reloadLocale();
        // startApp runs again after every resume from a pause, so the menu is only forced on the
        // first run.
        if (firstStart)
        {
            show(mainMenu);
            firstStart = false;
        }
    }

    protected void pauseApp()
    {
    }

    public void destroyApp(boolean cond)
    {
    }

    /**
     * Get the localized labels.
     *
     * @return LocalizedStrings
     */
    public LocalizedStrings getStrings()
    {
        return strings;
    }

    /**
     * Shows a new screen by setting it to be the current
     * display.
     *
     * @param displayable the new screen
     */
    public void show(Displayable displayable)
    {
        display.setCurrent(displayable);
    }

    /**
     * Some screens cache labels and such, so reload it.
     */
    private void reloadLocale()
    {
        // Screens not yet assigned are still null and are skipped.
        if (currencyScreen != null)
            currencyScreen.updateLabels();
        if (mainMenuScreen != null)
            mainMenuScreen.clearAll();
        if (metricMenuScreen != null)
            metricMenuScreen.applyLocale();
        if (moneyMenuScreen != null)
            moneyMenuScreen.reloadStrings();
    }
}
