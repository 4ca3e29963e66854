/*
 * Stand-in for Google Mobile Ads (play-services-ads 19.7/19.8 API; the served 19.0.1 lacks it).
 * Replaces com.google.android.gms.ads.MediaContent. No network: loads report "no fill" to the listener.
 */
package com.google.android.gms.ads;

public interface MediaContent {
    boolean hasVideoContent();

    VideoController getVideoController();
}
