package com.valvaza.news.mvvm.common.data.model

/**
 * One page of topics found by a search.
 */
data class SearchTopicRsp(val dateList: List<SearchTopic> = emptyList())
