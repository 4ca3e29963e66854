/*
 * Runs the forgot-password flow: request an SMS code, check it, then reset the password with the
 * AES-encrypted new one. Each call sets its LiveData to LOADING, subscribes a BaseLoginObserver
 * bound to this view model, and sets FINISH on success. On error, the overrides decide both the
 * status, FAILED or FAILED_MORE, and which LiveData receives it. Code 10706, and 107911 for code
 * requests, always goes to validateCodeResult, so that field can change in response to any of the
 * three calls.
 */
package com.valvaza.news.mvvm.module.login.viewmodel

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import app.state.Resource
import app.state.ResourceStatus
import app.viewmodel.BaseViewModel
import com.belrelor.arch.network.exception.ApiException
import com.socks.library.KLog
import com.valvaza.news.mctlogin.model.VerifyCodeBean
import com.valvaza.news.mctutils.AesUtils
import com.valvaza.news.mvvm.common.data.repository.LoginRepository
import com.valvaza.news.mvvm.module.login.error.BaseLoginObserver

class ForgotPasswordViewModel(private val repository: LoginRepository) :
    BaseViewModel() {
    /**
     * Key passed to AesUtils.encrypt for the new password in resetPassword.
     */
    private var aesKey: String = "YOUR_AES_KEY_16B"

    val verifyCodeResult = MutableLiveData<Resource<VerifyCodeBean, ResourceStatus>>()
    val resetPwdResult = MutableLiveData<Resource<String, ResourceStatus>>()
    val validateCodeResult = MutableLiveData<Resource<String, ResourceStatus>>()
    /**
     * Any exception from AesUtils is logged and turned into an empty string, which resetPassword
     * then sends as the password.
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
     * The number is sent as area code, a space, then the number, so +1 and 5550100 become "+1
     * 5550100".
     */
    fun requestVerifyCode(areaCode: String, phoneNum: String, sendType: Int) {
        verifyCodeResult.value = Resource.extraOnly(ResourceStatus.LOADING)
        repository.getVerifyCode(areaCode + " " + phoneNum, sendType)
            .subscribe(object :
                BaseLoginObserver<VerifyCodeBean>(this) {
                override fun onSuccess(value: VerifyCodeBean) {
                    super.onSuccess(value)
                    verifyCodeResult.value = Resource.extraOnly(ResourceStatus.FINISH)
                }

                override fun onError(apiException: ApiException) {
                    when {
                        // These codes set FAILED_MORE on validateCodeResult and leave
                        // verifyCodeResult at LOADING.
                        apiException.code == 10706 || apiException.code == 107911 -> {
                            validateCodeResult.setValue(Resource.extraOnly(ResourceStatus.FAILED_MORE))
                        }
                        apiException.isBusinessServiceKind -> {
                            postToastMessage(apiException.localizedMessage)
                            // Code 40011 still toasts the message but reports FINISH, so the
                            // screen treats the code request as done.
                            if (apiException.code == 40011) {
                                verifyCodeResult.value =
                                    Resource.extraOnly(ResourceStatus.FINISH)
                            } else {
                                verifyCodeResult.value =
                                    Resource.extraOnly(ResourceStatus.FAILED)
                            }
                        }
                        else -> {
                            // Any error that is not of business kind shows the network error toast
                            // and ends as FAILED.
                            onNoConnectivityError()
                            verifyCodeResult.value = Resource.extraOnly(ResourceStatus.FAILED)
                        }
                    }
                }
            })
    }

    fun resetPassword(
        areaCode: String,
        verifyCode: String,
        pwd: String,
        phoneNum: String
    ) {
        resetPwdResult.value = Resource.extraOnly(ResourceStatus.LOADING)
        // The new password is encrypted before the request. Code 10706 goes only to
        // validateCodeResult, which leaves resetPwdResult at LOADING.
        repository.userFindPwd(areaCode, verifyCode, encryptPassword(pwd), phoneNum)
            .subscribe(object : BaseLoginObserver<String>(this) {
                override fun onError(apiException: ApiException) {
                    if (apiException.code == 10706) {
                        validateCodeResult.setValue(Resource.extraOnly(ResourceStatus.FAILED_MORE))
                    } else {
                        if (apiException.isBusinessServiceKind) {
                            postToastMessage(apiException.localizedMessage)
                        } else {
                            onNoConnectivityError()
                        }
                        resetPwdResult.value = Resource.extraOnly(ResourceStatus.FAILED)
                    }
                }

                override fun onSuccess(value: String) {
                    super.onSuccess(value)
                    resetPwdResult.value = Resource.extraOnly(ResourceStatus.FINISH)
                }
            })
    }

    fun validateCode(areaCode: String, verifyCode: String, phoneNum: String) {
        validateCodeResult.value = Resource.extraOnly(ResourceStatus.LOADING)
        // Every outcome, including the FAILED_MORE for 10706, lands on validateCodeResult, the
        // same field the other two calls use for 10706.
        repository.validateCode(areaCode, verifyCode, phoneNum)
            .subscribe(object : BaseLoginObserver<String>(this) {
                override fun onError(apiException: ApiException) {
                    if (apiException.code == 10706) {
                        validateCodeResult.setValue(Resource.extraOnly(ResourceStatus.FAILED_MORE))
                    } else {
                        if (apiException.isBusinessServiceKind) {
                            postToastMessage(apiException.localizedMessage)
                        } else {
                            onNoConnectivityError()
                        }
                        validateCodeResult.value = Resource.extraOnly(ResourceStatus.FAILED)
                    }
                }

                override fun onSuccess(value: String) {
                    super.onSuccess(value)
                    validateCodeResult.value = Resource.extraOnly(ResourceStatus.FINISH)
                }
            })

    }

    /**
     * Nothing is restored from the bundle; state lives only in the LiveData fields of this
     * instance.
     */
    override fun restoreState(savedInstanceState: Bundle?) {
    }
}
