package core.data.remote.network.config

import c.d.a.c.c.NetworkChecker
import c.d.a.c.c.TokenProvider

/**
 * Settings of one RetrofitClient: base url, timeouts (seconds), network checker and token provider.
 */
interface NetworkConfiguration {
    val baseUrl: String
    val servicesHost: String
    val connectTimeout: Long
    val readTimeout: Long
    val writeTimeout: Long
    var callTimeout: Long
    val networkChecker: NetworkChecker
    val tokenProvider: TokenProvider
}
