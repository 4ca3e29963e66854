package com.valvaza.news.mvvm.module.hottopics.entity

/**
 * What NewsRouter.openClickHelperEntity needs to open a tapped card or topic post by its type: the news, its author
 * and, for ads (type 6), how and where the ad opens.
 */
data class ClickHelperEntity(
    val news_type: Int,
    val news_id: Long,
    val title: String?,
    val author: String?,
    val head_img_url: String?,
    val release_timestamp: Long,
    val showType: Int,
    val ad_open_method: Int = 0,
    val summary: String? = null,
    val ad_share_pic: String? = null,
    val ad_link: String? = null
)
