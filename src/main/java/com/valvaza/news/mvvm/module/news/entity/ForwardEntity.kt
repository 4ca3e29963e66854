/*
 * Holds the read-only fields of a news item to forward; news_type defaults to 0 when not passed.
 */
package com.valvaza.news.mvvm.module.news.entity

class ForwardEntity (
    val newsId: Int,
    val remark: String?,
    val thumb: List<String>?,
    val title: String?,
    val sourceType: Int,
    val authorId: Int,
    val news_type: Int = 0,
    val author: String?
)
