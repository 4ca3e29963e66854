package com.valvaza.news.mvvm.module.news.entity

/**
 * Like state of an item (news/praise_info): whether the user liked it and its like count.
 */
data class PraiseDataEntity(var is_praise: Boolean = false, var praise_count: Long = 0)
