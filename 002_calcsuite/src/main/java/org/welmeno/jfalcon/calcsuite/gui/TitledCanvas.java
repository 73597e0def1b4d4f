package org.welmeno.jfalcon.calcsuite.gui;

import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.welmeno.jfalcon.calcsuite.CalculatorSuiteMIDlet;
import org.welmeno.jfalcon.calcsuite.gui.components.IconItem;
import org.welmeno.jfalcon.calcsuite.i18n.BaseResources;

/**
 * Base class for other Canvas GUI's. It draws the titlebar, the background, the footer and the soft key icons.
 */

public class TitledCanvas extends Canvas
{
    /** Titlebar text */
    private String title;
    /** Color of the titlebar */
    protected int headerColor;
    /** Color of the footer (soft keys toolbar).*/
    protected int footerColor;
    /** Color of the background */
    protected int backgroundColor;
    /** Left soft key icon */
    public static IconItem leftButton;
    /** Right soft key icon */
    public static IconItem rightButton;
    /** Button toggle help */
    public static IconItem helpButton;
    /** Fixed icon to be showed in the menu */
    public static Image calculatorArrow;
    /** Fixed icon to be showed in the menu */
    public static Image currencyArrow;
    /** Fixed icon to be showed in the main menu */
    public static Image mainArrow;
    /** Fixed icon to be showed in the menu */
    public static Image metricArrow;
    /** Fixed icon to be showed in the menu */
    public static Image moneyArrow;
    /** Font used to draw the titlebar */
    public final static Font titleFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
    /** Font used to select some text's part */
    public final static Font boldFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
    /** Font used in the text of menu's options*/
    public final static Font menuFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
    /** Font used in info texts*/
    public final static Font infoFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);
    /** Image used as menu background*/
    public static Image menuBackground;
    /** Screen width in pixels */
    public static int width;
    /** Screen height in pixels */
    public static int height;

    /**
     * These images are shared by every screen and loaded once per class load; if a resource fails
     * to load, the stack trace is printed and the fields that were not yet assigned stay null.
     */
    static
    {
        try
        {
            calculatorArrow = Image.createImage("/org/welmeno/jfalcon/calcsuite/res/arrow_calculator.png");
            currencyArrow = Image.createImage("/org/welmeno/jfalcon/calcsuite/res/arrow_icurrency.png");
            mainArrow = Image.createImage("/org/welmeno/jfalcon/calcsuite/res/arrow_main.png");
            metricArrow = Image.createImage("/org/welmeno/jfalcon/calcsuite/res/arrow_metric.png");
            moneyArrow = Image.createImage("/org/welmeno/jfalcon/calcsuite/res/arrow_money.png");
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Constructor. This method set the title, see Canvas for more details.
     * @param title Titlebar text
     */
    public TitledCanvas(String title)
    {
        // The screen size is fixed at 176 x 220 rather than read from the Canvas, so every layout
        // below assumes those numbers.
        this.title = title;

        width = 176;
        height = 220;

        // menuBackground is assigned last in this block, so the shared buttons are built only by
        // the first constructor to get this far; if loading fails before it, the next instance
        // tries again.
        if (menuBackground == null)
        {
            try
            {
                // Load common icons
                Image selected = Image.createImage("/org/welmeno/jfalcon/calcsuite/res/arrow_on.png");
                Image on = Image.createImage("/org/welmeno/jfalcon/calcsuite/res/icon_help_on.png");
                Image off = Image.createImage("/org/welmeno/jfalcon/calcsuite/res/icon_help_off.png");
                // The button positions come from the fixed size: the left icon sits at (6, 211),
                // the right at (163, 211) and the help icon at (85, 192).
                leftButton = new IconItem((byte) 0, 6, height - 9, Graphics.TOP | Graphics.LEFT, selected, null);
                rightButton = new IconItem((byte) 0, width - 13, height - 9, Graphics.TOP | Graphics.LEFT, selected, null);
                helpButton = new IconItem((byte) 0, (width - 5) / 2, height - 28, Graphics.TOP | Graphics.LEFT, on, off);

                // Load the background of menu
                menuBackground = Image.createImage("/org/welmeno/jfalcon/calcsuite/res/menu_background.png");
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * This method draws the background, the titlebar, the footer and its icons, see Canvas for more details.
     * @param g Graphics instance.
     */
    protected void paint(Graphics g)
    {
        // Paint the background
        g.setColor(backgroundColor);
        // Each layer paints over the previous one, so the order matters: background first, then
        // the header and footer bars, and the title and icons on top.
        g.fillRect(0,0,width,height);

        // Draw header bar
        g.setColor(headerColor);
        g.fillRect(0,0,width,18);

        // Paint the footer background
        g.setColor(footerColor);
        // The footer band runs from y = 191 to 205, which puts it behind the help icon drawn at y
        // = 192.
        g.fillRect(0, height - 29, width, 15);

        // Paint the title text with bold font
        int x = (width - titleFont.stringWidth(title)) / 2;
        g.setFont(titleFont);
        g.setColor(0xFFFFFF);
        g.drawString(title, x, 3, Graphics.TOP | Graphics.LEFT);

        // Paint the footer icons
        leftButton.paint(g);
        rightButton.paint(g);
        helpButton.paint(g);
    }

    /**
     * Highlights the icon of the pressed soft key, see Canvas for more details.
     * @param keyCode See Canvas for more details.
     */
    protected void keyPressed(int keyCode)
    {

        // The negative codes are device-specific soft keys: -20 and -23 both select the left icon,
        // -22 the help icon and -21 the right icon.
        switch (keyCode)
        {
            case -20:
            case -23:
                leftButton.setSelected(true);
                break;
            case -22:
                helpButton.setSelected(true);
                break;
            case -21:
                rightButton.setSelected(true);
                break;
            default:
                break;
        }

        // A repaint happens only when an icon stays highlighted; this also covers an icon left
        // selected by an earlier press.
        if (leftButton.isSelected() || rightButton.isSelected() || helpButton.isSelected())
            repaint();
    }

    /**
     * Clears the icon of the released soft key and shows the help on the help key, see Canvas for more details.
     * @param keyCode See Canvas for more details.
     */
    protected void keyReleased(int keyCode)
    {
        switch (keyCode)
        {
            case -20:
            case -23:
                leftButton.setSelected(false);
                break;
            case -22:
                helpButton.setSelected(false);
                // The help alert opens on release, not on press, so it appears only after the icon
                // highlight has been cleared.
                showInfoAlert();
                break;
            case -21:
                rightButton.setSelected(false);
                break;
            default:
                break;
        }
        repaint();
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    /**
     * This method opens an Alert Box for simple errors
     * @param alertTitle title of the alertBox
     * @param text Text to be set on AlertBox to inform the user about the error
     */
    protected final void showErrorAlert(String alertTitle, String text)
    {
        Alert alert = new Alert(alertTitle, text, null, AlertType.ERROR);
        // An error alert closes on its own after 3000 ms, unlike the info alert below, which stays
        // until dismissed.
        alert.setTimeout(3000);
        CalculatorSuiteMIDlet.getInstance().show(alert);
    }

    /**
     * Shows the help text in an alert that stays until the user dismisses it.
     */
    protected final void showInfoAlert()
    {
        BaseResources strings = CalculatorSuiteMIDlet.getInstance().getStrings();

        Alert alert = new Alert(strings.help, strings.helpText, null, AlertType.INFO);
        alert.setTimeout(Alert.FOREVER);

        CalculatorSuiteMIDlet.getInstance().show(alert);
    }
}
