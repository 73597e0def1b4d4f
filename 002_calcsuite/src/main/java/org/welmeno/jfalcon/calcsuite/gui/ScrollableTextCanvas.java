/*
 * Shows a block of text word-wrapped to the canvas width, scrolled one line at a time with the up
 * and down game actions. setText wraps the text into lines, and when they don't all fit on screen,
 * wrapping is redone 8 px narrower and a scroll bar is drawn in that left margin. paint fills the
 * background, draws the lines from topLine downward and then draws the bar, whose thumb position
 * follows topLine.
 */
package org.welmeno.jfalcon.calcsuite.gui;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class ScrollableTextCanvas extends Canvas {

    private Font font = Font.getDefaultFont();
    private String[] lines;

    /**
     * Index of the first line drawn; key handling keeps it between 0 and the last start that still
     * fills the screen.
     */
    private int topLine;

    /**
     * Set by wrapText once the text needs more lines than fit; it narrows the wrap width, shifts
     * the text right and turns the bar on.
     */
    private boolean scrollable;

    private int backgroundColor = 0xffffff;
    private int scrollTrackColor = 0x9cc3ff;
    private int scrollThumbColor = 0x5de7;
    private int scrollBorderColor = 0x8cb6ce;
    private int textColor = 0;

    public ScrollableTextCanvas(String title, String text) {
        setText(text);
    }

    public void keyPressed(int keyCode) {
        // Keys are mapped to game actions, so each device's own up and down keys scroll.
        switch (getGameAction(keyCode)) {
            case Canvas.UP:
                topLine--;

                if (topLine < 0) {
                    topLine = 0;
                }

                break;

            case Canvas.DOWN:
                topLine++;

                // The step is undone past lines.length minus the number of visible lines, e.g. 20
                // lines with 8 visible stop at topLine 12; text that already fits never moves past
                // 0.
                if (topLine > lines.length - (getHeight() / font.getHeight())) {
                    topLine--;
                }

                break;
        }

        repaint();
    }

    protected void paint(Graphics g) {
        fillBackground(g);
        drawText(g);
        drawScrollBar(g);
    }

    private void fillBackground(Graphics g) {
        g.setColor(backgroundColor);
        g.fillRect(0, 0, getWidth(), getHeight());
    }

    private void drawText(Graphics g) {
        // Sólo es el borde cuando hay scrollbar...
        int x = 0, y = 0;

        if (scrollable) {
            // Text starts 8 px in, clear of the bar drawn in columns 0 to 6.
            x = 8;
        }

        g.setColor(textColor);

        for (int i = topLine; i < lines.length && y < getHeight(); i++, y += font.getHeight()) {
            g.drawString(lines[i], x, y, Graphics.TOP | Graphics.LEFT);
        }
    }

    private void drawScrollBar(Graphics g) {
        if (!scrollable) {
            return;
        }

        // The thumb top t maps topLine onto h - 11 px of travel for the 9 px thumb, e.g. h 100, 20
        // lines, 8 visible: topLine 12 gives t = 12 * 89 / 12 = 89, so the thumb fills rows 90 to
        // 98, just inside the border's end at h - 2.
        int h = getHeight();
        int maxlines = h / font.getHeight();

        // Scroll track
        g.setColor(scrollTrackColor);
        g.fillRect(1, 0, 5, h);

        g.setColor(scrollBorderColor);
        g.drawLine(0, 1, 0, h - 2);
        g.drawLine(6, 1, 6, h - 2);

        // Scroll thumb
        int t = topLine * ((h - 9) - 2) / (lines.length - maxlines);
        g.setColor(scrollThumbColor);

        // The outer columns are 2 px shorter than the middle three, which rounds the thumb's ends.
        g.drawLine(1, 2 + t, 1, 8 + t);

        g.drawLine(2, 1 + t, 2, 9 + t);
        g.drawLine(3, 1 + t, 3, 9 + t);
        g.drawLine(4, 1 + t, 4, 9 + t);

        g.drawLine(5, 2 + t, 5, 8 + t);
    }

    public void setText(String text) {
        // Resetting scrollable makes each new text try the full width first.
        scrollable = false;

        lines = wrapText(text);
    }

    private String[] wrapText(String text) {
        int maxWidth = getWidth();
        Vector words = new Vector();

        int pos = 0;
        int line = 0;
        int newpos = 0;

        StringBuffer buf = new StringBuffer();

        String[] lines;

        if (scrollable) {
            maxWidth -= 8;
        }

        // Splits on single spaces; two spaces in a row give an empty word, and empty text gives no
        // words at all.
        while (pos < text.length() && newpos != -1) {
            newpos = text.indexOf(' ', pos);

            if (newpos != -1) {
                words.addElement(text.substring(pos, newpos));
                pos = newpos + 1;
            } else {
                words.addElement(text.substring(pos, text.length()));
            }
        }

        // At most one line per word, and one line for empty text, so this array always has room.
        lines = new String[words.size() + 1];

        for (int i = 0; i < words.size(); i++) {
            String word = (String) words.elementAt(i);

            buf.append(word).append(' ');

            // A word that overflows the line moves to a new line unless it is the line's only
            // word, so a word wider than maxWidth gets a line of its own; every line keeps a
            // trailing space.
            if (font.stringWidth(buf.toString()) > maxWidth && buf.length() > word.length() + 1) {
                buf.delete(buf.length() - word.length() - 1, buf.length());

                lines[line++] = buf.toString();

                buf.setLength(0);

                buf.append(word).append(' ');
            }
        }

        lines[line++] = buf.toString();

        // The second call runs with scrollable already set, so it recurses at most once and
        // returns lines wrapped 8 px narrower.
        if (!scrollable && line > (getHeight() / font.getHeight())) {
            scrollable = true;
            return wrapText(text);
        } else {
            // Trims the array to the lines actually filled.
            String[] scrolllines = new String[line];
            System.arraycopy(lines, 0, scrolllines, 0, line);
            return scrolllines;
        }
    }
}
