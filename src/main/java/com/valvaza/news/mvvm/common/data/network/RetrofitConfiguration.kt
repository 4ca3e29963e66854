/*
 * Supplies the settings for the main API client, with 15 for the connect, read and write timeouts;
 * the network checker asks NetworkUtils on every call, using the application context.
 */
package com.valvaza.news.mvvm.common.data.network

import c.d.a.c.c.NetworkChecker
import com.valvaza.news.ValvazaApplication
import com.valvaza.news.mctutils.NetworkUtils
import core.data.remote.network.config.NetworkConfiguration

class RetrofitConfiguration : NetworkConfiguration {
    override val baseUrl: String = "http://test.api.news.example/"
    override val servicesHost: String = "https"
    override val connectTimeout: Long = 15
    override val readTimeout: Long = 15
    override val writeTimeout: Long = 15
    override var callTimeout: Long = 0
    override val networkChecker: NetworkChecker = object : NetworkChecker {
        override fun isNetworkActive(): Boolean {
            return NetworkUtils.isNetworkAvailable(ValvazaApplication.appContext)
        }
    }

    /**
     * Each configuration builds its own ValvazaTokenOperator, so their last-update times are kept
     * apart, while the token itself comes from DeviceSession.
     */
    override val tokenProvider = ValvazaTokenOperator()
}
