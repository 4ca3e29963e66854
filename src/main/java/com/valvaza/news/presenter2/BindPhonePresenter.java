/*
 * Binds a phone number to the current user and requests verification codes, reporting through a
 * BindPhoneView. bindPhone runs two requests in sequence. It first checks the bind-phone coin task
 * status, and inside that callback it encrypts the verification code with AesUtils and sends the
 * binding request. The saved status response decides which success message appears once binding
 * succeeds, including a coin amount when the task is active. sendVerifyCode is independent of this
 * and only reports sent or failed states.
 */
package com.valvaza.news.presenter2;

import com.socks.library.KLog;
import com.valvaza.news.mctapi.ApiManager;
import com.valvaza.news.mctapi.CallbackObserver;
import com.valvaza.news.mctbase.BaseBean;
import com.valvaza.news.mctbase.BasePresenter;
import com.valvaza.news.mctbase.entity.SystemConfig;
import com.valvaza.news.mctlogin.model.VerifyCodeBean;
import com.valvaza.news.mctutils.AesUtils;
import com.valvaza.news.mctutils.AnalyticsUtils;
import com.valvaza.news.mctutils.AppUtils;
import com.valvaza.news.mctutils.UserUtils;
import com.valvaza.news.wemedia.iview.BindPhoneView;
import com.valvaza.newspro.R;

import io.reactivex.Observable;

public class BindPhonePresenter extends BasePresenter<BindPhoneView> {

    /**
     * This is the key that bindPhone hands to AesUtils.encrypt for the verification code.
     */
    String aesKey = "YOUR_AES_KEY_16B";

    public BindPhonePresenter(BindPhoneView view) {
        super(view);
    }

    public void bindPhone(final boolean isHideLoading, final String phone, final String verifyCode, final String code, final String verifyKey) {
        //检查绑定手机金币任务状态
        Observable<BaseBean<Object>> chenkStatus = ApiManager.getInstance().getMineApi().checkCoinMissionStatus(UserUtils.getUserId());
        subscribeWithoutErrorToast(chenkStatus, new CallbackObserver<BaseBean<Object>>() {
            @Override
            public void onNext(final BaseBean bean) {
                // If encryption throws, the error is logged and the bind request goes out with a
                // null code.
                String encryptVerifyCode = null;
                try {
                    encryptVerifyCode = AesUtils.encrypt(verifyCode, aesKey);
                } catch (Exception e) {
                    KLog.e(e);
                }
               ApiManager.getInstance().getMineApi().bindingPhone(phone,
                        encryptVerifyCode, code, verifyKey);
                Observable<BaseBean<String>> observable = ApiManager.getInstance().getMineApi().bindingPhone(phone, encryptVerifyCode, code, verifyKey);
                subscribeWithErrorToast(observable, new CallbackObserver<BaseBean<String>>() {
                    @Override
                    public void onNext(BaseBean<String> value) {
                        // state starts as the status check's state. A state-1 check whose result
                        // is non-null but not a Double is remapped to AnalyticsUtils.defaultState,
                        // so it no longer matches the codes tested below.
                        int state = bean.getState();
                        if (state == 1 && bean.getResult() != null && !((bean.getResult() instanceof Double))) {
                            state = AnalyticsUtils.defaultState;
                        }
                        if (value.getState() == 1) {
                            // Status codes 40104 and 30115 both give the plain success text, and
                            // 40115 gives the coin-limit text.
                            if (state == 40104 || state == 30115) {
                                view.showMessage(AppUtils.getString(R.string.bin_ding_phone_success));
                            } else if (state == 40115) {
                                view.showMessage(AppUtils.getString(R.string.bind_phone_limit_coin));
                            } else {
                                // Coins are shown only when the task flag is on and the check
                                // returned a Double, truncated to int: a result of 50.0 prints 50,
                                // and 12.9 prints 12.
                                if (SystemConfig.TASK_BIND_MOBILE_ACTIVED && ((bean.getResult() instanceof Double))) {
                                    view.showBindSuccessCoins(AppUtils.getFormattedString(R.string.bind_phone_success_coins, (int) ((Double) bean.getResult()).doubleValue()));
                                } else {
                                    view.showMessage(AppUtils.getString(R.string.bin_ding_phone_success));
                                }
                            }
                        } else {
                            // The bind call can also answer 40115, which shows the same coin-limit
                            // text. Any other failure shows the server's client message.
                            if (value.getState() == 40115) {
                                view.showMessage(AppUtils.getString(R.string.bind_phone_limit_coin));
                            } else {
                                view.onError(value.getClient_msg());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport errors of the bind request are only logged.
                        KLog.e(e);
                    }
                });

            }

            // The bind request is issued only from onNext above, so when the status check fails no
            // binding is attempted.
            @Override
            public void onError(Throwable e) {
            }
        });
    }

    public void sendVerifyCode(String phone, final int type) {
        Observable<BaseBean<VerifyCodeBean>> observable = ApiManager.getInstance().getLoginApi().getVerifyCode(phone, type);
        subscribeWithErrorToast(observable, new CallbackObserver<BaseBean<VerifyCodeBean>>() {
            @Override
            public void onNext(BaseBean<VerifyCodeBean> value) {
                // State 1 shows the server's message as confirmation and state 0 shows it as an
                // error. Other states call no view method.
                if (value.getState() == 1) {
                    view.showVerifyCodeSent(value.getClient_msg());
                } else if (value.getState() == 0) {
                    view.onError(value.getClient_msg());
                }
            }

            @Override
            public void onError(Throwable e) {
                KLog.e(e);
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
