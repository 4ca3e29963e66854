/*
 * Stand-in for the LINE SDK for Android (com.linecorp.linesdk, not served).
 * Replaces com.linecorp.linesdk.auth.LineLoginApi. No network: a login result is made from the profile that
 * LineLoginApi.setAccount was given, or is a cancel when none is set.
 */
package com.linecorp.linesdk.auth;

import android.content.Context;
import android.content.Intent;

import com.linecorp.linesdk.LineProfile;

public class LineLoginApi {
    private static LineProfile account;

    private LineLoginApi() {
    }

    /** The profile that the next login hands back; null makes it a cancel. */
    public static void setAccount(LineProfile profile) {
        account = profile;
    }

    /** The intent that starts the LINE login of this channel; its answer comes back to onActivityResult. */
    public static Intent getLoginIntent(Context context, String channelId) {
        return new Intent("com.linecorp.linesdk.auth.LOGIN").setPackage(context.getPackageName())
                .putExtra("channel_id", channelId);
    }

    /** The result of the login whose answer is in the intent: made from the account that was set. */
    public static LineLoginResult getLoginResultFromIntent(Intent intent) {
        return account == null ? LineLoginResult.canceled() : LineLoginResult.success(account);
    }
}
