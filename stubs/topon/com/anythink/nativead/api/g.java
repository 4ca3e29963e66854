/*
 * Stand-in for the TopOn (AnyThink) ad SDK, under the obfuscated names that the app calls.
 * Replaces com.anythink.nativead.api.g, TopOn's ATNativeNetworkListener. No network: native and rewarded loads give a placeholder ad.
 */
package com.anythink.nativead.api;

/** Hears how a native ad request ends. */
public interface g {
    void onNativeAdLoaded();

    void onNativeAdLoadFail(c.e.c.b.o error);
}
