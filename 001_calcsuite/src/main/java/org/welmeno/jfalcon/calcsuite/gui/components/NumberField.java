/*
 * Edits a digit string inside an optionally bordered box and draws a cursor after the text while
 * focused. Digit keys append characters up to maxLength, '#' deletes the last one, and a
 * FieldListener is told of each change. focus refuses while the field is disabled. unfocus pads
 * the text with zeros when decimalPlaces is positive and otherwise reduces it to a whole-number
 * string. Width is measured from the text by the one-argument constructor and by setBordered, and
 * it is one pixel wider while enabled.
 */
package org.welmeno.jfalcon.calcsuite.gui.components;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class NumberField extends Component {

    private static final Font font = Font.getFont(
            Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);

    private int width;
    private int height = 16;
    /**
     * The field starts disabled, so key input is ignored and focus is refused until
     * setEnabled(true) is called.
     */
    private boolean enabled = false;
    private boolean focused = false;
    private boolean bordered = true;
    private int outlineColor      = 0x192360;
    private int highlightOutlineColor = 0x192360;
    private int fillColor         = 0xd5d8f3;
    private int highlightFillColor = 0xffffff;
    private int textColor         = 0x000000;
    private int highlightTextColor = 0x000000;
    private int cursorColor       = 0xff006c;
    private int alignment = Graphics.HCENTER;
    /**
     * 0 means no length limit in handleKey.
     */
    private int maxLength = 0;
    private String text;
    private FieldListener listener;
    /**
     * A negative value (the default) or 0 makes unfocus normalise to a whole number; a positive
     * value makes it pad with zeros instead.
     */
    private int decimalPlaces = -1;

    public NumberField(String text) {
        if (text != null)
            this.text = text;
        else
            this.text = "";

        updateWidth();
        height = 16;
    }

    /**
     * Width is taken as given here and is not measured from the text.
     */
    public NumberField(int length, String text) {
        width = length;
        setText(text);
    }

    /**
     * For example, text 123 measuring 21 px gives 26 when bordered, and 27 if the field is also
     * enabled.
     */
    private void updateWidth() {
        width = font.stringWidth(text);

        if (bordered)
            width += 5;

        if (enabled)
            ++width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Focuses the field; a zero value is cleared so that typing starts fresh.
     */
    public boolean focus() {
        if (!enabled)
            return false;

        focused = true;
        com.mot.iden.math.Float flo = null;

        try {
            // Text that does not parse is left as it is, and the field still takes focus.
            flo = new com.mot.iden.math.Float(text);
        } catch (NumberFormatException nfe) {
            // Nothing to do.
        } catch (IllegalArgumentException iae) {
            // Nothing to do.
        }

        if (flo == null)
            return true;

        if (flo.toString().equals(new com.mot.iden.math.Float("0").toString()))
            setText("");

        return true;
    }

    public void unfocus() {
        focused = false;

        if (enabled) {
            // With decimalPlaces 2, a typed "5" becomes "50"; text that is already that long is
            // left alone.
            if (decimalPlaces > 0) {
                for (int i = text.length(); i < decimalPlaces; i++)
                    text += '0';
            } else {
                // An empty field reads back as "0".
                if (text.equals("")) {
                    setText("0");
                } else {
                    // Otherwise the text goes through the Float class's string form and is cut at
                    // the first dot found after position 0, keeping only the whole part.
                    text = "0" + text;
                    String s = new com.mot.iden.math.Float(text).toString();
                    int index = s.indexOf('.');
                    if (index > 0)
                        text = s.substring(0, index);
                }
            }
        }
    }

    public void handleKey(int keyCode) {
        if (!enabled)
            return;

        // A space means "no digit"; unlisted keys leave it in place, so nothing is appended.
        int codeToAdd = ' ';

        switch(keyCode) {
            case Canvas.KEY_POUND :    // key #
                // On empty text, '#' does nothing and does not notify.
                if (text.length() > 0) {
                    text = text.substring(0, text.length() - 1);
                    if (listener != null)
                        listener.onFieldChanged(this);
                }
                break;

            case Canvas.KEY_NUM1 :    // key 1
                codeToAdd = '1';
                break;

            case Canvas.KEY_NUM2 :    // key 2
                codeToAdd = '2';
                break;

            case Canvas.KEY_NUM3 :    // key 3
                codeToAdd = '3';
                break;

            case Canvas.KEY_NUM4 :    // key 4
                codeToAdd = '4';
                break;

            case Canvas.KEY_NUM5 :    // key 5
                codeToAdd = '5';
                break;

            case Canvas.KEY_NUM6 :    // key 6
                codeToAdd = '6';
                break;

            case Canvas.KEY_NUM7 :    // key 7
                codeToAdd = '7';
                break;

            case Canvas.KEY_NUM8 :   // key 8
                codeToAdd = '8';
                break;

            case Canvas.KEY_NUM9 :   // key 9
                codeToAdd = '9';
                break;

            case Canvas.KEY_NUM0 :   // key 0
                codeToAdd = '0';
                break;
        }

        // For example, with maxLength 3 and text "12" one more digit is accepted, and the next one
        // is refused.
        if ((maxLength == 0 || text.length() < maxLength)
            && codeToAdd != ' ')
        {
            text += (char)codeToAdd;
            if (listener != null)
                listener.onFieldChanged(this);
        }
    }

    public void paintItem(Graphics g) {
        if (bordered) {
            if (focused)
                g.setColor(highlightFillColor);
            else
                g.setColor(fillColor);

            // The fill sits inside a 1 px margin, and the outline is one pixel smaller because
            // drawRect covers width+1 by height+1 pixels.
            g.fillRect(1, 1, width-2, height-2);

            if (focused)
                g.setColor(highlightOutlineColor);
            else
                g.setColor(outlineColor);

            g.drawRect(1, 1, width-3, height-3);
        }

        int xOffset = font.stringWidth(text);
        // For example, a 40 px field with 20 px of text gives x 3 when left-aligned, 40-20-2 = 18
        // when right-aligned and 10 when centred.
        if (alignment == Graphics.LEFT)
            xOffset = 3;
        else if (alignment == Graphics.RIGHT)
            xOffset = width - xOffset - 2;
        else
            xOffset = (width - xOffset) / 2;

        if (focused) {
            // While focused, the text moves one pixel left and the cursor is drawn right after its
            // last character, with short serifs at top and bottom.
            --xOffset;
            int y;
            int y2;

            int x = xOffset + font.stringWidth(text);
            if (bordered) {
                y  = 3;
                y2 = 12;
            } else {
                y  = 0;
                y2 = height-1;
            }

            g.setColor(cursorColor);
            g.drawLine(x, y, x, y2);
            g.drawLine(x - 1, y, x, y);
            g.drawLine(x - 1, y2, x, y2);
            g.setColor(highlightTextColor);
        } else {
            g.setColor(textColor);
        }

        g.setFont(font);
        if (bordered)
            g.drawString(text, xOffset, 4, Graphics.LEFT | Graphics.TOP);
        else
            g.drawString(text, xOffset, 1, Graphics.LEFT | Graphics.TOP);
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

    public void setHighlightOutlineColor( int color){
        highlightOutlineColor =  color;
    }

    public void setHighlightFillColor ( int color ){
        highlightFillColor = color;
    }

    public void setHighlightTextColor ( int color){
        highlightTextColor =  color;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        if (text != null)
            this.text = text;
        else
            this.text = "";
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * Width changes by one only on an actual toggle, matching the extra pixel that updateWidth
     * adds while the field is enabled.
     */
    public void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            if (this.enabled)
                --width;
            else
                ++width;
        }

        this.enabled = enabled;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    /**
     * Bordered fields are 16 px tall and plain ones 12 px; width is then recomputed from the
     * current text, replacing any value set through setWidth.
     */
    public void setBordered(boolean bordered) {
        this.bordered = bordered;
        height = 12;
        if (this.bordered)
            height += 4;
        updateWidth();
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public void setListener(FieldListener listener) {
        this.listener = listener;
    }

    public void setDecimalPlaces(int places) {
        this.decimalPlaces = places;
    }
}
