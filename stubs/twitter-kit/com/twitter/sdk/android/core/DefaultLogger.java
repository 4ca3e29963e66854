/*
 * Stand-in for Twitter Kit for Android (com.twitter.sdk.android:twitter-core / tweet-composer, not served).
 * Replaces com.twitter.sdk.android.core.DefaultLogger. No network: sign-in answers from the account that
 * TwitterAuthClient.setAccount was given, or as cancelled when none is set.
 */
package com.twitter.sdk.android.core;

import android.util.Log;

/** Logs to android.util.Log at or above its level. */
public class DefaultLogger implements Logger {
    private final int logLevel;

    public DefaultLogger(int logLevel) {
        this.logLevel = logLevel;
    }

    @Override
    public void e(String tag, String text) {
        if (logLevel <= Log.ERROR) Log.e(tag, String.valueOf(text));
    }
}
