/*
 * Signs in through QQ and then loads the user's profile, passing the openid, nickname, avatar url
 * and gender to the caller. A single static Tencent instance is created lazily by init, which each
 * public method calls first. login logs out any valid session, starts a new login, stores the
 * returned openid and token on the instance, and then fetchUserInfo uses that token to request the
 * profile. Each step is logged through EventLogger; errors reach the caller, while cancels and
 * JSON parse failures are only logged.
 */
package com.valvaza.news.login.session;

import android.app.Activity;
import android.content.Context;

import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.valvaza.news.mctutils.SpUtils;
import com.valvaza.news.mvvm.common.eventtrack.mxlog.ActionEvent;
import com.valvaza.news.mvvm.common.eventtrack.mxlog.EventLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class QQLoginUtil {

    /**
     * Shared across all calls and created once, using the first context passed to init.
     */
    private static Tencent tencent;

    public static void init(Context context) {
        if (tencent == null) {
            tencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
        }
    }

    public interface QQLoginCallback {
        void onUserInfo(String openid, String nickname, String headimgurl, String userGender);

        void onError3(UiError uiError);
    }

    public static void login(Activity activity, QQLoginCallback callback) {
        init(activity);
        // Logging out a still-valid session first forces a fresh login rather than reusing the old
        // credentials.
        if (tencent.isSessionValid()) {
            tencent.logout(activity);
        }
        tencent.login(activity, "all", new IUiListener() {
            @Override
            public void onComplete(Object o) {
                try {
                    JSONObject object = (JSONObject) o;
                    tencent.setOpenId(object.getString("openid"));
                    // The token must be set on the instance before fetchUserInfo runs, because
                    // UserInfo is built from tencent.getQQToken().
                    tencent.setAccessToken(object.getString("access_token"), object.getString("expires_in"));
                    EventLogger.INSTANCE.logInfo(ActionEvent.INSTANCE.apiCallback(System.currentTimeMillis(),true, "QQLoginUtil.loginForQQ",  "onComplete解析json成功"));
                    fetchUserInfo(activity, callback,object.getString("openid"));
                } catch (JSONException e) {
                    EventLogger.INSTANCE.logInfo(ActionEvent.INSTANCE.apiCallback(System.currentTimeMillis(),false, "QQLoginUtil.loginForQQ",  "onComplete解析json出错"));
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(UiError uiError2) {
                EventLogger.INSTANCE.logInfo(ActionEvent.INSTANCE.apiCallback(System.currentTimeMillis(),false, "QQLoginUtil.loginForQQ",  uiError2.errorMessage));
                callback.onError3(uiError2);
            }

            @Override
            public void onCancel() {
                EventLogger.INSTANCE.logInfo(ActionEvent.INSTANCE.apiCallback(System.currentTimeMillis(),false, "QQLoginUtil.loginForQQ",  "cancel"));
            }
        });
    }

    public static void logout(Context context) {
        init(context);
        tencent.logout(context);
    }

    private static void fetchUserInfo(final Context context, QQLoginCallback callback, final String openId) {
        init(context);
        UserInfo info = new UserInfo(context, tencent.getQQToken());
        info.getUserInfo(new IUiListener() {
            @Override
            public void onComplete(Object o) {
                try {
                    // The is_qq_login flag is written before parsing, so it stays set even if
                    // reading the profile fields then fails.
                    SpUtils.putBoolean(context, "is_qq_login", true);
                    JSONObject object = (JSONObject) o;
                    EventLogger.INSTANCE.logInfo(ActionEvent.INSTANCE.apiCallback(System.currentTimeMillis(),true, "QQLoginUtil.getQQUserInfo",  "onComplete解析json成功"));
                    // The openId comes from the login response rather than the profile, and gender
                    // is passed on as the raw string from the response.
                    callback.onUserInfo(openId,object.getString("nickname"), object.getString("figureurl_qq"), object.getString("gender"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    EventLogger.INSTANCE.logInfo(ActionEvent.INSTANCE.apiCallback(System.currentTimeMillis(),false, "QQLoginUtil.getQQUserInfo",  "onComplete解析json出错"));
                }
            }

            @Override
            public void onError(UiError uiError) {
                EventLogger.INSTANCE.logInfo(ActionEvent.INSTANCE.apiCallback(System.currentTimeMillis(),false, "QQLoginUtil.getQQUserInfo",  uiError.errorMessage));
                callback.onError3(uiError);
            }

            @Override
            public void onCancel() {
                EventLogger.INSTANCE.logInfo(ActionEvent.INSTANCE.apiCallback(System.currentTimeMillis(),false, "QQLoginUtil.getQQUserInfo",  "cancel"));
            }
        });
    }
}
