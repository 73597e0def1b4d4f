/*
 * Checks that -21 on the main menu ends the MIDlet, by polling every 50 ms, up to 200 times or
 * about ten seconds, until MicroEmulator's launcher is the current MIDlet.
 */
package org.welmeno.jfalcon.calcsuite.gui;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.launcher.Launcher;
import org.welmeno.jfalcon.calcsuite.Handset;

public class ExitTest
{
    @Test
    public void theRightSoftKeyOnTheMainMenuEndsTheMIDlet() throws Exception
    {
        Handset.start(null);
        Handset.press(-21);
        // Ending the MIDlet is not immediate, so the test waits for the launcher instead of
        // asserting right after the key.
        for (int i = 0; i < 200 && !(MIDletBridge.getCurrentMIDlet() instanceof Launcher); i++)
        {
            Thread.sleep(50);
        }
        assertTrue("MicroEmulator's launcher follows the ended MIDlet",
                MIDletBridge.getCurrentMIDlet() instanceof Launcher);
    }
}
