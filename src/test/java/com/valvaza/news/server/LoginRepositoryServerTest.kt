/*
 * Drives the app's LoginRepository through a hand-built Retrofit LoginApiService against a
 * StubServer seeded with the default store, started on a free port for each test instance. The
 * repository gets trampoline schedulers, so each Rx call finishes on the test thread and blocking
 * or test() observers see its result at once. The test requests a code, reads the code the server
 * stored for the phone, and then tries a wrong code and the right one.
 */
package com.valvaza.news.server

import c.d.a.c.c.NetworkChecker
import c.d.a.c.c.TokenProvider
import com.belrelor.arch.network.exception.BusinessServiceException
import com.valvaza.news.mvvm.common.data.network.ValvazaUrlProcessor
import com.valvaza.news.mvvm.common.data.network.api.LoginApiService
import com.valvaza.news.mvvm.common.data.network.converter.scalar.CustomScalarsConverterFactory
import com.valvaza.news.mvvm.common.data.network.converter.type.CustomGsonConverterFactory
import com.valvaza.news.mvvm.common.data.repository.LoginRepository
import com.valvaza.news.mvvm.common.manager.ValvazaCacheManager
import core.data.api.helper.ApiHelper
import core.data.remote.network.RetrofitClient
import core.data.remote.network.adapter.call.ApiCallAdapterFactory
import core.data.remote.network.config.NetworkConfiguration
import core.data.remote.network.interceptor.UrlInterceptor
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Job 58's rules through the app's LoginRepository and LoginApiService against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LoginRepositoryServerTest {
    /**
     * Port 0 asks for any free port, and every url below comes from server.baseUrl, so none is
     * hard-coded.
     */
    private val server = StubServer(StubServer.Store.seed()).start(0)

    private fun repository(): LoginRepository {
        // Requests carry no token from this provider.
        val tokens = object : TokenProvider { override fun getToken(): String? = null }
        val config = object : NetworkConfiguration {
            override val baseUrl = server.baseUrl()
            override val servicesHost = "http"
            override val connectTimeout = 5L
            override val readTimeout = 5L
            override val writeTimeout = 5L
            override var callTimeout = 0L
            override val networkChecker = object : NetworkChecker { override fun isNetworkActive() = true }
            override val tokenProvider = tokens
        }
        // Every url argument maps to the same base plus api/, so all login calls reach the
        // server's api paths.
        val urls = object : common.net.http.config.url.BaseUrlProvider { override fun getBaseUrl(url: String?) = server.baseUrl() + "api/" }
        // Retrofit asks converter factories in the order they were added, so the scalar converter
        // gets the first chance at each type before the Gson one.
        val api = RetrofitClient.Builder(config)
            .addConverterFactory(CustomScalarsConverterFactory.create())
            .addConverterFactory(CustomGsonConverterFactory.create())
            .addCallAdapterFactory(ApiCallAdapterFactory.create())
            .addInterceptor(UrlInterceptor(ValvazaUrlProcessor(urls, tokens)))
            .build().create(LoginApiService::class.java)
        // trampoline runs work on the calling thread and runAsync runs its task inline, so nothing
        // in the repository hops threads.
        val schedulers = object : ApiHelper {
            override fun io() = Schedulers.trampoline()
            override fun mainThread() = Schedulers.trampoline()
            override fun runAsync(task: Runnable) = task.run()
        }
        return LoginRepository(api, schedulers, ValvazaCacheManager())
    }

    @Test
    fun aPhoneGetsACodeTheRightCodeLogsInAndAWrongOneIsRefused() {
        val repository = repository()
        repository.getVerifyCode("855 12345678", 6).blockingGet()
        val code = Rules.str(server.rules.db.find("sms", "phone", "855 12345678"), "code")
        // The wrong code is picked to differ from the real one: 0000, or 1111 when the server
        // issued 0000.
        val wrong = repository.smsLogin("855", if (code == "0000") "1111" else "0000", "12345678").test().errors()[0]
        // The refusal reaches the subscriber as a BusinessServiceException carrying the expected
        // message.
        assertEquals("wrong verification code", (wrong as BusinessServiceException).message)
        // The area code and number are passed separately here, while the code was stored under the
        // phone string that joins them with a space.
        val user = repository.smsLogin("855", code, "12345678").blockingGet()
        assertEquals("12345678", user.mobile)
        assertEquals("855", user.mobile_area_code)
    }
}
