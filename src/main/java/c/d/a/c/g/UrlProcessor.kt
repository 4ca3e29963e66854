package c.d.a.c.g

import okhttp3.HttpUrl
import okhttp3.Request

/**
 * Url processor: finds the base url for a request's path, rewrites the url onto it, and adds the
 * parameters and headers of the app.
 */
abstract class UrlProcessor {
    abstract fun getBaseUrl(url: String): String?

    abstract fun wrapUrl(rawUrl: HttpUrl?, url: HttpUrl): HttpUrl

    open fun addParameter(builder: HttpUrl.Builder) {}

    open fun addHeader(builder: Request.Builder) {}

    fun process(request: Request): Request {
        val url = request.url()
        val baseUrl = getBaseUrl(url.encodedPath())
        val rawUrl = if (baseUrl.isNullOrEmpty()) null else HttpUrl.parse(baseUrl)
        val builder = request.newBuilder().url(wrapUrl(rawUrl, url))
        addHeader(builder)
        return builder.build()
    }
}
