/*
 * Starts WeChat or system-share flows and later relays their outcomes to the callback registered
 * by the most recent share or login call. share and login first store the caller's callback in a
 * field. They then dispatch by type to a helper that either builds a WeChat request through the
 * shared WeChatApiManager handle or fires a plain-text send intent. The notify methods are called
 * from elsewhere when a result comes back, and they forward it to the stored callback. Because
 * there is one process-wide instance with one callback slot per flow, a newer call replaces the
 * callback of any pending one.
 */
package com.valvaza.news.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.valvaza.news.mctutils.AppUtils;
import com.valvaza.newspro.R;

import javax.annotation.Nullable;

/**
 * 分享和登录管理器
 */
public class ShareAndLoginManager {
    // 分享类型
    public enum ShareType {
        kShareTypeSystem,        // 系统分享
        kShareTypeWeChat,        // 微信分享
        kShareTypeWeChatTimeline,// 微信朋友圈
        kShareTypeWeChatFriends  // 微信好友
    }

    // 登录类型
    public enum LoginType {
        kLoginTypeWeChat
    }

    // 分享回调协议
    public interface ShareCallback {
        void onShareResult(ShareType type, int result, int errorCode);

        void onShareError(ShareType type, int result, String message);

        void onShareCancel(ShareType type);
    }

    // 登录回调协议
    public interface LoginCallback {
        void onLoginResult(LoginType type, int result, int errorCode);

        void onLoginError(LoginType type, int result, String message);

        void onUserInfo(LoginType type, String openId, String accessToken,
                        int errorCode, String errorMessage);

        void onLoginCancel(LoginType type);
    }

    /**
     * Created lazily under the class lock in getInstance, so every caller shares the same callback
     * slots.
     */
    private static ShareAndLoginManager instance;

    public static synchronized ShareAndLoginManager getInstance() {
        if (instance == null) {
            instance = new ShareAndLoginManager();
        }
        return instance;
    }

    private ShareCallback shareCallback = null;
    private LoginCallback loginCallback = null;

    //分享
    public void share(Activity activity, ShareType shareType, String title, String description, String imageUrl, Bitmap image, String url, @Nullable final ShareCallback callback) {
        // The callback is stored before dispatch, even for types that send nothing, so passing
        // null clears any earlier callback and silences later notifications.
        shareCallback = callback;
        switch (shareType) {
            case kShareTypeSystem:
                shareAsText(activity, title, url, 0);
                break;
            case kShareTypeWeChatFriends:
                shareWebpageToWeChat(false, activity, title, description, image, url);
                break;
            case kShareTypeWeChatTimeline:
                shareWebpageToWeChat(true, activity, title, description, image, url);
                break;
            // kShareTypeWeChat has no case and lands here, so it sends nothing and no callback is
            // triggered by this call.
            default:
                break;
        }
    }

    private void shareAsText(Activity activity, String title, String url, int requestCode) {
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_TEXT, title + url);
        share.setType("text/plain");
        // Launched with request code 0 from share; the result arrives in the activity's
        // onActivityResult, not through shareCallback.
        activity.startActivityForResult(share, requestCode);
    }

    private void shareWebpageToWeChat(boolean isTimeline, Activity activity, String title, String description, Bitmap image, String url) {
        IWXAPI api = WeChatApiManager.getInstance().getApi(activity);
        if (api.isWXAppInstalled()) {
            // A null or empty description falls back to the share_text resource, and a null or
            // empty url falls back to a fixed site address, so the WeChat card always has both.
            String descriptionText = (description == null || description.equals("")) ?
                    AppUtils.getString(R.string.share_text) : description;
            String defaultUrl = (url == null || url.equals("")) ?
                    "https://www.news.example" : url;
            WXWebpageObject webpageWX = new WXWebpageObject();
            webpageWX.webpageUrl = defaultUrl;
            WXMediaMessage msgWX = new WXMediaMessage(webpageWX);
            msgWX.title = title;
            msgWX.description = descriptionText;
            // 缩略图
            if (image != null) {
                msgWX.setThumbImage(image);
            } else {
                // When no image is passed, the round app logo is decoded from resources and used
                // as the thumbnail.
                Bitmap bitmapDef = BitmapFactory.decodeResource(activity.getResources(), R.drawable.app_logo_round);
                msgWX.setThumbImage(bitmapDef);//缩略图
            }
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = createTransactionId("webpage");
            // isTimeline true posts to Moments; false sends to a single chat.
            req.scene = isTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
            req.message = msgWX;
            // The boolean from sendReq is only logged; the outcome reaches the caller later
            // through the notify methods.
            boolean result = api.sendReq(req);
            Log.d("ShareAndLoginManager", "result="+result);
        } else {
            // When WeChat is not installed, only a toast is shown and no callback is invoked.
            AppUtils.showToastResource(R.string.no_install_app);
        }
    }

    // 登录
    public void login(Activity activity, LoginType loginType, @Nullable LoginCallback callback) {
        loginCallback = callback;
        switch (loginType) {
            case kLoginTypeWeChat:
                loginWithWeChat(activity);
                break;
            default:
                break;
        }
    }

    private void loginWithWeChat(Activity activity) {
        IWXAPI api = WeChatApiManager.getInstance().getApi(activity);
        if (api.isWXAppInstalled()) {
            SendAuth.Req req = new SendAuth.Req();
            // Requests the user-info scope and sends a fixed state string with the request.
            req.scope = "snsapi_userinfo";
            req.state = "wechat_login";
            api.sendReq(req);
        } else {
            AppUtils.showToastResource(R.string.no_install_app);
        }
    }

    /**
     * get a unique transactionId by type
     */
    private String createTransactionId(String type) {
        // The id is the type followed by the current millis, so "webpage" at 1234 ms gives
        // "webpage1234". Two calls with the same type in the same millisecond get the same id.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : (type + System.currentTimeMillis());
    }

    /**
     * Each notify method does nothing when no callback is stored, so results that arrive after a
     * null callback was registered are dropped.
     */
    public void notifyShareResult(ShareType shareType, int resultCode, int errorCode) {
        if (shareCallback != null) {
            shareCallback.onShareResult(shareType, resultCode, errorCode);
        }
    }

    public void notifyShareError(ShareType shareType, int resultCode, String errorMessage) {
        if (shareCallback != null) {
            shareCallback.onShareError(shareType, resultCode, errorMessage);
        }
    }

    public void notifyShareCancel(ShareType shareType) {
        if (shareCallback != null) {
            shareCallback.onShareCancel(shareType);
        }
    }

    public void notifyLoginUser(LoginType loginType, String openId, String nickname, int errorCode, String errorMessage) {
        if (loginCallback != null) {
            loginCallback.onUserInfo(loginType, openId, nickname, errorCode, errorMessage);
        }
    }

    public void notifyLoginError(LoginType loginType, int resultCode, String errorMessage) {
        if (loginCallback != null) {
            loginCallback.onLoginError(loginType, resultCode, errorMessage);
        }
    }

    public void notifyLoginCancel(LoginType loginType) {
        if (loginCallback != null) {
            loginCallback.onLoginCancel(loginType);
        }
    }

    public void notifyLoginResult(LoginType loginType, int resultCode, int errorCode) {
        if (loginCallback != null) {
            loginCallback.onLoginResult(loginType, resultCode, errorCode);
        }
    }

}
