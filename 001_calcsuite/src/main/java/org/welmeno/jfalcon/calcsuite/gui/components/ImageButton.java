/*
 * Holds the position, anchor, images, label and byte type tag of one button that its owner draws
 * onto a canvas. It shows the selected image while its selected flag is set and the normal image
 * otherwise.
 */
package org.welmeno.jfalcon.calcsuite.gui.components;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A basic implementation for buttons, drawn in the canvas directly.
 */
public class ImageButton {

    private Image selectedImage = null;
    private Image normalImage = null;
    private int x;
    private int y;
    private int anchor;
    private boolean selected;
    private String label;
    private byte type;

    public ImageButton(byte type, int x, int y, int anchor,
                        Image selectedImage, Image normalImage)
    {
        this.type = type;
        this.x    = x;
        this.y    = y;
        this.anchor   = anchor;
        this.selectedImage = selectedImage;
        this.normalImage   = normalImage;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return this.selected;
    }

    /**
     * The selection state picks the image, so callers that measure getImage get the size of
     * whichever image is currently drawn.
     */
    public Image getImage() {
        Image result = normalImage;

        if (selected) {
            result = selectedImage;
        }

        return result;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getAnchor() {
        return anchor;
    }

    public byte getType() {
        return type;
    }

    /**
     * null is ignored so the button keeps an image to draw; setLabel treats null the same way for
     * its text.
     */
    public void setNormalImage(Image img) {
        if (img != null)
            normalImage = img;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String s) {
        if (s != null)
            label = s;
    }

    public void draw(Graphics g) {
        g.drawImage(getImage(), getX(), getY(), getAnchor());
    }

} // class ImageButton
