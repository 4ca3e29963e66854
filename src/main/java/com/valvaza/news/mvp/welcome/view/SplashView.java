package com.valvaza.news.mvp.welcome.view;

import com.valvaza.news.mctbase.BaseBean;
import com.valvaza.news.mctbase.BaseView;
import com.valvaza.news.mctnews.detail.model.WelcomeBean;

import java.util.List;

/**
 * What WelcomePresenter tells the splash screen: the welcome (open-app) reply, the start-page ad
 * cached on an earlier launch (image or video), the ads to cache for the next launch, and when to
 * move on to the main screen.
 */
public interface SplashView extends BaseView {

    void displayImageAd(WelcomeBean.StartPageBgBean preloadAd);

    void displayVideoAd(WelcomeBean.StartPageBgBean preloadAd);

    void onNextAdPreloadStart(List<WelcomeBean.StartPageBgBean> startPageBg);

    void onOpenAppSuccess(BaseBean<WelcomeBean> baseBean);

    void onOpenAppError();

    void onNoAdAvailable();

    void jumpToMain();

    /** The splash asks for no login: a welcome reply needing one just moves on. */
    @Override
    default void onLoginRequired() {
    }
}
