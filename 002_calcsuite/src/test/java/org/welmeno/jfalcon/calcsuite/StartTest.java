/*
 * Launches the MIDlet fresh and checks how it starts. The splash canvas comes first and gives way
 * to the main menu after about two seconds. The keys that open the calculator must then leave it
 * shown.
 */
package org.welmeno.jfalcon.calcsuite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.welmeno.jfalcon.calcsuite.gui.CalculatorScreen;
import org.welmeno.jfalcon.calcsuite.gui.MainMenuCanvas;
import org.welmeno.jfalcon.calcsuite.gui.SplashCanvas;

public class StartTest
{
    @Test
    public void showsTheSplashThenTheMainMenu() throws Exception
    {
        // Timed from before the launch, so the 1900 ms bound covers the whole splash.
        long start = System.currentTimeMillis();
        Handset.launch(null);
        Handset.waitFor(SplashCanvas.class);
        // A second in, the splash is still current, so the repaint below happens mid-splash.
        Thread.sleep(1000);
        // A later repaint of the splash must not show the menu a second time.
        ((Canvas) Handset.current()).repaint();
        Handset.waitFor(MainMenuCanvas.class);
        assertTrue("the splash stays about two seconds", System.currentTimeMillis() - start >= 1900);
        assertEquals("Calculator Suite|Calculator|iCurrency|Metric Tool|Money Calc.|SELECT|EXIT|",
                Handset.shown());

        Handset.press(-11, -10, -20);
        assertTrue(Handset.waitFor(CalculatorScreen.class) == CalculatorSuiteMIDlet.calculatorScreen);
        // Waiting 1.5 s and then checking identity shows that nothing left over from the splash
        // switches away from the calculator afterwards.
        Thread.sleep(1500);
        assertTrue(Handset.current() == CalculatorSuiteMIDlet.calculatorScreen);
    }
}
