/*
 * Four nullable strings: area code, mobile, password and verify code.
 */
package com.valvaza.news.mvvm.common.data.model

data class FacebookBindPhoneRequest(
    val areaCode: String?,
    val mobile: String?,
    val pwd: String?,
    val verifyCode: String?
)
