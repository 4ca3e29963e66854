package com.valvaza.news.mvvm.common.data.network

import c.d.a.c.c.c_2

/**
 * Always reports no token and last update time 0, and ignores stored values.
 */
class ValvazaTokenOperator : c_2 {
    override fun getToken(): String? = null

    @Synchronized
    override fun updateToken(token: String) {
    }

    override fun callRefreshUserTokenApi(): String? = null

    override fun updateUpdateTokenLastTime(time: Long) {
    }

    override fun getLastUpdateTokenTime(): Long = 0L
}
