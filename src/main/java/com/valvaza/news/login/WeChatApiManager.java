/*
 * Holds one process-wide WeChat API handle, created and registered with the app id on the first
 * getApi call and reused afterwards.
 */
package com.valvaza.news.login;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeChatApiManager {

    private static WeChatApiManager instance;

    public static synchronized WeChatApiManager getInstance() {
        if (instance == null) {
            instance = new WeChatApiManager();
        }
        return instance;
    }

    private IWXAPI api;

    /**
     * Only the first caller's context is used to build the handle; later contexts are ignored.
     */
    public IWXAPI getApi(Context context) {
        if (api == null) {
            api = WXAPIFactory.createWXAPI(context, null);
            api.registerApp(getAppId());
        }
        return api;
    }

    private String getAppId() {
        return "YOUR_WECHAT_APP_ID";
    }

}
