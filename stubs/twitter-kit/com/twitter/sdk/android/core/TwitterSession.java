/*
 * Stand-in for Twitter Kit for Android (com.twitter.sdk.android:twitter-core / tweet-composer, not served).
 * Replaces com.twitter.sdk.android.core.TwitterSession. No network: sign-in answers from the account that
 * TwitterAuthClient.setAccount was given, or as cancelled when none is set.
 */
package com.twitter.sdk.android.core;

/** A signed-in user's session. */
public class TwitterSession {
    private final long userId;
    private final String userName;

    public TwitterSession(long userId, String userName) {
        this.userId = userId;
        this.userName = userName;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }
}
