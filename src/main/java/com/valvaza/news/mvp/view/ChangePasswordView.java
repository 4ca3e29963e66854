package com.valvaza.news.mvp.view;

import com.valvaza.news.mctbase.BaseView;
import com.valvaza.news.mctlogin.model.VerifyCodeBean;

/** The change-password screen: told when the code was sent and when the password changed. */
public interface ChangePasswordView extends BaseView {

    void onPasswordChanged(String result);

    void onVerifyCodeSent(VerifyCodeBean verifyCodeBean);

    void showMessage(String result);
}
