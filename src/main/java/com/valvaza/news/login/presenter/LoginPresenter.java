/*
 * Presenter behind the account screens of MineViewContract: it loads user info, checks and sends
 * verification codes, reads system switches, checks a coin task, registers users and performs
 * third-party login. Each method builds an Observable from ApiManager's login or mine API and
 * subscribes through a BasePresenter helper, with or without an error toast. The callbacks turn
 * the BaseBean state into view calls. loadSystemConfig writes static flags in SystemConfig and
 * AnalyticsUtils that other code reads. The register password is AES-encrypted with aesKey, and
 * the checked code is RSA-encrypted with an inline public key.
 */
package com.valvaza.news.login.presenter;

import android.util.Log;

import com.google.gson.Gson;
import com.valvaza.news.login.util.RsaUtils;
import com.valvaza.news.login.view.MineViewContract;
import com.valvaza.news.mctapi.ApiManager;
import com.valvaza.news.mctapi.CallbackObserver;
import com.valvaza.news.mctbase.BaseBean;
import com.valvaza.news.mctbase.BasePresenter;
import com.valvaza.news.mctbase.entity.SystemConfig;
import com.valvaza.news.mctlogin.model.LoginResultBean;
import com.valvaza.news.mctlogin.model.VerifyCodeBean;
import com.valvaza.news.mctlogin.param.ThreeLoginEntity;
import com.valvaza.news.mctutils.AesUtils;
import com.valvaza.news.mctutils.AnalyticsUtils;
import com.valvaza.news.mctutils.AppUtils;
import com.valvaza.news.mctutils.UserUtils;
import com.valvaza.news.mvvm.common.data.model.UserCountInfo;
import com.valvaza.newspro.R;

import io.reactivex.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class LoginPresenter extends BasePresenter<MineViewContract> {
    /**
     * Key that AesUtils.encrypt uses for the password in register.
     */
    String aesKey = "YOUR_AES_KEY";

    public LoginPresenter(MineViewContract view) {
        super(view);
    }

    /**
     * 加载用户信息
     */
    public void loadUserInfo(int targetId) {
        Observable<BaseBean<UserCountInfo>> observable;
        // Chooses the own-profile endpoint when targetId equals the logged-in user's id, and the
        // by-id endpoint otherwise.
        if (targetId == UserUtils.getUserId()) {//是本人
            observable = ApiManager.getInstance().getMineApi().getMyUserInfo();
        } else {//不是自己
            observable = ApiManager.getInstance().getMineApi().getUserInfoById(targetId);
        }
        subscribeWithoutErrorToast(observable, new CallbackObserver<BaseBean<UserCountInfo>>() {
            @Override
            public void onNext(BaseBean<UserCountInfo> date) {
                // Only state 1 reaches the view; other states and errors give no callback at all.
                if (date.getState() == 1) {
                    view.onUserCountInfo(date.getResult());
                }
            }

            @Override
            public void onError(Throwable t) {

            }
        });
    }

    public void checkVerifyCode2(String code){
        // The code is RSA-encrypted with this public key string before it is sent. In the
        // callback, isSuccess picks onVerifyCodeChecked or onVerifyCodeError with the client
        // message, and errors produce no view call.
        String strCode = RsaUtils.encrypt(code, "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCm1YchJdHVy9iXsDfQfMEB2mdO5wuaEiqUEerHO7HbKKkvhuIfc7haQV5bKTiKZ76FnkkXJMF+onMrQrrqk4TiWlYZoilesPM88jr01Z9MmhzKV7vWboVhYcd8cw2Mua0HwAMyl9TDt5OLWmT00C4/Lu72lRL21avxRTvmDQoAqQIDAQAB");
        subscribeWithErrorToast(ApiManager.getInstance().getLoginApi().checkVerifyCode(strCode), new CallbackObserver<BaseBean<String>>() {
            @Override
            public void onNext(BaseBean<String> date) {
                if(date.isSuccess()){
                    view.onVerifyCodeChecked();
                }else{
                    view.onVerifyCodeError(date.getClient_msg());
                }
            }

            @Override
            public void onError(Throwable t) {

            }
        });
    }

    /**
     * 发送注册验证码
     *
     * @param phone 手机号码
     * @param type  验证码类型
     */
    public void sendRegisterVerifyCode(String phone, int type) {
        //发送验证码
        Observable<BaseBean<VerifyCodeBean>> observable = ApiManager.getInstance().getLoginApi().getVerifyCode(phone, type);
        //显示遮罩
        view.showProgressDialog();
        subscribeWithErrorToast(
                observable,
                new CallbackObserver<BaseBean<VerifyCodeBean>>() {
                    @Override
                    public void onNext(BaseBean<VerifyCodeBean> data) {
                        if (data.getState() == 1) {//发送验证码成功
                            view.onGetVerifyCode(data.getResult());
                        } else {//发送验证码失败
                            // A failed send shows the server message as a toast directly rather
                            // than passing it through the view.
                            AppUtils.showShortToast(data.getClient_msg());
                        }
                        view.hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable t) {//发送验证码异常
                        //关闭遮罩
                        view.hideProgressDialog();
                        // After the dialog is closed, a generic network-error string resource is
                        // shown as a toast.
                        AppUtils.showToastResource(R.string.net_error);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 检测系统开启情况
     */
    public void loadSystemConfig() {
        subscribeWithoutErrorToast(ApiManager.getInstance().getMineApi().querySystemConfig(), new CallbackObserver<BaseBean<SystemConfig>>() {
            @Override
            public void onNext(BaseBean<SystemConfig> data) {
                // A null result leaves all flags at their previous values and skips
                // onSystemConfigLoaded.
                if (data.getResult() != null) {
                    // Each flag is true only when the server value equals SystemConfig.TASK_OPEN;
                    // the fields are static, so the new values hold app-wide once this callback
                    // runs.
                    SystemConfig.TASK_BIND_MOBILE_ACTIVED = data.getResult().getBindMobile() == SystemConfig.TASK_OPEN;
                    SystemConfig.TASK_NOVICE_ACTIVED = data.getResult().getNoviceGift() == SystemConfig.TASK_OPEN;
                    SystemConfig.TASK_MY_ICON_OPEN = data.getResult().getMyIconOpen() == SystemConfig.TASK_OPEN;
                    SystemConfig.TASK_SECURITY_OPEN = data.getResult().getOpenSecurity() == SystemConfig.TASK_OPEN;
                    AnalyticsUtils.missionActive = data.getResult().isMissionOpen();
                    view.onSystemConfigLoaded();
                }
            }

            @Override
            public void onError(Throwable t) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * 检测任务状态
     *
     * @param logId 日志id
     */
    public void checkCoinMission(long logId) {
        subscribeWithoutErrorToast(ApiManager.getInstance().getMineApi().checkCoinMissionStatus(logId), new CallbackObserver<BaseBean<Object>>() {
            @Override
            public void onNext(BaseBean<Object> data) {
                // Only a Double result with state 1 counts, truncated to int, so 50.0 gives 50;
                // any other state, a null result or another type reports -1.
                if (data.getState() == 1 && data.getResult() != null && data.getResult() instanceof Double) {
                    view.onBindPhoneCoins((int) ((Double) data.getResult()).doubleValue());
                } else {
                    view.onBindPhoneCoins(-1);
                }
            }

            @Override
            public void onError(Throwable t) {

            }
        });
    }

    /**
     * 注册
     */
    public void register(String account, String password, String vCode, String guid) {
        String pwd = null;

        try {
            // If encryption throws, pwd stays null and is still sent with the register request.
            pwd = AesUtils.encrypt(password, aesKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Observable<BaseBean<String>> observable = ApiManager.getInstance().getLoginApi().userRegister(account, pwd, vCode, guid); //发起注册请求
        subscribeWithErrorToast(observable, new CallbackObserver<BaseBean<String>>() {
            @Override
            public void onNext(BaseBean<String> data) {
                if (data.getState() == 1) {//注册成功
                    view.onLoginMessage(AppUtils.getString(R.string.register_success));
                } else {//注册失败
                    // A failed registration passes the same client message to both onError and
                    // onRequestError.
                    view.onError(data.getClient_msg());
                    view.onRequestError(data.getClient_msg());
                }
            }

            @Override
            public void onError(Throwable t) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 第三方登录
     */
    public void threePartyLogin2(ThreeLoginEntity.ThreeLoginBean threeLoginBean) {
        // The bean is serialized with Gson, logged at verbose level, and sent as the JSON request
        // body.
        String cont = new Gson().toJson(threeLoginBean);
        Log.v("第三方登录", cont);
        RequestBody body = RequestBody.create(MediaType.parse("\"application/json; charset=utf-8\""), cont);
        //登录请求
        Observable<BaseBean<LoginResultBean>> observable = ApiManager.getInstance().getLoginApi().threePartyLogin(body);
        // Every view call in this method is guarded by a null check on view.
        if (view != null) {
            view.showProgressDialog();
        }
        subscribeWithErrorToast(observable, new CallbackObserver<BaseBean<LoginResultBean>>() {
            @Override
            public void onNext(BaseBean<LoginResultBean> data) {
                if (view != null) {
                    view.hideProgressDialog();
                    // State 10706 hands the result to onLoginError. State 107911 first copies the
                    // request's member name and the client message (as the risk reason) into the
                    // result. State 1 marks the result as third-party and reports success, and any
                    // other state calls onLoginFailed with the client message.
                    if (data.getState() == 10706) {
                        view.onLoginError(10706, data.getResult());
                    } else if (data.getState() == 107911) {
                        data.getResult().setMember_name(threeLoginBean.getMember_name());
                        data.getResult().setRisk_reason(data.getClient_msg());
                        view.onLoginError(107911, data.getResult());
                    } else if (data.getState() == 1) {
                        data.getResult().setThirdParty(true);
                        view.onThirdLoginSuccess(data.getResult());
                    } else {
                        view.onLoginFailed(data.getClient_msg());
                    }
                }

            }

            @Override
            public void onError(Throwable t) {
                // Prints the trace, closes the dialog and reports a localized third-party-login
                // failure message.
                t.printStackTrace();
                if (view != null) {
                    view.hideProgressDialog();
                    view.onLoginFailed(AppUtils.getString(R.string.thire_party_login_fail));
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }


}
