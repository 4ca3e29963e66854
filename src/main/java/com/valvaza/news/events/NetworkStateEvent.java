package com.valvaza.news.events;

import android.net.ConnectivityManager;

/**
 * Posted when the network changes (or the image mode of mobile data is changed): connected, and
 * whether over Wi-Fi.
 */
public class NetworkStateEvent {
    /** Public so that Kotlin callers set them by name. */
    public boolean connected;
    public boolean wifiConnected;
    /** Whether the network was connected before this change. */
    public boolean wasConnected;

    public NetworkStateEvent() {
    }

    /** From a ConnectivityManager type (-1: none) and subtype. */
    public NetworkStateEvent(int type, int subtype) {
        this.connected = type >= 0;
        this.wifiConnected = type == ConnectivityManager.TYPE_WIFI;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isAvailable() {
        return connected;
    }

    public boolean isWifi() {
        return wifiConnected;
    }
}
