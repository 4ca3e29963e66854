package com.valvaza.news.mvp.presenter;

import android.text.TextUtils;

import com.valvaza.news.mctapi.ApiManager;
import com.valvaza.news.mctapi.CallbackObserver;
import com.valvaza.news.mctapi.DeviceSession;
import com.valvaza.news.mctbase.BaseBean;
import com.valvaza.news.mctbase.BasePresenter;
import com.valvaza.news.mctnews.detail.model.WelcomeBean;
import com.valvaza.news.mvvm.common.manager.CacheManager;
import com.valvaza.news.mvp.welcome.view.SplashView;
import com.wbtech.ums.DeviceInfo;

public class WelcomePresenter extends BasePresenter<SplashView> {
    private CacheManager cacheManager;
    private WelcomeBean.StartPageBgBean startPageBg;

    public WelcomePresenter(SplashView view, CacheManager cacheManager) {
        super(view);
        this.cacheManager = cacheManager;

        // Reads the start page cached on an earlier launch; it is never reassigned, so navigation
        // here always uses that earlier page.
        startPageBg = (WelcomeBean.StartPageBgBean) cacheManager.getCacheFromSP("last_start_page",
                WelcomeBean.StartPageBgBean.class, null, true);
    }

    public void navigateByFileType(){
        // The view may already be detached when this is reached from a network callback.
        if (view == null) {
            return;
        }

        // If there is no cached page or no cached file, the default page is shown.
        if (startPageBg == null || TextUtils.isEmpty(startPageBg.getCacheFile())) {
            view.jumpToMain();
            return;
        }

        int fileType = startPageBg.getFile_type();
        // File types 1 and 2 are shown as images and 3 as video; any other value falls back to the
        // default page.
        if (fileType == 1 || fileType == 2) {
            view.displayImageAd(startPageBg);
        } else if (fileType == 3) {
            view.displayVideoAd(startPageBg);
        } else {
            view.jumpToMain();
        }
    }


    public boolean isVideoStartPage() {
        return startPageBg != null && startPageBg.getFile_type() == 3;
    }


    public void loadWelcome(String versionName, String versionCode, String screenName, String channelId) {
        subscribeWithErrorToast(ApiManager.getInstance().getApi().getWelcome(DeviceSession.registrationId, DeviceSession.userType
                , DeviceInfo.getResolution(), versionName, versionCode, screenName, channelId), new CallbackObserver<BaseBean<WelcomeBean>>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onNext(BaseBean<WelcomeBean> baseBean) {
                if (baseBean.getState() != 1) {
                    if (view != null) {
                        view.onOpenAppError();
                    }

                    navigateByFileType();
                    return;
                }

                if (view != null) {
                    view.onOpenAppSuccess(baseBean);
                }

                // Navigation runs on every outcome (success, a non-1 state or an error), so the
                // splash screen always moves on.
                navigateByFileType();

                // 缓存启动页
                if (baseBean.getResult() == null || baseBean.getResult().getStart_page_bg().isEmpty()) {
                    cacheManager.saveCacheToSP("last_start_page", null, true);
                    return;
                }

                if (view != null) {
                    // Caching is left to the view and is skipped if the view is gone.
                    view.onNextAdPreloadStart(baseBean.getResult().getStart_page_bg());
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();

                if (view != null) {
                    view.onOpenAppError();
                }

                navigateByFileType();
            }
        });
    }
}
