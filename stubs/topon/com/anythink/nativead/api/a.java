/*
 * Stand-in for the TopOn (AnyThink) ad SDK, under the obfuscated names that the app calls.
 * Replaces com.anythink.nativead.api.a, TopOn's ATNative (the native ad loader; the app also names it ATNative). No network: native and rewarded loads give a placeholder ad.
 */
package com.anythink.nativead.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/** Loads native ads of one placement. With no network, a request gives a placeholder ad (texts, no image). */
public class a {
    private final String placementId;
    private final g listener;
    private final Map<String, Object> localExtra = new HashMap<>();
    private i loaded;

    public a(Context context, String placementId, g listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    /** The loaded ad, or null when none is loaded. */
    public i a() {
        return loaded;
    }

    /** Sets the local extras (e.g. key_width, key_height). */
    public void d(Map<String, Object> extra) {
        localExtra.clear();
        if (extra != null) localExtra.putAll(extra);
    }

    /** Makes the request; it reports the loaded placeholder on the main thread. */
    public void c() {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = new i(new c.e.e.c.b.a("Valvaza Ads", "Sponsored", "Learn more", null));
            if (listener != null) {
                listener.onNativeAdLoaded();
            }
        });
    }
}
