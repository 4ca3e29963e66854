/*
 * Stand-in for the TopOn (AnyThink) ad SDK, under the obfuscated names that the app calls.
 * Replaces com.anythink.nativead.api.ATNativeAdRenderer, which the app's renderer implements. No network: native and rewarded loads give a placeholder ad.
 */
package com.anythink.nativead.api;

import android.content.Context;
import android.view.View;

/** Makes the view of a native ad and fills it from the ad's assets. */
public interface ATNativeAdRenderer<T extends c.e.e.c.b.a> {
    View createView(Context context, int networkFirmId);

    void renderAdView(View view, T ad);
}
