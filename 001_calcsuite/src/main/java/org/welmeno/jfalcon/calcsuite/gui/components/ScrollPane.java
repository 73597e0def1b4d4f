/*
 * Lays out up to 40 components at fixed offsets inside a viewport of width by height, scrolls it
 * vertically and passes keys to the focused child. Two key codes move focus to the next or
 * previous child whose focus() accepts, and adjust scrollY so that child is visible; every other
 * code goes to the focused child. contentHeight tracks the lowest child bottom. When it exceeds
 * the viewport, a scroll bar is drawn down the left edge and the children shift 6 px right.
 * focusIndex starts at 0 and changes only through those key codes and focusChild.
 */
package org.welmeno.jfalcon.calcsuite.gui.components;

import javax.microedition.lcdui.Graphics;

public class ScrollPane {

    private int width;
    private int height;
    private int contentHeight;
    /**
     * Parallel arrays: index i holds one child and its offset inside the content.
     */
    private Component children[] = new Component[40];
    private int childX[] = new int[40];
    private int childY[] = new int[40];
    private int childCount;
    private int scrollY;
    private int focusIndex;

    private int trackColor = 0xd0e0f0;
    private int arrowColor = 0x202060;
    private int lineColor  = 0x8080d0;

    public ScrollPane(int width, int height) {
        this.width  = width;
        this.height = height;
    }

    /**
     * Returns the new child's index, or -1 once 40 children are held. contentHeight only ever
     * grows, here and in setChild.
     */
    public int addChild(Component c, int x, int y) {
        if (childCount >= 40)
            return -1;

        int index = childCount;
        children[childCount] = c;
        childX[childCount]   = x;
        childY[childCount]   = y;
        childCount++;

        if ((y + c.getHeight()) > contentHeight)
            contentHeight = y + c.getHeight();

        return index;
    }

    public boolean setChild(int index, Component c, int x, int y) {
        if (index < 0 || index >= childCount || c == null)
            return false;

        children[index] = c;
        childX[index]   = x;
        childY[index]   = y;

        if ((y + c.getHeight()) > contentHeight)
            contentHeight = y + c.getHeight();

        return true;
    }

    public int getChildCount() {
        return childCount;
    }

    public Component getFocusedChild() {
        return children[focusIndex];
    }

    public void handleKey(int keyCode) {
        switch(keyCode) {
            // move focus down
            case -11:
                // Walk down from the current child and offer focus to each one in turn; children
                // that refuse, such as disabled number fields, are skipped, and the child that
                // accepts is focused by the call itself.
                int i = focusIndex;
                boolean accepted = false;
                while (++i != childCount) {
                    accepted = children[i].focus();
                    if ( accepted ) {
                        break;
                    }

                    if (i < childCount-1)
                        continue;
                    break;
                }

                // No later child accepted, so focus and scroll stay as they are.
                if (i >= childCount || !accepted || i == focusIndex)
                    break;

                children[focusIndex].unfocus();
                focusIndex = i;

                // Scroll just far enough to show the child's bottom: a child at y 100 that is 16
                // px tall, with scrollY 0 in a 90 px pane, gives 26.
                int scrollBy = childY[i] + children[i].getHeight() - scrollY - height;
                if (scrollBy > 0)
                    scrollY += scrollBy;

                break;

            // move focus up
            case -10:
                boolean success = false;
                i = focusIndex;
                while (--i >= 0) {
                    success = children[i].focus();
                    if (success)
                        break;

                    if (i > 0)
                        continue;
                }

                // When no earlier child takes focus, the view jumps back to the top unless focus
                // is already on the first child.
                if (i < 0 || !success || i == focusIndex) {
                    if (focusIndex > 0)
                        scrollY = 0;
                    break;
                }

                children[focusIndex].unfocus();
                focusIndex = i;

                // A child that starts above the view is brought to the top edge.
                if (childY[focusIndex] - scrollY < 0)
                    scrollY = childY[focusIndex];
                break;

            default:
                children[focusIndex].handleKey(keyCode);
        }
    }

    public void paintContents(Graphics g) {
        // Clip to the viewport so that children scrolled out of it are not drawn.
        g.setClip(0, 0, width, height);

        if (contentHeight > height) {
            g.setColor(arrowColor);
            g.fillRect(0, 0, 5, 5);
            g.fillRect(0, height - 5, 5, 5);

            g.setColor(trackColor);
            g.fillRect(1, 5, 3, height - 10);

            g.drawLine(2, 1, 2, 3);
            g.drawLine(1, 3, 3, 3);
            g.drawLine(2, height - 3, 2, height - 2);
            g.drawLine(1, height - 4, 3, height - 4);

            g.setColor(lineColor);
            g.drawLine(0, 5, 0, (height-6));
            g.drawLine(4, 5, 4, (height-6));

            // Thumb position: with height 90, contentHeight 150 and scrollY 60 this is 60*78/90 =
            // 52, so the thumb is drawn from y 58 to 63.
            int scrollYDelta = scrollY * (height - 12) / (contentHeight - 2 * height / 3);
            g.setColor(arrowColor);
            g.drawLine(2, 6+scrollYDelta, 2, 11+scrollYDelta);

            // Children are drawn 6 px right of the bar and shifted up by scrollY; the translation
            // is undone after the loop.
            g.translate(6, -scrollY);
        }

        for (int i = 0; i < childCount; i++) {
            g.translate(childX[i], childY[i]);
            children[i].paintItem(g);
            g.translate(-childX[i], -childY[i]);
        }

        if (contentHeight > height)
            g.translate(-6, scrollY);
    }

    public boolean focusChild(int index) {
        if (index < 0 || index >= childCount)
            return false;

        // The target is asked first, so a refusal leaves the current focus untouched.
        if (!children[index].focus())
            return false;

        int scrollByY =
                childY[index] + children[index].getHeight() - scrollY - height;

        children[focusIndex].unfocus();
        focusIndex = index;

        // focus() is called again because unfocus above clears the highlight when index equals the
        // current focus.
        children[focusIndex].focus();

        // Scroll down to show the bottom of the child, or up to its top if it starts above the
        // view.
        if (scrollByY > 0)
            scrollY += scrollByY;
        else if (scrollY > childY[focusIndex])
            scrollY = childY[focusIndex];

        return true;
    }

    public boolean scrollToChild(int index) {
        if (index < 0 || index >= childCount)
            return false;

        if (childY[index] < scrollY) {
            scrollY = childY[index];
        } else if (childY[index] > scrollY) {
            // Scrolling stops at contentHeight - height, so the view does not move past the end of
            // the content.
            if (childY[index] > (contentHeight-height))
                scrollY = contentHeight - height;
            else
                scrollY = childY[index];
        }

        return true;
    }

    public void setTrackColor(int color) {
        trackColor = color;
    }

    public void setArrowColor(int color) {
        arrowColor = color;
    }

    public void setLineColor(int color) {
        lineColor = color;
    }

}
