/*
 * Receives WeChat SDK callbacks for share and login and forwards each outcome to
 * ShareAndLoginManager. handleIntent dispatches each incoming intent to onResp. A type 2 response
 * is handled as a share and closes the activity at once; a type 1 response is handled as a login.
 * A successful login carries a code that requestAccessToken exchanges over HTTP for an access
 * token and openid. requestUserInfo then fetches the profile and reports it through
 * notifyLoginUser. Both requests run asynchronously through OkHttp, and JSON parsing and
 * notifications move onto the UI thread.
 */
package com.valvaza.newspro.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.valvaza.news.login.ShareAndLoginManager;
import com.valvaza.news.login.ShareAndLoginManager.LoginType;
import com.valvaza.news.login.WeChatApiManager;
import com.valvaza.news.mvvm.common.eventtrack.mxlog.ActionEvent;
import com.valvaza.news.mvvm.common.eventtrack.mxlog.EventLogger;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wechat callback Activity
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Obtained once in onCreate from WeChatApiManager and reused for every later intent in
     * onNewIntent.
     */
    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        wxApi = WeChatApiManager.getInstance().getApi(this);
        // handleIntent reads the intent WeChat launched this activity with and calls back onReq or
        // onResp on this instance.
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent() return the latest intent before it is dispatched the same
        // way as in onCreate.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    /**
     * Requests from WeChat are ignored; only responses are acted on.
     */
    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Type 2 is treated as a share result. Cancel, success and any other code each send one
        // notification, and the activity finishes after the switch whatever the code.
        if (baseResp.getType() == 2) {
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    ActionEvent.INSTANCE.logEventFailed("Wechat.share.Cancel",
                            System.currentTimeMillis());
                    ShareAndLoginManager.getInstance()
                            .notifyShareCancel(ShareAndLoginManager.ShareType.kShareTypeWeChat);
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    ShareAndLoginManager.getInstance().notifyShareResult(
                            ShareAndLoginManager.ShareType.kShareTypeWeChat, 0, 0);
                    break;
                default:
                    // Any unmatched code logs errStr and reports error -1 with a fixed failure
                    // message.
                    ActionEvent.INSTANCE.logEventFailed("Wechat.share.error: " + baseResp.errStr,
                            System.currentTimeMillis());
                    ShareAndLoginManager.getInstance().notifyShareError(
                            ShareAndLoginManager.ShareType.kShareTypeWeChat, -1, "分享失败");
                    break;
            }
            finish();
        } else if (baseResp.getType() == 1) {
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    // The cast to SendAuth.Resp exposes the authorization code that the token
                    // request needs.
                    SendAuth.Resp authWechatInfoResp = (SendAuth.Resp) baseResp;
                    String code = authWechatInfoResp.code;
                    requestAccessToken(code);
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    ActionEvent.INSTANCE.logEventFailed("Wechat.login.Cancel",
                            System.currentTimeMillis());
                    // A user cancel is reported through notifyLoginResult with zeros, while an
                    // auth denial below goes through notifyLoginCancel.
                    ShareAndLoginManager.getInstance().notifyLoginResult(
                            ShareAndLoginManager.LoginType.kLoginTypeWeChat, 0, 0);
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    ActionEvent.INSTANCE.logEventFailed("Wechat.login.auth_denied",
                            System.currentTimeMillis());
                    ShareAndLoginManager.getInstance().notifyLoginCancel(
                            ShareAndLoginManager.LoginType.kLoginTypeWeChat);
                    finish();
                    break;
                default:
                    ActionEvent.INSTANCE.logEventFailed("Wechat.login error:" + baseResp.errStr,
                            System.currentTimeMillis());
                    ShareAndLoginManager.getInstance().notifyLoginError(
                            ShareAndLoginManager.LoginType.kLoginTypeWeChat, -1, "登录失败");
                    finish();
                    break;
            }
        }
    }

    /**
     * Exchanges the authorization code for an access token at the WeChat OAuth endpoint. The app
     * id, secret, code and grant_type authorization_code are all sent as query parameters.
     */
    private void requestAccessToken(String code) {
        String appId = "YOUR_WECHAT_APP_ID";
        String secret = "YOUR_WECHAT_APP_SECRET";
        String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + appId
                + "&secret=" + secret + "&code=" + code + "&grant_type=authorization_code";
        // A fresh client per call. enqueue runs the request asynchronously, so both callbacks
        // arrive off the UI thread.
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder().url(url)
                .build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                EventLogger.INSTANCE.logInfo(
                        ActionEvent.INSTANCE.apiCallback(System.currentTimeMillis(), false,
                                "Wechat.getAccessToken", e.getMessage()));
                // Listeners are notified on the UI thread.
                WXEntryActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ShareAndLoginManager.getInstance().notifyLoginError(
                                ShareAndLoginManager.LoginType.kLoginTypeWeChat, -1, "登录失败");
                    }
                });
                finish();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A response served from cache is only logged. No notification is sent and the
                // activity is not finished.
                if (response.cacheResponse() != null) {
                    response.cacheResponse().toString();
                    EventLogger.INSTANCE.logInfo(
                            ActionEvent.INSTANCE.apiCallback(System.currentTimeMillis(), false,
                                    "Wechat.getAccessToken.onResponse", "cache not null"));

                } else {
                    // The body is read on the callback thread; only the JSON handling and
                    // notifications are posted to the UI thread.
                    final String json = response.body().string();
                    response.networkResponse().toString();

                    WXEntryActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                // getString and getInt throw JSONException when a key is missing,
                                // for example in an error reply without access_token. Control then
                                // passes to the catch below.
                                String access_token = jsonObject.getString("access_token");
                                int expires_in = jsonObject.getInt("expires_in");
                                String refresh_token = jsonObject.getString("refresh_token");
                                String openid = jsonObject.getString("openid");
                                String scope = jsonObject.getString("scope");
                                String unionid = jsonObject.getString("unionid");

                                EventLogger.INSTANCE.logInfo(
                                        ActionEvent.INSTANCE.apiCallback(System.currentTimeMillis(),
                                                true, "Wechat.getAccessToken.onResponse",
                                                null));

                                //wechat user info request url
                                String infoUrl =
                                        "https://api.weixin.qq.com/sns/userinfo?access_token="
                                                + access_token + "&openid=" + openid;

                                // access_token and openid identify the user to the userinfo
                                // endpoint. The flow continues there, and that request's callbacks
                                // finish this activity.
                                requestUserInfo(infoUrl);

                                Log.e("WXEntryActivity", "expires_in=" + String.valueOf(expires_in));
                                Log.e("WXEntryActivity", "openid=" + openid);
                                Log.e("WXEntryActivity", "scope=" + scope);
                                Log.e("WXEntryActivity", "unionid=" + unionid);

                            } catch (JSONException e) {
                                // A reply missing any of the six fields ends the login here with
                                // error -1 and closes the activity.
                                EventLogger.INSTANCE.logInfo(ActionEvent.INSTANCE.apiCallback(
                                        System.currentTimeMillis(), false,
                                        "Wechat.getAccessToken.onResponse", " json解析错误"));
                                ShareAndLoginManager.getInstance().notifyLoginError(
                                        ShareAndLoginManager.LoginType.kLoginTypeWeChat, -1, "登录失败");
                                finish();
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Fetches the WeChat profile for the token and openid in infoUrl. On success it hands
     * nickname, avatar URL, sex and unionid to notifyLoginUser.
     */
    private void requestUserInfo(final String infoUrl) {

        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder().url(infoUrl)
                .build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                EventLogger.INSTANCE.logInfo(
                        ActionEvent.INSTANCE.apiCallback(System.currentTimeMillis(), false,
                                "Wechat.getAsyncPersonData.onResponse", e.getMessage()));
                WXEntryActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ShareAndLoginManager.getInstance().notifyLoginError(
                                ShareAndLoginManager.LoginType.kLoginTypeWeChat, -1, "登录失败");
                    }
                });
                finish();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // As in requestAccessToken, a cached response is only logged, with no notification
                // and no finish.
                if (response.cacheResponse() != null) {
                    response.cacheResponse().toString();
                    EventLogger.INSTANCE.logInfo(
                            ActionEvent.INSTANCE.apiCallback(System.currentTimeMillis(), false,
                                    "Wechat.getAsyncPersonData.onResponse", "cache not null"));
                } else {
                    final String json = response.body().string();
                    response.networkResponse().toString();

                    Log.e("bod", "bod---" + json);

                    WXEntryActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                String nickname = jsonObject.getString("nickname");
                                String headimgurl = jsonObject.getString("headimgurl");
                                // A missing nickname, headimgurl, unionid or sex throws and sends
                                // control to the catch block.
                                String union_id = jsonObject.getString("unionid");
                                int sex = jsonObject.getInt("sex");

                                EventLogger.INSTANCE.logInfo(
                                        ActionEvent.INSTANCE.apiCallback(System.currentTimeMillis(),
                                                true, "Wechat.getAsyncPersonData.onResponse",
                                                null));
                                //微信通知用户信息
                                ShareAndLoginManager.getInstance()
                                        .notifyLoginUser(LoginType.kLoginTypeWeChat,
                                                nickname, headimgurl, sex, union_id);
                                // Finishing here closes the login flow that began with a
                                // successful auth response.
                                finish();
                            } catch (JSONException e) {
                                EventLogger.INSTANCE.logInfo(
                                        ActionEvent.INSTANCE.apiCallback(System.currentTimeMillis(),
                                                false, "Wechat.getAsyncPersonData.onResponse",
                                                "json解析错误"));
                                // A parse failure reports error -1 and closes the activity, the
                                // same as a failed token reply.
                                ShareAndLoginManager.getInstance().notifyLoginError(
                                        ShareAndLoginManager.LoginType.kLoginTypeWeChat, -1, "登录失败");
                                finish();
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        });
    }
}
