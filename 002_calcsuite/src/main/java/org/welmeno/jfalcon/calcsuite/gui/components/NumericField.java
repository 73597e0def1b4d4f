/*
 * Implements a single-line field that holds a digit string, edited one key at a time and drawn in
 * a large bold font. When editable, activate gains focus and clears a zero value so typing starts
 * fresh; handleKey appends digits or, on '#', deletes the last one, notifying the listener;
 * deactivate normalises the text. A non-editable field refuses focus and ignores keys. Width is
 * derived from the text, border and an extra cursor pixel, and paint positions the text by
 * alignment, drawing a cursor while focused.
 */
package org.welmeno.jfalcon.calcsuite.gui.components;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A class to implement a textbox.
 *
 */
public class NumericField extends UiComponent
{
  private static final Font boldFont = Font.getFont(Font.FACE_SYSTEM,
      Font.STYLE_BOLD, Font.SIZE_LARGE);
  
  /**
   * Used as-is by the width-taking constructor; the text constructor and setBordered replace it
   * with 21 or 17.
   */
  private int height = 22;
  private int width;
  
  private String text;
  private int alignment = Graphics.HCENTER;
  /**
   * Zero means no limit on the number of digits handleKey may append.
   */
  private int maxLength = 0;
  private boolean editable = false;
  private boolean focused = false;
  private boolean bordered = true;
  
  private int borderColor = 0x192360;
  private int focusBorderColor = 0x192360;
  private int backgroundColor = 0xd5d8f3;
  private int focusBackgroundColor = 0xffffff;
  private int textColor = 0;
  private int focusTextColor = 0;
  private int cursorColor = 0xff006c;

  private NumericFieldListener listener;

  /**
   * Only values above zero select the padding branch in deactivate; zero or negative values select
   * the integer-part branch.
   */
  private int decimals = -1;
  
  //--------------------------------------------------------------------------  
  public NumericField(String text)
  {
    if(text != null)
    {
      this.text = text;
    }
    else
    {
      this.text = "";        
    }

    // Width is measured from the initial text, since this constructor takes no explicit width.
    this.updateWidth();
    this.height = 21;
  }
  
  //--------------------------------------------------------------------------  
  public NumericField(int width, String text)
  {
    // Here the width is kept as given and is not derived from the text.
    this.width = width;
    this.setText(text);
  }
  
  //--------------------------------------------------------------------------  
  private void updateWidth()
  {
    // Example: text 40 pixels wide, bordered and editable gives 40 + 5 + 1 = 46.
    this.width = boldFont.stringWidth(this.text);
    if(this.bordered)
    {
      this.width += 5;
    }
    
    if(this.editable)
    {
      this.width++;
    }
  }
  
  //--------------------------------------------------------------------------  
  public int getHeight()
  {
    return this.height;
  }

  //--------------------------------------------------------------------------  
  public boolean activate()
  {
    // Returning false lets a caller such as ScrollPanel skip this field when moving focus.
    if(!this.editable)
    {
      return false;
    }
    
    this.focused = true;
    // Stays null when the text does not parse, in which case the text is left untouched.
    com.mot.iden.math.Float value = null;
    try
    {
      value = new com.mot.iden.math.Float(this.text);
    }
    catch(NumberFormatException e)
    {
    }
    catch(IllegalArgumentException iae)
    {
    }
    
    // Compares string forms with a freshly parsed zero, so any text reading as zero is cleared
    // before typing.
    if ((value != null) && 
        (value.toString().equals((new com.mot.iden.math.Float("0")).toString())))
    {
      this.setText("");
    }
    
    return true;
  }

  //--------------------------------------------------------------------------  
  public void deactivate()
  {
    this.focused = false;
    
    /*
     * Number formatting: pads with 0s to the right when a number of decimals
     * is set, otherwise shows the integer part, or 0 when empty.
     */
    if(this.editable)
    {
      if(this.decimals > 0)
      {
        // Appends '0' until the length reaches the decimal count: with 2 decimals, "5" becomes
        // "50", while text already that long is unchanged.
        int i = text.length();
        for(; i < this.decimals; i++)
        {
          this.text = this.text + '0';
        }
      }
      else if (this.text.equals(""))
      {
    	// An empty field is shown as "0" once focus leaves.
    	this.setText("0");
      }
      else
      {
        // The leading '0' is added before parsing; if the parsed value's string has a dot after
        // its first character, the text becomes everything before that dot.
        this.text = '0' + this.text;
        String value = new com.mot.iden.math.Float(this.text).toString();
        int decimalIndex = value.indexOf('.');
        if (decimalIndex > 0) 
        {
          this.text = value.substring(0, decimalIndex);
        }
      }
    }
  }

  //--------------------------------------------------------------------------  
  public void handleKey(int key)
  {
    if(!this.editable)
    {
      return;
    }
    
    // The space is a sentinel meaning no digit was pressed, so '#' and unmapped keys never append.
    int digit = ' ';
    
    switch(key)
    {
      case '#':
        // Deleting from empty text does nothing and sends no notification.
        if(this.text.length() > 0)
        {
          this.text = this.text.substring(0, this.text.length() - 1);
          if(this.listener != null)
          {
            this.listener.onChanged(this);
          }
        }
        break;
        
      case '0':
    	  digit = '0'; 
    	  break;
      case '1':
    	  digit = '1'; 
    	  
    	  break;
      case '2':
    	  digit = '2'; 
    	  
    	  break;
      case '3':
    	  digit = '3'; 
    	  break;
      case '4':
    	  digit = '4'; 
    	  break;
      case '5':
    	  digit = '5'; 
    	  break;
      case '6':
    	  digit = '6'; 
    	  break;
      case '7':
    	  digit = '7'; 
    	  break;
      case '8':
    	  digit = '8'; 
    	  break;
      case '9':
    	  digit = '9'; 
    	  break;
    }

    // Appends only when a digit was mapped and the length is under the limit; with maxLength 3, a
    // fourth digit is dropped silently.
    if((this.maxLength == 0 || this.text.length() < this.maxLength) &&
        digit != ' ') {
      this.text = this.text + (char)digit;
      if(this.listener != null)
      {
        this.listener.onChanged(this);
      }
    }
  }

  //--------------------------------------------------------------------------  
  public void paint(Graphics g)
  {
    if(this.bordered)
    {
      if(this.focused)
      {
        g.setColor(this.focusBackgroundColor);
      }
      else
      {
        g.setColor(this.backgroundColor);      
      }
      g.fillRect(1,1, this.width - 2, this.height - 2);
      
      if(this.focused)
      {
        g.setColor(this.focusBorderColor);
      }
      else
      {
        g.setColor(this.borderColor);      
      }
      g.drawRect(1,1, this.width - 3, this.height - 3);
    }

    int textWidth = boldFont.stringWidth(text);
    int x; 
    // Example: centred, width 46 and text 20 wide gives x = 13; left gives 3 and right gives 46 -
    // 20 - 2 = 24.
    if(this.alignment == Graphics.LEFT)      
    {
      x = 3;
    }
    else if(this.alignment == Graphics.RIGHT)      
    {
      x = this.width - textWidth - 2; 
    }
    else
    {
      x = (this.width - textWidth) / 2;        
    }
    if(this.focused)
    {
      // Shifts the text one pixel left while focused, so the cursor drawn at its right edge stays
      // inside the width reserved for it.
      x--;
      int cursorX = x + textWidth;
      int cursorYTop;
      int cursorYBottom;
      // Bordered fields keep the cursor between rows 3 and 17 inside the frame; borderless ones
      // span the full height.
      if(this.bordered)
      {
      	cursorYTop = 3;
      	cursorYBottom = 17;
      }
      else
      {
      	cursorYTop = 0;
      	cursorYBottom = this.height - 1;
      }
      g.setColor(this.cursorColor);
      g.drawLine(cursorX, cursorYTop, cursorX, cursorYBottom);
      // The two short lines add one-pixel serifs at the cursor's top and bottom ends.
      g.drawLine(cursorX - 1, cursorYTop, cursorX, cursorYTop);
      g.drawLine(cursorX - 1, cursorYBottom, cursorX, cursorYBottom);

      g.setColor(focusTextColor);
    }
    else
    {
      g.setColor(textColor);
    }
    
    g.setFont(boldFont);
    if(this.bordered)
    	g.drawString(this.text, x, 4, Graphics.TOP | Graphics.LEFT);
    else
    	g.drawString(this.text, x, 1, Graphics.TOP | Graphics.LEFT);
    
  }

  //--------------------------------------------------------------------------  
  public void setBorderColor(int color)
  {
    this.borderColor = color;
  }

  //--------------------------------------------------------------------------
  public void setBackgroundColor(int color)
  {
    this.backgroundColor = color;
  }

  //--------------------------------------------------------------------------
  public void setTextColor(int color)
  {
    this.textColor = color;
  }
  
  //--------------------------------------------------------------------------
  public void setFocusBorderColor(int color)
  {
    this.focusBorderColor = color;
  }

  //--------------------------------------------------------------------------
  public void setFocusBackgroundColor(int color)
  {
    this.focusBackgroundColor = color;
  }

  //--------------------------------------------------------------------------
  public void setFocusTextColor(int color)
  {
    this.focusTextColor = color;
  }
  
  //--------------------------------------------------------------------------
  public String getText()
  {
    return this.text;
  }
  
  //--------------------------------------------------------------------------
  public void setText(String value)
  {
    if(value != null)
    {
      this.text = value;
    }
    else
    {
      this.text = "";        
    }
  }

  //--------------------------------------------------------------------------
  public int getWidth()
  {
    return this.width;
  }

  //--------------------------------------------------------------------------
  public void setWidth(int width)
  {
    this.width = width;
  }
  
  //--------------------------------------------------------------------------
  public void setEditable(boolean editable)
  {
    // Adds or removes the cursor pixel that updateWidth counts for editable fields; nothing
    // changes when the flag is already set.
    if(this.editable != editable)
    {
      if(this.editable)
      {
        this.width--;
      }
      else
      {
        this.width++;
      }
    }
    this.editable = editable;
  }

  //--------------------------------------------------------------------------
  public int getMaxLength()
  {
    return this.maxLength;
  }
  
  //--------------------------------------------------------------------------
  public void setMaxLength(int length)
  {
    this.maxLength = length;
  }
  
  //--------------------------------------------------------------------------
  public void setBordered(boolean value)
  {
    this.bordered = value;
    // Heights are 17 without a border and 21 with one, matching the text constructor's 21.
    this.height = 17;
    if(this.bordered)
    {
      this.height += 4;
    }

    // Recomputing from the text replaces any width set by the constructor or setWidth.
    this.updateWidth();
  }

  //--------------------------------------------------------------------------
  public void setAlignment(int value)
  {
    this.alignment = value;
  }
  
  //--------------------------------------------------------------------------
  public void setListener(NumericFieldListener listener)
  {
    this.listener = listener;
  }

  //--------------------------------------------------------------------------
  public void setDecimals(int decimals)
  {
    this.decimals = decimals;
  }

}
