/*
 * Receives WeChat payment callbacks, posts the result on the default EventBus as a PayResultEvent,
 * then closes. The SDK client is created here with a fixed app id. It handles both the launching
 * intent and any later intent delivered to the running activity.
 */
package com.valvaza.newspro.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valvaza.news.events.PayResultEvent;
import com.valvaza.newspro.R;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{

    private IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);

        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Results that arrive while the activity is already running are dispatched the same way as
        // in onCreate.
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // 5: pay response
        if (resp.getType() == 5) {
            // Codes map onto the PayResultEvent status: 0 posts 0 with no message, -1 posts 1 with
            // errStr, and -2 posts -1. Any other code posts nothing, but the activity still
            // finishes.
            switch (resp.errCode) {
                case 0:
                    //pay success
                    EventBus.getDefault().post(new PayResultEvent(0, ""));
                    break;
                case -1:
                    EventBus.getDefault().post(new PayResultEvent(1, resp.errStr));
                    break;
                case -2:
                    EventBus.getDefault().post(new PayResultEvent(-1, ""));
                    break;
                default:
                    break;
            }
            finish();
        }
    }
}
