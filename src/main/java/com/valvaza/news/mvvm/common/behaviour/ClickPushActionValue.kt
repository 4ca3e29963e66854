/*
 * Nullable fields that describe a clicked push, from tag and kurl to news id.
 */
package com.valvaza.news.mvvm.common.behaviour

data class ClickPushActionValue(
    val tag: Int?,
    val kurl: String?,
    val pageType: Int?,
    val newsType: Int?,
    val newsId: Long?
)
