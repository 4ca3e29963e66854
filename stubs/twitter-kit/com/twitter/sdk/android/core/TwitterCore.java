/*
 * Stand-in for Twitter Kit for Android (com.twitter.sdk.android:twitter-core / tweet-composer, not served).
 * Replaces com.twitter.sdk.android.core.TwitterCore. No network: sign-in answers from the account that
 * TwitterAuthClient.setAccount was given, or as cancelled when none is set.
 */
package com.twitter.sdk.android.core;

public class TwitterCore {
    private static TwitterCore instance;

    private TwitterCore() {
    }

    /** Throws IllegalStateException until Twitter.initialize has run. */
    public static synchronized TwitterCore getInstance() {
        Twitter.config();
        if (instance == null) instance = new TwitterCore();
        return instance;
    }

    public TwitterApiClient getApiClient(TwitterSession session) {
        return new TwitterApiClient(session);
    }
}
