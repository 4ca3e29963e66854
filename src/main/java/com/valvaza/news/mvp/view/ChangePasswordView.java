package com.valvaza.news.mvp.view;

import com.valvaza.news.mctbase.BaseView;
import com.valvaza.news.mctlogin.model.VerifyCodeBean;

/**
 * Changing the password with a verification code sent to the bound phone.
 */
public interface ChangePasswordView extends BaseView {

    void onVerifyCodeSent(VerifyCodeBean verifyCodeBean);

    void onPasswordChanged(String s);

    void showMessage(String result);
}
