package com.valvaza.news.login.view;

import android.app.ProgressDialog;

import com.valvaza.news.mctbase.BaseView;
import com.valvaza.news.mctlogin.model.LoginResultBean;
import com.valvaza.news.mctlogin.model.VerifyCodeBean;
import com.valvaza.news.mvvm.common.data.model.UserCountInfo;

/**
 * The Mine page as LoginPresenter reports to it: the user's counts, codes, registration and
 * third-party login.
 */
public interface MineViewContract extends BaseView {

    ProgressDialog showProgressDialog();

    void hideProgressDialog();

    void onUserCountInfo(UserCountInfo info);

    void onGetVerifyCode(VerifyCodeBean response);

    /** A code was checked by the server; pages that don't check codes have nothing to do. */
    default void onVerifyCodeChecked() {
    }

    void onVerifyCodeError(String message);

    void onSystemConfigLoaded();

    /** The coin mission's status, -1 when unknown. */
    void onBindPhoneCoins(Integer status);

    void onLoginMessage(String message);

    void onRequestError(String message);

    /** 10706 (too many tries) or 107911 (risk check) with the server's result. */
    void onLoginError(int code, LoginResultBean bean);

    void onThirdLoginSuccess(LoginResultBean bean);

    void onLoginFailed(String message);

    void onBindSuccess();

    void onLogoutSuccess();
}
