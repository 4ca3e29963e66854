/*
 * Payload for the Special2Detail action. entrance takes one of the SOURCE_ codes below, and from
 * and to are nullable Longs that default to 0, not null.
 */
package com.valvaza.news.mvvm.common.behaviour

data class Special2DetailActionValue(
        var entrance: Int = 0,
        var from: Long? = 0L,
        var to: Long? = 0L) {
    companion object {
        const val SOURCE_RECOMMEND_NEWS = 1
        const val SOURCE_RECOMMEND_SPECIAL = 2
        const val SOURCE_VIDEO_RECOMMEND_VIDEO = 5
        const val SOURCE_NEWS_FEED_RECOMMEND = 6
        const val SOURCE_DIALOG = 14
    }
}
