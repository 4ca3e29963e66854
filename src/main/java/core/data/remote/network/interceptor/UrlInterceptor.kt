package core.data.remote.network.interceptor

import c.d.a.c.g.UrlProcessor
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Hands each request to the url processor (base url rewrite, parameters, headers) before it goes out.
 */
class UrlInterceptor(private val processor: UrlProcessor) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(processor.process(chain.request()))
}
