package com.valvaza.news.wemedia.iview;

import com.valvaza.news.mctbase.BaseView;

/**
 * 绑定手机: the verify code was sent, and the binding's result text (with the coins won, if any).
 */
public interface BindPhoneView extends BaseView {

    void showVerifyCodeSent(String msg);

    void showMessage(String msg);

    void showBindSuccessCoins(String msg);
}
