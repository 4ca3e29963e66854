package c.d.a.c.b

import app.core.rx.DisposableRegistry
import com.belrelor.arch.network.exception.ApiException
import com.belrelor.arch.network.exception.BusinessServiceException
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import java.io.IOException

/**
 * Observer of an API call: registers its subscription with the owner (so it ends with the screen)
 * and sorts failures: no connection -> onNoConnectivityError; an error answer of the server ->
 * onBusinessServiceError; anything else -> onError with an ApiException.
 */
abstract class ApiObserver<T : Any>(private val disposableOwner: DisposableRegistry) : SingleObserver<T> {

    override fun onSubscribe(d: Disposable) {
        disposableOwner.register(d)
    }

    override fun onSuccess(t: T) {
        onFinal()
    }

    override fun onError(throwable: Throwable) {
        when (throwable) {
            is ApiException -> onError(throwable)
            is BusinessServiceException -> onBusinessServiceError(
                ApiException(throwable.code, throwable.message, ApiException.Kind.BUSINESS_SERVICE, throwable)
            )
            is IOException -> onNoConnectivityError()
            else -> onError(ApiException(0, throwable.message, ApiException.Kind.UNKNOWN, throwable))
        }
        onFinal()
    }

    /** When the call has ended either way: from onSuccess (overrides call super) and after a failure is handled. */
    open fun onFinal() {}

    open fun onNoConnectivityError() {}

    open fun onBusinessServiceError(apiException: ApiException) {
        onError(apiException)
    }

    open fun onError(apiException: ApiException) {}
}
