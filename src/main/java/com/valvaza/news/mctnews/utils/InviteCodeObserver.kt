/*
 * Handles the server's answer on whether this device may use an invite code and drives the popups
 * that follow. If state is 1 and the inviter's details are present, an AllowInvitePopWindow is
 * shown. Tapping register there waits on LoginManager2: a first login submits the code, then
 * InvitationCodeMapper turns a success into the coin request, and a success or failure popup is
 * shown; an already logged-in user gets the failure popup. Popups are stored in InviteCodeChecker
 * fields so the allow popup's dismiss listener can see them, and subscriptions go into its
 * disposables. When notifyResult is set, checkResultLiveData gets true once the last popup is
 * dismissed or when no popup is shown.
 */
package com.valvaza.news.mctnews.utils

import android.text.TextUtils
import android.view.View
import com.elvishew.xlog.XLog
import com.valvaza.news.login.session.LoginManager2
import com.valvaza.news.mctTask.widget.AllowInvitePopWindow
import com.valvaza.news.mctTask.widget.InviteFailPopWindow
import com.valvaza.news.mctTask.widget.InviteSuccessPopWindow
import com.valvaza.news.mctTask.widget.NotAllowInvitePopWindow
import com.valvaza.news.mctapi.ApiException
import com.valvaza.news.mctapi.ApiManager
import com.valvaza.news.mctbase.BaseBean
import com.valvaza.news.mctinvite.entity.InviteCodeCheckSuccessInfo
import com.valvaza.news.mctmine.model.InputInvitationCodeResultBean
import com.valvaza.news.mctnews.detail.activity.MainActivity
import com.valvaza.news.mctnews.utils.InviteCodeChecker.checkResultLiveData
import com.valvaza.news.mctnews.utils.InviteCodeChecker.coinRewardPopup
import com.valvaza.news.mctnews.utils.InviteCodeChecker.disposables
import com.valvaza.news.mctnews.utils.InviteCodeChecker.failurePopup
import com.valvaza.news.mctnews.utils.InviteCodeChecker.invitePopup
import com.valvaza.news.mctutils.AppUtils
import com.valvaza.news.mctutils.UserUtils
import com.valvaza.news.mvvm.common.behaviour.ClickActionBehaviour
import com.valvaza.news.mvvm.common.behaviour.InviteCodeValue
import com.valvaza.newspro.R
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

internal class InviteCodeObserver(
    private val activity: MainActivity,
    private val notifyResult: Boolean,
    private val inviteCode: String
): Observer<BaseBean<InviteCodeCheckSuccessInfo>> {

    override fun onSubscribe(d: Disposable) {
        // Registers the subscription so that InviteCodeChecker.reset() cancels a check still in
        // flight.
        disposables.addAll(d)
    }

    override fun onNext(baseBean: BaseBean<InviteCodeCheckSuccessInfo>) {
        when (baseBean.state) {
            1 -> {
                // A null result or missing head image and nickname means there is no inviter to
                // show, so no popup appears and true is published at once.
                if (baseBean.result?.headImg == null && baseBean.result?.nickName == null) {
                    if (notifyResult) {
                        checkResultLiveData.value = true
                    }
                } else {
                    val allowInvitePopWindow = AllowInvitePopWindow(activity)
                    // When a success or failure popup has replaced this one, that popup's own
                    // dismiss listener publishes true later; otherwise dismissing this popup ends
                    // the check.
                    allowInvitePopWindow.setOnDismissListener {
                        //成功弹窗，失败弹窗不为空 并且展示，这里再消失时不需要恢复欢迎弹窗。
                        if ((coinRewardPopup != null && coinRewardPopup!!.isShowing) || (failurePopup != null && failurePopup!!.isShowing)) {
                            Unit
                        } else if (notifyResult) {
                            checkResultLiveData.value = true
                        }
                    }
                    // Reports that the invite code check popup is being shown.
                    ClickActionBehaviour.postBehaviour(
                        activity,
                        "invite_code_check",
                        InviteCodeValue(inviteCode)
                    )
                    // Kept in InviteCodeChecker so the result popups below can dismiss it after
                    // they appear.
                    invitePopup = allowInvitePopWindow
                    allowInvitePopWindow.apply {
                        bindUser(baseBean.result?.headImg, baseBean.result?.nickName)
                        show()
                        setOnAllowInvitePopWinClickListener(object : AllowInvitePopWindow.OnInviteClickListener {
                            override fun onClick2(v: View) {
                                ClickActionBehaviour.postBehaviour(
                                    activity,
                                    "invite_code_register",
                                    InviteCodeValue(inviteCode)
                                )
                                //点击立即注册/登录逻辑
                                LoginManager2.observeLoginStatus(activity, { status ->
                                    when (status) {
                                        LoginManager2.statusFirstLogin -> {
                                            ClickActionBehaviour.postBehaviour(
                                                activity,
                                                "invite_code_register_success",
                                                InviteCodeValue(inviteCode)
                                            )
                                            //注册成功调用邀请码接口
                                            // 输入邀请码
                                            ApiManager.getInstance().mineJavaApi
                                                .inputInvitationCode(inviteCode)
                                                .flatMap(InvitationCodeMapper)
                                                .subscribeOn(Schedulers.io())
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe({
                                                    // A non-null coin that is not an Int leads to the
                                                    // failure popup; otherwise state 1 shows the success
                                                    // popup, and any other state shows the failure
                                                    // popup.
                                                    if (it.result != null && it.result.coin != null && it.result.coin !is Int) {
                                                        // 领取金币失败
                                                        val inviteFailPopWindow = InviteFailPopWindow(activity)
                                                        failurePopup = inviteFailPopWindow
                                                        inviteFailPopWindow.show()
                                                        inviteFailPopWindow.setOnDismissListener {
                                                            if(notifyResult) checkResultLiveData.value = true
                                                        }
                                                        // The result popup is shown before the allow popup
                                                        // is dismissed, so the allow popup's dismiss
                                                        // listener finds it showing and leaves publishing to
                                                        // this popup's listener.
                                                        invitePopup?.dismiss()
                                                    } else if (it.state == 1) {
                                                        // 领取金币成功
                                                        val inviteSuccessPopWindow = InviteSuccessPopWindow(activity, inviteCode)
                                                        coinRewardPopup = inviteSuccessPopWindow
                                                        inviteSuccessPopWindow.show()
                                                        // For example, a coin of 5 is shown as "5", and a
                                                        // null coin as an empty string.
                                                        inviteSuccessPopWindow.setInviteCoins(it.result.coin?.toString() ?: "")
                                                        inviteSuccessPopWindow.setOnDismissListener {
                                                            if(notifyResult) checkResultLiveData.value = true
                                                        }
                                                        invitePopup?.dismiss()
                                                    } else {
                                                        // 领取金币失败
                                                        val inviteFailPopWindow = InviteFailPopWindow(activity)
                                                        failurePopup = inviteFailPopWindow
                                                        inviteFailPopWindow.show()
                                                        inviteFailPopWindow.setOnDismissListener {
                                                            if(notifyResult) checkResultLiveData.value = true
                                                        }
                                                        invitePopup?.dismiss()
                                                    }
                                                }, {
                                                    // A non-empty client_msg, such as the one
                                                    // InvitationCodeMapper copies from a failed input,
                                                    // is shown as a toast; any other error shows the
                                                    // generic network error.
                                                    if (it is ApiException){
                                                        if (!TextUtils.isEmpty(it.baseBean.client_msg)){
                                                            AppUtils.showShortToast(it.baseBean.client_msg)
                                                        } else {
                                                            AppUtils.showToastResource(R.string.network_service_error)
                                                        }
                                                    } else {
                                                        AppUtils.showToastResource(R.string.network_service_error)
                                                    }
                                                    // The failure popup appears only when the user is
                                                    // now logged in; otherwise only the toast is shown,
                                                    // the allow popup stays, and nothing is published
                                                    // here.
                                                    if (UserUtils.isLogin()){
                                                        // 领取金币失败
                                                        val inviteFailPopWindow = InviteFailPopWindow(activity)
                                                        failurePopup = inviteFailPopWindow
                                                        inviteFailPopWindow.show()
                                                        inviteFailPopWindow.setOnDismissListener {
                                                            if(notifyResult) checkResultLiveData.value = true
                                                        }
                                                        invitePopup?.dismiss()
                                                    }
                                                }).apply {
                                                    // Added so that reset() also cancels the code
                                                    // submission and coin request.
                                                    disposables.add(this)
                                                }
                                        }
                                        // A user who logged in to an existing account gets the
                                        // failure popup instead of the invite code submission.
                                        LoginManager2.statusLoggedIn -> {
                                            // 领取金币失败
                                            val inviteFailPopWindow = InviteFailPopWindow(activity)
                                            failurePopup = inviteFailPopWindow
                                            inviteFailPopWindow.show()
                                            inviteFailPopWindow.setOnDismissListener {
                                                if(notifyResult) checkResultLiveData.value = true
                                            }
                                            invitePopup?.dismiss()
                                        }
                                    }
                                })
                            }
                        })
                    }
                }
            }
            // For this state, NotAllowInvitePopWindow is shown and true is published only once it
            // is dismissed.
            300810 -> {
                val notAllowInvitePopWindow = NotAllowInvitePopWindow(activity)
                notAllowInvitePopWindow.show()
                notAllowInvitePopWindow.setOnDismissListener {
                    if(notifyResult) checkResultLiveData.value = true
                }
            }
            else -> {
                // Any other state ends the check without a popup.
                XLog.d("checkDeviceInvitePermit error" + baseBean.client_msg)
                if(notifyResult) checkResultLiveData.value = true
            }
        }
    }

    /**
     * Request errors are only logged, with no toast, and the check ends with true when
     * notifyResult is set.
     */
    override fun onError(throwable: Throwable) {
        if (throwable is ApiException){
            if (!TextUtils.isEmpty(throwable.baseBean.client_msg)) {
                XLog.d("checkDeviceInvitePermit error" + throwable.baseBean.client_msg)
            } else {
                // 网络异常
                XLog.d("checkDeviceInvitePermit error" + AppUtils.getString(R.string.network_service_error))
            }
        } else {
            XLog.d("checkDeviceInvitePermit error" + AppUtils.getString(R.string.network_service_error))
        }
        if(notifyResult) checkResultLiveData.value = true

    }

    /**
     * Nothing is done here, because every outcome is already handled in onNext or onError.
     */
    override fun onComplete() {
    }
}
