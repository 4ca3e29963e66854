package com.valvaza.news.mvvm.common.data.model

/**
 * A topic found by a search: its id, its title and its heat.
 */
data class SearchTopic(
    val id: Long,
    val title: String,
    val showHeatValue: Int
)
