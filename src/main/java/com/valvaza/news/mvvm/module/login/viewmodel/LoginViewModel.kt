/*
 * Backs the login screens: third-party, password and SMS-code login, SMS code requests and
 * newcomer info. Most calls set their LiveData to LOADING, subscribe a BaseLoginObserver bound to
 * this view model, and post the result bean with FINISH on success. On error, code 107911 becomes
 * a riskResult carrying the identity used and the server message. In most flows 10706 becomes
 * FAILED_MORE on verifyCodeResult, other business codes toast the server message, and other errors
 * show the network toast. loginFailCount and countdown are the only other state; password login
 * and third-party login feed them.
 */
package com.valvaza.news.mvvm.module.login.viewmodel

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.state.Resource
import app.state.ResourceStatus
import app.state.ResourceStatus.FAILED
import app.state.ResourceStatus.FINISH
import app.state.ResourceStatus.LOADING
import app.viewmodel.BaseViewModel
import com.belrelor.arch.network.exception.ApiException
import com.socks.library.KLog
import com.valvaza.news.mctlogin.model.LoginResultBean
import com.valvaza.news.mctlogin.model.VerifyCodeBean
import com.valvaza.news.mctmine.model.NoviceInfoBean
import com.valvaza.news.mctutils.AesUtils
import com.valvaza.news.mctutils.AppUtils
import com.valvaza.news.mvvm.common.data.repository.LoginRepository
import com.valvaza.news.mvvm.module.login.error.BaseLoginObserver
import com.valvaza.newspro.R

open class LoginViewModel(
    val repository: LoginRepository
) : BaseViewModel() {
    /**
     * Raised only by business error 10704 in pwdLogin and never reset here, so three such failures
     * leave it at 3.
     */
    var loginFailCount: Int = 0
    /**
     * Key passed to AesUtils.encrypt by encryptPassword for password login.
     */
    val aesKey: String = "YOUR_AES_KEY_16B"

    //第三方登录
    val threeLoginResult = MutableLiveData<Resource<LoginResultBean, ResourceStatus>>()
    //新人信息
    val noviceInfoResult = MutableLiveData<NoviceInfoBean>()
    /**
     * Besides code requests, this field also gets FAILED_MORE from threeLogin and pwdLogin on code
     * 10706.
     */
    val verifyCodeResult = MutableLiveData<Resource<VerifyCodeBean, ResourceStatus>>()
    val smsLoginResult = MutableLiveData<Resource<LoginResultBean, ResourceStatus>>()
    val pwdLoginResult = MutableLiveData<Resource<LoginResultBean, ResourceStatus>>()
    /**
     * Holds Resource.success with FAILED status, so the bean arrives even though the login failed.
     * Third-party login fills member_name; the other flows fill area code and mobile.
     */
    val riskResult = MutableLiveData<Resource<LoginResultBean, ResourceStatus>>()

    /**
     * 1 shl 12 is 4096.
     */
    val retryLimit = 1 shl 12
    /**
     * Written only when third-party login succeeds, with the loginSource passed in; outside code
     * reads it through countdown.
     */
    private val countdownMutable = MutableLiveData<Int>()
    val countdown: LiveData<Int> = countdownMutable

    /**
     * 三方登录，区号为空
     */
    fun threeLogin(
        memberName: String?,
        openId: String?,
        unionId: String?,
        loginType: Int,
        loginSource: Int
    ) {
        requestThreeLogin("", memberName, openId, unionId, loginType, loginSource)
    }

    /**
     * 三方登录
     */
    fun requestThreeLogin(
        mobileAreaCode: String?,
        memberName: String?,
        openId: String?,
        unionId: String?,
        loginType: Int,
        loginSource: Int
    ) {
        threeLoginResult.value = Resource.extraOnly(ResourceStatus.LOADING)
        repository.threeLogin(
            mobileAreaCode,
            memberName,
            openId,
            unionId,
            loginType,
            loginSource
        ).subscribe(object : BaseLoginObserver<LoginResultBean>(this) {
            override fun onError(apiException: ApiException) {
                // Code 10706 is reported on verifyCodeResult, not threeLoginResult, which then
                // stays at LOADING.
                if (apiException.code == 10706) {
                    verifyCodeResult.value = Resource.extraOnly(ResourceStatus.FAILED_MORE)
                } else if (apiException.code == 107911) {
                    // The risk bean carries the member name and server message but no phone
                    // number, unlike the other flows.
                    val bean = LoginResultBean().apply {
                        member_name = memberName
                        risk_reason = apiException.localizedMessage
                    }
                    riskResult.value = Resource.success(bean, FAILED)
                } else if (apiException.isBusinessServiceKind) {
                    postToastMessage(apiException.localizedMessage)
                    threeLoginResult.value =
                        Resource.extraOnly(ResourceStatus.FAILED_MORE)
                } else {
                    onNoConnectivityError()
                    threeLoginResult.value = Resource.extraOnly(ResourceStatus.FAILED)
                }
            }

            override fun onSuccess(value: LoginResultBean) {
                super.onSuccess(value)
                // countdown is set before threeLoginResult, so its observers see the new
                // loginSource value first.
                countdownMutable.value = loginSource
                threeLoginResult.value = Resource.success(value, ResourceStatus.FINISH)
            }
        })
    }

    /**
     * Any exception is logged and yields an empty string, which pwdLogin then sends as the
     * password.
     */
    fun encryptPassword(pwd: String): String {
        return try {
            AesUtils.encrypt(pwd, aesKey)
        } catch (e: Exception) {
            KLog.e(e)
            ""
        }
    }

    /**
     * 获取新人信息
     */
    fun loadNoviceInfo() {
        // No LOADING state is set and onError does nothing. A failed fetch therefore leaves
        // noviceInfoResult unchanged, apart from any toast BaseLoginObserver shows first.
        repository.getNoviceInfo().subscribe(object : BaseLoginObserver<NoviceInfoBean>(this) {
            override fun onSuccess(value: NoviceInfoBean) {
                super.onSuccess(value)
                noviceInfoResult.value = value
            }

            override fun onError(apiException: ApiException) {

            }
        })
    }

    fun requestVerifyCode(areaCode: String, phoneNum: String, sendType: Int) {
        verifyCodeResult.value = Resource.extraOnly(ResourceStatus.LOADING)
        // The number is sent as area code, a space, then the number, e.g. "+1 5550100" for +1 and
        // 5550100.
        repository.getVerifyCode(areaCode + " " + phoneNum, sendType)
            .subscribe(object :
                BaseLoginObserver<VerifyCodeBean>(this) {
                override fun onSuccess(value: VerifyCodeBean) {
                    super.onSuccess(value)
                    verifyCodeResult.value = Resource.extraOnly(FINISH)
                }

                override fun onError(apiException: ApiException) {
                    // Special codes are checked only for business errors; a non-business error
                    // always ends as FAILED with the network toast.
                    if (apiException.isBusinessServiceKind) {
                        if (apiException.code == 10706) {
                            verifyCodeResult.value =
                                Resource.extraOnly(ResourceStatus.FAILED_MORE)
                        } else if (apiException.code == 107911) {
                            val bean = LoginResultBean().apply {
                                mobile_area_code = areaCode
                                this.mobile = phoneNum
                                risk_reason = apiException.localizedMessage
                            }
                            riskResult.value = Resource.success(bean, FAILED)
                        } else if (apiException.code == 40005) {
                            // Code 40005 shows a fixed string resource rather than the server
                            // message.
                            AppUtils.showToastResource(R.string.mobile_ban)
                            verifyCodeResult.value = Resource.extraOnly(FAILED)
                        } else {
                            postToastMessage(apiException.localizedMessage)
                            // Code 40011 toasts the message yet reports FINISH, so the screen
                            // treats the request as done.
                            if (apiException.code == 40011) {
                                verifyCodeResult.value = Resource.extraOnly(ResourceStatus.FINISH)
                            } else {
                                verifyCodeResult.value = Resource.extraOnly(FAILED)
                            }
                        }
                    } else {
                        onNoConnectivityError()
                        verifyCodeResult.value = Resource.extraOnly(FAILED)
                    }
                }
            })
    }

    fun pwdLogin(areaCode: String, pwd: String, mobile: String) {
        pwdLoginResult.value = Resource.extraOnly(LOADING)
        // The password is encrypted first. Codes 10706 and 107911 leave pwdLoginResult at LOADING,
        // while every other error sets FAILED.
        repository.pwdLogin(
            areaCode,
            encryptPassword(pwd),
            mobile
        ).subscribe(object :
            BaseLoginObserver<LoginResultBean>(this) {
            override fun onSuccess(value: LoginResultBean) {
                super.onSuccess(value)
                pwdLoginResult.value = Resource.success(value, FINISH)
            }

            override fun onError(apiException: ApiException) {
                if (apiException.code == 10706) {
                    verifyCodeResult.value =
                        Resource.extraOnly(ResourceStatus.FAILED_MORE)
                } else if (apiException.code == 107911) {
                    val bean = LoginResultBean().apply {
                        mobile_area_code = areaCode
                        this.mobile = mobile
                        risk_reason = apiException.localizedMessage
                    }
                    riskResult.value = Resource.success(bean, FAILED)
                } else {
                    if (apiException.isBusinessServiceKind) {
                        postToastMessage(apiException.localizedMessage)
                        // Only 10704 counts toward loginFailCount; other business codes just
                        // toast.
                        if (apiException.code == 10704) {
                            loginFailCount++
                        }
                    } else {
                        onNoConnectivityError()
                    }
                    pwdLoginResult.value = Resource.extraOnly(FAILED)
                }
            }
        })
    }

    fun smsLogin(areaCode: String, verifyCode: String, mobile: String) {
        smsLoginResult.value = Resource.extraOnly(LOADING)
        repository.smsLogin(
            areaCode,
            verifyCode,
            mobile
        ).subscribe(object : BaseLoginObserver<LoginResultBean>(this) {

            override fun onSuccess(value: LoginResultBean) {
                super.onSuccess(value)
                smsLoginResult.value = Resource.success(value, FINISH)
            }

            override fun onError(apiException: ApiException) {
                when {
                    // The first branch excludes 107911, so the risk branch can match that code
                    // even when it is a business error.
                    apiException.isBusinessServiceKind && apiException.code != 107911 -> {
                        postToastMessage(apiException.localizedMessage)
                    }
                    apiException.code == 107911 -> {
                        val bean = LoginResultBean().apply {
                            mobile_area_code = areaCode
                            this.mobile = mobile
                            risk_reason = apiException.localizedMessage
                        }
                        riskResult.value = Resource.success(bean, FAILED)
                    }
                    else -> {
                        onNoConnectivityError()
                    }
                }
                // Runs after every branch, so smsLoginResult ends FAILED even when the risk bean
                // was posted. Unlike the other flows, 10706 gets no special case here.
                smsLoginResult.value = Resource.extraOnly(FAILED)
            }
        })
    }

    /**
     * Nothing is restored from the bundle; loginFailCount restarts at 0 with a new instance.
     */
    override fun restoreState(savedInstanceState: Bundle?) {
    }
}
