/*
 * Stand-in for the OPPO (ColorOS) push SDK (com.coloros.mcssdk, not served).
 * Replaces com.coloros.mcssdk.callback.PushAdapter: the callback that apps extend.
 */
package com.coloros.mcssdk.callback;

public class PushAdapter {
    /** Code 0 with the registration id on success, else an error code and null. */
    public void onRegister(int code, String registerId) {
    }
}
