package org.welmeno.jfalcon.calcsuite.gui.components;

import javax.microedition.lcdui.Graphics;

/**
 * Class to implement a scrollable panel.
 *
 */
public class ScrollPanel
{
  /**
   * Parallel arrays: slot i of items, itemXs and itemYs describes the same child, and only slots
   * below count are filled.
   */
  private UiComponent items[];
  private int itemXs[];
  private int itemYs[];
  private int scrollOffset;
  private int count;
  
  private int focusIndex;
  private int viewWidth;
  private int viewHeight;
  /**
   * Largest bottom edge (y plus height) seen so far; it only grows, even when a taller item is
   * replaced by a shorter one.
   */
  private int contentHeight;
  
  private int thumbColor = 0xd0e0f0;
  private int trackColor = 0x202060;
  private int borderColor = 0x8080d0;

  //--------------------------------------------------------------------------  
  /**
   * Creates a new ScrollPanel with the specified size.
   * 
   * @param width the width of the panel
   * @param height the height of the panel.
   */
  public ScrollPanel(int width, int height)
  {
    // Capacity is fixed at 40 children; addItem refuses more instead of growing the arrays.
    this.items = new UiComponent[40];
    this.itemXs = new int[40];
    this.itemYs = new int[40];
    this.viewWidth = width;
    this.viewHeight = height;
  }
  
  //--------------------------------------------------------------------------  
  /**
   * Appends the specified item to the panel at the given position.
   * 
   * @param item the item to append
   * @param x the x position of the item
   * @param y the y position of the item
   * @return the index where the item was added, or -1 if the item could not be
   *         added because the panel was full.
   */
  public int addItem(UiComponent item, int x, int y)
  {
    // Full panel: nothing is stored and count stays at 40.
    if(this.count >= 40)
    {
      return -1;
    }

    int index = this.count;
    this.items[index] = item;
    this.itemXs[index] = x;
    this.itemYs[index] = y;
    this.count++;

    // Reads item.getHeight(), so a null item throws here after it has already been stored and
    // counted.
    if(y + item.getHeight() > contentHeight)
    {
      contentHeight = y + item.getHeight();
    }
    
    return index;
  }

  //--------------------------------------------------------------------------  
  /**
   * Replaces the specified item with the new one on the given location.
   *
   * @param index the index of item to replace
   * @param item the new item
   * @param x the new x position of the item
   * @param y the new y position of the item
   * @return true if the item was replaced, or false if the index is out of
   *         range or the item is null
   */
  public boolean setItem(int index, UiComponent item, int x, int y)
  {
    if(index < 0 || index >= this.count || item == null)
    {
      return false;
    }

    this.items[index] = item;
    this.itemXs[index] = x;
    this.itemYs[index] = y;

    if(y + item.getHeight() > contentHeight)
    {
      contentHeight = y + item.getHeight();
    }
    
    return true;
  }

  //--------------------------------------------------------------------------  
  /**
   * Returns the number of items in the panel.
   * 
   * @return the number of items
   */
  public int getCount()
  {
    return this.count;
  }

  //--------------------------------------------------------------------------  
  /**
   * Returns the currently focused item in this panel.
   * 
   * @return the currently focused item
   */
  public UiComponent getFocusedItem()
  {
    // With no items this reads slot 0, which is null, so callers get null.
    return this.items[this.focusIndex];
  }
  
  //--------------------------------------------------------------------------  
  /**
   * Tells the panel to process a key press event. The panel will try to switch
   * focus with other items on UP and DOWN key press, or pass any other key to
   * the focused item.
   * 
   * @param key the key code of the pressed key
   */
  public void handleKey(int key)
  {
    int i = 0;
    boolean focused = false;
    switch(key)
    {
      // Walks forward and stops at the first item whose activate() returns true, or at the last
      // item.
      case -11: // down
        i = this.focusIndex;
        do
        {
          i++;
        }
        // When the loop stops on the last item, focus moves only if that item accepted it.
        while(i != this.count && !(focused = this.items[i].activate()) &&
          i < this.count - 1);
        
        if(i < this.count && focused && i != this.focusIndex)
        {
          this.items[this.focusIndex].deactivate();
          this.focusIndex = i;
          // How far the new item's bottom edge sits below the view; e.g. y 100, height 22, offset
          // 0, view 80 scrolls by 42.
          int overflow = this.itemYs[i] + this.items[i].getHeight() - this.scrollOffset - this.viewHeight;
          if(overflow > 0)
          {
            this.scrollOffset += overflow;
          }
        }
        break;

      // Walks backward and stops at the first item that accepts activation, giving up below index
      // 0.
      case -10: // up
        i = this.focusIndex;
        
        do
        {
          i--;
          if(i < 0)
          {
            break;
          }

          focused = this.items[i].activate();
        }
        while(!focused && i > 0);
        
        if(i >= 0 && focused && i != this.focusIndex)
        {
          this.items[this.focusIndex].deactivate();
          this.focusIndex = i;
          if(this.itemYs[this.focusIndex] - this.scrollOffset < 0)
          {
            this.scrollOffset = this.itemYs[this.focusIndex];
          }
        }
        else if(this.focusIndex > 0)
        {
          this.scrollOffset = 0;
        }
        break;

      default:
        this.items[this.focusIndex].handleKey(key);
        break;
    }
  }

  //--------------------------------------------------------------------------  
  /**
   * Renders the component.
   * 
   * @param g the graphics used to paint the component.
   */
  public void paint(Graphics g)
  {
    g.setClip(0, 0, this.viewWidth, this.viewHeight);
    if(this.contentHeight > this.viewHeight)
    {
      g.setColor(this.trackColor);
      g.fillRect(0, 0, 5, 5);
      g.fillRect(0, this.viewHeight - 5, 5, 5);
      
      g.setColor(this.thumbColor);
      g.fillRect(1, 5, 3, this.viewHeight - 10);
      
      g.drawLine(2, 1, 2, 3);
      g.drawLine(1, 3, 3, 3);
      g.drawLine(2, this.viewHeight - 3, 2, this.viewHeight - 2);
      g.drawLine(1, this.viewHeight - 4, 3, this.viewHeight - 4);
      
      g.setColor(this.borderColor);
      g.drawLine(0, 5, 0, this.viewHeight - 6);
      g.drawLine(4, 5, 4, this.viewHeight - 6);
      
      // Thumb position; e.g. offset 60, view 120, content 200: 60 * 108 / 120 = 54 px down the
      // track.
      int delta = this.scrollOffset * (this.viewHeight - 12) / 
        (this.contentHeight - 2 * this.viewHeight / 3);
      
      g.setColor(this.trackColor);
      g.drawLine(2, 6 + delta, 2, 11 + delta);
      
      // Children are drawn 6 px right of the scrollbar and shifted up by the scroll offset; the
      // same condition undoes this below.
      g.translate(6, -this.scrollOffset);
    }
  
    for(int i = 0; i < this.count; i++)
    {
      g.translate(this.itemXs[i], this.itemYs[i]);
      this.items[i].paint(g);
      g.translate(-this.itemXs[i], -this.itemYs[i]);
    }
    
    if(this.contentHeight > this.viewHeight)
    {
      g.translate(-6, this.scrollOffset);
    }
  }
  
  //--------------------------------------------------------------------------  
  /**
   * Gives focus to the component with the given index.
   * 
   * @param index the index of the item to get focus
   * @return true if the focus was moved, false otherwise
   */
  public boolean focusItem(int index)
  {
    if(index < 0 || index >= this.count || !this.items[index].activate())
    {
      return false;
    }
    
    // Computed before the focus changes, from the target item's bottom edge.
    int overflow = this.itemYs[index] + this.items[index].getHeight() - 
      this.scrollOffset - this.viewHeight;
    // The old item is deactivated and then the new one activated again, since the guard above
    // already activated it once.
    this.items[this.focusIndex].deactivate(); // deactivate old item
    this.focusIndex = index;
    this.items[this.focusIndex].activate(); // activate new focused item
    
    if(overflow > 0)
    {
      this.scrollOffset += overflow;
    }
    else if(this.scrollOffset > this.itemYs[this.focusIndex])
    {
      this.scrollOffset = this.itemYs[this.focusIndex];
    }
    
    return true;
  }

  //--------------------------------------------------------------------------  
  /**
   * Scrolls the panel to see the object with the given index.
   * 
   * @param index the index of the item to see
   * @return true if the index is valid, false otherwise
   */
  public boolean scrollToItem(int index)
  {
    if(index < 0 || index >= this.count)
    {
      return false;
    }
    
    // Only the offset changes; focus stays where it is.
    if(this.itemYs[index] < this.scrollOffset)
    {
      this.scrollOffset = this.itemYs[index];
    }
    else if(this.itemYs[index] > this.scrollOffset)
    {
      // Clamps so the view never scrolls past the bottom of the content.
      if(this.itemYs[index] > this.contentHeight - this.viewHeight)
      {
        this.scrollOffset = this.contentHeight - this.viewHeight;
      }
      else
      {
        this.scrollOffset = this.itemYs[index];        
      }
    }
    
    return true;
  }
  
  //--------------------------------------------------------------------------
  
  public void setThumbColor(int color)
  {
    this.thumbColor = color;
  }

  //--------------------------------------------------------------------------  
  
  public void setTrackColor(int color)
  {
    this.trackColor = color;
  }

  //--------------------------------------------------------------------------  
  
  public void setBorderColor(int color)
  {
    this.borderColor = color;
  }
}
