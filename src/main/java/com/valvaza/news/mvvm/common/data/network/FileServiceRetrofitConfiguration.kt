/*
 * Supplies the settings for a second client: base address, host value, network check and token
 * source match RetrofitConfiguration, but connect timeout is 10 instead of 15, and read and write
 * timeouts are 20 * 60 = 1200 instead of 15.
 */
package com.valvaza.news.mvvm.common.data.network

import c.d.a.c.c.NetworkChecker
import com.valvaza.news.ValvazaApplication
import com.valvaza.news.mctutils.NetworkUtils
import core.data.remote.network.config.NetworkConfiguration

class FileServiceRetrofitConfiguration : NetworkConfiguration {
    override val baseUrl: String = "http://test.api.news.example/"
    override val servicesHost: String = "https"
    override val connectTimeout: Long = 10
    override val readTimeout: Long = 20 * 60
    override val writeTimeout: Long = 20 * 60
    override var callTimeout: Long = 0
    override val networkChecker: NetworkChecker = object : NetworkChecker {
        override fun isNetworkActive(): Boolean {
            return NetworkUtils.isNetworkAvailable(ValvazaApplication.appContext)
        }
    }

    override val tokenProvider = ValvazaTokenOperator()
}
