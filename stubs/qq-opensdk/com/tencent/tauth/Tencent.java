/*
 * Stand-in for the QQ open SDK (com.tencent.tauth:qqopensdk, not served).
 * Replaces com.tencent.tauth.Tencent. No network: login and user info answer from the account that
 * Tencent.setAccount was given, or login is cancelled when none is set.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class Tencent {
    private static final long EXPIRES_IN_SECONDS = 7776000L;
    private static JSONObject account;

    private final QQToken token;

    private Tencent(String appId) {
        token = new QQToken(appId);
    }

    /**
     * The QQ account that the next login signs in: its openid and the profile fields that
     * UserInfo.getUserInfo answers with. A null openid makes login cancel.
     */
    public static void setAccount(String openId, String nickname, String figureUrlQq, String gender) {
        if (openId == null) {
            account = null;
            return;
        }
        try {
            account = new JSONObject().put("openid", openId).put("nickname", nickname)
                    .put("figureurl_qq", figureUrlQq).put("gender", gender);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The account that setAccount was given, or null. */
    public static JSONObject getAccount() {
        return account;
    }

    public static Tencent createInstance(String appId, Context context) {
        com.tencent.open.utils.e.a(context);
        return new Tencent(appId);
    }

    /** The answer went to the login's own listener already, so there is nothing to hand on. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    /** Answers on the main thread: the account's openid and a new token, or a cancel. */
    public int login(Activity activity, String scope, IUiListener listener) {
        final JSONObject user = account;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (user == null) {
                listener.onCancel();
                return;
            }
            try {
                listener.onComplete(new JSONObject().put("ret", 0).put("openid", user.getString("openid"))
                        .put("access_token", UUID.randomUUID().toString().replace("-", ""))
                        .put("expires_in", String.valueOf(EXPIRES_IN_SECONDS)));
            } catch (JSONException e) {
                listener.onError(new UiError(-4, e.getMessage(), null));
            }
        });
        return 0;
    }

    public void logout(Context context) {
        token.setAccessToken(null, "0");
        token.setOpenId(null);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public boolean isSessionValid() {
        return token.isSessionValid();
    }

    public QQToken getQQToken() {
        return token;
    }
}
