/*
 * Callbacks through which the presenter drives this page: a progress dialog around each request,
 * then the code sent or the reset's result.
 */
package com.valvaza.news.login.view;

import android.app.ProgressDialog;

import com.valvaza.news.mctbase.BaseView;
import com.valvaza.news.mctlogin.model.VerifyCodeBean;

/**
 * The forgotten-password page as ForgetPwdPresenter reports to it.
 */
public interface ForgetPwdView extends BaseView {

    ProgressDialog showProgressDialog();

    void hideProgressDialog();

    void onVerifyCodeSent(VerifyCodeBean bean);

    void onResetPasswordSuccess(String result);
}
