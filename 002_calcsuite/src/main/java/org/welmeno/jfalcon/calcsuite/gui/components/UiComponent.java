/*
 * Abstract widget that ScrollPanel positions, paints, moves focus between with activate and
 * deactivate, and forwards keys to.
 */
package org.welmeno.jfalcon.calcsuite.gui.components;

import javax.microedition.lcdui.Graphics;

/**
 * A user interface component.
 *
 */
public abstract class UiComponent
{
  public abstract int getHeight();
  public abstract void paint(Graphics g);
  public abstract void handleKey(int key);
  public abstract boolean activate();
  public abstract void deactivate();
}
