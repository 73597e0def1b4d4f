/*
 * Draws a four-entry main menu over the frame painted by TitledCanvas, with each entry an IconItem
 * with a label. Key presses move selectedIndex around the four entries with wrap-around, keeping
 * the IconItem selected flags in step. A release of -20 or -23 opens the screen for the selected
 * entry, and -21 ends the MIDlet. The soft key icons and the screen size are static fields shared
 * with TitledCanvas, so this class reads and changes state that other screens also use.
 */
package org.welmeno.jfalcon.calcsuite.gui;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.welmeno.jfalcon.calcsuite.CalculatorSuiteMIDlet;
import org.welmeno.jfalcon.calcsuite.gui.components.IconItem;
import org.welmeno.jfalcon.calcsuite.i18n.BaseResources;

/**
 * Main menu screen listing the available tools.
 */

public class MainMenuCanvas extends TitledCanvas
{
    /**
     * selectedIndex always stays in 0..3, and the item at that index is the only one whose
     * selected flag is set.
     */
    private IconItem[] menuItems = new IconItem[4];
    private int selectedIndex = 0;

    /** Text to put in the left botton */
    private String leftText = "";
    /** Text to put in the right botton */
    private String rightText = "";

    /**
     * Constructor. Loads the menu icons and sets the texts.
     */
    public MainMenuCanvas()
    {
        // The title starts empty; applyStrings at the end of the constructor sets the real one.
        super("");
        super.headerColor = 0x5692;
        super.backgroundColor = 0x6B76C3;
        super.footerColor = 0xD5D8F3;

        Image[] normal = new Image[4];
        Image[] selected = new Image[4];
        try
        {
            normal[0] = Image.createImage("/org/welmeno/jfalcon/calcsuite/res/menu_calculator_on.png");
            normal[1] = Image.createImage("/org/welmeno/jfalcon/calcsuite/res/menu_icurrency_on.png");
            normal[2] = Image.createImage("/org/welmeno/jfalcon/calcsuite/res/menu_metric_on.png");
            normal[3] = Image.createImage("/org/welmeno/jfalcon/calcsuite/res/menu_money_on.png");
            selected[0] = Image.createImage("/org/welmeno/jfalcon/calcsuite/res/menu_calculator_on.png");
            selected[1] = Image.createImage("/org/welmeno/jfalcon/calcsuite/res/menu_icurrency_on.png");
            selected[2] = Image.createImage("/org/welmeno/jfalcon/calcsuite/res/menu_metric_on.png");
            selected[3] = Image.createImage("/org/welmeno/jfalcon/calcsuite/res/menu_money_on.png");
        }
        catch (IOException e)
        {
            // A failed load is only printed and construction goes on with whatever images were
            // created.
            e.printStackTrace();
        }

        // Items sit at x 12, 32 pixels apart from y = 23 + 25, so their tops are at 48, 80, 112
        // and 144.
        int y = 23;
        for (byte i = 0; i < menuItems.length; i++)
        {
            menuItems[i] = new IconItem(i, 12, y + i * 32 + 25, Graphics.TOP | Graphics.LEFT, selected[i], normal[i]);
        }

        // Matches the initial selectedIndex of 0.
        menuItems[0].setSelected(true);
        applyStrings();
    }

    /**
     * This method draws the common frame, the menu background and the menu options, see Canvas for more details.
     * @param g Graphics instance.
     */
    protected void paint(Graphics g)
    {
        // The soft key icons are static and shared by every TitledCanvas, so the main menu arrow
        // is set again on each paint before the frame is drawn.
        leftButton.setNormalImage(mainArrow);
        rightButton.setNormalImage(mainArrow);

        super.paint(g);

        // The current clip is saved so the background can be limited to its band and the clip
        // restored before the items are drawn.
        int clipX = g.getClipX();
        int clipY = g.getClipY();

        int clipH = g.getClipHeight();
        int clipW = g.getClipWidth();

        // Draw the menu background
        g.setClip(0, 18, TitledCanvas.width, TitledCanvas.height - 33);
        // Because of the clip set above, the image only covers the area below the 18-pixel header.
        g.drawImage(TitledCanvas.menuBackground, 0, 18, Graphics.LEFT | Graphics.TOP);
        g.setClip(clipX, clipY, clipW, clipH);

        g.setFont(menuFont);

        for (int i = 0; i < menuItems.length; i++)
        {
            // The selected row gets a full-width band in the footer color, one pixel above the
            // icon and three taller than it, with black text; other rows use the header color for
            // their text.
            if (menuItems[i].isSelected())
            {
                g.setColor(footerColor);
                g.fillRect(0, menuItems[i].getY() - 1, TitledCanvas.width,
                           menuItems[i].getImage().getHeight() + 3);
                g.setColor(0);
            }
            else
            {
                g.setColor(headerColor);
            }

            menuItems[i].paint(g);
            // The vertical offset of the label is based on the image height, so the text lines up
            // with the middle of the icon.
            g.drawString(menuItems[i].getText(),
                         menuItems[i].getX() + menuItems[i].getImage().getWidth() + 10,
                         menuItems[i].getY() + menuItems[i].getImage().getHeight() / 2 - 5,
                         Graphics.TOP | Graphics.LEFT);
        }

        // The soft key labels sit 28 pixels above the bottom (y 192 at height 220), one
        // left-aligned at x 15 and one right-aligned at width - 15.
        g.setFont(infoFont);
        g.setColor(0);
        g.drawString(leftText, 15, height - 28, Graphics.TOP | Graphics.LEFT);
        g.drawString(rightText, width - 15, height - 28, Graphics.TOP | Graphics.RIGHT);
    }

    /**
     * Moves the selection between the menu options, see Canvas for more details.
     * @param keyCode See Canvas for more details.
     */
    protected void keyPressed(int keyCode)
    {
        // The parent highlights a pressed soft key first, so a held select or exit key is seen
        // here and navigation is skipped.
        super.keyPressed(keyCode);

        if (TitledCanvas.leftButton.isSelected() || TitledCanvas.rightButton.isSelected())
            return;

        int oldSelected = selectedIndex;

        switch (keyCode)
        {
            case Canvas.KEY_NUM2:
            case Canvas.KEY_NUM4:
                // Moving back from 0 wraps to 3.
                selectedIndex--;
                if (selectedIndex < 0)
                    selectedIndex = 3;
                break;

            case Canvas.KEY_NUM6:
            case Canvas.KEY_NUM8:
                // Moving forward wraps with modulo 4, so 3 becomes 0.
                selectedIndex = (selectedIndex + 1) % 4;
                break;

            default:
                // Keys that are not these four digits fall back to their game action, so the
                // navigation keys do the same moves.
                switch (getGameAction(keyCode))
                {
                    case Canvas.UP:
                    case Canvas.LEFT:
                        selectedIndex--;
                        if (selectedIndex < 0)
                            selectedIndex = 3;
                        break;

                    case Canvas.RIGHT:
                    case Canvas.DOWN:
                        selectedIndex = (selectedIndex + 1) % 4;
                        break;

                    default:
                        break;
                }
                break;
        }

        // The old item is cleared before the new one is set, which keeps exactly one item
        // selected; a repaint is only asked for when the index changed.
        if (oldSelected != selectedIndex)
        {
            menuItems[oldSelected].setSelected(false);
            menuItems[selectedIndex].setSelected(true);
            repaint();
        }
    }


    /**
     * Opens the selected tool or exits the application, see Canvas for more details.
     * @param keyCode See Canvas for more details.
     */
    protected void keyReleased(int keyCode)
    {
        // The parent clears the soft key highlight and shows the help alert on -22 before the menu
        // action runs.
        super.keyReleased(keyCode);

        Canvas sel = null;

        switch (keyCode)
        {
            case -20:
            case -23:
                switch (selectedIndex)
                {
                    // Slot 0 puts a CalculatorScreen in the calculatorScreen field; screens are
                    // created once and reused on later visits, except slot 1, which builds a new
                    // CommandFormScreen every time.
                    case 0:
                        if (CalculatorSuiteMIDlet.calculatorScreen == null)
                        {
                            CalculatorSuiteMIDlet.calculatorScreen = new CalculatorScreen();
                        }
                        sel = CalculatorSuiteMIDlet.calculatorScreen;
                        break;
                    case 1:
                        sel = new CommandFormScreen(CalculatorSuiteMIDlet.getInstance().getStrings().warning);
                        break;
                    case 2:
                        if (CalculatorSuiteMIDlet.metricMenuScreen == null)
                        {
                            CalculatorSuiteMIDlet.metricMenuScreen = new MenuScreen();
                        }
                        sel = CalculatorSuiteMIDlet.metricMenuScreen;
                        break;
                    case 3:
                        if (CalculatorSuiteMIDlet.moneyMenuScreen == null)
                        {
                            CalculatorSuiteMIDlet.moneyMenuScreen = new MenuScreen2();
                        }
                        sel = CalculatorSuiteMIDlet.moneyMenuScreen;
                        break;
                }
                // sel is never null here, since selectedIndex is always one of the four cases.
                CalculatorSuiteMIDlet.getInstance().show(sel);
                break;
            case -21:
                // In MIDP, notifyDestroyed does not call destroyApp, so destroyApp is called first
                // to run the MIDlet's own cleanup.
                CalculatorSuiteMIDlet.getInstance().destroyApp(false);
                CalculatorSuiteMIDlet.getInstance().notifyDestroyed();
                break;
        }
    }

    public void applyStrings()
    {
        // The strings are read on each call, so calling this again relabels the title, the entries
        // and the footer from the current resources.
        BaseResources strings = CalculatorSuiteMIDlet.getInstance().getStrings();

        setTitle(strings.title);
        menuItems[0].setText(strings.calculatorName);
        menuItems[1].setText(strings.currencyName);
        menuItems[2].setText(strings.metricTool);
        menuItems[3].setText(strings.moneyCalc);

        // Stored for paint, which draws them in the footer.
        leftText = strings.select;
        rightText = strings.exit;
    }
}
