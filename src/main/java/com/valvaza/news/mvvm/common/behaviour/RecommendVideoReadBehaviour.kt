package com.valvaza.news.mvvm.common.behaviour

import com.valvaza.news.mctvideo.behaviour.VideoDetailBehaviour
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The read record of a video played in the recommended video list, posted as a video read once the
 * player leaves it.
 */
class RecommendVideoReadBehaviour : VideoDetailBehaviour() {

    /** Leave time now, entry time watchedMillis before it. */
    fun takeEntryTimeAndLeaveTime(watchedMillis: Long) {
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
        val now = System.currentTimeMillis()
        leave_datetime = format.format(Date(now))
        entry_datetime = format.format(Date(now - watchedMillis.coerceAtLeast(0L)))
    }
}
