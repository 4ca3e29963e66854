/*
 * Stand-in for the QQ open SDK (com.tencent.tauth:qqopensdk, not served).
 * Replaces com.tencent.connect.UserInfo. No network: login and user info answer from the account that
 * Tencent.setAccount was given, or login is cancelled when none is set.
 */
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

/** Reads the signed-in user's profile: the account given to Tencent.setAccount. */
public class UserInfo {
    private static final int ERROR_TOKEN_INVALID = 100030;

    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            JSONObject user = Tencent.getAccount();
            if (user == null || token == null || !token.isSessionValid()
                    || !user.optString("openid").equals(token.getOpenId())) {
                listener.onError(new UiError(ERROR_TOKEN_INVALID, "token is invalid", null));
                return;
            }
            try {
                listener.onComplete(new JSONObject(user.toString()).put("ret", 0));
            } catch (JSONException e) {
                listener.onError(new UiError(-4, e.getMessage(), null));
            }
        });
    }
}
