package org.welmeno.jfalcon.calcsuite.gui.components;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * An component to select items from a list.
 *
 */
public class ChoiceBox extends UiComponent
{
  /**
   * The large plain font; it is used to measure text widths, while drawing uses the bold font.
   */
  private static final Font plainFont = Font.getFont(Font.FACE_SYSTEM, 
    Font.STYLE_PLAIN, Font.SIZE_LARGE);
  public static final Font boldFont = Font.getFont(Font.FACE_SYSTEM, 
      Font.STYLE_BOLD, Font.SIZE_LARGE);
  private String items[];
  private int selectedIndex;
  private int contentWidth;
  private ChoiceListener listener;
  private boolean focused;
  
  private int arrowColor = 0x4e5aa5;
  private int borderColor = 0x4e5aa5;
  private int fillColor = 0xd5d8f3;
  private int textColor = 0;

  private int focusArrowColor = 0x192360;
  private int focusBorderColor = 0x192360;
  private int focusFillColor = 0xffd68e;
  private int focusTextColor = 0;
  
  
  //--------------------------------------------------------------------------  
  /**
   * Creates a new choice box with the specified items.
   * 
   * @param items the items in the choice box
   */
  public ChoiceBox(String items[])
  {
    this.setItems(items, false);
  }

  //--------------------------------------------------------------------------  
  /**
   * Advances the selected item to the next one.
   */
  private void nextItem()
  {
    // A negative index means nothing is selected, and stepping leaves it that way.
    if(this.selectedIndex >= 0)
    {
      // Wraps from the last item back to 0; an empty items array would divide by zero.
      this.selectedIndex = (this.selectedIndex + 1) % this.items.length;
    }
  }

  //--------------------------------------------------------------------------  
  /**
   * Selects the previous item.
   */
  private void previousItem()
  {
    if(this.selectedIndex >= 0)
    {
      this.selectedIndex--;
      // Stepping back from 0 wraps to the last item.
      if(this.selectedIndex == -1)
      {
        this.selectedIndex = this.items.length - 1;
      }
      else if(this.selectedIndex == -2)
      {
        this.selectedIndex = -1;
      }
    }
  }

  //--------------------------------------------------------------------------  
  /**
   * Returns the width of the ChoiceBox;
   */
  public int getWidth()
  {
    // 12 px for the left arrow and gap plus 9 px on the right around the text area.
    return 12 + this.contentWidth + 9;
  }
  
  //--------------------------------------------------------------------------  
  /**
   * Returns the height of the ChoiceBox;
   */
  public int getHeight()
  {
    return 22;
  }
  
  //--------------------------------------------------------------------------  
  /**
   * Renders the component.
   * 
   * @param g the graphics used to paint the component.
   */
  public void paint(Graphics g)
  {
    if(this.focused)
    {
      g.setColor(this.focusArrowColor);
    }
    else
    {
      g.setColor(this.arrowColor);
    }
    
    // Draws two triangles, each column i being 2i-1 px tall and centred on row 11, widest at i = 5
    // (9 px).
    for(int i = 1; i < 6; i++)
    {
      g.fillRect(i, 11 - i + 1, 1, -1 + (i << 1));
      g.fillRect(this.getWidth() - 1 - i, 11 - i + 1, 1, -1 + (i << 1));
    }
    
    if(this.focused)
    {
      g.setColor(this.focusFillColor);
    }
    else
    {
      g.setColor(this.fillColor);
    }
    g.fillRect(8, 1, this.contentWidth + 4, 20);
    
    if(this.focused)
    {
      g.setColor(this.focusBorderColor);
    }
    else
    {
      g.setColor(this.borderColor);
    }
    g.drawRect(8, 1, this.contentWidth + 4, 20);
    
    if(this.selectedIndex >= 0)
    {
      if(this.focused)
      {
        g.setColor(this.focusTextColor);
      }
      else
      {
        g.setColor(this.textColor);
      }
      g.setFont(ChoiceBox.boldFont);
      // Centres with plain-font widths while drawing bold, so a bold string can sit slightly off
      // centre.
      int x = (this.contentWidth - plainFont.stringWidth(this.items[this.selectedIndex])) / 2;
      int y = 4;
      g.drawString(this.items[this.selectedIndex], 9 + x, y, 
        Graphics.TOP | Graphics.LEFT);
    }
  }
  
  //--------------------------------------------------------------------------  
  /**
   * Tells the choice box to process a key press event. The ChoiceBox will 
   * go back or advance the item selection on the navigation keys.
   * 
   * @param key the key code of the pressed key
   */
  public void handleKey(int key)
  {
    switch(key)
    {
      case -13:
        this.previousItem();
        if(this.listener != null)
        {
          this.listener.onSelectionChanged(this);
        }
        break;
        
      case -12:
        this.nextItem();
        if(this.listener != null)
        {
          this.listener.onSelectionChanged(this);
        }
        break;
        
      default:
        break;
    }
  }
  
  //--------------------------------------------------------------------------  
  /**
   * Returns the selected item.
   * 
   * @return the index of the selected item
   */
  public int getSelectedIndex()
  {
    return this.selectedIndex;
  }
  
  //--------------------------------------------------------------------------  
  /**
   * Sets the selected item index.
   * 
   * @param index the index to select
   */
  public void setSelectedIndex(int index)
  {
    if(index < this.items.length && index >= 0)
    {
      this.selectedIndex = index;

      if(this.listener != null)
      {
        this.listener.onSelectionChanged(this);
      }
    }
  }

  //--------------------------------------------------------------------------  
  /**
   * Sets the selected item
   * 
   * @param name the name of the item to select
   */
  public void selectItem(String name)
  {
    for(int i = 0; i < this.items.length; i++)
    {
      // Matches exactly with equals; if no item matches, the selection is unchanged and the
      // listener is not called.
      if(this.items[i].equals(name))
      {
        this.selectedIndex = i;
        return;
      }
    }
  }
  
  //--------------------------------------------------------------------------  
  /**
   * Sets the items of the choice box.
   */
  public void setItems(String items[], boolean keepWidth)
  {
    if(items == null)
    {
      return;
    }
    
    this.items = items;
    // Shrinking the list clamps the selection to the new last index; an empty list makes it -1.
    if(this.selectedIndex >= items.length)
    {
      this.selectedIndex = items.length - 1;
    }

    // keepWidth keeps the current box width, so longer new items may be drawn past the box.
    if(!keepWidth)
    {
      this.contentWidth = 0;
      for(int i = 0; i < items.length; i++)
      {
        // 10 px of padding added to each item's measured width.
        int width = 10 + plainFont.stringWidth(items[i]);
        if(width > this.contentWidth)
        {
          this.contentWidth = width;
        }
      }
    }
  }
  
  //--------------------------------------------------------------------------  
  /**
   * Sets a new listener.
   * 
   * @param listener the new choice listener
   */
  public void setListener(ChoiceListener listener)
  {
    this.listener = listener;
  }
  
  //--------------------------------------------------------------------------  
  public boolean activate()
  {
    // A choice box always accepts focus.
    this.focused = true;
    return true;
  }

  //--------------------------------------------------------------------------  
  public void deactivate()
  {
    this.focused = false;
  }

  //--------------------------------------------------------------------------  
  public void setArrowColor(int color)
  {
    this.arrowColor = color;
  }
  
  //--------------------------------------------------------------------------  
  public void setBorderColor(int color)
  {
    this.borderColor = color;
  }
  
  //--------------------------------------------------------------------------  
  public void setFillColor(int color)
  {
    this.fillColor = color;
  }
  
  //--------------------------------------------------------------------------  
  public void setTextColor(int color)
  {
    this.textColor = color;
  }
  
  //--------------------------------------------------------------------------  
  public void setFocusArrowColor(int color)
  {
    this.focusArrowColor = color;
  }
  
  //--------------------------------------------------------------------------  
  public void setFocusBorderColor(int color)
  {
    this.focusBorderColor = color;
  }
  
  //--------------------------------------------------------------------------  
  public void setFocusFillColor(int color)
  {
    this.focusFillColor = color;
  }
  
  //--------------------------------------------------------------------------  
  public void setFocusTextColor(int color)
  {
    this.focusTextColor = color;
  }
}
