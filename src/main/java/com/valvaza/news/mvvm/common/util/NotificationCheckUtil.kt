package com.valvaza.news.mvvm.common.util

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import com.valvaza.news.mctutils.SpUtils

object NotificationCheckUtil {
    private const val FOUR_DAYS_MILLIS = 4 * 24 * 60 * 60 * 1000L

    /** Whether the user lets the app post notifications. */
    fun isNotificationEnabled(context: Context): Boolean =
        NotificationManagerCompat.from(context).areNotificationsEnabled()

    /**
     * Whether more than four days have passed since the push-article pop-up was last shown
     * ("notification_open_time_stamp"); true when it never was.
     */
    fun isOver4DaysLimit(context: Context): Boolean {
        val last = SpUtils.getLong(context, "notification_open_time_stamp")
        return System.currentTimeMillis() - last > FOUR_DAYS_MILLIS
    }
}
