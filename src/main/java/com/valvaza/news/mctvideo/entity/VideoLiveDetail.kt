/*
 * Carries one live video's display data and times; engagement counts attach later through the
 * mutable videoLiveDetailCount field, which starts null.
 */
package com.valvaza.news.mctvideo.entity

data class VideoLiveDetail (
    val coverImg: String,
    val id: Long,
    val liveCoverImg: String,
    val liveTime: Long,
    val summary: String,
    val title: String,
    val url: String,
    val shareLink: String,
    val createTime: Long?,
    var videoLiveDetailCount: VideoLiveDetailCount? = null
)
