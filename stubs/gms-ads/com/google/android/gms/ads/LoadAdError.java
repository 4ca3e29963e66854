/*
 * Stand-in for Google Mobile Ads (play-services-ads 19.7/19.8 API; the served 19.0.1 lacks it).
 * Replaces com.google.android.gms.ads.LoadAdError. No network: loads report "no fill" to the listener.
 */
package com.google.android.gms.ads;

public final class LoadAdError {
    private final int code;
    private final String message;
    private final String domain;

    public LoadAdError(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getDomain() {
        return domain;
    }

    @Override
    public String toString() {
        return "{ Code: " + code + ", Message: " + message + ", Domain: " + domain + " }";
    }
}
