/*
 * Shows one option from a string array inside a box with an arrow on each side, and steps through
 * the options on two key codes. A selectedIndex of -1 means nothing is shown: no text is drawn and
 * the arrow keys leave it at -1. The box width comes from the widest option, measured when options
 * are set. A registered ChoiceChangeListener hears about key-driven changes and setSelectedIndex
 * changes. focus always accepts, so a surrounding ScrollPane never skips this field.
 */
package org.welmeno.jfalcon.calcsuite.gui.components;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class ChoiceField extends Component {

    private static final Font font = Font.getFont(
            Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    private String options[];
    private int selectedIndex;
    private int optionWidth;
    private ChoiceChangeListener listener;

    private boolean highlighted;
    private int arrowColor          = 0x4e5aa5;
    private int outlineColor        = 0x4e5aa5;
    private int fillColor           = 0xd5d8f3;
    private int textColor           = 0x000000;
    private int highlightArrowColor = 0x192360;
    private int highlightOutlineColor = 0x192360;
    private int highlightFillColor    = 0xffd68e;
    private int highlightTextColor    = 0x000000;

    public ChoiceField(String options[]) {
        setOptions(options, false);
    }

    /**
     * Wraps forward: with three options, index 2 becomes (2+1) % 3 = 0.
     */
    private void advance() {
        if (selectedIndex >= 0)
            selectedIndex = (selectedIndex + 1) % options.length;
    }

    /**
     * Wraps backward: index 0 drops to -1 and then becomes the last index.
     */
    private void retreat() {
        if (selectedIndex >= 0) {
            selectedIndex--;

            if (selectedIndex == -1)
                selectedIndex = options.length-1;
            else if (selectedIndex == -2)
                selectedIndex = -1;
        }
    }

    /**
     * 8 px cover the left arrow and padding and 7 px the right side, so a 40 px widest option
     * gives a 55 px field.
     */
    public int getWidth() {
        return 8 + optionWidth + 7;
    }

    public int getHeight() {
        return 15;
    }

    public void paintItem(Graphics g) {
        if (highlighted) {
            g.setColor(highlightArrowColor);
        } else {
            g.setColor(arrowColor);
        }
        // The left arrow's tip is at x 1; the right arrow's tip is 2 px inside the right edge, at
        // 53 for a 55 px field.
        g.fillTriangle(1, 7, 4, 1, 4, 13);
        g.fillTriangle(getWidth()-2, 7, getWidth()-4-1, 1, getWidth()-4-1, 13);

        if (highlighted) {
            g.setColor(highlightFillColor);
        } else {
            g.setColor(fillColor);
        }
        g.fillRect(6, 1, optionWidth+2, 13);

        if (highlighted) {
            g.setColor(highlightOutlineColor);
        } else {
            g.setColor(outlineColor);
        }
        g.drawRect(6, 1, optionWidth+2, 12);

        if (selectedIndex >= 0) {
            if (highlighted) {
                g.setColor(highlightTextColor);
            } else {
                g.setColor(textColor);
            }
            g.setFont(font);
            // The text is centred within optionWidth and then shifted past the 8 px left margin.
            int x = (optionWidth - font.stringWidth(options[selectedIndex])) / 2;
            g.drawString(options[selectedIndex], 8+x, 3, Graphics.LEFT | Graphics.TOP);
        }
    }

    public void handleKey(int keyCode) {
        switch (keyCode) {
            // previous option
            case -13:
                // The listener is notified even when the index did not change, as with -1
                // selected.
                retreat();
                if (listener != null)
                    listener.onChoiceChanged(this);
                break;

            // next option
            case -12:
                advance();
                if (listener != null)
                    listener.onChoiceChanged(this);
                break;
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Out-of-range values are ignored, and the listener is not notified.
     */
    public void setSelectedIndex(int selectedIndex) {
        if (selectedIndex >= options.length || selectedIndex < 0)
            return;

        this.selectedIndex = selectedIndex;
        if (listener != null)
            listener.onChoiceChanged(this);
    }

    /**
     * Picks the first option equal to the argument; with no match the selection stays as it was.
     * The listener is not called either way.
     */
    public void selectOption(String option) {
        for (int i = 0; i < options.length; ++i) {
            if (options[i].equals(option)) {
                selectedIndex = i;
                break;
            }
        }
    }

    /**
     * null is ignored. When precomputeWidth is true the previous optionWidth is kept, so the box
     * does not resize for the new options.
     */
    public void setOptions(String options[], boolean precomputeWidth) {
        if (options == null)
            return;

        this.options = options;
        // An index that is now out of range is clamped to the last option; an empty array gives
        // -1, meaning nothing is selected.
        if (selectedIndex >= options.length)
            selectedIndex = options.length-1;

        if (precomputeWidth)
            return;

        optionWidth = 0;
        for (int i = 0; i < options.length; i++) {
            int optWidth = font.stringWidth(options[i]);
            if (optWidth > optionWidth)
                optionWidth = optWidth;
        }
    }

    public void setListener(ChoiceChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Focus is always accepted, and highlighting only switches the colours that paintItem uses.
     */
    public boolean focus() {
        highlighted = true;
        return true;
    }

    public void unfocus() {
        highlighted = false;
    }

    public void setArrowColor(int color) {
        arrowColor = color;
    }

    public void setOutlineColor(int color) {
        outlineColor = color;
    }

    public void setFillColor(int color) {
        fillColor = color;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setHighlightArrowColor(int color) {
        highlightArrowColor = color;
    }

    public void setHighlightOutlineColor(int color) {
        highlightOutlineColor = color;
    }

    public void setHighlightFillColor(int color) {
        highlightFillColor = color;
    }

    public void setHighlightTextColor(int color) {
        highlightTextColor = color;
    }

}
