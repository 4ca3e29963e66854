/*
 * Engagement counters and the viewer's like and tread flags for one live video; most fields are
 * var, so they can change in place.
 */
package com.valvaza.news.mctvideo.entity

data class VideoLiveDetailCount(
    var clickCount: Int,
    var commentCount: Int,
    val favoriteCount: Int,
    var treadCount: Int,
    var likeCount: Int,
    val member: Member?,
    var like: Boolean,
    var tread: Boolean,
    var relationship: Int
)
