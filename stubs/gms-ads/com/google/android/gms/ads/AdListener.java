/*
 * Stand-in for Google Mobile Ads (play-services-ads 19.7/19.8 API; the served 19.0.1 lacks it).
 * Replaces com.google.android.gms.ads.AdListener. No network: loads report "no fill" to the listener.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    /** The older callback: hands on the code, as the SDK's default does. */
    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
        onAdFailedToLoad(error.getCode());
    }

    public void onAdClicked() {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdImpression() {
    }
}
