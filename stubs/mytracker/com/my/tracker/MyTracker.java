/*
 * Stand-in for the MyTracker attribution SDK (com.my.tracker:mytracker-sdk, not served).
 * Replaces com.my.tracker.MyTracker. No network: no attribution ever arrives from a server.
 */
package com.my.tracker;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

public final class MyTracker {
    private static String trackerId;
    private static AttributionListener attributionListener;

    private MyTracker() {
    }

    public static void initTracker(String id, Application application) {
        trackerId = id;
    }

    /** Keeps the listener; with no server no attribution is reported. */
    public static void setAttributionListener(AttributionListener listener) {
        attributionListener = listener;
    }

    /** The deep link that a tracking link carries in its mt_deeplink parameter, else null. */
    public static String handleDeeplink(Intent intent) {
        Uri data = intent == null ? null : intent.getData();
        if (data == null || data.isOpaque()) return null;
        return data.getQueryParameter("mt_deeplink");
    }

    public interface AttributionListener {
        void onReceiveAttribution(MyTrackerAttribution attribution);
    }
}
