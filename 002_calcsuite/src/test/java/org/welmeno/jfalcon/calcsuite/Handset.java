/*
 * Runs the calculator suite MIDlet inside a headless MicroEmulator and plays the part of the user
 * for the tests. A test first brings the program up, then sends key presses or soft key commands
 * through MicroEmulator's display events. It then reads back the strings the current screen
 * paints. Every event-sending step ends by waiting on the display's serial queue, so the screen
 * has caught up before an assertion reads it. The static started flag is the only shared state:
 * once set, later tests in the same JVM reuse the running MIDlet instead of launching another one.
 */
package org.welmeno.jfalcon.calcsuite;

import java.lang.reflect.Method;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.j2se.J2SEDisplayGraphics;
import org.microemu.device.j2se.J2SEMutableImage;
import org.welmeno.jfalcon.calcsuite.gui.MainMenuCanvas;

/**
 * Test helper: starts the MIDlet in MicroEmulator with the iDEN handset profile (once per test
 * JVM) and drives it the way the handset does, through MicroEmulator's display events.
 */
public final class Handset
{
    /**
     * Set just before the launch call, so from then on start only shows the main menu again and
     * never launches a second MIDlet.
     */
    private static boolean started;

    private Handset()
    {
    }

    /**
     * Starts the MIDlet with the given locale (null for none), or shows its main menu again when
     * it runs already, and waits for the main menu.
     */
    public static void start(String locale) throws Exception
    {
        if (!started)
        {
            launch(locale);
        }
        else
        {
            // Returning to the main menu gives a test that reuses the running MIDlet the same
            // starting screen as a fresh launch.
            CalculatorSuiteMIDlet.getInstance().show(CalculatorSuiteMIDlet.mainMenuScreen);
        }
        // Both branches wait, because a fresh launch passes through the splash canvas before the
        // main menu appears.
        waitFor(MainMenuCanvas.class);
    }

    /** Starts the MIDlet with the given locale (null for none). */
    public static void launch(String locale) throws Exception
    {
        if (locale == null)
        {
            // Cleared for null so that a locale set by an earlier launch or test in the same JVM
            // does not carry over.
            System.clearProperty("microedition.locale");
        }
        else
        {
            System.setProperty("microedition.locale", locale);
        }
        started = true;
        // The tests compare screens with the MIDlet's static fields by identity, which needs the
        // MIDlet classes to come from the test class path, so --usesystemclassloader is passed
        // along with the iden device profile.
        Headless.main(new String[] {"--usesystemclassloader", "--device", "iden/device.xml",
                CalculatorSuiteMIDlet.class.getName()});
    }

    /**
     * Returns the screen set on the MIDlet's Display; under MIDP this is null before any screen is
     * set, and waitFor polls it.
     */
    public static Displayable current()
    {
        return Display.getDisplay(CalculatorSuiteMIDlet.getInstance()).getCurrent();
    }

    /**
     * The text the screen shown draws, each string followed by "|"; for an alert, its title and
     * text.
     */
    public static String shown() throws Exception
    {
        Displayable screen = current();
        // An Alert is not a Canvas, so its title and text are read directly instead of painting
        // it.
        if (screen instanceof Alert)
        {
            return screen.getTitle() + "|" + ((Alert) screen).getString() + "|";
        }
        // The pixels are never checked; the 176 by 220 image with a clip of its full size only
        // gives paint a graphics target.
        J2SEMutableImage image = new J2SEMutableImage(176, 220);
        final StringBuffer text = new StringBuffer();
        java.awt.Graphics2D awt = (java.awt.Graphics2D) image.getImage().getGraphics();
        awt.setClip(0, 0, 176, 220);
        // Each drawString call records the string and a '|' before drawing it, so the result lists
        // the texts in paint order, e.g. "Calculator Suite|Calculator|iCurrency|Metric Tool|Money
        // Calc.|SELECT|EXIT|" for the main menu.
        J2SEDisplayGraphics g = new J2SEDisplayGraphics(awt, image)
        {
            public void drawString(String string, int x, int y, int anchor)
            {
                text.append(string).append('|');
                super.drawString(string, x, y, anchor);
            }
        };
        // paint is protected on Canvas, so it is reached by reflection and dispatches to the
        // screen's own override; a Displayable that is neither an Alert nor a Canvas makes invoke
        // throw IllegalArgumentException.
        Method paint = Canvas.class.getDeclaredMethod("paint", javax.microedition.lcdui.Graphics.class);
        paint.setAccessible(true);
        paint.invoke(screen, g);
        return text.toString();
    }

    /** Shows a screen the way the program does and waits until it is the one shown. */
    public static Displayable show(Displayable screen) throws InterruptedException
    {
        // Going through the MIDlet's show keeps whatever bookkeeping it does when switching
        // screens, instead of calling Display.setCurrent directly.
        CalculatorSuiteMIDlet.getInstance().show(screen);
        return waitFor(screen.getClass());
    }

    /** Waits up to five seconds for a screen of the given class to be shown, and returns it. */
    public static Displayable waitFor(Class screen) throws InterruptedException
    {
        // Polls every 50 ms, at most 100 times, so about five seconds; isInstance is false for a
        // null current screen, so it also waits through the time before any screen is set.
        for (int i = 0; i < 100 && !screen.isInstance(current()); i++)
        {
            Thread.sleep(50);
        }
        // The flush after the screen appears lets events queued while it was being shown run
        // before the caller inspects it.
        flush();
        if (!screen.isInstance(current()))
        {
            throw new AssertionError("expected " + screen.getName() + " but " + current() + " is shown");
        }
        return current();
    }

    /** Presses and releases each key in turn on the screen shown, as the handset delivers them. */
    public static void press(int... keyCodes) throws InterruptedException
    {
        // Events go through MicroEmulator's DisplayAccess for the running MIDlet, so they reach
        // whichever screen is current, as the emulated device's keys would.
        DisplayAccess display = MIDletBridge.getMIDletAccess().getDisplayAccess();
        for (int i = 0; i < keyCodes.length; i++)
        {
            // Press and release are both queued before flush waits, so a key that switches screens
            // has taken effect before the next key is sent.
            display.keyPressed(keyCodes[i]);
            display.keyReleased(keyCodes[i]);
            flush();
        }
    }

    /** Types the characters of a string as keypad keys. */
    public static void type(String keys) throws InterruptedException
    {
        for (int i = 0; i < keys.length(); i++)
        {
            // A char widens to its code, so '1' sends 49, '*' sends 42 and '#' sends 35, the MIDP
            // keypad key codes.
            press(keys.charAt(i));
        }
    }

    /** Chooses the command with the given label on the screen shown, as a soft key would. */
    public static void command(String label) throws Exception
    {
        Displayable screen = current();
        // getCommands is not public on Displayable, so it is reached by reflection; its result is
        // used as a Vector of Command.
        Method commands = Displayable.class.getDeclaredMethod("getCommands");
        commands.setAccessible(true);
        Vector list = (Vector) commands.invoke(screen);
        for (int i = 0; i < list.size(); i++)
        {
            Command command = (Command) list.elementAt(i);
            // The first command whose label matches exactly is taken, and the match is
            // case-sensitive, so "NO" does not match "No".
            if (command.getLabel().equals(label))
            {
                MIDletBridge.getMIDletAccess().getDisplayAccess().commandAction(command, screen);
                flush();
                return;
            }
        }
        throw new AssertionError("no command " + label + " on " + screen);
    }

    /** Waits until the display events queued so far have been handled. */
    public static void flush() throws InterruptedException
    {
        // callSerially runs the Runnable after the display events queued before it, so the latch
        // counting down marks them as handled.
        final CountDownLatch done = new CountDownLatch(1);
        Display.getDisplay(CalculatorSuiteMIDlet.getInstance()).callSerially(new Runnable()
        {
            public void run()
            {
                done.countDown();
            }
        });
        // The result of await is ignored; if the queue does not drain within five seconds, this
        // returns anyway and the caller's next assertion sees the stale screen.
        done.await(5, TimeUnit.SECONDS);
    }
}
