/*
 * Stand-in for Twitter Kit for Android (com.twitter.sdk.android:twitter-core / tweet-composer, not served).
 * Replaces com.twitter.sdk.android.core.TwitterApiClient. No network: sign-in answers from the account that
 * TwitterAuthClient.setAccount was given, or as cancelled when none is set.
 */
package com.twitter.sdk.android.core;

import android.os.Handler;
import android.os.Looper;

import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.core.models.User;
import com.twitter.sdk.android.core.services.AccountService;

import java.io.IOException;

import okhttp3.Request;
import okio.Timeout;
import retrofit2.Call;
import retrofit2.Response;

/** Answers a session's API calls from the account that sign-in was given, with no network. */
public class TwitterApiClient {
    private final TwitterSession session;

    public TwitterApiClient(TwitterSession session) {
        this.session = session;
    }

    public AccountService getAccountService() {
        return (includeEntities, skipStatus, includeEmail) -> new LocalCall(session);
    }

    /** A call whose answer is the signed-in account's profile. */
    private static final class LocalCall implements Call<User> {
        private final TwitterSession session;
        private boolean executed;
        private boolean canceled;

        LocalCall(TwitterSession session) {
            this.session = session;
        }

        private Response<User> answer() {
            User user = TwitterAuthClient.getAccount();
            if (user == null || session == null || user.id != session.getUserId()) {
                return Response.error(401, okhttp3.ResponseBody.create(null, "Could not authenticate you."));
            }
            return Response.success(user);
        }

        @Override
        public Response<User> execute() throws IOException {
            executed = true;
            return answer();
        }

        @Override
        public void enqueue(retrofit2.Callback<User> callback) {
            executed = true;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (!canceled) callback.onResponse(this, answer());
            });
        }

        @Override
        public boolean isExecuted() {
            return executed;
        }

        @Override
        public void cancel() {
            canceled = true;
        }

        @Override
        public boolean isCanceled() {
            return canceled;
        }

        @Override
        public Call<User> clone() {
            return new LocalCall(session);
        }

        @Override
        public Request request() {
            return new Request.Builder().url("https://api.twitter.com/1.1/account/verify_credentials.json").build();
        }

        @Override
        public Timeout timeout() {
            return Timeout.NONE;
        }
    }
}
