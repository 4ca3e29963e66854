/*
 * Drives a two-step change-password flow. First, getVerifyCode asks the login API to send a code.
 * Then changePassword encrypts the new password with AES_KEY and submits it, with that code, for
 * the phone that UserUtils holds. Each answer is a BaseBean in which state 1 means success. A
 * success calls the matching view method with the result, and any other state shows the server's
 * client message. Network errors are only printed.
 */
package com.valvaza.news.presenter2;

import com.socks.library.KLog;
import com.valvaza.news.mctapi.ApiManager;
import com.valvaza.news.mctapi.CallbackObserver;
import com.valvaza.news.mctbase.BaseBean;
import com.valvaza.news.mctbase.BasePresenter;
import com.valvaza.news.mctlogin.model.VerifyCodeBean;
import com.valvaza.news.mctutils.AesUtils;
import com.valvaza.news.mctutils.UserUtils;
import com.valvaza.news.mvp.view.ChangePasswordView;

public class ChangePasswordPresenter extends BasePresenter<ChangePasswordView> {

    /** the key the login and forgot-password screens encrypt passwords with */
    private static final String AES_KEY = "YOUR_AES_KEY_16B";

    public ChangePasswordPresenter(ChangePasswordView view) {
        super(view);
    }

    /** @param phone the area code, one space, then the phone number */
    public void getVerifyCode(String phone, int codeType) {
        subscribeWithErrorToast(ApiManager.getInstance().getLoginApi().getVerifyCode(phone, codeType), new CallbackObserver<BaseBean<VerifyCodeBean>>() {
            @Override
            public void onNext(BaseBean<VerifyCodeBean> value) {
                if (value.getState() == 1) {
                    view.onVerifyCodeSent(value.getResult());
                } else {
                    view.showMessage(value.getClient_msg());
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failed request gives the view no callback; the stack trace is printed and
                // nothing else happens.
                e.printStackTrace();
            }
        });
    }

    /** sets the new password of the bound phone; the password goes out encrypted */
    public void changePassword(String verifyCode, String password) {
        String encrypted;
        try {
            // Only the AES output is passed on to userFindPwd; the plain password is not sent.
            encrypted = AesUtils.encrypt(password, AES_KEY);
        } catch (Exception e) {
            KLog.e(e);
            // If encryption throws, the error is logged and the request still goes out with an
            // empty string in the password field.
            encrypted = "";
        }
        // The phone is read from UserUtils rather than passed in, so the password set is the one
        // for the phone stored there; the fourth argument is sent as an empty string.
        subscribeWithErrorToast(ApiManager.getInstance().getLoginApi().userFindPwd(UserUtils.getPhone(), verifyCode, encrypted, ""),
                new CallbackObserver<BaseBean<String>>() {
                    @Override
                    public void onNext(BaseBean<String> value) {
                        if (value.getState() == 1) {
                            view.onPasswordChanged(value.getResult());
                        } else {
                            view.showMessage(value.getClient_msg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }
                });
    }
}
