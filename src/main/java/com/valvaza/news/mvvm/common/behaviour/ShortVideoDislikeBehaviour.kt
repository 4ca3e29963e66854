/*
 * Dislike payload for short videos, with its own news_type, reason and page fields.
 */
package com.valvaza.news.mvvm.common.behaviour

import com.valvaza.news.mctnews.list.behaviour.DislikeBehaviour
import com.valvaza.news.mctutils.TimeUtils

class ShortVideoDislikeBehaviour : DislikeBehaviour() {

    var news_type = 8
    var unlike_reason: String = ""
    var page = 1

    /**
     * Returns the current server date string on each call instead of a stored value.
     */
    override fun getSetting_datetime(): String {
        return TimeUtils.getServerDateStr()
    }
}
