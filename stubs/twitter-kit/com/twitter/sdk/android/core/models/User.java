/*
 * Stand-in for Twitter Kit for Android (com.twitter.sdk.android:twitter-core / tweet-composer, not served).
 * Replaces com.twitter.sdk.android.core.models.User. No network: sign-in answers from the account that
 * TwitterAuthClient.setAccount was given, or as cancelled when none is set.
 */
package com.twitter.sdk.android.core.models;

/** A Twitter user's profile. */
public class User {
    public final long id;
    public final String idStr;
    public final String name;
    public final String screenName;
    public final String profileImageUrl;
    public final String location;

    public User(long id, String name, String screenName, String profileImageUrl, String location) {
        this.id = id;
        this.idStr = String.valueOf(id);
        this.name = name;
        this.screenName = screenName;
        this.profileImageUrl = profileImageUrl;
        this.location = location;
    }
}
