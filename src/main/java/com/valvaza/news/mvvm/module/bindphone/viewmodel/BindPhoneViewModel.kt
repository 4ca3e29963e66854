/*
 * Binds a phone number in two chained requests: a coin-task status check for the user, then the
 * bind call, which runs whatever the check returned. The outcome of the check decides which
 * success message is shown. The whole bind flow reports through checkStatus, first as LOADING and
 * then as FINISH or FAILED. setPassword is a separate flow that encrypts the password before
 * sending it and reports through passwordStatus.
 */
package com.valvaza.news.mvvm.module.bindphone.viewmodel

import androidx.lifecycle.LiveData
import app.state.Resource
import app.state.ResourceLiveData
import app.state.ResourceStatus
import com.belrelor.arch.network.exception.ApiException
import com.socks.library.KLog
import com.valvaza.news.mctutils.AesUtils
import com.valvaza.news.mctutils.AppUtils
import com.valvaza.news.mvvm.common.data.network.HttpResult
import com.valvaza.news.mvvm.common.data.repository.LoginRepository
import com.valvaza.news.mvvm.module.login.viewmodel.LoginViewModel
import com.valvaza.newspro.R

/**
 * 手机绑定ViewModel
 *
 */
class BindPhoneViewModel constructor(loginRepository: LoginRepository) : LoginViewModel(loginRepository) {

    /**
     * Mutable source for the bind flow; observers only see the read-only checkStatus view of it.
     */
    private val checkStatusSource = ResourceLiveData<String>()
    val checkStatus: LiveData<Resource<String, ResourceStatus>> = checkStatusSource.asLiveData()

    /**
     * Mutable source for the password flow, exposed read-only as passwordStatus.
     */
    private val passwordStatusSource = ResourceLiveData<String>()
    val passwordStatus: LiveData<Resource<String, ResourceStatus>> = passwordStatusSource.asLiveData()

    /**
     * A failed status check does not stop binding: its error code is forwarded with success =
     * false, so the bind still runs on both paths.
     */
    fun checkBindPhone(phone: String, areaCode: String, verifyCode: String, userId: Long, riskBind: Boolean) {
        checkStatusSource.value = Resource.extraOnly(ResourceStatus.LOADING)
        repository.checkCoinTaskStatus(userId).subscribe(object : HttpResult<Any>(this) {
            override fun onError(apiException: ApiException) {

                requestBindPhone(phone,areaCode,verifyCode,apiException.code,false,userId, riskBind)
            }

            override fun onSuccess(value: Any) {
                super.onSuccess(value)
                requestBindPhone(phone,areaCode,verifyCode,value,true,userId, riskBind)
            }
        })
    }

    /**
     * status is the check's response value when success is true, or its error code when false; it
     * only affects the message posted after a successful bind.
     */
    private fun requestBindPhone(phone: String, areaCode: String, verifyCode: String, status: Any?, success: Boolean, userId: Long,riskBind: Boolean) {

        val observer = object : HttpResult<String>(this) {

            override fun onError(apiException: ApiException) {
                when (apiException.code) {
                    // Bind error 40115 posts the coin-limit message but still ends the flow as
                    // FINISH with the data "null", not FAILED.
                    40115 -> {
                        postMessageRes(R.string.bind_phone_limit_coin)
                        checkStatusSource.value = Resource.success("null", ResourceStatus.FINISH)
                    }
                    else -> checkStatusSource.value = Resource.error(apiException.localizedMessage, ResourceStatus.FAILED)
                }
            }

            override fun onSuccess(value: String) {
                super.onSuccess(value)
                if (success) {
                    // A Double status is treated as a coin count, e.g. 12.0 is shown as 12 in the
                    // success-with-coins text; any other value gets the plain success tip.
                    if (status is Double) {
                        postToastMessage(AppUtils.getFormattedString(R.string.bind_phone_success_coins, status.toInt()))
                    } else {
                        postMessageRes(R.string.binding_success_tip1)
                    }
                } else {
                    // Here status is the check's error code: 40115 shows the coin-limit text,
                    // while 40104 and every other code show the plain success tip.
                    when (status) {
                        40104 -> postMessageRes(R.string.binding_success_tip1)
                        40115 -> postMessageRes(R.string.bind_phone_limit_coin)
                        else -> postMessageRes(R.string.binding_success_tip1)
                    }
                }

                checkStatusSource.value = Resource.success(value, ResourceStatus.FINISH)
            }
        }
        // Both bind variants take the same arguments and share one observer, so the result
        // handling is identical.
        if (riskBind) {
            repository.riskBindPhone(areaCode, verifyCode, phone,userId).subscribe(observer)
        } else {
            repository.bindPhone(areaCode, verifyCode, phone,userId).subscribe(observer)
        }
    }

    fun setPassword(password: String) {
        passwordStatusSource.value = Resource.extraOnly(ResourceStatus.LOADING)

        // If encryption throws, the error is logged and null is passed to setUpPassword.
        val entryptPwd = try {
            AesUtils.encrypt(password, aesKey)
        } catch (e: Exception) {
            KLog.e(e)
            null
        }

        repository.setUpPassword(entryptPwd).subscribe(object : HttpResult<String>(this) {

            override fun onError(apiException: ApiException) {
                passwordStatusSource.value = Resource.error(apiException.localizedMessage, ResourceStatus.FAILED)
            }

            override fun onSuccess(value: String) {
                super.onSuccess(value)

                passwordStatusSource.value = Resource.success(value, ResourceStatus.FINISH)
            }
        })
    }
}
