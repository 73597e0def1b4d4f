/*
 * Checks that the MIDlet's text follows the microedition.locale property. Each test starts the
 * MIDlet in Korean. The expected text is built from the resource classes themselves, so the tests
 * compare screens with KoreanResources or FrenchResources rather than with literal words. resumeIn
 * pauses the MIDlet through MicroEmulator's MIDletAccess, sets another locale and starts it again;
 * screens already built must then show the new labels. The help test shows each kind of screen and
 * expects the Korean help text from -22 on every one.
 */
package org.welmeno.jfalcon.calcsuite.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Displayable;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.welmeno.jfalcon.calcsuite.CalculatorSuiteMIDlet;
import org.welmeno.jfalcon.calcsuite.Handset;
import org.welmeno.jfalcon.calcsuite.i18n.BaseResources;
import org.welmeno.jfalcon.calcsuite.i18n.FrenchResources;
import org.welmeno.jfalcon.calcsuite.i18n.KoreanResources;

public class LanguagesTest
{
    @Before
    public void startInKorean() throws Exception
    {
        Handset.start("ko-KR");
    }

    private static String menu(BaseResources strings)
    {
        // Builds the main menu text in draw order, title, four items and then the two soft key
        // labels, each followed by '|' as Handset.shown records it.
        return strings.title + "|" + strings.calculatorName + "|" + strings.currencyName + "|"
                + strings.metricTool + "|" + strings.moneyCalc + "|" + strings.select + "|" + strings.exit + "|";
    }

    private static String shown(Displayable screen) throws Exception
    {
        // show waits until the screen is current, so shown paints this screen rather than the one
        // before it.
        Handset.show(screen);
        return Handset.shown();
    }

    private static void resumeIn(String locale) throws Exception
    {
        // The locale is changed between pauseApp and startApp, so it is the value the MIDlet sees
        // when it resumes.
        MIDletBridge.getMIDletAccess().pauseApp();
        System.setProperty("microedition.locale", locale);
        MIDletBridge.getMIDletAccess().startApp();
    }

    @Test
    public void theMainMenuIsInTheLanguageOfTheLocale() throws Exception
    {
        assertEquals(menu(new KoreanResources()), Handset.shown());
    }

    @Test
    public void aResumeInAnotherLanguageRelabelsTheBuiltScreens() throws Exception
    {
        // Opens the currency converter, then the two other menus, and returns to the main menu
        // each time, so that all of them are built before the language changes.
        Handset.press(-11, -20);
        Handset.waitFor(CommandFormScreen.class);
        Handset.command(new KoreanResources().agree);
        Handset.waitFor(CurrencyScreen.class);
        Handset.press(-21);
        Handset.waitFor(MainMenuCanvas.class);
        Handset.press(-11, -20);
        Handset.waitFor(MenuScreen.class);
        Handset.press(-21);
        Handset.waitFor(MainMenuCanvas.class);
        Handset.press(-11, -20);
        Handset.waitFor(MenuScreen2.class);
        Handset.press(-21);
        Handset.waitFor(MainMenuCanvas.class);

        // After resuming in French, the main menu and each screen built above must start with the
        // French labels.
        resumeIn("fr-FR");
        BaseResources french = new FrenchResources();
        assertEquals(menu(french), Handset.shown());
        assertTrue(shown(CalculatorSuiteMIDlet.metricMenuScreen).startsWith(french.metricTool + "|" + french.area + "|"));
        assertTrue(shown(CalculatorSuiteMIDlet.moneyMenuScreen).startsWith(french.moneyCalc + "|" + french.compoundInterest + "|"));
        assertTrue(shown(CalculatorSuiteMIDlet.currencyScreen).startsWith(french.currencyName + "|" + french.calc + "|"
                + french.back + "|" + french.from + ":|"));

        // A locale of "ko" without a region must also give the Korean labels.
        resumeIn("ko");
        assertEquals(menu(new KoreanResources()), shown(CalculatorSuiteMIDlet.mainMenuScreen));
    }

    @Test
    public void theHelpKeyShowsTheHelpText() throws Exception
    {
        // Both screens the MIDlet holds and newly built ones are included, so every screen class
        // must answer -22 with the help alert.
        Displayable[] screens = {CalculatorSuiteMIDlet.mainMenuScreen, CalculatorSuiteMIDlet.calculatorScreen,
                new MenuScreen(), new MetricScreen(), new MenuScreen2(), new CompoundInterestScreen(),
                new MoneyLoanScreen(), new MoneyCalculatorScreen(), new CurrencyScreen()};
        for (int i = 0; i < screens.length; i++)
        {
            shown(screens[i]);
            Handset.press(-22);
            Alert help = (Alert) Handset.waitFor(Alert.class);
            // The expected help text is the Korean one, matching the locale set in startInKorean.
            assertEquals(new KoreanResources().helpText, help.getString());
        }
    }
}
