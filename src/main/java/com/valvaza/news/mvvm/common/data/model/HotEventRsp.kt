/*
 * Carries one page of hot events with its paging counters and latest activity times.
 */
package com.valvaza.news.mvvm.common.data.model

data class HotEventRsp(
    val activity_latest_time: Long,
    val activity_latest_timestamp: Long,
    val data_list: MutableList<HotEvent>,
    val page_count: Int,
    val page_index: Int,
    val record_count: Int
)
