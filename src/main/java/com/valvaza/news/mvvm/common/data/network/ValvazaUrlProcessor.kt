/*
 * Routes requests by their first path segment, which picks a base address and is then dropped; the
 * rest of the path is joined to that base, and api_token is added when a non-empty token exists.
 */
package com.valvaza.news.mvvm.common.data.network

import c.d.a.c.c.TokenProvider
import c.d.a.c.g.UrlProcessor
import common.net.http.config.url.BaseUrlProvider
import okhttp3.HttpUrl
import okhttp3.Request

class ValvazaUrlProcessor(private val baseUrlProvider: BaseUrlProvider, private val tokenProvider: TokenProvider) : UrlProcessor() {

    override fun getBaseUrl(url: String): String? {
        // 以路径的第二段作为查找基础地址的依据，为空时传 null
        val firstPath = url.split("/", ignoreCase = false, limit = 0)[1].let {
            if (it.isNotEmpty()) it else null
        }
        return baseUrlProvider.getBaseUrl(firstPath)
    }

    override fun wrapUrl(rawUrl: HttpUrl?, url: HttpUrl): HttpUrl {
        if (rawUrl == null) return url
        // With rawUrl path "/v1/" and url path "/news/list", the joined string ends in "/v1//list"
        // and is collapsed to "/v1/list"; if parsing fails, the stripped path is kept.
        val newBuilder = url.newBuilder().removePathSegment(0)
        addParameter(newBuilder)
        val wrappedUrl = newBuilder.build()
        val sugUrlEncodedPath = wrappedUrl.encodedPath()
        val rawUrlStr = rawUrl.toString()
        val wrappedUrlStr = (rawUrlStr + sugUrlEncodedPath).replace("//", "/")
        val wrappedHttpUrl = HttpUrl.parse(wrappedUrlStr)

        newBuilder.scheme(rawUrl.scheme())
        newBuilder.host(rawUrl.host())
        newBuilder.port(rawUrl.port())
        if (wrappedHttpUrl != null) {
            newBuilder.encodedPath(wrappedHttpUrl.encodedPath())
        }
        val newUrl = newBuilder.build()
        return newUrl
    }

    override fun addParameter(builder: HttpUrl.Builder) {
        super.addParameter(builder)
    }

    override fun addHeader(builder: Request.Builder) {
        super.addHeader(builder)
        tokenProvider.getToken()?.takeIf { it.isNotEmpty() }?.let { builder.header("api_token", it) }
    }
}
