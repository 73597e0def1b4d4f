/*
 * Shows a three-entry menu of money calculators as stacked image buttons with labels, and opens
 * the calculator screen for the chosen entry. Key presses move one selection index that wraps
 * across the three entries. Key releases either return to the main menu or open the selected
 * screen. Each sub-screen is built on first use and reused after that, and reloadStrings passes
 * new strings to the ones already built. The index is written to the "MoneyMenu" record store
 * before leaving and read back at construction, so the last chosen entry is highlighted again.
 */
package org.welmeno.jfalcon.calcsuite.gui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

import org.welmeno.jfalcon.calcsuite.CalculatorSuiteMIDlet;
import org.welmeno.jfalcon.calcsuite.gui.components.ImageButton;
import org.welmeno.jfalcon.calcsuite.i18n.LocalizedStrings;

public class MoneyMenuScreen extends BaseCanvas {

    /**
     * The index here matches selectedIndex, and that button's selected flag decides which row
     * paint highlights.
     */
    private ImageButton buttons[] = new ImageButton[3];
    /**
     * Sub-screens stay null until first opened; after that the same instance is shown on every
     * later visit.
     */
    private CompoundInterestScreen compInterestScreen;
    private LoanScreen loanScreen;
    private MoneyCalcScreen npvScreen;
    private int selectedIndex = 0;
    private String leftLabel = "";
    private String rightLabel = "";

    public MoneyMenuScreen() {
        super("");
        headerColor = 0xc77f02;
        bodyColor = 0xf3c963;
        footerColor = 0xefdfb9;
        Image[] images = new Image[3];

        try {
            images[0] = Image.createImage("/org/welmeno/jfalcon/calcsuite/res/menu_comp_interest_on.png");
            images[1] = Image.createImage("/org/welmeno/jfalcon/calcsuite/res/menu_loan_on.png");
            images[2] = Image.createImage("/org/welmeno/jfalcon/calcsuite/res/menu_npvalue_on.png");
        } catch (IOException e){
            e.printStackTrace();
        }

        // The same picture serves as selected and normal image, so the highlight comes from the
        // band painted in paint rather than from the image.
        buttons[0] = new ImageButton((byte)0, 2, 15,
                Graphics.TOP|Graphics.LEFT,
                images[0], images[0]);

        // Rows stack downward from y 15 with 6 px between them: with 20 px images the second row
        // starts at 15+20+6 = 41 and the third at 15+20+20+12 = 67.
        buttons[1] = new ImageButton((byte)1, 2, 15+images[0].getHeight()+6,
                Graphics.TOP|Graphics.LEFT,
                images[1], images[1]);

        buttons[2] = new ImageButton((byte)2, 2, 15+images[0].getHeight()+images[2].getHeight()+12,
                Graphics.TOP|Graphics.LEFT,
                images[2], images[2]);

        // The first entry is selected by default, and loadSelection may then move the selection to
        // a saved one.
        buttons[0].setSelected(true);

        // loadSelection runs last because it clears the flag on the button that selectedIndex
        // points at before it sets the saved one.
        this.reloadStrings();
        this.loadSelection();
    }

    /**
     * @see javax.microedition.lcdui.Canvas#paint(javax.microedition.lcdui.Graphics)
     */
    protected void paint(Graphics g) {
        // leftButton and rightButton are static buttons shared through BaseCanvas, so this screen
        // sets its arrow image on every paint, before the base class draws them.
        BaseCanvas.leftButton.setNormalImage(BaseCanvas.arrowMoney);
        BaseCanvas.rightButton.setNormalImage(BaseCanvas.arrowMoney);

        super.paint(g);
        g.setFont(BaseCanvas.itemFont);

        // The selected row gets a full-width band in footerColor, one pixel taller than its image
        // at top and bottom, and its label is drawn in black; other labels use headerColor.
        for (int i = 0; i < buttons.length; i++) {
            if (buttons[i].isSelected()) {
                g.setColor(footerColor);
                g.fillRect(0, buttons[i].getY()-1, BaseCanvas.screenWidth,
                            buttons[i].getImage().getHeight()+2);
                g.setColor(0x000000);
            } else {
                g.setColor(headerColor);
            }

            buttons[i].draw(g);
            // Each label starts 6 px right of its image, with its top 3 px above the image's
            // vertical middle.
            g.drawString(buttons[i].getLabel(),
                    buttons[i].getX()+buttons[i].getImage().getWidth()+6,
                    buttons[i].getY()+buttons[i].getImage().getHeight()/2-3,
                    Graphics.TOP|Graphics.LEFT);
        }

        g.setFont(BaseCanvas.footerFont);
        g.setColor(0x000000);
        // Soft-key labels sit 10 px above the bottom edge, 15 px in from each side, and the right
        // one is anchored by its right edge.
        g.drawString(leftLabel, 15, BaseCanvas.screenHeight-10, Graphics.TOP|Graphics.LEFT);
        g.drawString(rightLabel, BaseCanvas.screenWidth-15, BaseCanvas.screenHeight-10, Graphics.TOP|Graphics.RIGHT);
    }

    protected void keyPressed(int keyCode) {
        super.keyPressed(keyCode);

        // Once the base class has handled the key, navigation is skipped while either shared arrow
        // button is selected.
        if (BaseCanvas.leftButton.isSelected() || BaseCanvas.rightButton.isSelected()) {
            // do nothing
        } else {
            int prevSelected = selectedIndex;

            // Digit codes are matched before getGameAction is consulted, so a digit that also maps
            // to a game action moves the selection only once.
            switch(keyCode) {
                // previous
                case Canvas.KEY_NUM2:
                case Canvas.KEY_NUM4:
                    selectedIndex--;
                    // Stepping back from 0 wraps to the last entry, 2.
                    selectedIndex = (selectedIndex < 0) ? 2 : selectedIndex;
                    break;

                // next
                case Canvas.KEY_NUM6:
                case Canvas.KEY_NUM8:
                    selectedIndex++;
                    // Stepping forward from 2 gives 3 % 3 = 0, which wraps to the first entry.
                    selectedIndex = selectedIndex % 3;
                    break;

                default:
                    switch (getGameAction(keyCode)) {
                        // previous
                        case Canvas.UP:
                        case Canvas.LEFT:
                            selectedIndex--;
                            selectedIndex = (selectedIndex < 0) ? 2 : selectedIndex;
                            break;

                        // next
                        case Canvas.DOWN:
                        case Canvas.RIGHT:
                            selectedIndex++;
                            selectedIndex = selectedIndex % 3;
                            break;

                    }
            }

            // Repaint only when the selection moved; serviceRepaints makes the new highlight
            // appear before the method returns.
            if (prevSelected != selectedIndex) {
                buttons[prevSelected].setSelected(false);
                buttons[selectedIndex].setSelected(true);
                repaint();
                serviceRepaints();
            }
        }
    }

    protected void keyReleased(int keyCode) {
        super.keyReleased(keyCode);

        switch(keyCode) {
            // Saving before leaving records the entry that loadSelection restores when a menu is
            // next constructed.
            case -21:
                saveSelection();
                CalculatorSuiteMIDlet.getInstance().show(CalculatorSuiteMIDlet.mainMenuScreen);
                break;

            // Both key codes open the screen for selectedIndex, creating it on first use and
            // reusing it after that.
            case -23:
            case -20:
                BaseCanvas c = null;

                switch (selectedIndex) {
                    case 0:
                        if (compInterestScreen == null)
                            compInterestScreen = new CompoundInterestScreen();
                        c = compInterestScreen;
                        break;

                    case 1:
                        if (loanScreen == null)
                            loanScreen = new LoanScreen();
                        c = loanScreen;
                        break;

                    case 2:
                        if (npvScreen == null)
                            npvScreen = new MoneyCalcScreen();
                        c = npvScreen;
                        break;
                }

                saveSelection();
                CalculatorSuiteMIDlet.getInstance().show(c);
                break;
        }
    }

    /**
     * Refreshes every shown string from the current LocalizedStrings and passes the change on to
     * sub-screens that already exist. A null label leaves the previous text in place, because
     * ImageButton.setLabel ignores null.
     */
    public void reloadStrings() {
        LocalizedStrings l10n = CalculatorSuiteMIDlet.getInstance().getStrings();
        setTitle(l10n.moneyMenuTitle);

        buttons[0].setLabel(l10n.compoundInterest);
        buttons[1].setLabel(l10n.loan);
        buttons[2].setLabel(l10n.netPresentValue);

        leftLabel = l10n.leftSoftKey;
        rightLabel = l10n.rightSoftKey;

        if (compInterestScreen != null) {
            compInterestScreen.applyLocale();
        }

        if (loanScreen != null) {
            loanScreen.applyLocale();
        }

        if (npvScreen != null) {
            npvScreen.refreshLabels();
        }
    }

    /**
     * Stores the selected menu entry in the "MoneyMenu" record store.
     */
    private void saveSelection() {
        RecordStore rs = null;
        DataOutputStream dos = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        dos = new DataOutputStream(baos);

        try {
            // The index is written as a 4-byte big-endian int, the form that readInt in
            // loadSelection expects.
            dos.writeInt(selectedIndex);
            byte[] stuff = baos.toByteArray();

            rs = RecordStore.openRecordStore("MoneyMenu", true);
            // This code keeps a single record; the first record added gets id 1, so later saves
            // overwrite it in place instead of adding more.
            if (rs.getNumRecords() > 0) {
                rs.setRecord(1, stuff, 0, stuff.length);
            } else {
                rs.addRecord(stuff, 0, stuff.length);
            }
        } catch (Exception re) {
            re.printStackTrace();
        } finally {
            // Store and stream are closed in finally, so both are released on success and on
            // failure.
            if (rs != null)
                try {
                    rs.closeRecordStore();
                } catch (RecordStoreNotOpenException e) {
                    e.printStackTrace();
                } catch (RecordStoreException e) {
                    e.printStackTrace();
                }

            if (dos != null) {
                try {
                    dos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Restores the selected menu entry from the "MoneyMenu" record store.
     */
    private void loadSelection() {
        RecordStore rs = null;
        DataInputStream dis = null;

        try {
            rs = RecordStore.openRecordStore("MoneyMenu", true);

            // An empty store, as when it has just been created, leaves the default first entry
            // selected.
            if (rs != null && rs.getNumRecords() > 0) {
                byte record[] = rs.getRecord(1);
                ByteArrayInputStream bais = new ByteArrayInputStream(record);
                dis = new DataInputStream(bais);

                // The current flag is cleared before the index is replaced, so only the restored
                // entry stays highlighted.
                buttons[selectedIndex].setSelected(false);
                selectedIndex = dis.readInt();
                buttons[selectedIndex].setSelected(true);
            }
        } catch (Exception re) {
            re.printStackTrace();
        } finally {
            if (rs != null)
                try {
                    rs.closeRecordStore();
                } catch (RecordStoreNotOpenException e) {
                    e.printStackTrace();
                } catch (RecordStoreException e) {
                    e.printStackTrace();
                }

            if (dis != null) {
                try {
                    dis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
