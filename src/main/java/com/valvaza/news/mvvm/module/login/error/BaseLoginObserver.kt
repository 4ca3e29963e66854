/*
 * Shared observer for login requests that turns business error codes into toasts, or into a forced
 * sign-out that reopens the SMS login screen. It then passes every such error on to the subclass's
 * onError.
 */
package com.valvaza.news.mvvm.module.login.error

import com.belrelor.arch.network.exception.ApiException
import com.valvaza.news.ValvazaApplication
import com.valvaza.news.mvvm.module.login.SmsLoginActivity as LoginActivity
import com.valvaza.news.mctutils.AppUtils
import com.valvaza.news.mctutils.UserUtils
import com.valvaza.news.mvvm.common.data.network.HttpResult
import com.valvaza.newspro.R
import app.core.rx.DisposableRegistry

abstract class BaseLoginObserver<T : Any>(disposableOwner: DisposableRegistry) :
    HttpResult<T>(disposableOwner) {
    override fun onBusinessServiceError(apiException: ApiException) {
        // Codes 0 and 1010 toast the server message. Codes not listed look for a string resource
        // named after the code.
        when (apiException.code) {
            0 -> {
                AppUtils.showToast(apiException.localizedMessage)
            }
            10706 -> {
                //由上层处理
            }
            107911, -> {
            }
            1010 -> {
                AppUtils.showToast(apiException.localizedMessage)
                UserUtils.clearUser()
                LoginActivity.startClearTop(ValvazaApplication.getApplication())
            }
            else -> {
                // getIdentifier returns 0 when no resource matches, so code 40005 looks up
                // code_40005 and falls back to the server message if that resource is absent.
                val resId = AppUtils.getResources()
                    .getIdentifier(
                        "code_${apiException.code}",
                        "string",
                        AppUtils.getPackageName()
                    )
                if (resId > 0) {
                    AppUtils.showToast(resId)
                } else {
                    AppUtils.showToast(apiException.localizedMessage)
                }
            }
        }
        // Because this comes last, the 1010 branch's sign-out and navigation happen before the
        // subclass's onError runs.
        onError(apiException)
    }

    override fun onNoConnectivityError() {
        AppUtils.showToast(R.string.network_service_error)
    }
}
