package org.welmeno.jfalcon.calcsuite.gui.components;

/**
 * Interface to implement a listener that handles selection changes of choice 
 * box.
 *
 */
public interface ChoiceListener
{
  public void onSelectionChanged(ChoiceBox item);
}
