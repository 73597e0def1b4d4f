/*
 * Shows a splash image and, after its first paint, waits two seconds on a background thread. It
 * then builds the main menu and calculator screens and shows the main menu.
 */
package org.welmeno.jfalcon.calcsuite.gui;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.welmeno.jfalcon.calcsuite.CalculatorSuiteMIDlet;

public class SplashCanvas extends Canvas implements Runnable {

    /**
     * Static, so the image is loaded once and shared by any later instance; a failed load is only
     * printed.
     */
    private static Image splashImage;

    private boolean started;
    
    public SplashCanvas() {
        if (splashImage == null) {
            try {
                splashImage = Image.createImage("/org/welmeno/jfalcon/calcsuite/res/splash.png");
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    public void paint(Graphics g) {
        g.drawImage(splashImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        // Only the first paint starts the timer, so the menu is built and shown once.
        if (!started) {
            started = true;
            new Thread(this).start();
        }
    }

    public void run() {
        // An interruption only ends the wait early.
        try {
            Thread.sleep(2000);
        } catch (InterruptedException ex) { }
        // Both screens are built on this thread after the delay and stored in the MIDlet's static
        // fields before the menu is shown.
        CalculatorSuiteMIDlet.mainMenuScreen = new MainMenuCanvas();
        CalculatorSuiteMIDlet.calculatorScreen = new CalculatorScreen();
        CalculatorSuiteMIDlet.getInstance().show(CalculatorSuiteMIDlet.mainMenuScreen);
    }

}
