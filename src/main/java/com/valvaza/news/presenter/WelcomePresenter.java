/*
 * Loads welcome content for a WelcomeListView. It sends the same getWelcome request as
 * HomePresenter.loadWelcome, with device model, system version and resolution followed by the
 * caller's four values, but subscribes through subscribe2.
 */
package com.valvaza.news.presenter;

import com.socks.library.KLog;
import com.valvaza.news.mctapi.ApiManager;
import com.valvaza.news.mctapi.CallbackObserver;
import com.valvaza.news.mctapi.DeviceSession;
import com.valvaza.news.mctbase.BaseBean;
import com.valvaza.news.mctbase.BasePresenter;
import com.valvaza.news.mctnews.detail.model.WelcomeBean;
import com.valvaza.news.welcome.view.WelcomeListView;
import com.wbtech.ums.DeviceInfo;

public class WelcomePresenter extends BasePresenter<WelcomeListView> {
    public WelcomePresenter(WelcomeListView view) {
        super(view);
    }

    /**
     * The four parameters are passed to getWelcome unchanged and in order, after the three device
     * values.
     */
    public void loadWelcome(String param3, String param7, String param9, String param10) {
        subscribe2(ApiManager.getInstance().getApi().getWelcome(
                DeviceSession.deviceModel,
                DeviceSession.sysVersion,
                DeviceInfo.getResolution(), param3, param7, param9,param10), new CallbackObserver<BaseBean<WelcomeBean>>() {

            @Override
            public void onNext(BaseBean<WelcomeBean> value) {
                // Only state 1 counts as success and delivers the whole BaseBean to
                // showWelcomeData. Every other state calls onWelcomeDataFinished.
                if (value.getState() == 1) {
                    view.showWelcomeData(value);
                } else {
                    view.onWelcomeDataFinished();
                }
            }

            @Override
            public void onError(Throwable e) {
                KLog.e(e);
                // A request error is logged and handled like an unsuccessful state, so the view
                // gets onWelcomeDataFinished in both failure paths.
                view.onWelcomeDataFinished();
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
