/*
 * Token source for the clients: the token lives in DeviceSession and is written through a
 * synchronized method, while the last-update time is only a field of this instance and starts at
 * 0.
 */
package com.valvaza.news.mvvm.common.data.network

import c.d.a.c.c.TokenProvider
import com.valvaza.news.ValvazaApplication
import com.valvaza.news.mctapi.DeviceSession

class ValvazaTokenOperator : TokenProvider {
    private var lastUpdateTokenTime = 0L

    override fun getToken(): String? = DeviceSession.apiToken

    @Synchronized
    override fun updateToken(token: String) {
        DeviceSession.setApiToken(ValvazaApplication.appContext, token)
    }

    override fun callRefreshUserTokenApi(): String? = null

    override fun updateUpdateTokenLastTime(time: Long) {
        lastUpdateTokenTime = time
    }

    override fun getLastUpdateTokenTime(): Long = lastUpdateTokenTime
}
