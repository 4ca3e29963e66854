package com.valvaza.news.setting.view;

import com.valvaza.news.mctbase.BaseView;

/**
 * 设置页: the answers of a logout.
 */
public interface SystemSettingView extends BaseView {

    void onLogoutSuccess(String result);

    void onLogoutError(String err);

    /** the logout request ended: the progress shown while it ran goes away */
    void dismissLoading();
}
