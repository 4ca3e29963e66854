/*
 * Base observer for API calls that shows failures to the user as toasts. A lack of connectivity
 * only shows a network error message. A business error picks its message by code, logs the user
 * out for code 1010, and then always reaches onError, so subclasses handle the failure after the
 * user has been told.
 */
package com.valvaza.news.mvvm.common.data.network

import c.d.a.c.b.ApiObserver
import app.core.rx.DisposableRegistry
import com.belrelor.arch.network.exception.ApiException
import com.valvaza.news.ValvazaApplication
import com.valvaza.news.mvvm.module.login.SmsLoginActivity as LoginActivity
import com.valvaza.news.mctutils.AppUtils
import com.valvaza.news.mctutils.UserUtils
import com.valvaza.newspro.R

/**
 * 该类用于处理特定服务器的返回，若是服务器的其他返回规则不同，请实现HttpResult<T>
 */
abstract class HttpResult<T : Any>(disposableOwner: DisposableRegistry) : ApiObserver<T>(disposableOwner) {
    override fun onNoConnectivityError() {
        AppUtils.showToastResource(R.string.network_service_error)
    }

    override fun onBusinessServiceError(apiException: ApiException) {
        when(apiException.code) {
            0 -> {
                AppUtils.showShortToast(apiException.localizedMessage)
            }
            // 需要重新登录
            1010 -> {
                AppUtils.showShortToast(apiException.localizedMessage)
                UserUtils.logout()
                LoginActivity.startClearTop(ValvazaApplication.appContext)
            }
            else -> {
                // Looks for a string resource named after the code; for example, code 2003 gives
                // code_2003. getIdentifier returns 0 when no such resource exists, so the server's
                // own message is shown instead.
                val id = AppUtils.getResources().getIdentifier("code_${apiException.code}", "string", AppUtils.getPackageName())
                if (id > 0) {
                    AppUtils.showToastResource(id)
                } else {
                    AppUtils.showShortToast(apiException.localizedMessage)
                }
            }
        }
        onError(apiException)
    }
}
