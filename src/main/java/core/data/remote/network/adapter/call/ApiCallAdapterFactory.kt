/*
 * get asks RxJava2CallAdapterFactory for an adapter and wraps it. Every Single, Observable,
 * Flowable, Maybe or Completable it returns then routes its error through map before any
 * subscriber sees it.
 */
package core.data.remote.network.adapter.call

import com.belrelor.arch.network.exception.BusinessServiceException
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import java.lang.reflect.Type
import org.json.JSONObject
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

/**
 * RxJava2 call adapter whose streams fail with a BusinessServiceException when the server answers
 * with an HTTP error: the code and message of the error body's JSON (state/error_code, error_msg),
 * else the HTTP code and message.
 */
class ApiCallAdapterFactory private constructor() : CallAdapter.Factory() {
    private val rxFactory = RxJava2CallAdapterFactory.create()

    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        @Suppress("UNCHECKED_CAST")
        val delegate = rxFactory.get(returnType, annotations, retrofit) as CallAdapter<Any, Any>? ?: return null
        return object : CallAdapter<Any, Any> {
            override fun responseType(): Type = delegate.responseType()

            override fun adapt(call: Call<Any>): Any = when (val stream = delegate.adapt(call)) {
                is Single<*> -> stream.onErrorResumeNext { e: Throwable -> Single.error(map(e)) }
                is Observable<*> -> stream.onErrorResumeNext { e: Throwable -> Observable.error(map(e)) }
                is Flowable<*> -> stream.onErrorResumeNext { e: Throwable -> Flowable.error(map(e)) }
                is Maybe<*> -> stream.onErrorResumeNext { e: Throwable -> Maybe.error(map(e)) }
                is Completable -> stream.onErrorResumeNext { e: Throwable -> Completable.error(map(e)) }
                else -> stream
            }
        }
    }

    companion object {
        @JvmStatic
        fun create(): ApiCallAdapterFactory = ApiCallAdapterFactory()

        /** Maps an HTTP error to the BusinessServiceException its body tells; other errors pass on. */
        @JvmStatic
        fun map(e: Throwable): Throwable {
            if (e !is HttpException) return e
            val body = try {
                // The error body can be read only once; a failed read leaves the body null.
                e.response()?.errorBody()?.string()
            } catch (io: Exception) {
                null
            }
            val json = try {
                if (body.isNullOrEmpty()) null else JSONObject(body)
            } catch (je: Exception) {
                null
            } ?: return BusinessServiceException(e.code(), e.message(), body)
            // error_code wins when it parses as an integer, else state, else the HTTP code:
            // {"error_code":"x","state":3} gives 3, and {} on an HTTP 500 gives 500.
            val code = json.optString("error_code").toIntOrNull() ?: json.optInt("state", e.code())
            // An empty error_msg falls back to client_msg, and an empty client_msg to the HTTP
            // message.
            val message = json.optString("error_msg").ifEmpty { json.optString("client_msg") }.ifEmpty { e.message() }
            return BusinessServiceException(code, message, body)
        }
    }
}
