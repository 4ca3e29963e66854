package com.valvaza.news.mvvm.common.data.network.param

/**
 * Body of the SMS login and of phone binding (id: the account to bind, -1 for the current one).
 */
data class ParamSmsLogin(
    val areaCode: String,
    val verifyCode: String,
    val mobile: String,
    val id: Long = -1L
)
