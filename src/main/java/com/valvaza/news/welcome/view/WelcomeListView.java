/*
 * View callbacks for a welcome list: one receives the welcome response bean, and the other signals
 * that it has finished.
 */
package com.valvaza.news.welcome.view;

import com.valvaza.news.mctbase.BaseBean;
import com.valvaza.news.mctbase.BaseView;
import com.valvaza.news.mctnews.detail.model.WelcomeBean;

public interface WelcomeListView extends BaseView {
    void showWelcomeData(BaseBean<WelcomeBean> welcomeModelBaseBean);

    void onWelcomeDataFinished();
}
