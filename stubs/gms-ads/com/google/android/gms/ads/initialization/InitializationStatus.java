/*
 * Stand-in for Google Mobile Ads (play-services-ads 19.7/19.8 API; the served 19.0.1 lacks it).
 * Replaces com.google.android.gms.ads.initialization.InitializationStatus. No network: loads report "no fill" to the listener.
 */
package com.google.android.gms.ads.initialization;

import java.util.Map;

public interface InitializationStatus {
    /** Adapter name to its status; always empty here. */
    Map<String, Object> getAdapterStatusMap();
}
