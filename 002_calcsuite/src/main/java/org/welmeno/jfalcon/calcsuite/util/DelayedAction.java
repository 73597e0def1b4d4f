/*
 * Thread that sleeps delay milliseconds, then fires the callback unless cancelled was set.
 */
package org.welmeno.jfalcon.calcsuite.util;

public class DelayedAction extends Thread {
    public short delay;
    Callback callback;
    boolean cancelled;

    public DelayedAction(short delay, Callback callback) {
        this.delay = delay;
        this.callback = callback;
        cancelled = false;
        setPriority(Thread.MIN_PRIORITY);
    }

    public void run() {
        try {
            // An interrupt ends the sleep early; the callback still fires if not cancelled.
            sleep(this.delay);
        } catch (Exception e) { }
        if (!cancelled) {
            this.callback.fire();
        }
    }
}
