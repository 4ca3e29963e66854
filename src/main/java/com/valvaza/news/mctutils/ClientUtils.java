package com.valvaza.news.mctutils;

import com.valvaza.news.mctapi.DeviceSession;

/**
 * What a web page of the app's site is told about the client it opens in: the query that follows a page path.
 */
public class ClientUtils {

    /** "?client=android&device_id=<this device>". */
    public static String getUrlSuffix() {
        return "?client=android&device_id=" + DeviceSession.deviceId;
    }
}
