/*
 * Stand-in for the MyTracker attribution SDK (com.my.tracker:mytracker-sdk, not served).
 * Replaces com.my.tracker.MyTrackerAttribution. No network: no attribution ever arrives from a server.
 */
package com.my.tracker;

/** What an install was attributed to: its deferred deep link. */
public final class MyTrackerAttribution {
    private final String deeplink;

    public MyTrackerAttribution(String deeplink) {
        this.deeplink = deeplink;
    }

    public String getDeeplink() {
        return deeplink;
    }
}
