/*
 * Stand-in for Twitter Kit for Android (com.twitter.sdk.android:twitter-core / tweet-composer, not served).
 * Replaces com.twitter.sdk.android.core.Callback. No network: sign-in answers from the account that
 * TwitterAuthClient.setAccount was given, or as cancelled when none is set.
 */
package com.twitter.sdk.android.core;

import retrofit2.Call;
import retrofit2.Response;

/** A retrofit callback that hands the answer on as success(Result) or failure(TwitterException). */
public abstract class Callback<T> implements retrofit2.Callback<T> {
    public abstract void success(Result<T> result);

    public abstract void failure(TwitterException exception);

    @Override
    public final void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful()) {
            success(new Result<>(response.body(), response));
        } else {
            failure(new TwitterException("HTTP " + response.code()));
        }
    }

    @Override
    public final void onFailure(Call<T> call, Throwable t) {
        failure(new TwitterException(t.getMessage()));
    }
}
