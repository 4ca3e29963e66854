/*
 * Stand-in for the TopOn (AnyThink) ad SDK, under the obfuscated names that the app calls.
 * Replaces com.anythink.nativead.api.a, TopOn's ATNative (the native ad loader; the app also names it ATNative). No network: native loads report "no fill"; the rewarded ad loads a placeholder.
 */
package com.anythink.nativead.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/** Loads native ads of one placement. With no network every request ends in "no fill". */
public class a {
    private final String placementId;
    private final g listener;
    private final Map<String, Object> localExtra = new HashMap<>();

    public a(Context context, String placementId, g listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    /** The loaded ad, or null when none is loaded. */
    public i a() {
        return null;
    }

    /** Sets the local extras (e.g. key_width, key_height). */
    public void d(Map<String, Object> extra) {
        localExtra.clear();
        if (extra != null) localExtra.putAll(extra);
    }

    /** Makes the request; it reports "no fill" on the main thread. */
    public void c() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onNativeAdLoadFail(new c.e.c.b.o("4001", "No fill, placement " + placementId));
            }
        });
    }
}
