/*
 * Daily sign-in progress. hasSignInToday and todayGetCoin have no defaults and must be passed.
 */
package com.valvaza.news.mvvm.common.data.model

data class SignInState(
    var signInTotal: Int = 0,
    var nextSignDefine: Define? = null,
    var hasSignInToday: Boolean,
    var todayGetCoin: Int,
    var enableGetCoin: Boolean = true
)
