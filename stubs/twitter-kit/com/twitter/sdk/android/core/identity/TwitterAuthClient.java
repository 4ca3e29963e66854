/*
 * Stand-in for Twitter Kit for Android (com.twitter.sdk.android:twitter-core / tweet-composer, not served).
 * Replaces com.twitter.sdk.android.core.identity.TwitterAuthClient. No network: sign-in answers from the account that
 * TwitterAuthClient.setAccount was given, or as cancelled when none is set.
 */
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.models.User;

/**
 * Signs a user in. With no Twitter app or network here, authorize answers on the main thread with
 * the account given to setAccount, or as cancelled when there is none.
 */
public class TwitterAuthClient {
    private static final int REQUEST_CODE = 140;
    private static User account;

    /** The account that the next sign-in gives back; null makes sign-in cancel. */
    public static void setAccount(User user) {
        account = user;
    }

    public static User getAccount() {
        return account;
    }

    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        if (activity == null) throw new IllegalArgumentException("Activity must not be null.");
        if (callback == null) throw new IllegalArgumentException("Callback must not be null.");
        final User user = account;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (user == null) {
                callback.failure(new TwitterException("Authorization failed, request was canceled."));
            } else {
                callback.success(new Result<>(new TwitterSession(user.id, user.screenName), null));
            }
        });
    }

    public int getRequestCode() {
        return REQUEST_CODE;
    }

    /** The answer already came through authorize's callback, so there is nothing left to hand on. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
