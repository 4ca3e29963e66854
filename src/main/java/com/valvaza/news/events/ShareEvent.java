package com.valvaza.news.events;

/**
 * Posted (sticky) when a share to another app has been handed over or has ended; the share dialog
 * closes its progress dialog on it.
 */
public class ShareEvent {
    private final boolean success;

    public ShareEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
