/*
 * Stand-in for the Cobub UMS analytics SDK (com.wbtech.ums, a jar no registry serves).
 * Replaces com.wbtech.ums.UmsAgent. No network: events are only logged; device facts come from Android.
 */
package com.wbtech.ums;

import android.content.Context;
import android.util.Log;

public class UmsAgent {
    private static String serverUrl;

    public static void init(Context context, String url, String appKey) {
        serverUrl = url;
    }

    /** Records an event; with no server here it is only logged. */
    public static void onEvent(Context context, String eventId, String json, String label, boolean postNow) {
        if (UmsConstants.DebugEnabled) {
            Log.d("UmsAgent", eventId + (postNow ? " (now) " : " ") + json);
        }
    }
}
