/*
 * Stand-in for Twitter Kit for Android (com.twitter.sdk.android:twitter-core / tweet-composer, not served).
 * Replaces com.twitter.sdk.android.core.Twitter. No network: sign-in answers from the account that
 * TwitterAuthClient.setAccount was given, or as cancelled when none is set.
 */
package com.twitter.sdk.android.core;

public class Twitter {
    private static final Logger DEFAULT_LOGGER = new DefaultLogger(android.util.Log.DEBUG);
    private static TwitterConfig config;

    public static void initialize(TwitterConfig twitterConfig) {
        config = twitterConfig;
    }

    static TwitterConfig config() {
        if (config == null) throw new IllegalStateException("Must initialize Twitter before using getInstance()");
        return config;
    }

    public static boolean isDebug() {
        return config != null && config.debug;
    }

    public static Logger getLogger() {
        return config == null || config.logger == null ? DEFAULT_LOGGER : config.logger;
    }
}
