/*
 * Stand-in for Google Mobile Ads (play-services-ads 19.7/19.8 API; the served 19.0.1 lacks it).
 * Replaces com.google.android.gms.ads.AdRequest. No network: loads report "no fill" to the listener.
 */
package com.google.android.gms.ads;

public final class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
