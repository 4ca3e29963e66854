/*
 * Drives the forgot-password screen: it requests a verification code for a phone number, then
 * sends the account, code, new password (AES-encrypted with aesKey) and guid to reset the
 * password. Both requests subscribe through BasePresenter's subscribeWithErrorToast and report to
 * the ForgetPwdView. State 1 counts as success, and any other state passes the server's client
 * message to onError. Only sending a code shows and hides a progress dialog.
 */
package com.valvaza.news.login.presenter;

import com.socks.library.KLog;
import com.valvaza.news.login.view.ForgetPwdView;
import com.valvaza.news.mctapi.ApiManager;
import com.valvaza.news.mctapi.CallbackObserver;
import com.valvaza.news.mctbase.BaseBean;
import com.valvaza.news.mctbase.BasePresenter;
import com.valvaza.news.mctlogin.model.VerifyCodeBean;
import com.valvaza.news.mctutils.AesUtils;

import io.reactivex.Observable;

public class ForgetPwdPresenter extends BasePresenter<ForgetPwdView> {
    /**
     * Key that AesUtils.encrypt uses for the password in resetPassword.
     */
    String aesKey = "YOUR_AES_KEY";

    public ForgetPwdPresenter(ForgetPwdView view) {
        super(view);
    }

    //发送验证码
    public void sendVerifyCode(String phone, int type) {
        Observable<BaseBean<VerifyCodeBean>> observable = ApiManager.getInstance().getLoginApi().getVerifyCode(phone, type);
        // Shown before subscribing, then hidden in onNext on both outcomes and in onError, so
        // every path closes it.
        view.showProgressDialog();
        subscribeWithErrorToast(
                observable,
                new CallbackObserver<BaseBean<VerifyCodeBean>>() {
                    @Override
                    public void onNext(BaseBean<VerifyCodeBean> data) {
                        if (data.getState() == 1) {
                            view.onVerifyCodeSent(data.getResult());
                        } else {
                            view.onError(data.getClient_msg());
                        }
                        view.hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable t) {
                        KLog.e(t);
                        view.hideProgressDialog();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    //重置密码
    public void resetPassword(String account, String code, String password, String guid) {
        String pwd = null;
        try {
            // If encryption throws, the trace is printed and pwd stays null, and that null is
            // still passed to userFindPwd.
            pwd = AesUtils.encrypt(password, aesKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Observable<BaseBean<String>> observable = ApiManager.getInstance().getLoginApi().userFindPwd(account, code, pwd, guid);
        subscribeWithErrorToast(
                observable,
                new CallbackObserver<BaseBean<String>>() {
                    @Override
                    public void onNext(BaseBean<String> data) {
                        if (data.getState() == 1) {
                            view.onResetPasswordSuccess(data.getResult());
                        } else {
                            view.onError(data.getClient_msg());
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Failures are only logged here, and there is no dialog to close because
                        // resetPassword never opens one.
                        KLog.e(t);
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }
}
