/*
 * Stand-in for the AppsFlyer attribution SDK (com.appsflyer:af-android-sdk; the served 6.9.0 fails at start outside a
 * device: it needs Xiaomi's referrer library, which no registry serves). Replaces com.appsflyer.AppsFlyerLib.
 * No network: no conversion data ever arrives from a server.
 */
package com.appsflyer;

import android.content.Context;

public final class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();
    private String devKey;
    private AppsFlyerConversionListener conversionListener;

    private AppsFlyerLib() {
    }

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public AppsFlyerLib init(String key, AppsFlyerConversionListener listener, Context context) {
        devKey = key;
        conversionListener = listener;
        return this;
    }

    /** Nothing to report to: without a server the listener hears nothing. */
    public void start(Context context) {
    }
}
