/*
 * Records one short-video read for reporting. Callers set videoDuration, then call takeEntryTime
 * when viewing starts and takeLeaveTime when it ends, which computes readed_percent. postBehaviour
 * sends the record only if a duration is set. reset clears the per-video state so one instance can
 * be reused across videos. The @Transient timing fields are JVM-transient, so serializers that
 * honour that modifier leave them out.
 */
package com.valvaza.news.mvvm.common.behaviour

import android.content.Context

import com.valvaza.news.mctapi.DeviceSession
import com.valvaza.news.mctnews.detail.behaviour.NewsDetailBehaviour
import com.valvaza.news.mctutils.TimeUtils

class ShortVideoReadBehaviour(val app_version: String?) : NewsDetailBehaviour() {

    @Transient
    var entryTime: Long = 0

    @Transient
    var leaveTime: Long = 0

    @Transient
    var videoDuration: Long = 0
    var module_type: Int

    init {
        chanel_no = -1
        source = 9
        news_type = 8
        module_type = 3
    }

    override fun postBehaviour(context: Context?) {
        setLastSpecialIdToSpecial_id()
        // A reset or untimed instance (duration 0) posts nothing.
        if (videoDuration > 0){
            super.postBehaviour(context)
        }
    }

    override fun getServiceName(): String {
        return "article_read"
    }

    fun reset() {
        leaveTime = 0
        entryTime = 0
        videoDuration = 0
        article_no = 0
        review_count = 0
        readed_percent = 0
        leave_datetime = null
        entry_datetime = null
        setIs_collect(false)
        setIs_praise(false)
        setIs_try_share(false)
        setIs_reply(false)
        setIs_review(false)
    }

    fun takeEntryTime() {
        entryTime = DeviceSession.getServerTime()
        super.setEntry_datetime(TimeUtils.getServerDateStr())
    }

    fun takeLeaveTime() {
        leaveTime = DeviceSession.getServerTime()
        super.setLeave_datetime(TimeUtils.getServerDateStr())
        // Example: entry 1000, leave 31000, duration 60000 gives 30000 / 60000 * 100 = 50. The
        // result stays 0 if either value is not positive, and it can pass 100.
        var prc = 0
        val dif = leaveTime - entryTime
        if (dif > 0 && videoDuration > 0){
            prc = (dif.toDouble() / videoDuration.toDouble() * 100).toInt()
        }
        readed_percent = prc
    }
}
