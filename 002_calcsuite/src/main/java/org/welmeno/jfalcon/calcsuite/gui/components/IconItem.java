/*
 * Holds a positioned icon that swaps between two images by selection state, plus a kind code and
 * optional text that callers read back. The constructor fixes the position, anchor and kind;
 * afterwards only the selection flag, the normal image and the text can change. paint draws
 * whichever image getImage picks at the stored point.
 */
package org.welmeno.jfalcon.calcsuite.gui.components;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * This class implements an image icon.
 *
 */
public class IconItem
{
  private boolean selected;
  private int x;
  private int y;
  private int anchor;
  /**
   * Stored only to be returned by getKind; nothing in this class branches on it.
   */
  private byte kind;
  private Image selectedImage = null;
  private Image normalImage = null;
  /**
   * Set only through setText and never drawn by paint.
   */
  private String text;

  //--------------------------------------------------------------------------  
  public IconItem(byte kind, int x, int y, int anchor, Image selectedImage,
      Image normalImage)
  {
    this.kind = kind;
    this.x = x;
    this.y = y;
    this.anchor = anchor;
    this.selectedImage = selectedImage;
    this.normalImage = normalImage;
  }
  
  //--------------------------------------------------------------------------  
  public void setSelected(boolean selected)
  {
    this.selected = selected;
  }
  
  //--------------------------------------------------------------------------  
  public boolean isSelected()
  {
    return this.selected;
  }
  
  //--------------------------------------------------------------------------  
  public Image getImage()
  {
    // Starts from the normal image and switches to the selected one only while the flag is set, so
    // either may be null if it was passed as null.
    Image img = this.normalImage;
    if(this.selected)
    {
      img = this.selectedImage;
    }
    return img;
  }

  //--------------------------------------------------------------------------  
  public int getX()
  {
    return x;
  }

  //--------------------------------------------------------------------------  
  public int getY()
  {
    return y;
  }
  
  //--------------------------------------------------------------------------  
  public int getAnchor()
  {
    return anchor;
  }
  
  //--------------------------------------------------------------------------  
  public byte getKind() {
    return this.kind;
  }

  //--------------------------------------------------------------------------  
  public void setNormalImage(Image image)
  {
    // A null argument is ignored, so the current normal image stays in place.
    if(image != null)
    {
      this.normalImage = image;
    }
  }
  
  //--------------------------------------------------------------------------  
  public String getText()
  {
    return this.text;
  }
  
  //--------------------------------------------------------------------------  
  public void setText(String text)
  {
    // A null argument is ignored, so once set, text can only be replaced, never cleared to null.
    if(text != null)
    {
      this.text = text;
    }
  }
  
  //--------------------------------------------------------------------------  
  public void paint(Graphics g)
  {
    Image image = getImage();
    
    // A null image, possible when null was passed to the constructor, is skipped instead of being
    // drawn.
    if (image != null)
    {
    	// The anchor is passed straight through as the Graphics anchor flags for the stored x and
    	// y.
    	g.drawImage(image, getX(), getY(), getAnchor());
    }
  }
}
