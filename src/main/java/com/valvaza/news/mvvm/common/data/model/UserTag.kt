package com.valvaza.news.mvvm.common.data.model

/**
 * An interest tag the user may pick; selected marks the user's own.
 */
data class UserTag(
    val id: Int = 0,
    val name: String? = null,
    val icon: String? = null,
    var selected: Boolean = false
)
