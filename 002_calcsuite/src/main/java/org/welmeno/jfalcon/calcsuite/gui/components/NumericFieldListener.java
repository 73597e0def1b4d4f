/*
 * Callback that NumericField invokes after each key edit changes its text.
 */
package org.welmeno.jfalcon.calcsuite.gui.components;

public interface NumericFieldListener
{
  public void onChanged(NumericField item);
}
