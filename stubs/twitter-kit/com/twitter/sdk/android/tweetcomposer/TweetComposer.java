/*
 * Stand-in for Twitter Kit for Android (com.twitter.sdk.android:twitter-core / tweet-composer, not served).
 * Replaces com.twitter.sdk.android.tweetcomposer.TweetComposer. No network: sign-in answers from the account that
 * TwitterAuthClient.setAccount was given, or as cancelled when none is set.
 */
package com.twitter.sdk.android.tweetcomposer;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.net.URL;

/** Opens a tweet composer: the Twitter app if installed, else the web tweet intent. */
public class TweetComposer {
    private static final String TWITTER_PACKAGE = "com.twitter.android";

    public static class Builder {
        private final Context context;
        private String text;
        private URL url;
        private Uri imageUri;

        public Builder(Context context) {
            if (context == null) throw new IllegalArgumentException("Context must not be null.");
            this.context = context;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder url(URL url) {
            this.url = url;
            return this;
        }

        public Builder image(Uri imageUri) {
            this.imageUri = imageUri;
            return this;
        }

        public Intent createIntent() {
            String body = (text == null ? "" : text) + (url == null ? "" : " " + url);
            Intent app = new Intent(Intent.ACTION_SEND).setType(imageUri == null ? "text/plain" : "image/jpeg")
                    .putExtra(Intent.EXTRA_TEXT, body).setPackage(TWITTER_PACKAGE);
            if (imageUri != null) app.putExtra(Intent.EXTRA_STREAM, imageUri);
            if (!context.getPackageManager().queryIntentActivities(app, PackageManager.MATCH_DEFAULT_ONLY).isEmpty()) {
                return app;
            }
            Uri.Builder web = Uri.parse("https://twitter.com/intent/tweet").buildUpon()
                    .appendQueryParameter("text", text == null ? "" : text);
            if (url != null) web.appendQueryParameter("url", url.toString());
            return new Intent(Intent.ACTION_VIEW, web.build());
        }

        public void show() {
            context.startActivity(createIntent());
        }
    }
}
