/*
 * Flat record of one hot event item, with snake_case property names.
 */
package com.valvaza.news.mvvm.common.data.model

/**
 * share_pic_url is the only String here that cannot be null.
 */
data class HotEvent(
    val created_time: Long,
    val description: String?,
    val id: Int,
    val link: String?,
    val native_redirect: Int,
    val news_id: Long,
    val news_type: Int,
    val open_method: Int,
    val page_type: Int,
    val pic_url: String?,
    val share_pic_url: String,
    val share_title: String?,
    val title: String?
)
