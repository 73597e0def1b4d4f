/*
 * Single-method hook that DelayedAction invokes once its delay elapses uncancelled.
 */
package org.welmeno.jfalcon.calcsuite.util;

public interface Callback {
    void fire();
}
