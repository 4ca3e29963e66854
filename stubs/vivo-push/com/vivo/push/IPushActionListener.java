/*
 * Stand-in for the vivo push SDK (com.vivo.push, not served).
 * Replaces com.vivo.push.IPushActionListener.
 */
package com.vivo.push;

/** Hears the result of a push action; state 0 means success. */
public interface IPushActionListener {
    void onStateChanged(int state);
}
