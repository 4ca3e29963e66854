/*
 * Stand-in for Twitter Kit for Android (com.twitter.sdk.android:twitter-core / tweet-composer, not served).
 * Replaces com.twitter.sdk.android.core.internal.CommonUtils. No network: sign-in answers from the account that
 * TwitterAuthClient.setAccount was given, or as cancelled when none is set.
 */
package com.twitter.sdk.android.core.internal;

import com.twitter.sdk.android.core.Twitter;

public class CommonUtils {
    /** Throws in debug mode, else logs the message. */
    public static void logOrThrowIllegalStateException(String logTag, String errorMsg) {
        if (Twitter.isDebug()) throw new IllegalStateException(errorMsg);
        Twitter.getLogger().e(logTag, errorMsg);
    }
}
