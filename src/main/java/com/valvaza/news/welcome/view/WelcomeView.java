/*
 * View contract for the welcome screen: it receives the welcome response, load-error text, a
 * finish signal, a short video together with a player id string, and tip, message and toast texts.
 */
package com.valvaza.news.welcome.view;

import com.valvaza.news.mctbase.BaseBean;
import com.valvaza.news.mctbase.BaseView;
import com.valvaza.news.mctnews.detail.model.WelcomeBean;
import com.valvaza.news.mvvm.common.data.model.ShortVideo;

public interface WelcomeView extends BaseView {
    void showWelcome(BaseBean<WelcomeBean> welcomeBean);

    void showLoadError(String message);

    void onWelcomeFinished();

    void showShortVideo(ShortVideo shortVideo, String aliPlayerId);

    void showTip(String message);

    void showMessage(String message);

    void showToast(String str);
}
