package com.valvaza.news.presenter;

import com.socks.library.KLog;
import com.valvaza.news.mctapi.ApiManager;
import com.valvaza.news.mctapi.CallbackObserver;
import com.valvaza.news.mctapi.DeviceSession;
import com.valvaza.news.mctbase.BaseBean;
import com.valvaza.news.mctbase.BasePresenter;
import com.valvaza.news.mctnews.detail.model.WelcomeBean;
import com.valvaza.news.mvvm.common.data.model.ShortVideo;
import com.valvaza.news.welcome.view.WelcomeView;
import com.wbtech.ums.DeviceInfo;

/**
 * Handles three requests for the welcome screen: checking a code, loading a short video's details,
 * and loading welcome content.
 */
public class HomePresenter extends BasePresenter<WelcomeView> {
    public HomePresenter(WelcomeView view) {
        super(view);
    }
    /**
     * State 1 shows the result message. State 4013 shows a tip built from the code the caller
     * passed in, not from the response. Any other state shows the server's error message as a
     * toast.
     */
    public void verifyCode(final String code) {
        subscribeWithoutErrorToast(ApiManager.getInstance().getCgiApi().getCode(code), new CallbackObserver<BaseBean<String>>() {
            @Override
            public void onNext(BaseBean<String> value) {
                if (value.getState() == 1) {
                    view.showMessage(value.getResult());
                } else if (value.getState() == 4013) {
                    view.showTip(code);
                } else {
                    view.showToast(value.getError_msg());
                }
            }

            @Override
            public void onError(Throwable e) {
                KLog.e(e);
                // A transport failure is shown as a toast with the exception's message, as well as
                // being logged.
                view.showToast(e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * 获取视频详情
     */
    public void loadVideoDetail(long vid, String from) {
        // The caller's from value is not sent in the request. It is only handed back to the view
        // along with the video.
        subscribe2(ApiManager.getInstance().getMineApi().getVideoDetail(vid), new CallbackObserver<BaseBean<ShortVideo>>() {
            @Override
            public void onNext(BaseBean<ShortVideo> value) {
                if (value.isSuccess()) {
                    view.showShortVideo(value.getResult(), from);
                } else {
                    view.showLoadError(value.getClient_msg());
                }
            }

            @Override
            public void onError(Throwable e) {
                // A request error reports an empty message, while a failed response reports the
                // server's client message.
                view.showLoadError("");
            }
        });
    }

    /**
     * Device model, system version and screen resolution come from shared device state and are
     * sent ahead of the caller's four parameters, in the order given. State 1 passes the whole
     * BaseBean to showWelcome. Any other state, or an error, calls onWelcomeFinished instead.
     */
    public void loadWelcome(String paramst, String param7, String param9, String param10) {
        subscribeWithoutErrorToast(ApiManager.getInstance().getApi().getWelcome(
                DeviceSession.deviceModel,
                DeviceSession.sysVersion,
                DeviceInfo.getResolution(), paramst, param7, param9, param10), new CallbackObserver<BaseBean<WelcomeBean>>() {

            @Override
            public void onNext(BaseBean<WelcomeBean> value) {
                if (value.getState() == 1) {
                    view.showWelcome(value);
                } else {
                    view.onWelcomeFinished();
                }
            }

            @Override
            public void onError(Throwable e) {
                KLog.e(e);
                view.onWelcomeFinished();
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
