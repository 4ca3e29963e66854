/*
 * Checks the app's request rules without a network. api() builds a Retrofit API through
 * RetrofitClient with the app's converters, its call adapter and a UrlInterceptor backed by
 * ValvazaUrlProcessor. A last interceptor then records each request in seen and answers with the
 * pair in answer. Each path begins with a key that the processor turns into a base URL from the
 * urls map, and the token comes from the token field through TokenProvider. Tests change answer or
 * token between calls; api() is rebuilt each time, but seen is shared, so its indexes count every
 * request in a test.
 */
package com.valvaza.news.mvvm.common.data.network

import c.d.a.c.c.NetworkChecker
import c.d.a.c.c.TokenProvider
import com.belrelor.arch.network.exception.BusinessServiceException
import com.valvaza.news.mvvm.common.data.network.converter.scalar.CustomScalarsConverterFactory
import com.valvaza.news.mvvm.common.data.network.converter.type.CustomGsonConverterFactory
import core.data.remote.network.RetrofitClient
import core.data.remote.network.adapter.call.ApiCallAdapterFactory
import core.data.remote.network.config.NetworkConfiguration
import core.data.remote.network.interceptor.UrlInterceptor
import io.reactivex.Single
import okhttp3.MediaType
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.http.GET

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class NetworkRulesTest {
    interface Api {
        /**
         * The first path segment is the key that the processor replaces, not a real path.
         */
        @GET("key_api_url/mission/index") fun api(): Single<String>
        @GET("key_rest_url/news/list") fun rest(): Single<String>
    }

    private val seen = ArrayList<Request>()
    private var answer = 200 to """{"state":1,"result":"ok"}"""
    private var token: String? = "tok-1"

    private fun api(): Api {
        val urls = mapOf("key_api_url" to "http://127.0.0.1:8090/api/", "key_rest_url" to "http://127.0.0.1:8091/rest/")
        val tokens = object : TokenProvider { override fun getToken() = token }
        val config = object : NetworkConfiguration {
            override val baseUrl = "http://127.0.0.1/"
            override val servicesHost = "https"
            override val connectTimeout = 5L
            override val readTimeout = 5L
            override val writeTimeout = 5L
            override var callTimeout = 0L
            override val networkChecker = object : NetworkChecker { override fun isNetworkActive() = true }
            override val tokenProvider = tokens
        }
        // The processor gets the key lookup and the same token provider as the configuration, so
        // setting token changes the header that requests carry.
        val processor = ValvazaUrlProcessor(object : common.net.http.config.url.BaseUrlProvider { override fun getBaseUrl(url: String?) = urls[url] }, tokens)
        return RetrofitClient.Builder(config)
            .addConverterFactory(CustomScalarsConverterFactory.create())
            .addConverterFactory(CustomGsonConverterFactory.create())
            .addCallAdapterFactory(ApiCallAdapterFactory.create())
            .addInterceptor(UrlInterceptor(processor))
            .addInterceptor { chain ->
                seen.add(chain.request())
                // The answer is built here without calling proceed, so no connection is made; the
                // recorded URLs are already rewritten, so this step sees requests after
                // UrlInterceptor.
                Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(answer.first).message("m")
                    .body(ResponseBody.create(MediaType.parse("application/json"), answer.second)).build()
            }
            .build().create(Api::class.java)
    }

    @Test
    fun keyPrefixIsRewrittenToItsSettingUrlAndTokenAdded() {
        // The body's result field comes back as the value, so a state 1 answer is unwrapped to
        // "ok".
        assertEquals("ok", api().api().blockingGet())
        assertEquals("http://127.0.0.1:8090/api/mission/index", seen[0].url().toString())
        assertEquals("tok-1", seen[0].header("api_token"))
        // With a null token, the next request carries no api_token header at all.
        token = null
        api().rest().blockingGet()
        assertEquals("http://127.0.0.1:8091/rest/news/list", seen[1].url().toString())
        assertNull(seen[1].header("api_token"))
    }

    @Test
    fun errorBodiesBecomeBusinessExceptions() {
        // Even at HTTP 200, state 1010 fails the call: the exception takes the state as its code
        // and error_msg as its message.
        answer = 200 to """{"state":1010,"error_msg":"login again"}"""
        val e1 = api().api().test().errors()[0] as BusinessServiceException
        assertEquals(1010, e1.code)
        assertEquals("login again", e1.message)
        // At HTTP 500 the code comes from the string error_code, 2001, not from state 0.
        answer = 500 to """{"state":0,"error_code":"2001","error_msg":"busy"}"""
        val e2 = api().api().test().errors()[0] as BusinessServiceException
        assertEquals(2001, e2.code)
        assertEquals("busy", e2.message)
    }
}
